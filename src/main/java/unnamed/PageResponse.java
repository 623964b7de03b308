package unnamed;

import org.json.JSONObject;

/** One page of items: {page, pageSize, totalCount, items}; more follow while page * pageSize < totalCount. */
public class PageResponse extends ApiResponse {
	private CodeInfo codeInfo;

	public PageResponse(byte[] responseData) {
		super(responseData);
	}

	@Override
	protected void processResponseBodyDelegate(JSONObject body) throws Exception {
		if (body != null) {
			boolean hasMore = body.getInt("page") * body.getInt("pageSize") < body.optInt("totalCount");
			codeInfo = new CodeInfo(null, null, CodeInfo.Item.listOf(body.optJSONArray("items")), hasMore);
		}
	}

	/** Whether the gateway answered with a page. */
	public boolean isSuccess() {
		return codeInfo != null;
	}

	public CodeInfo getCodeInfo() {
		return codeInfo;
	}
}
