package unnamed;

/** Searches the products of a scanned code: its name, picture and first page of items. */
public class SearchRequest extends ApiRequest {

	public SearchRequest() {
		super("scanner.barcode.search", false);
	}

	public void setCode(String code) {
		putParam("code", code);
	}

	public void setCodeType(String codeType) {
		putParam("codeType", codeType);
	}

	/** Sends the request on the calling thread; null when the gateway can't be reached. */
	public ApiResponse sendRequest() {
		return execute();
	}

	@Override
	protected BaseResponse parseResponse(byte[] data) {
		return new SearchResponse(data);
	}
}
