/*
 * Wraps the check reply and turns its JSON body into a TMAntiFakeCheckData.
 */
package unnamed;

import com.tmall.wireless.scanner.codescan.network.TMAntiFakeCheckData;

import org.json.JSONObject;

public class AntiFakeCheckResponse extends ApiResponse {
	public TMAntiFakeCheckData result;

	public AntiFakeCheckResponse(byte[] responseData) {
		super(responseData);
	}

	@Override
	protected void processResponseBodyDelegate(JSONObject body)
			throws Exception {
		// A null body leaves result null, which CheckTask then reports as a decode error.
		if (body != null) {
			 result = new TMAntiFakeCheckData(body);
		}
	}
}
