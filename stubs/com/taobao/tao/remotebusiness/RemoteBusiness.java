/*
 * Imitates the network SDK's request builder with plain HTTP. build turns a request or a request
 * bean into an MtopRequest, addListener and reqMethod set how to answer and send, and then
 * startRequest or syncRequest sends it. send gets or posts the data JSON, parse splits the first
 * ret entry at "::" into code and message, and any IOException becomes a network-error response.
 * startRequest binds the whole answer body to the out class with Gson on a daemon pool thread,
 * then posts to the main looper, where deliver picks onSuccess, onError or onSystemError from
 * success, binding and the FAIL_SYS_ or ANDROID_SYS_ prefix.
 */
package com.taobao.tao.remotebusiness;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in of the network SDK's call builder. It sends the request over HTTP to the gateway whose
 * base URL is the system property {@value #GATEWAY_PROPERTY} (default {@value #DEFAULT_GATEWAY}):
 * GET {base}/gw/{api}/{version}/?data={json}, or POST with the form body data={json}. The answer
 * is {"api","v","ret":["CODE::msg"],"data":{...}}. startRequest answers on the main thread and
 * fills the given response class from the answer with Gson; syncRequest answers on the calling
 * thread.
 */
public class RemoteBusiness {
    public static final String GATEWAY_PROPERTY = "scanner.gateway";
    public static final String DEFAULT_GATEWAY = "http://127.0.0.1:18790";

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "RemoteBusiness");
        t.setDaemon(true);
        return t;
    });
    private static final Gson GSON = new Gson();

    private final MtopRequest request;
    private IRemoteBaseListener listener;
    private MethodEnum method = MethodEnum.GET;

    private RemoteBusiness(MtopRequest request) {
        this.request = request;
    }

    public static RemoteBusiness build(MtopRequest request) {
        return new RemoteBusiness(request);
    }

    /**
     * API_NAME, VERSION, NEED_ECODE and NEED_SESSION give the call; every other instance field,
     * public or private, that is not null becomes a parameter.
     */
    public static RemoteBusiness build(IMTOPDataObject bean) {
        MtopRequest request = new MtopRequest();
        JSONObject params = new JSONObject();
        try {
            for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) {
                        continue;
                    }
                    f.setAccessible(true);
                    Object value = f.get(bean);
                    String name = f.getName();
                    if ("API_NAME".equals(name)) {
                        request.apiName = (String) value;
                    } else if ("VERSION".equals(name)) {
                        request.version = (String) value;
                    } else if ("NEED_ECODE".equals(name)) {
                        request.needEcode = Boolean.TRUE.equals(value);
                    } else if ("NEED_SESSION".equals(name)) {
                        request.needSession = Boolean.TRUE.equals(value);
                    } else if (value != null && !params.has(name)) {
                        params.put(name, String.valueOf(value));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot read request bean " + bean.getClass(), e);
        }
        request.data = params.toString();
        return new RemoteBusiness(request);
    }

    public RemoteBusiness addListener(IRemoteBaseListener listener) {
        this.listener = listener;
        return this;
    }

    public RemoteBusiness reqMethod(MethodEnum method) {
        this.method = method;
        return this;
    }

    /** Sends in the background; the listener is called on the main thread. */
    public void startRequest(final Class<?> outClass) {
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            String body = null;
            MtopResponse response;
            try {
                body = send();
                response = parse(body);
            } catch (IOException e) {
                response = networkError(e);
            }
            BaseOutDo pojo = null;
            boolean bound = true;
            if (response.isApiSuccess() && outClass != null) {
                try {
                    pojo = (BaseOutDo) GSON.fromJson(body, outClass);
                } catch (RuntimeException e) {
                    bound = false;
                }
            }
            final MtopResponse result = response;
            final BaseOutDo filled = pojo;
            final boolean ok = bound;
            main.post(() -> deliver(result, filled, ok));
        });
    }

    private void deliver(MtopResponse response, BaseOutDo pojo, boolean bound) {
        if (listener == null) {
            return;
        }
        if (response.isApiSuccess() && bound) {
            listener.onSuccess(0, response, pojo, null);
        } else if (!response.isApiSuccess() && !isSystemError(response.getRetCode())) {
            listener.onError(0, response, null);
        } else {
            listener.onSystemError(0, response, null);
        }
    }

    private static boolean isSystemError(String retCode) {
        return retCode == null || retCode.startsWith("FAIL_SYS_") || retCode.startsWith("ANDROID_SYS_");
    }

    /** Sends on the calling thread. A gateway that can't be reached gives ANDROID_SYS_NETWORK_ERROR. */
    public MtopResponse syncRequest() {
        try {
            return parse(send());
        } catch (IOException e) {
            return networkError(e);
        }
    }

    private MtopResponse networkError(IOException e) {
        return new MtopResponse(request.apiName, request.version, MtopResponse.NETWORK_ERROR, String.valueOf(e), null);
    }

    private MtopResponse parse(String body) {
        try {
            JSONObject answer = new JSONObject(body);
            JSONArray ret = answer.optJSONArray("ret");
            String first = ret != null && ret.length() > 0 ? ret.optString(0) : "";
            int sep = first.indexOf("::");
            String code = sep >= 0 ? first.substring(0, sep) : first;
            String msg = sep >= 0 ? first.substring(sep + 2) : "";
            return new MtopResponse(answer.optString("api", request.apiName), answer.optString("v", request.version),
                    code, msg, answer.optJSONObject("data"));
        } catch (Exception e) {
            return new MtopResponse(request.apiName, request.version, "ANDROID_SYS_JSONDATA_PARSE_ERROR",
                    String.valueOf(e), null);
        }
    }

    private String send() throws IOException {
        String base = System.getProperty(GATEWAY_PROPERTY, DEFAULT_GATEWAY);
        String query = "data=" + URLEncoder.encode(request.data == null ? "{}" : request.data, "UTF-8");
        String path = base + "/gw/" + request.apiName + "/" + request.version + "/";
        boolean post = method == MethodEnum.POST;
        HttpURLConnection conn = (HttpURLConnection) new URL(post ? path : path + "?" + query).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(15000);
        conn.setRequestProperty("x-need-ecode", String.valueOf(request.needEcode));
        conn.setRequestProperty("x-need-session", String.valueOf(request.needSession));
        try {
            if (post) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(query.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in == null) {
                throw new IOException("HTTP " + status);
            }
            try (InputStream is = in) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[8192];
                for (int n; (n = is.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
                return buf.toString("UTF-8");
            }
        } finally {
            conn.disconnect();
        }
    }
}
