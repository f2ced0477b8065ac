/*
 * Sends HTTP requests over HttpURLConnection and hands back the response text, either as a return
 * value or through HttpCallBack. The POST and PUT paths build their connection with the nested
 * UrlConnectionFactory.Builder, whose constructor opens it and whose buildDefaultConnection
 * applies timeouts, method and flags before headers are added. They then pass the UTF-8 body to
 * doHttpRequest, which writes it and returns a 200 body or the status message; the JSON paths
 * retry when an exception is thrown. Every request disconnects its connection in a finally block.
 */
package com.mitanix.util;

import com.mitanix.analytics.XlcwAnalytics;
import com.mitanix.tools.io.StreamUtils;
import com.mitanix.tools.log.XlcwLog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpUtil {
	private static final String TAG = "HttpUtil";
    
	/**
	 * In the shown code both arguments are Strings: response text, a status message or an
	 * exception's toString().
	 */
	public interface HttpCallBack {
		void onFail(Object obj);
		void onSuccess(Object obj);
	}

	/**
	 * Runs on the calling thread, reports through callBack and also returns the body, or "" after
	 * an exception.
	 */
	@Deprecated
	public static String HttpGet(String url, HttpCallBack callBack) {
		InputStream is = null;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(10 * 1000);
			// For status codes of 400 and above getInputStream throws, so those reach the catch
			// block and onFail gets the exception text instead of the body.
			int code = conn.getResponseCode();
			is = conn.getInputStream();
			String response = streamParse(is);
			if (code == 200) {
				System.out.println("=====================服务器返回的信息：："
						+ response);
				callBack.onSuccess(response);
			} else {
				callBack.onFail(response);
			}
			return response;
		} catch (Exception e) {
			e.printStackTrace();
			callBack.onFail(e.toString());
		} finally {
			StreamUtils.closeStream(is);
			disHttpURLConnect(conn);
		}
		return "";
	}

	/**
	 * Synchronous: the callback has run by the time this returns, unless isHttps throws first.
	 */
	public static void HttpPostByForm(Map<String, String> requestMap,
			String url, final HttpCallBack callBack) {
		postByForm(requestMap, url, callBack);
	}

	public static String HttpPostByJson(String requestUrl, String json) {
		return HttpPostByJson(requestUrl, json, 0);
	}
	
	 /**
	  * A non-200 status does not throw, so its status message is returned without any retry.
	  */
	 private static String HttpPostByJson(String requestUrl, String json, int times) {
		XlcwLog.privateV(TAG, "HttpPostByJson >> requestUrl" + requestUrl + " json:" + json + " times:" + times);
		times++;
		boolean isHttps = isHttps(requestUrl);
		HttpURLConnection urlConnection = null;
		DataOutputStream os = null;
		BufferedReader in = null;
		try {
			XlcwLog.privateV(TAG, "HttpPostByJson >> 请求参数：" + json);
			byte[] params = json.getBytes("utf-8");
			UrlConnectionFactory factory = new UrlConnectionFactory.Builder(requestUrl, isHttps)
					.buildDefaultConnection("POST")
					.setRequestProperty("Content-Type", "application/json")
					.setRequestProperty("X-Request-ID", XlcwAnalytics.getInstance().getDeviceModel())
					.build();
			urlConnection = factory.getUrlConnection();
			return doHttpRequest(urlConnection, params, os);

		} catch (Exception e) {
			XlcwLog.privateE(TAG, "URL: " + (urlConnection != null ? urlConnection.getURL() : requestUrl) + "  "
					+ e.toString());
			// Retries by recursion: attempts carry times 1 to 4 and only the fourth failure stops,
			// so at most four attempts are made. Each failed attempt's finally block runs only
			// after its retry returns.
			if(times <= 3) {
				XlcwLog.privateW(TAG, "第" + times + "次重试");
				return HttpPostByJson(requestUrl, json, times);
			} else {
				XlcwLog.privateW(TAG, "失败，准备上报该api"); 
			}
		} finally {
			StreamUtils.closeStream(in);
			disHttpURLConnect(urlConnection);
			XlcwLog.privateE(TAG, "关闭流和链接");
		}
		return "";
	}

	@Deprecated
	public static String HttpPostByToken(String requestUrl, String json, String token) {
		return HttpPostByToken(requestUrl, json, token, 0);
	}

	/**
	 * Same retry scheme as the JSON POST, plus a Bearer header; a null token yields "Bearer null".
	 */
	private static String HttpPostByToken(String requestUrl, String json, String token, int times) {
		times++;
		boolean isHttps = isHttps(requestUrl);
		HttpURLConnection urlConnection = null;
		DataOutputStream os = null;
		BufferedReader in = null;
		try {
			UrlConnectionFactory factory = new UrlConnectionFactory.Builder(requestUrl, isHttps)
					.buildDefaultConnection("POST")
					.setRequestProperty("Content-Type", "application/json")
					.setRequestProperty("Authorization", "Bearer " + token)
					.setRequestProperty("X-Request-ID", XlcwAnalytics.getInstance().getDeviceModel() + "_" + XlcwAnalytics.getInstance().getAndroidId())
					.build();
			urlConnection = factory.getUrlConnection();
			XlcwLog.privateV(TAG, "请求参数：" + json);
			byte[] params = json.getBytes("utf-8");
			return doHttpRequest(urlConnection, params, os);

		} catch (Exception e) {
			XlcwLog.privateE(TAG, "URL: " + (urlConnection != null ? urlConnection.getURL() : requestUrl) + "  "
					+ e.toString());
			if(times <= 3) {
				XlcwLog.privateW(TAG, "第" + times + "次重试");
				return HttpPostByToken(requestUrl, json, token, times);
			} else {
				XlcwLog.privateW(TAG, "失败，准备上报该api");
			}
		} finally {
			StreamUtils.closeStream(in);
			disHttpURLConnect(urlConnection);
			XlcwLog.privateE(TAG, "关闭流和链接");
		}
		return "";
	}

	@Deprecated
	public static String HttpPutByJson(String requestUrl, String json) {
		return HttpPutByJson(requestUrl, json, 0);
	}

	private static String HttpPutByJson(String requestUrl, String json, int times) {
		times++;
		boolean isHttps = isHttps(requestUrl);
		HttpURLConnection urlConnection = null;
		DataOutputStream os = null;
		BufferedReader in = null;
		try {
			XlcwLog.privateI(TAG, "请求参数：" + json);
			byte[] params = json.getBytes("utf-8");
			UrlConnectionFactory factory = new UrlConnectionFactory.Builder(requestUrl, isHttps)
					.buildDefaultConnection("PUT")
					.setRequestProperty("Content-Type", "application/json")
					.setRequestProperty("X-Request-ID", XlcwAnalytics.getInstance().getDeviceModel() + "_" + XlcwAnalytics.getInstance().getAndroidId())
					.build();
			urlConnection = factory.getUrlConnection();
			return doHttpRequest(urlConnection, params, os);

		} catch (Exception e) {
			XlcwLog.privateE(TAG, "URL: " + (urlConnection != null ? urlConnection.getURL() : requestUrl) + "  "
					+ e.toString());
			if(times <= 3) {
				XlcwLog.privateW(TAG, "第" + times + "次重试");
				return HttpPutByJson(requestUrl, json, times);
			} else {
				XlcwLog.privateW(TAG, "失败，准备上报该api");
			}
		} finally {
			StreamUtils.closeStream(in);
			disHttpURLConnect(urlConnection);
			XlcwLog.privateE(TAG, "关闭流和链接");
		}
		return "";
	}

	/**
	 * Null-safe because the connection variable stays null when the Builder constructor throws.
	 */
	private static void disHttpURLConnect(HttpURLConnection httpURLConnection) {
		if (httpURLConnection != null) {
			try {
				httpURLConnection.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static String doHttpRequest(HttpURLConnection urlConnection, byte[] params, DataOutputStream os) throws IOException {
		return sendHttpRequest(urlConnection, params, os);
	}

	private static boolean isHttps(String requestUrl) {
		String protocolStr = requestUrl.trim().substring(0, 5);
		return protocolStr.toLowerCase().equals("https");
	}

	/**
	 * Builds key=value pairs joined by '&' in map iteration order, each URL-encoded as UTF-8:
	 * {a=1, b=x y} gives "a=1&b=x+y".
	 */
	private static void postByForm(Map<String, String> requestMap, String url,
			final HttpCallBack callBack) {
		boolean isHttps = isHttps(url);
		HttpURLConnection urlConnection = null;
		DataOutputStream os = null;
		BufferedReader in = null;
		try {
			UrlConnectionFactory factory = new UrlConnectionFactory.Builder(url, isHttps)
										.buildDefaultConnection("POST")
										.setRequestProperty("Content-Type",	"application/x-www-form-urlencoded")
										.setRequestProperty("X-Request-ID", XlcwAnalytics.getInstance().getDeviceModel() + "_" + XlcwAnalytics.getInstance().getAndroidId())
										.build();
			urlConnection = factory.getUrlConnection();
			StringBuffer buffer = new StringBuffer();
			for (Map.Entry<String, String> entry : requestMap.entrySet()) {
				buffer.append(URLEncoder.encode(entry.getKey(), "utf-8")).append("=")
						.append(URLEncoder.encode(entry.getValue(), "utf-8")).append("&");
			}
			// Drops the trailing '&'; an empty map makes substring(0, -1) throw, which the catch
			// reports through onFail.
			String param = buffer.substring(0, buffer.length() - 1);
			XlcwLog.privateV(TAG, "请求参数：" + param);
			byte[] bytes = param.getBytes("utf-8");
			String result = doHttpRequest(urlConnection, bytes,
					os);
			// Also reached for a non-200 reply, with the status message as the result.
			callBack.onSuccess(result);
		} catch (Exception e) {
			XlcwLog.privateE(TAG, "URL: " + (urlConnection != null ? urlConnection.getURL() : url) + "  " + e.toString());
			callBack.onFail(e.toString());
		} finally {
			StreamUtils.closeStream(in);
			disHttpURLConnect(urlConnection);
			XlcwLog.privateE(TAG, "关闭流和链接");
		}
	}

	/**
	 * The connection must already have doOutput enabled and all settings applied, since connect()
	 * fixes them. The os parameter is only reassigned here; the caller's variable stays unchanged.
	 */
	private static String sendHttpRequest(HttpURLConnection urlConnection,
			byte[] params, DataOutputStream os) throws IOException {
		urlConnection.connect();
		os = new DataOutputStream(urlConnection.getOutputStream());
		os.write(params);
		os.flush();
		// Only exactly 200 counts as success, so 201 or 204 return the status text rather than the
		// body.
		if (urlConnection.getResponseCode() == 200) {
			String response = streamParse(urlConnection.getInputStream());
			XlcwLog.privateI(TAG, "url: " + urlConnection.getURL() + "  " + "请求成功，result--->"
					+ response);
			return response;
		} else {
			String responseMessage = urlConnection.getResponseMessage();
			XlcwLog.privateE(TAG, "url: " + urlConnection.getURL() + "  "
					+ "请求失败 : " + responseMessage);
			return responseMessage;
		}
	}

	private static String streamParse(InputStream is) throws IOException {
		// Uses the platform default charset, and readLine drops line breaks, so a body "a\nb"
		// comes back as "ab".
		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(isr);
		StringBuilder builder = new StringBuilder();
		String hasReadLine;
		while ((hasReadLine = br.readLine()) != null) {
			builder.append(hasReadLine);
		}
		return builder.toString();
	}

	private static class UrlConnectionFactory {
		private HttpURLConnection urlConnection;

		public UrlConnectionFactory(Builder builder) {
			urlConnection = builder.urlConn;
		}
		public HttpURLConnection getUrlConnection() {
			return urlConnection;
		}

		/**
		 * Setters act on the live connection at once instead of storing values, so they and
		 * buildDefaultConnection must run before build() and before connecting.
		 */
		public static class Builder {
			boolean isHttps;
			String url;
			HttpURLConnection urlConn;

			/**
			 * openConnection creates the object without contacting the server; a malformed url
			 * throws here.
			 */
			public Builder(String url, boolean isHttps) throws IOException {
				this.url = url;
				this.isHttps = isHttps;
				URL requestUrl = new URL(url);
				if (isHttps) {
					this.urlConn = (HttpsURLConnection) requestUrl.openConnection();// HttpsURLConnection
				} else {
					this.urlConn = (HttpURLConnection) requestUrl
							.openConnection();
				}
			}
			public Builder setUseCaches(boolean useCaches) {
				urlConn.setUseCaches(useCaches);
				return this;
			}
			public Builder setInstanceFollowRedirects(boolean instanceFollowRedirects) {
				urlConn.setInstanceFollowRedirects(instanceFollowRedirects);
				return this;
			}
			public Builder setRequestProperty(String field, String newValue) {
				urlConn.setRequestProperty(field, newValue);
				return this;
			}

			public Builder setConnectTimeout(int timeoutMillis) {
				urlConn.setConnectTimeout(timeoutMillis);
				return this;
			}

			public Builder setDoInput(boolean doInput) {
				urlConn.setDoInput(doInput);
				return this;
			}

			public Builder setDoOutput(boolean doOutput) {
				urlConn.setDoOutput(doOutput);
				return this;
			}

			public Builder setReadTimeout(int timeoutMillis) {
				urlConn.setReadTimeout(timeoutMillis);
				return this;
			}

			/**
			 * A ProtocolException is only printed, leaving the connection's previous method in
			 * place.
			 */
			public Builder setRequestMethod(String method) {
				try {
					urlConn.setRequestMethod(method);
				} catch (ProtocolException e) {
					e.printStackTrace();
				}
				return this;
			}

			public UrlConnectionFactory build() {
				return new UrlConnectionFactory(this);
			}

			// 通用的url connection
			public Builder buildDefaultConnection(String requestMethod) {
				// Timeouts are in milliseconds, so 10 seconds each; doOutput must be true for
				// sendHttpRequest to get an output stream.
				urlConn.setConnectTimeout(10000);
				urlConn.setReadTimeout(10000);
				urlConn.setDoOutput(true);
				urlConn.setDoInput(true);
				urlConn.setUseCaches(false);
				try {
					urlConn.setRequestMethod(requestMethod);
				} catch (ProtocolException e) {
					e.printStackTrace();
				}
				urlConn.setInstanceFollowRedirects(true);
				return this;
			}
		}


	}
}
