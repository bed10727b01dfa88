package com.calrovia.weidong.lzsimplenetlibs.request;

import android.os.Handler;
import android.os.Looper;

import com.calrovia.weidong.lzsimplenetlibs.net.callback.RequestCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An HTTP request to domain + getPath() with form parameters, answered by an instance of
 * getResponseClass() (a RequestResult). Sent on a background thread; the callback runs on the main
 * thread.
 */
public abstract class Callback2 {

	static final int TIMEOUT = 15 * 1000;

	private final Map<String, String> values = new LinkedHashMap<String, String>();

	private String domain;

	private String method = "POST";

	public abstract String getPath();

	/** Class name of the RequestResult that reads the answer. */
	public abstract String getResponseClass();

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void addStringValue(String key, String value) {
		values.put(key, value);
	}

	public void addIntValue(String key, int value) {
		values.put(key, String.valueOf(value));
	}

	public void addValue(String key, long value) {
		values.put(key, String.valueOf(value));
	}

	/** Sends the request; a null callback ignores the outcome. */
	public void send(final RequestCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final RequestResult result = newResult();
				int code = -1;
				String message;
				boolean success = false;
				try {
					if (domain == null) {
						throw new IllegalStateException("no server for " + getPath());
					}
					String url = domain + getPath();
					result.setUrl(url);
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(TIMEOUT);
					connection.setReadTimeout(TIMEOUT);
					connection.setRequestMethod(method);
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = connection.getOutputStream();
					out.write(encodeValues().getBytes(StandardCharsets.UTF_8));
					out.close();
					code = connection.getResponseCode();
					result.setCode(code);
					String body = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
					if (result instanceof com.calrovia.weidong.lzsimplenetlibs.response.json.JsonResponse) {
						((com.calrovia.weidong.lzsimplenetlibs.response.json.JsonResponse) result).parse(body);
					}
					result.validate();
					message = result.getMessage();
					success = true;
				} catch (Exception e) {
					message = e.toString();
					result.setMessage(message);
				}
				deliver(callback, success, code, message, result);
			}
		}, "request " + getPath()).start();
	}

	private RequestResult newResult() {
		RequestResult result;
		try {
			result = (RequestResult) Class.forName(getResponseClass()).newInstance();
		} catch (Exception e) {
			result = new RequestResult();
		}
		result.setCallback(this);
		return result;
	}

	private static void deliver(final RequestCallback callback, final boolean success, final int code, final String message,
			final RequestResult result) {
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (success) {
					callback.onRequestSucceeded(result);
				} else {
					callback.onRequestFailed(code, message, result);
				}
			}
		});
	}

	private String encodeValues() throws Exception {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> entry : values.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
		}
		return body.toString();
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
		}
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}
}
