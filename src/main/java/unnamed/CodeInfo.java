/*
 * Carries one product list for a scanned code: a title, a picture path, the items and a flag
 * telling whether more pages can be loaded. The first page is built from a BarCodeResult or from
 * explicit values. Each later page is merged in with append, which grows the same item list and
 * takes over that page's flag. Items are read from JSON objects, usually through listOf on a JSON
 * array. The list and its items are Serializable, so a whole list can be passed wherever Java
 * serialization is used.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** What the barcode product list shows: the code's title and picture and the items loaded so far. */
public class CodeInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String picPath;
    private final List<Item> items;
    private boolean hasMore;

    public CodeInfo(BarCodeResult result) {
        this(result.getName(), result.getPicPath(), result.getItems(), result.hasMore());
    }

    public CodeInfo(String title, String picPath, List<Item> items, boolean hasMore) {
        this.title = title;
        this.picPath = picPath;
        // The list is copied, so later changes to the caller's list do not reach this object; null
        // gives an empty list, so getItems never returns null.
        this.items = items == null ? new ArrayList<Item>() : new ArrayList<Item>(items);
        this.hasMore = hasMore;
    }

    public String getTitle() {
        return title;
    }

    public String getPicPath() {
        return picPath;
    }

    /** The live list: {@link #append} adds to it, so an adapter holding it sees new pages. */
    public List<Item> getItems() {
        return items;
    }

    public boolean hasMore() {
        return hasMore;
    }

    /** Adds the next page's items; whether more follow is now the page's answer. */
    public void append(CodeInfo next) {
        // Title and picture stay those of the first page; only the items grow, and the more-pages
        // flag is replaced by the later page's.
        items.addAll(next.getItems());
        hasMore = next.hasMore();
    }

    public static class Item implements Serializable {
        private static final long serialVersionUID = 1L;

        private String itemId;
        private String title;
        private String picUrl;
        private String price;
        private String soldCount;
        private String shopName;
        private String location;

        public Item(JSONObject json) {
            // Each field falls back to null when its key is missing; numeric JSON values come back
            // as their text.
            itemId = json.optString("itemId", null);
            title = json.optString("title", null);
            picUrl = json.optString("picUrl", null);
            price = json.optString("price", null);
            soldCount = json.optString("soldCount", null);
            shopName = json.optString("shopName", null);
            location = json.optString("location", null);
        }

        static List<Item> listOf(JSONArray array) {
            List<Item> list = new ArrayList<Item>();
            // A null array gives an empty list; entries that are not JSON objects are skipped, so
            // the list may be shorter than the array.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o != null) {
                    list.add(new Item(o));
                }
            }
            return list;
        }

        public String getItemId() {
            return itemId;
        }

        public String getTitle() {
            return title;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getPrice() {
            return price;
        }

        public String getSoldCount() {
            return soldCount;
        }

        public String getShopName() {
            return shopName;
        }

        public String getLocation() {
            return location;
        }
    }
}
