package unnamed;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A gateway answer {"api","v","ret":["CODE::message"],"data":{...}}. The body handed to
 * {@link #processResponseBodyDelegate} is "data" when ret is SUCCESS, otherwise (failed answer,
 * unreadable bytes or no bytes) null.
 */
public class ApiResponse extends BaseResponse {
	public ApiResponse(byte[] responseData) {
		JSONObject body = null;
		try {
			JSONObject answer = new JSONObject(new String(responseData, "UTF-8"));
			JSONArray ret = answer.optJSONArray("ret");
			String first = ret != null ? ret.optString(0) : "";
			int sep = first.indexOf("::");
			if ("SUCCESS".equals(sep >= 0 ? first.substring(0, sep) : first)) {
				body = answer.optJSONObject("data");
			}
		} catch (Exception e) {
			Log.e("ApiResponse", "unreadable answer: " + e);
		}
		try {
			processResponseBodyDelegate(body);
		} catch (Exception e) {
			Log.e("ApiResponse", "bad answer body: " + e);
		}
	}

	protected void processResponseBodyDelegate(JSONObject body) throws Exception {
	}
}
