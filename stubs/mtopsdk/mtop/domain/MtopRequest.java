package mtopsdk.mtop.domain;

/**
 * Stand-in of the network SDK's request: API name, version and the parameters as a JSON object
 * string. Callers assign the fields directly.
 */
public class MtopRequest {
    public String apiName;
    public String version;
    public String data = "{}";
    public boolean needEcode;
    public boolean needSession;
}
