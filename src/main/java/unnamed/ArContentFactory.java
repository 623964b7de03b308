/*
 * Maps a dispatch result's bizType to a new ArContent subclass, and warms up the caches that the
 * magic and script-marker contents need.
 */
package unnamed;

import android.content.Context;

/**
 * AR 内容创建工厂
 * 
 */
public class ArContentFactory {

    public static ArContent createContent(DispatchInfo dispatchInfo) {
        ArContent content = null;
        // A bizType not listed here leaves content null. The caller then shows nothing and keeps
        // scanning.
        switch (dispatchInfo.bizType) {
        case "loadURL":
            content = new LoadUrlContent();
            break;
        case "jumpURL":
            content = new JumpUrlContent();
            break;
        case "magic":
            content = new MagicContent();
            break;
        case "markerScript":
            content = new ScriptMarkerTracker();
            break;
        case "markerVideo":
            content = new VideoMarkerTracker();
            break;
        }
        return content;
    }

    public static void prepare(Context context) {
        MagicContent.prepare(context);
        ScriptMarkerTracker.prepareScriptCache(context);
    }
}
