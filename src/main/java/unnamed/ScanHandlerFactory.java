/*
 * Chooses which handler processes a decoded code. Each createHandler overload funnels into
 * buildHandler. buildHandler first lets the barcodeNav config rewrite the code into a URL, starts
 * a prefetch for URL codes, then picks a handler by code type, subtype and a fixed order of URL
 * tests. Types 0, 1 and 2 have their own branches, and anything unmatched falls back to
 * DefaultScanHandler. The private helpers are string or URI checks used by that chain.
 */
package unnamed;

import android.content.UriMatcher;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.taobao.ma.common.result.MaType;
import com.taobao.ma.qr.common.result.MaTBAntiFakeResult;
import com.tmall.wireless.executor.task.TMAsyncTask;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

/**
 * 扫码结果处理器的工厂类
 */

public class ScanHandlerFactory {
    public static ScanTask createHandler(MaResult scanResult, FragmentActivity from){
         // type comes from the result type's type field and subType from its ordinal; hiddenData
         // is filled only for anti-fake results and is otherwise empty.
         return buildHandler(scanResult.text, scanResult.type.type, scanResult.type.ordinal(), scanResult instanceof MaTBAntiFakeResult ? ((MaTBAntiFakeResult)scanResult).hiddenData:"", from);
     }

     public static ScanTask createHandler(final String scanResult, int type, final int subType, FragmentActivity from){
         // Callers without hidden data get an empty string rather than null.
         return buildHandler(scanResult, type, subType, "", from);
     }

     public static ScanTask createHandler(final String scanResult, int type, final int subType, final String hiddenData, FragmentActivity from){
         return buildHandler(scanResult, type, subType, hiddenData, from);
     }

     private static ScanTask buildHandler(final String scanResult, final int type, final int subType, final String hiddenData, FragmentActivity from){
         final String navigatedCode = getNavigatedCode(scanResult, type);
         String originScanCode = scanResult;
         int originScanType = type;
         // A config-rewritten code is treated as type 1, so a plain barcode can reach the URL
         // branches.
         if(null != navigatedCode){
             originScanCode = navigatedCode;
             originScanType = 1;
         }
         // The prefetch starts before the handler is built and only acts on type 1 codes.
         prefetchUrl(originScanCode, originScanType);
         switch (originScanType){
             case 0:
                 return new BarcodeLookupTask(originScanCode, originScanType, from);

             // Order matters: subtype checks come first, then the URL tests. A supported URL
             // containing /apatch/ goes to UrlScanHandler, because isSupportedCode is tested
             // before isApatchUrl, and disguiser links are tested before the supported check they
             // also pass.
             case 1:
                 if(subType == MaType.TB_ANTI_FAKE.ordinal()){
                     return new AntiFakeScanHandler(originScanCode, originScanType, subType, hiddenData, from);
                 } else if(subType == MaType.GEN3.ordinal()){//三期二维码
                     return new Gen3ScanHandler(originScanCode, originScanType, subType, hiddenData, from);
                 } else if(isRlUrl(originScanCode)){
                     return new QrLoginScanHandler(originScanCode, originScanType, from);
                 } else if(isTmallShopUrl(originScanCode)){
                     return new ShopScanHandler(originScanCode, originScanType, from);
                 } else if(isDynamicBundleUrl(originScanCode)){
                     return new BundleUpdateTask(originScanCode, originScanType, from);
                 } else if(isMinskMockConfigUrl(originScanCode)){
                     return new MinskMockConfigScanHandler(originScanCode, originScanType, from);
                 } else if(isMinskEntryPreviewUrl(originScanCode)){
                     return new MinskPreviewScanHandler(originScanCode, originScanType, from);
                 } else if(isDisguiserUrl(originScanCode)){
                     return new DisguiserTestHandler(originScanCode, originScanType, from);
                 } else if(isSupportedCode(originScanCode)){
                     return new UrlScanHandler(originScanCode, originScanType, from);
                 } else if(isApatchUrl(originScanCode)){
                     return new HotpatchScanHandler(originScanCode, originScanType, from);
                 } else {
                     return new DefaultScanHandler(originScanCode, originScanType, from);
                 }
             case 2:
                 // Medicine codes go to the short-code handler only when they are exactly 20
                 // characters and start with 8; otherwise control leaves the switch and reaches
                 // the default handler.
                 if(subType == MaType.MEDICINE.ordinal()){ // 如果是民生的话直接请求短地址
                     if(originScanCode != null && originScanCode.startsWith("8") && originScanCode.length() == 20)
                         return new ShortCodeScanHandler(originScanCode, originScanType, subType, hiddenData, from);
                 } else if(subType == MaType.EXPRESS.ordinal()) {
                     return new ExpressScanHandler(originScanCode, originScanType, subType, hiddenData, from);
                 }
         }
         // Reached for types other than 0, 1 and 2, and for type 2 codes that no branch claimed.
         return new DefaultScanHandler(originScanCode, originScanType, from);
     }

