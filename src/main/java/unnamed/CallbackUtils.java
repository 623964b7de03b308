/*
 * Sends a WindVane failure: sendError does nothing for a null callback, otherwise it calls error
 * with result HY_FAILED, the code as a string, and the message.
 */
package unnamed;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

public class CallbackUtils {
    public static void sendError(WVCallBackContext callBackContext, int errCode, String errMsg) {
        if (callBackContext != null) {
            WVResult wvResult = new WVResult();
            wvResult.setResult("HY_FAILED");
            wvResult.addData("errCode", String.valueOf(errCode));
            wvResult.addData("errMessage", errMsg);
            callBackContext.error(wvResult);
        }
    }
}
