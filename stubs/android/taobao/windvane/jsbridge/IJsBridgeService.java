package android.taobao.windvane.jsbridge;

/**
 * Stand-in of the web container's bridge service: a service declared in the manifest that names
 * the plug-in class serving a bridge name. WVJsBridge asks every such service.
 */
public interface IJsBridgeService {
    Class<? extends WVApiPlugin> getBridgeClass(String name);
}
