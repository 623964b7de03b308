/*
 * Sends requests through RemoteBusiness and records which of the three listener callbacks fires,
 * and on which thread. Each test starts the gateway first. The call helper then polls the main
 * looper until a callback arrives, because answers are delivered there. Barcode and link searches
 * must decode into their response beans. An unknown API and an unreachable gateway must both end
 * in the system-error callback. AntiFakeCheckRequest must return null when the gateway can't be
 * reached.
 */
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
import com.tmall.wireless.scanner.codescan.network.TMBarcodeResultQueryRequest;

import gateway.Gateway;

import java.net.ServerSocket;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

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

    /**
     * The same start runs after each test as before it. A test that pointed Gateway.PROPERTY at a
     * dead port therefore leaves the next test beginning from a fresh start call.
     */
    @After
    public void restoreGateway() throws Exception {
        Gateway.start();
    }

    /** Records the one callback and where it ran. */
    static class Recorder implements IRemoteBaseListener {
        /**
         * Stays null until a callback runs; call uses it to tell that an answer has arrived.
         */
        String kind;
        MtopResponse response;
        BaseOutDo pojo;
        /**
         * True only when the callback ran on the main looper's thread.
         */
        boolean onMain;

        public void onSuccess(int t, MtopResponse r, BaseOutDo p, Object c) { done("success", r, p); }
        public void onError(int t, MtopResponse r, Object c) { done("error", r, null); }
        public void onSystemError(int t, MtopResponse r, Object c) { done("system", r, null); }

        /**
         * Each callback overwrites all four fields, so only the latest callback is kept. The pojo
         * is set only on success.
         */
        private void done(String k, MtopResponse r, BaseOutDo p) {
            kind = k;
            response = r;
            pojo = p;
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }
    }

    /**
     * Registers a fresh recorder and starts the request, decoding the body into out. It then waits
     * up to 500 rounds of a 10 ms sleep plus a main-looper idle, because the callback is posted to
     * the main looper and runs only when it is idled. It fails if no callback came or if one ran
     * off the main thread.
     */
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
    public void scanLibrarySearchesFillTheirResponseBeans() throws Exception {
        MtopEtaoKakaBarcodeSearchRequest barcode = new MtopEtaoKakaBarcodeSearchRequest();
        barcode.content = "6901234567892";
        ProductInfo product = ((MtopEtaoKakaBarcodeSearchResponse) call(RemoteBusiness.build(barcode),
                MtopEtaoKakaBarcodeSearchResponse.class).pojo).getData();
        assertEquals("Green tea 500ml", product.getTitle());
        // A delta of 0 demands exact float equality with the decoded price.
        assertEquals(3.5f, product.getOffLinePrice(), 0f);
        assertEquals(3.2f, product.getOnLinePrice(), 0f);
        // The same request object is reused. Changing content before build makes the next call
        // send the new code.
        barcode.content = "123";
        assertFalse(((MtopEtaoKakaBarcodeSearchResponse) call(RemoteBusiness.build(barcode),
                MtopEtaoKakaBarcodeSearchResponse.class).pojo).getData().hasAnyPrice());

        MtopEtaoKakaDbarcodeSearchRequest link = new MtopEtaoKakaDbarcodeSearchRequest();
        link.content = "https://phish.bad.example/login";
        // The link answer is wrapped in DBarcodeInfoResult, which answers the black-list and
        // unknown checks and returns the content sent.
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
        // An API the gateway doesn't serve reaches onSystemError, not onError.
        assertEquals("system", call(RemoteBusiness.build(unknown), BaseOutDo.class).kind);

        // Binding port 0 gets a free port from the system. Closing the socket at once leaves a
        // port nothing listens on, so later connections to it are refused.
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        System.setProperty(Gateway.PROPERTY, "http://127.0.0.1:" + closed);
        TMBarcodeResultQueryRequest barcode = new TMBarcodeResultQueryRequest();
        barcode.barcode = "6901234567892";
        // A gateway that can't be reached also ends in the system-error callback, like the unknown
        // API above.
        assertEquals("system", call(RemoteBusiness.build(barcode), BaseOutDo.class).kind);
        AntiFakeCheckRequest check = new AntiFakeCheckRequest();
        check.key = "K7Q2ZP";
        // The antifake check is a direct call, not a RemoteBusiness request. It returns null when
        // the connection fails.
        assertNull(check.execute());
    }
}
