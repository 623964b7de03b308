package unnamed;

import org.json.JSONArray;
import org.json.JSONException;

public class FloatArrays {
    /** The numbers of the array as a JSON array; null stays null. */
    public static JSONArray toJson(float[] values) {
        if (values == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        try {
            for (float value : values) {
                array.put(value);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return array;
    }
}
