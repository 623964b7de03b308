/*
 * Loads a canned recognition result from a fixed file, which the scanner uses when a cloud request
 * yields nothing; returns null if the file is absent or not valid JSON.
 */
package unnamed;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MockCloudLoader {
    public static DispatchInfo loadMockResult() {
        DispatchInfo result = null;
        File testFile = new File("sdcard/TMARCloudResult.txt");
        if (testFile.exists()) {
            try {
                JSONObject obj = new JSONObject(TextFileUtils.readText("sdcard/TMARCloudResult.txt"));
                result = DispatchInfo.fromJson(obj);
            } catch (JSONException e) {
            }
        }
        return result;
    }

}
