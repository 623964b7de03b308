package android.taobao.windvane.webview;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.taobao.windvane.jsbridge.IJsBridgeService;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in of the web container's web view: an android.webkit.WebView whose page calls a bridge
 * name with WindVane.call(name, action, params, token). The plug-in for a name is an object added
 * with addJsObject or, failing that, the class that a bridge service of the manifest
 * (IJsBridgeService) gives for the name; it is created once per page and gets the page's
 * lifecycle.
 */
public class WVWebView extends WebView implements IWVWebView {
    private final Map<String, WVApiPlugin> plugins = new LinkedHashMap<>();

    public WVWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "WindVaneBridge");
    }

    /** The page fills the space it is given (sized by the browser core on a device). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected boolean setFrame(int left, int top, int right, int bottom) {
        return new PrivateAccess().super_setFrame(left, top, right, bottom);
    }

    @Override
    public void addJsObject(String name, Object obj) {
        if (obj instanceof WVApiPlugin) {
            ((WVApiPlugin) obj).initialize(getContext(), this);
            plugins.put(name, (WVApiPlugin) obj);
        }
    }

    @Override
    public void fireEvent(String event, String data) {
        evaluateJavascript("window.WindVane&&window.WindVane.fireEvent(" + JSONObject.quote(event) + ","
                + JSONObject.quote(data) + ")", null);
    }

    /** The page's call; answers HY_NO_HANDLER when no plug-in takes the action. */
    @JavascriptInterface
    public void call(final String name, final String action, final String params, final String token) {
        post(new Runnable() {
            @Override
            public void run() {
                callPlugin(name, action, params, new WVCallBackContext(WVWebView.this, token));
            }
        });
    }

    public boolean callPlugin(String name, String action, String params, WVCallBackContext callback) {
        WVApiPlugin plugin = plugins.get(name);
        if (plugin == null) {
            plugin = createPlugin(name);
        }
        if (plugin == null || !plugin.execute(action, params, callback)) {
            WVResult result = new WVResult();
            result.setResult("HY_NO_HANDLER");
            callback.error(result);
            return false;
        }
        return true;
    }

    private WVApiPlugin createPlugin(String name) {
        try {
            ServiceInfo[] services = getContext().getPackageManager()
                    .getPackageInfo(getContext().getPackageName(), PackageManager.GET_SERVICES).services;
            for (ServiceInfo info : services == null ? new ServiceInfo[0] : services) {
                Class<?> cls = classOf(info.name);
                if (cls != null && IJsBridgeService.class.isAssignableFrom(cls)) {
                    Class<? extends WVApiPlugin> pluginClass =
                            ((IJsBridgeService) cls.getDeclaredConstructor().newInstance()).getBridgeClass(name);
                    if (pluginClass != null) {
                        WVApiPlugin plugin = pluginClass.getDeclaredConstructor().newInstance();
                        plugin.initialize(getContext(), this);
                        plugins.put(name, plugin);
                        return plugin;
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("bridge " + name, e);
        }
        return null;
    }

    private static Class<?> classOf(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (WVApiPlugin plugin : plugins.values()) {
            plugin.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (WVApiPlugin plugin : plugins.values()) {
            plugin.onPause();
        }
    }

    @Override
    public void destroy() {
        for (WVApiPlugin plugin : plugins.values()) {
            plugin.onDestroy();
        }
        plugins.clear();
        super.destroy();
    }
}
