/*
 * Fills a list view with the product rows of one barcode: each row is inflated from one layout or
 * reused, filled from a CodeInfo.Item, and given its picture through the shared ImagePoolBinder. A
 * position indexes the item list directly and also serves as the row id.
 */
package unnamed;

import android.taobao.imagebinder.ImagePoolBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tmall.wireless.module.TMActivity;
import com.tmall.wireless.scanner.R;

import java.util.List;

/** Rows of the barcode product list: picture, title, price, shop and place, and the sold count unless hidden. */
public class ResultAdapter extends BaseAdapter {
    private final TMActivity activity;
    private final List<CodeInfo.Item> items;
    private final ImagePoolBinder binder;
    private final boolean showSoldCount;

    public ResultAdapter(TMActivity activity, List<CodeInfo.Item> items, ImagePoolBinder binder, boolean showSoldCount) {
        this.activity = activity;
        this.items = items;
        this.binder = binder;
        this.showSoldCount = showSoldCount;
    }

    public CodeInfo.Item getItemInfo(int index) {
        // A null list or an index out of range, negative included, gives null instead of throwing.
        return items != null && index >= 0 && index < items.size() ? items.get(index) : null;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemInfo(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row gets every field set again, the sold count's visibility included, so
        // nothing from its previous item stays.
        View row = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.tm_scanner_view_barcode_search_result_item, parent, false);
        // A null price shows blank instead of a bare currency sign; a price of 12.5 shows as
        // ¥12.5.
        CodeInfo.Item item = items.get(position);
        ((TextView) row.findViewById(R.id.scanner_codebar_item_title)).setText(item.getTitle());
        ((TextView) row.findViewById(R.id.textView_price)).setText(item.getPrice() == null ? "" : "¥" + item.getPrice());
        ((TextView) row.findViewById(R.id.textView_shopname)).setText(item.getShopName());
        ((TextView) row.findViewById(R.id.textView_location)).setText(item.getLocation());
        TextView sold = (TextView) row.findViewById(R.id.textView_num);
        sold.setText(item.getSoldCount() == null ? "" : "已售" + item.getSoldCount() + "件");
        // GONE rather than INVISIBLE, so a hidden count takes no room in the row.
        sold.setVisibility(showSoldCount ? View.VISIBLE : View.GONE);
        binder.setImageDrawable(ImageUrlUtils.buildUrl(10, item.getPicUrl()), (ImageView) row.findViewById(R.id.scanner_codebar_item_pic_image));
        return row;
    }
}
