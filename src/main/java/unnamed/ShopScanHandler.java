/*
 * Opens a shop page for a scanned link. A shop_id query parameter is used directly. Otherwise http
 * and https links are matched by host and path against two shop page forms, and the second form
 * gives a seller id from user_number_id. The task finishes in every case.
 */
package unnamed;

import android.content.UriMatcher;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.tmall.wireless.core.TMBaseIntent;
import com.tmall.wireless.util.TMStaUtil;

import java.util.HashMap;

public class ShopScanHandler extends ScanTask {
    
    public ShopScanHandler(String scanCode, int scanType, FragmentActivity origActivity) {
        super(scanCode, scanType, origActivity);
    }
    
    @Override
    public void submit() {
        super.submit();
        
        Uri uri = Uri.parse(scanCode);
        
        String shopId = uri.getQueryParameter("shop_id");
        if (!TextUtils.isEmpty(shopId)) {
            openShopPage(shopId, null);
        } else if (uri != null) {
            String scheme = uri.getScheme();
            // http and https links are matched against the known shop hosts. Other schemes with
            // no shop_id open nothing.
            if ("http".equals(scheme) || "https".equals(scheme)) {
                // UriMatcher compares the authority and path segments and ignores the query, so
                // each match still reads its id from the query afterwards.
                UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
                uriMatcher.addURI("shop.m.tmall.com", "shop/shop_index.htm", 1);
                uriMatcher.addURI("store.taobao.com", "shop/view_shop.htm", 2);
                
                int match = uriMatcher.match(uri);
                switch (match) {
                case 1:
                    shopId = uri.getQueryParameter("shop_id");
                    openShopPage(shopId, null);
                    break;
                    
                case 2:
                    String userId = uri.getQueryParameter("user_number_id");
                    // This form carries a seller id, so the shop id is passed as null.
                    openShopPage(null, userId);
                    break;
                    
                default:
                    break;
                }
            }
        }
        
        finish();
    }
    
    //if jump shop failed, nothing happen, not tint user
    private void openShopPage(String shopId, String userId) {
        // A shop id takes precedence over a user id, and both are trimmed. The page also gets an
        // spm built from SpmHolder and the scan statistics parameters.
        if (!TextUtils.isEmpty(shopId) || !TextUtils.isEmpty(userId)) {
            HashMap<String, String> map = new HashMap<String, String>();
            if (!TextUtils.isEmpty(shopId)) {
                map.put("shopId", shopId.trim());
            } else if (!TextUtils.isEmpty(userId)) {
                map.put("sellerId", userId.trim());
            }
            
            String spm = TMStaUtil.createSpm(SpmHolder.getInstance().spm, "CameraScanner", 0);
            map.put("spm", spm);
            
            TMBaseIntent intent = UrlUtil.buildIntent(activity, "shop", map);
            intent.setStaListType("\u626b\u63cf");
            intent.addStaParam(StaParams.SCAN_PARAM);
            activity.startActivity(intent);
        }
    }
    
}
