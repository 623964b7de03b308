package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyrarex.kakalib.api.beans.DBarcodeInfoResult;
import com.cyrarex.kakalib.api.beans.ProductInfo;
import com.cyrarex.kakalib.api.reponseobject.MtopEtaoKakaBarcodeSearchResponse;
import com.cyrarex.kakalib.api.reponseobject.MtopEtaoKakaDbarcodeSearchResponse;
import com.cyrarex.kakalib.api.requestobject.MtopEtaoKakaBarcodeSearchRequest;
import com.cyrarex.kakalib.api.requestobject.MtopEtaoKakaDbarcodeSearchRequest;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.tmall.android.arscan.network.MtopTmwArScanRequest;
import com.tmall.wireless.scanner.codescan.network.TMAlijkCodeurlRequest;
import com.tmall.wireless.scanner.codescan.network.TMAntiFakeCheckData;
import com.tmall.wireless.scanner.codescan.network.TMBarcodeResultQueryRequest;

import gateway.Gateway;

import java.net.ServerSocket;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Server calls go through the network SDK stand-in (or ApiRequest) to the gateway stand-in and back. */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {

    @Before
    public void startGateway() throws Exception {
        Gateway.start();
    }

    @After
    public void restoreGateway() throws Exception {
        Gateway.start();
    }

    /** Records the one callback and where it ran. */
    static class Recorder implements IRemoteBaseListener {
        String kind;
        MtopResponse response;
        BaseOutDo pojo;
        boolean onMain;

        public void onSuccess(int t, MtopResponse r, BaseOutDo p, Object c) { done("success", r, p); }
        public void onError(int t, MtopResponse r, Object c) { done("error", r, null); }
        public void onSystemError(int t, MtopResponse r, Object c) { done("system", r, null); }

        private void done(String k, MtopResponse r, BaseOutDo p) {
            kind = k;
            response = r;
            pojo = p;
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }
    }

    private static Recorder call(RemoteBusiness business, Class<?> out) throws InterruptedException {
        Recorder r = new Recorder();
        business.addListener(r).startRequest(out);
        for (int i = 0; i < 500 && r.kind == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no callback", r.kind);
        assertTrue(r.onMain);
        return r;
    }

    @Test
    public void scannerLookupsAnswerFromTheGatewayTables() throws Exception {
        TMBarcodeResultQueryRequest barcode = new TMBarcodeResultQueryRequest();
        barcode.barcode = "6901234567892";
        Recorder r = call(RemoteBusiness.build(barcode), BaseOutDo.class);
        assertEquals("success", r.kind);
        assertEquals("Green tea 500ml", r.response.getDataJsonObject().getJSONObject("detailModule").getString("title"));
        barcode.barcode = "0000000000000";
        assertFalse(call(RemoteBusiness.build(barcode), BaseOutDo.class).response.getDataJsonObject().has("detailModule"));

        // the parcel query as ExpressScanHandler builds it; an unknown parcel has no order
        MtopRequest parcel = new MtopRequest();
        parcel.apiName = "mtop.taobao.logisticstracedetailservice.queryalltracebymailno";
        parcel.version = "3.0";
        parcel.data = "{\"mailNo\":\"YT1234567890123\",\"actor\":\"RECEIVER\"}";
        JSONObject first = call(RemoteBusiness.build(parcel), BaseOutDo.class)
                .response.getDataJsonObject().getJSONArray("result").getJSONObject(0);
        assertEquals("880011", first.getString("tradeId"));
        assertTrue(first.getJSONObject("extPackageAttr").getBoolean("isBuyer"));
        parcel.data = "{\"mailNo\":\"ZZ999\"}";
        first = call(RemoteBusiness.build(parcel), BaseOutDo.class)
                .response.getDataJsonObject().getJSONArray("result").getJSONObject(0);
        assertEquals("", first.getString("tradeId"));
        assertEquals("ZZ999", first.getString("mailNo"));

        // a medicine code gives its page; an unknown code is a business error
        TMAlijkCodeurlRequest medicine = new TMAlijkCodeurlRequest();
        medicine.code = "812345678901234567890";
        assertEquals("https://drug.shop.example/code?c=812345678901234567890",
                call(RemoteBusiness.build(medicine), BaseOutDo.class).response.getDataJsonObject().getString("result"));
        medicine.code = "800000000000000000000";
        assertEquals("error", call(RemoteBusiness.build(medicine), BaseOutDo.class).kind);
    }

    @Test
    public void antiFakeCheckGoesThroughApiRequest() {
        AntiFakeCheckRequest request = new AntiFakeCheckRequest();
        request.key = "K7Q2ZP";
        request.productId = "P1001";
        request.version = "2";
        TMAntiFakeCheckData data = ((AntiFakeCheckResponse) request.execute()).result;
        assertEquals(TMAntiFakeCheckData.AntiFakeTrust.AUTHENTIC, data.getTrustType());
        assertEquals("SN-K7Q2ZP", data.serialNum);
        assertEquals("https://img.shop.example/platform.png", data.platformLogo);

        request.version = "3"; // same key, other version: not found, so no result
        assertNull(((AntiFakeCheckResponse) request.execute()).result);
    }

    @Test
    public void arScanIsPostedAndAnswersTheOptimalResult() throws Exception {
        MtopTmwArScanRequest request = new MtopTmwArScanRequest();
        request.imgData = "AAAA";
        request.productId = "AR1001";
        MtopResponse resp = RemoteBusiness.build(request).reqMethod(MethodEnum.POST).syncRequest();
        assertTrue(resp.isApiSuccess());
        JSONObject optimal = resp.getDataJsonObject().getJSONObject("data").getJSONObject("optimal");
        assertEquals("jumpURL", DispatchInfo.fromJson(optimal).bizType);
        assertEquals("https://ar.shop.example/item?id=AR1001", optimal.getJSONObject("dispatchContent").getString("url"));

        request.productId = "NONE";
        assertFalse(RemoteBusiness.build(request).reqMethod(MethodEnum.POST).syncRequest()
                .getDataJsonObject().getJSONObject("data").has("optimal"));
    }

    @Test
    public void scanLibrarySearchesFillTheirResponseBeans() throws Exception {
        MtopEtaoKakaBarcodeSearchRequest barcode = new MtopEtaoKakaBarcodeSearchRequest();
        barcode.content = "6901234567892";
        ProductInfo product = ((MtopEtaoKakaBarcodeSearchResponse) call(RemoteBusiness.build(barcode),
                MtopEtaoKakaBarcodeSearchResponse.class).pojo).getData();
        assertEquals("Green tea 500ml", product.getTitle());
        assertEquals(3.5f, product.getOffLinePrice(), 0f);
        assertEquals(3.2f, product.getOnLinePrice(), 0f);
        barcode.content = "123";
        assertFalse(((MtopEtaoKakaBarcodeSearchResponse) call(RemoteBusiness.build(barcode),
                MtopEtaoKakaBarcodeSearchResponse.class).pojo).getData().hasAnyPrice());

        MtopEtaoKakaDbarcodeSearchRequest link = new MtopEtaoKakaDbarcodeSearchRequest();
        link.content = "https://phish.bad.example/login";
        DBarcodeInfoResult info = new DBarcodeInfoResult(((MtopEtaoKakaDbarcodeSearchResponse) call(
                RemoteBusiness.build(link), MtopEtaoKakaDbarcodeSearchResponse.class).pojo).getData());
        assertTrue(info.isUrlBlack());
        assertEquals(link.content, info.getContent());
        link.content = "https://elsewhere.example/";
        assertTrue(new DBarcodeInfoResult(((MtopEtaoKakaDbarcodeSearchResponse) call(RemoteBusiness.build(link),
                MtopEtaoKakaDbarcodeSearchResponse.class).pojo).getData()).isUrlUnknow());
    }

    @Test
    public void unknownApiAndGatewayDownReachTheErrorPaths() throws Exception {
        MtopRequest unknown = new MtopRequest();
        unknown.apiName = "mtop.no.such.api";
        unknown.version = "1.0";
        assertEquals("system", call(RemoteBusiness.build(unknown), BaseOutDo.class).kind);

        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        System.setProperty(Gateway.PROPERTY, "http://127.0.0.1:" + closed);
        TMBarcodeResultQueryRequest barcode = new TMBarcodeResultQueryRequest();
        barcode.barcode = "6901234567892";
        assertEquals("system", call(RemoteBusiness.build(barcode), BaseOutDo.class).kind);
        AntiFakeCheckRequest check = new AntiFakeCheckRequest();
        check.key = "K7Q2ZP";
        assertNull(check.execute());
    }
}
