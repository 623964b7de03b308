package unnamed;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's own request to the gateway: POST {gateway}/api with the form api={name} and the
 * parameters. The gateway address is the system property "scanner.gateway". execute() is
 * synchronous; it returns null when the gateway can't be reached.
 */
public class ApiRequest {
	public static final String GATEWAY_PROPERTY = "scanner.gateway";
	public static final String DEFAULT_GATEWAY = "http://127.0.0.1:18790";

	private final String api;
	private final boolean needLogin;
	private final List<String[]> params = new ArrayList<String[]>();

	public ApiRequest(String api, boolean needLogin) {
		this.api = api;
		this.needLogin = needLogin;
	}

	/** Adds a parameter, even when one of that name is there. */
	public void addParam(String name, String value) {
		params.add(new String[] {name, value});
	}

	/** Sets a parameter, replacing one of that name. */
	public void putParam(String name, String value) {
		for (int i = params.size() - 1; i >= 0; i--) {
			if (params.get(i)[0].equals(name)) {
				params.remove(i);
			}
		}
		addParam(name, value);
	}

	public ApiResponse execute() {
		byte[] answer;
		try {
			answer = send();
		} catch (Exception e) {
			Log.e("ApiRequest", api + " failed: " + e);
			return null;
		}
		return (ApiResponse) parseResponse(answer);
	}

	protected BaseResponse parseResponse(byte[] data) {
		return new ApiResponse(data);
	}

	private byte[] send() throws Exception {
		StringBuilder form = new StringBuilder("api=").append(URLEncoder.encode(api, "UTF-8"));
		for (String[] p : params) {
			form.append('&').append(URLEncoder.encode(p[0], "UTF-8"))
					.append('=').append(URLEncoder.encode(p[1] == null ? "" : p[1], "UTF-8"));
		}
		String base = System.getProperty(GATEWAY_PROPERTY, DEFAULT_GATEWAY);
		HttpURLConnection conn = (HttpURLConnection) new URL(base + "/api").openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(15000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		conn.setRequestProperty("x-need-login", String.valueOf(needLogin));
		try {
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0; ) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
