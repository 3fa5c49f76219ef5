package com.cyvavik.umovandroid.sync;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Makes one HTTP request and reads the whole answer. Runs on the calling thread, so it must not be
 * called from the UI thread.
 */
public class HttpConnector {

	private static final int TIMEOUT_MILLIS = 30000;

	private final Map<String, String> requestProperties = new LinkedHashMap<String, String>();
	private Charset encoding = StandardCharsets.UTF_8;

	/**
	 * The context is not needed for plain HTTP; callers pass the one they run in.
	 */
	public HttpConnector(Context context) {
	}

	public void addRequestProperty(String key, String value) {
		requestProperties.put(key, value);
	}

	/** The character set of the body sent and of the answer read; UTF-8 unless set. */
	public void setEncoding(String encoding) {
		this.encoding = Charset.forName(encoding);
	}

	/**
	 * POSTs the body (in the encoding) to the uri, or GETs it when the body is null. A failure to connect
	 * gives a result with response code 0 and the reason, not an exception.
	 */
	public HttpConnectorResult connect(String uri, String body) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(uri).openConnection();
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			for (Map.Entry<String, String> property : requestProperties.entrySet()) {
				connection.setRequestProperty(property.getKey(), property.getValue());
			}

			if (body != null) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				try (OutputStream out = connection.getOutputStream()) {
					out.write(body.getBytes(encoding));
				}
			}

			int responseCode = connection.getResponseCode();
			InputStream in = responseCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
			byte[] received = in == null ? null : read(in);
			HttpConnectorResult result = new HttpConnectorResult(responseCode, received == null ? null : new String(received, encoding), null);
			result.setReceivedDataByteArrayFormat(received);
			return result;
		} catch (IOException e) {
			return new HttpConnectorResult(0, null, e.toString());
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * GETs the uri; the result holds the bytes received (a file).
	 */
	public HttpConnectorResult connectAndGetResponseAsByteArray(String uri) {
		return connect(uri, null);
	}

	private byte[] read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				data.write(buffer, 0, count);
			}
			return data.toByteArray();
		} finally {
			in.close();
		}
	}
}
