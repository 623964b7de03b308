/*
 * Wraps the product-search answer: a non-null JSON body becomes a BarCodeResult, while a null body
 * leaves getBarCodeResult returning null.
 */
package unnamed;

import org.json.JSONObject;

public class SearchResponse extends ApiResponse {
	private BarCodeResult barCodeResult;

	public SearchResponse(byte[] responseData) {
		super(responseData);
	}

	@Override
	protected void processResponseBodyDelegate(JSONObject body) throws Exception {
		if (body != null) {
			barCodeResult = new BarCodeResult(body);
		}
	}

	/** Null when the search failed. */
	public BarCodeResult getBarCodeResult() {
		return barCodeResult;
	}
}
