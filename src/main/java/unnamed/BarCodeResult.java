package unnamed;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The code search's answer: the product's name and picture, its first items and how many there are. */
public class BarCodeResult {
    private String name;
    private String picPath;
    private int totalCount;
    private List<CodeInfo.Item> items = new ArrayList<CodeInfo.Item>();

    public BarCodeResult(JSONObject json) {
        name = json.optString("name", null);
        picPath = json.optString("picPath", null);
        totalCount = json.optInt("totalCount");
        items = CodeInfo.Item.listOf(json.optJSONArray("items"));
    }

    public String getName() {
        return name;
    }

    public String getPicPath() {
        return picPath;
    }

    public List<CodeInfo.Item> getItems() {
        return items;
    }

    public boolean hasMore() {
        return items.size() < totalCount;
    }
}