     // 按 barcodeNav 配置在有效期内把扫码结果转换为跳转链接
     private static String getNavigatedCode(String scanCode, int codeType){
         // Codes of type 64 are never rewritten.
         if(codeType != 64) {
             JSONObject navJson = ConfigCenter.getInstance().getConfig("barcodeNav");
             ScanRule rule = new ScanRule(navJson);
             if(rule != null){
                 long startDate = rule.startDate;
                 long curTime = ServerClock.currentTime();
                 long endDate = rule.endDate;
                 // Both window ends are inclusive, compared against ServerClock.currentTime().
                 if(curTime >= startDate && curTime <= endDate){
                     // With filterBarcode off, every code in the window is rewritten; with it on,
                     // only codes listed in filterBarcodes are.
                     if(!TextUtils.isEmpty(rule.url) &&
                             (!rule.filterBarcode ||(rule.filterBarcode &&
                                     rule.filterBarcodes.contains(scanCode)))){
                         // rule.url is a format pattern: a pattern ending in "q=%s" with code
                         // 6901234 yields a URL ending in "q=6901234".
                         return String.format(rule.url, scanCode);
                     }
                 }
             }
         }
         return null;
     }

     private static void prefetchUrl(final String url, final int type){
         // Only type 1 codes are prefetched; failures creating or executing the task are logged,
         // not rethrown.
         if(type == 1){
             try{
                 new TMAsyncTask<Void, Integer, Boolean>(){
                     @Override
                     protected Boolean doInBackground(Void... params) {
                         PrefetchUtil.prefetch(url);
                         return true;
                     }
                 }.execute();
             } catch (Exception e){
                 AppLog.error("SellerBind", e.toString());
             }
         }
     }

     private static boolean isSupportedCode(String url){
         return ScanCodeUtil.isSupportedUrl(url);
     }

     private static boolean isDisguiserUrl(String url){
         // Disguiser links count only in debug or test builds, and must also pass the
         // supported-URL check and a fixed prefix.
         if((BuildConfig.debugBuild || BuildConfig.testBuild)
                 && isSupportedCode(url) && url.startsWith("http://tools.example/dev/disguiser")){
             return true;
         } else {
             return false;
         }
     }

     private static boolean isTmallShopUrl(String scanResult) {
         // First test: one of two fixed host prefixes, checked after trimming, plus a non-empty
         // shop_id query value.
         if (!TextUtils.isEmpty(scanResult) &&
                 (scanResult.trim().startsWith("http://m.tmall.com/")
                         || scanResult.trim().startsWith("https://m.tmall.com/"))) {
             Uri uri = Uri.parse(scanResult);
             String strShopId = uri.getQueryParameter("shop_id");
             if (!TextUtils.isEmpty(strShopId)) {
                 return true;
             }
         }
         // Otherwise, a non-empty id extracted by getShopId also marks the code as a shop link.
         scanResult = getShopId(Uri.parse(scanResult));
         return !TextUtils.isEmpty(scanResult);
     }

     private static String getShopId(Uri uri) {
         String resultShopId = null;
         if (uri != null) {
             String originScheme = uri.getScheme();
             if ("http".equals(originScheme) || "https".equals(originScheme)) {
                 // Two host/path pairs map to codes 1 and 2, each naming the query key that holds
                 // the shop id; a null uri, a non-http(s) scheme or no match gives null.
                 UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
                 uriMatcher.addURI("shop.m.tmall.com", "shop/shop_index.htm", 1);
                 uriMatcher.addURI("store.taobao.com", "shop/view_shop.htm", 2);
                 int result = uriMatcher.match(uri);
                 String idKey;
                 switch (result) {
                     case 1:
                         idKey = "shop_id";
                         break;
                     case 2:
                         idKey = "user_number_id";
                         break;
                     default:
                         idKey = null;
                 }
                 if (!TextUtils.isEmpty(idKey)) {
                     resultShopId = uri.getQueryParameter(idKey);
                 }
             }
         }
         return resultShopId;
     }

     private static boolean isRlUrl(String url){
         // Substring test, so /rl/ anywhere in the text, even inside a query value, counts.
         return url.contains("/rl/");
     }

     private static boolean isDynamicBundleUrl(String url){
         return url.contains("/dynamicBundle/");
     }

     private static boolean isApatchUrl(String url){
         return url.contains("/apatch/");
     }

     private static boolean isMinskMockConfigUrl(String url){
         return hasUrlPath(url, "/minsk/mock/config");
     }

     private static boolean isMinskEntryPreviewUrl(String url){
         return hasUrlPath(url, "/minsk/entryPreview");
     }

     private static boolean hasUrlPath(String url, String path){
         boolean result = false;
         if(url != null){
             try {
                 // The path is parsed with java.net.URL and must match exactly, case-sensitive; a
                 // malformed or null url yields false.
                 URL parsedUrl = new URL(url);
                 if(parsedUrl != null){
                     String urlPath = parsedUrl.getPath();
                     if(path.equals(urlPath)){
                         result = true;
                     }
                 }
             } catch (MalformedURLException e) {
             }
         }
         return result;
     }
}
