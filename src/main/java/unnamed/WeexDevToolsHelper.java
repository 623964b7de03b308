/*
 * Checks a link for the _wx_devtool query parameter. When the parameter is present, the helper
 * broadcasts its value inside the app's own package to start the dev tools, then shows a short
 * toast.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Set;

import com.taobao.tao.log.TLogInitializer;

public class WeexDevToolsHelper {

    /**
     * Action set on the broadcast intent that launchDevTools sends.
     */
    private static String devToolsAction = "com.tmall.wireless.weex.devtools";

    /**
     * 过滤处理一个外部链接，如果是开启 devTools 的链接，则解析并尝试开启 devTools
     * @param uriString 待处理的 URI
     * @param context  上下文
     * @return  链接带有 _wx_devtool 参数时返回 true，否则返回 false
     */
    public static boolean handleDevToolsUrl(String uriString, Context context) {
        boolean succ = false;
        if (!TextUtils.isEmpty(uriString)) {
            Uri uri = Uri.parse(uriString);
            // Android's getQueryParameterNames throws for an opaque URI such as mailto:x, so only
            // hierarchical links get through to the parameter check.
            Set<String> names = uri.getQueryParameterNames();
            if (names.contains("_wx_devtool")) {
                String proxy = uri.getQueryParameter("_wx_devtool");
                // The parameter's presence alone makes the result true, even when its value is
                // empty or no broadcast is sent.
                succ = true;
                launchDevTools(proxy, context);
            }
        }
        return succ;
    }

    private static void launchDevTools(String proxy, Context context) {
        // Nothing is broadcast or shown unless TLogInitializer.isInitialized() returns true.
        if (TLogInitializer.isInitialized()) {
            Intent intent = new Intent();
            intent.setAction(devToolsAction);
            // setPackage limits delivery to receivers inside this app's own package.
            intent.setPackage(context.getApplicationContext().getPackageName());
            intent.putExtra("proxy", proxy);
            IntentDispatcher.getInstance(context).sendBroadcast(intent);
            Toast.makeText(context, "devTools", Toast.LENGTH_SHORT).show();
        }
    }
}
