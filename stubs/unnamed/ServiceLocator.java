package unnamed;

import com.tmall.wireless.bridge.tminterface.webview.uccore.ITMUCWebViewAgent;
import com.tmall.wireless.bridge.tminterface.webview.uccore.WebViewAgent;

import java.util.HashMap;
import java.util.Map;

/** Stand-in: the larger app's service registry; it serves the web view factory stand-in. */
public class ServiceLocator {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<Class<?>, Object>();

    static {
        SERVICES.put(ITMUCWebViewAgent.class, new WebViewAgent());
    }

    public static synchronized Object get(Class<?> service) {
        return SERVICES.get(service);
    }
}
