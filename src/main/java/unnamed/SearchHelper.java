package unnamed;

import com.cyrarex.kakalib.api.requestobject.MtopEtaoKakaLogoSearchRequest;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * The logo search, a blocking call made on the decode thread: queryFeature sends a logo feature
 * (with the controller's query context as the search type) and returns the answer's data JSON, or
 * null when the search failed or found nothing.
 */
public class SearchHelper {

    public static String queryFeature(String queryContext, String feature) {
        MtopEtaoKakaLogoSearchRequest request = new MtopEtaoKakaLogoSearchRequest();
        request.content = feature;
        request.type = queryContext;
        MtopResponse response = RemoteBusiness.build(request).syncRequest();
        if (!response.isApiSuccess() || response.getDataJsonObject() == null) {
            LogUtils.e("SearchHelper", "logo search failed: " + response);
            return null;
        }
        return response.getDataJsonObject().toString();
    }
}
