/*
 * Holds one dispatch result parsed from JSON; fromJson reads fields with opt getters, so missing
 * strings become empty and missing objects null.
 */
package unnamed;

import org.json.JSONObject;

public class DispatchInfo {
    public String bizType;
    public JSONObject dispatchContent;
    public JSONObject targetInfo;
    public float reliability;
    public String animationIconUrl;
    public String animationA3dUrl;
    public JSONObject sourceJson;

    public static DispatchInfo fromJson(JSONObject result) {
        DispatchInfo ret = new DispatchInfo();
        ret.sourceJson = result;
        ret.bizType = result.optString("bizType");
        ret.dispatchContent = result.optJSONObject("dispatchContent");
        ret.targetInfo = result.optJSONObject("targetInfo");
        // reliability falls back to 1.0 when the key is absent or not numeric.
        ret.reliability = (float)result.optDouble("reliability", 1.0);
        ret.animationIconUrl = result.optString("animationIconURL");
        ret.animationA3dUrl = result.optString("animationA3DURL");
        return ret;
    }
}
