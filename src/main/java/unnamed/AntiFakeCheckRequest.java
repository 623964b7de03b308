/*
 * Builds the anti-fake check API call from public fields, which callers set before execute, and
 * parses the reply into an AntiFakeCheckResponse.
 */
package unnamed;

public class AntiFakeCheckRequest extends ApiRequest {

	public String apiVersion = "1.0";
	public long longitude = 0;
	public double accuracy = 0;
	public long latitude = 0;
	public String key = null;
	public String version = null;
	public String productId = null;

	public AntiFakeCheckRequest() {
		super("com.taobao.antifake.checkRevision", false);
	}

	protected ApiResponse createResponse(byte[] data) {
		return new AntiFakeCheckResponse(data);
	}

	@Override
	public ApiResponse execute() {
		// Fields become request parameters only here, so the values assigned after construction
		// but before execute are the ones sent.
		addParam("v", apiVersion);
		putParam("lng", UrlValidator.toParam(longitude));
		putParam("acc", UrlValidator.toParam(accuracy));
		putParam("lat", UrlValidator.toParam(latitude));
		putParam("key", UrlValidator.toParam(key));
		putParam("version", UrlValidator.toParam(version));
		putParam("productId", UrlValidator.toParam(productId));
		return super.execute();
	}

	@Override
	protected BaseResponse parseResponse(byte[] data) {
		return createResponse(data);
	}

}
