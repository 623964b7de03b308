package android.taobao.windvane.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in of the web container's answer object: a result code ("ret") and data keys, handed to the
 * page as one JSON object.
 */
public class WVResult {
    private final JSONObject json = new JSONObject();

    public WVResult() {
        setResult("HY_SUCCESS");
    }

    public void setResult(String ret) {
        addData("ret", ret);
    }

    public void addData(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String toJsonString() {
        return json.toString();
    }
}
