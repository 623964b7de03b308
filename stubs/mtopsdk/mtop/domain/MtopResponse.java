package mtopsdk.mtop.domain;

import org.json.JSONObject;

/**
 * Stand-in of the network SDK's response: the gateway's answer {"api","v","ret":["CODE::msg"],
 * "data":{...}}. A call that could not reach the gateway has retCode ANDROID_SYS_NETWORK_ERROR.
 */
public class MtopResponse {
    public static final String SUCCESS = "SUCCESS";
    public static final String NETWORK_ERROR = "ANDROID_SYS_NETWORK_ERROR";

    private final String api;
    private final String v;
    private final String retCode;
    private final String retMsg;
    private final JSONObject dataJsonObject;

    public MtopResponse(String api, String v, String retCode, String retMsg,
            JSONObject dataJsonObject) {
        this.api = api;
        this.v = v;
        this.retCode = retCode;
        this.retMsg = retMsg;
        this.dataJsonObject = dataJsonObject;
    }

    /** The answer's "data" object, or null. */
    public JSONObject getDataJsonObject() {
        return dataJsonObject;
    }

    public boolean isApiSuccess() {
        return SUCCESS.equals(retCode);
    }

    public String getRetCode() {
        return retCode;
    }

    @Override
    public String toString() {
        return "MtopResponse[api=" + api + ", v=" + v + ", ret=" + retCode + "::" + retMsg + "]";
    }
}
