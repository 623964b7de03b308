package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.tmall.wireless.scanner.codescan.network.TMBarcodeResultQueryRequest;

import gateway.Gateway;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Server calls go through the network SDK stand-in to the gateway stand-in and back. */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {

    @BeforeClass
    public static void startGateway() throws Exception {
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

        Recorder await() throws InterruptedException {
            for (int i = 0; i < 500 && kind == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull("no callback", kind);
            return this;
        }
    }

    @Test
    public void barcodeQueryIsLookedUpByBarcode() throws Exception {
        TMBarcodeResultQueryRequest request = new TMBarcodeResultQueryRequest();
        request.barcode = "6901234567892";
        Recorder r = new Recorder();
        RemoteBusiness.build(request).addListener(r).startRequest(BaseOutDo.class);
        r.await();
        assertEquals("success", r.kind);
        assertTrue(r.onMain);
        JSONObject detail = r.response.getDataJsonObject().getJSONObject("detailModule");
        assertEquals("Green tea 500ml", detail.getString("title"));

        request.barcode = "0000000000000";
        Recorder miss = new Recorder();
        RemoteBusiness.build(request).addListener(miss).startRequest(BaseOutDo.class);
        miss.await();
        assertEquals("success", miss.kind);
        assertFalse(miss.response.getDataJsonObject().has("detailModule"));
    }
}
