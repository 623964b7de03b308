package unnamed;

/** Asks for one more page of a code's items. */
public class PageRequest extends ApiRequest {

	public PageRequest() {
		super("scanner.barcode.page", false);
	}

	public void setCode(String code) {
		putParam("code", code);
	}

	public void setPageSize(String pageSize) {
		putParam("pageSize", pageSize);
	}

	public void setPage(String page) {
		putParam("page", page);
	}

	/** Sends the request on the calling thread; null when the gateway can't be reached. */
	public ApiResponse sendRequest() {
		return execute();
	}

	@Override
	protected BaseResponse parseResponse(byte[] data) {
		return new PageResponse(data);
	}
}
