/*
 * Blocking HTTP helpers built on Apache HttpClient: a GET that returns the body as text, and POSTs
 * that send either URL-encoded form parameters or raw bytes. Every call creates its own
 * DefaultHttpClient, so no connection or cookie state is shared between calls. Only a 200 status
 * yields a body; any other status or exception is logged under TAG and the method returns null.
 * The two public post wrappers simply delegate to the matching request_post overload.
 */
package com.mitanix.tools.base;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class XHttpUtils {

	private static final String TAG = "XHttpUtils";

	/**
	 * get方法请求服务器获得数据
	 * 
	 * @param url
	 *            地址
	 * @return
	 */
	public static String get(String url) {
		// No timeouts are configured here, so the call waits on the library's defaults; the body
		// is decoded with the response's declared charset, or the library default when none is
		// given.
		HttpGet httpGet = new HttpGet(url);
		try {
			HttpResponse httpResponse = new DefaultHttpClient()
					.execute(httpGet);

			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (ClientProtocolException e) {
			Log.i(TAG, "x/get error1:" + e.getMessage());
		} catch (IOException e) {
			Log.i(TAG, "x/get error2:" + e.getMessage());
		} catch (Exception e) {
			Log.i(TAG, "x/get error3:" + e.getMessage());
		}
		return null;

	}

	/**
	 * 删减byte数组最后一个元素
	 * 
	 * @param buffer
	 * @return
	 */
	public static byte[] handleByte(byte[] buffer) {
		// Copies all but the last byte: {1,2,3} becomes {1,2}, and a one-byte array becomes an
		// empty array. For an empty array, new byte[-1] throws NegativeArraySizeException, which
		// is caught and logged, and null is returned.
		byte[] data;
		if (buffer == null) {
			return null;
		}
		try {

			data = new byte[buffer.length - 1];
			for (int i = 0; i < buffer.length - 1; i++) {

				data[i] = buffer[i];
			}
			return data;
		} catch (Exception e) {
			Log.i(TAG, "error5:" + e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * post方法请求服务器
	 * 
	 * @param url
	 *            地址
	 * @param byteData
	 *            要传给服务器的byte[]
	 * @param timeout
	 *            超时时间(0为不设置超时)
	 * @return
	 */
	public static byte[] postByteArray(String url, byte[] byteData, int timeout) {

		// Delegates to the byte[] overload of request_post, so the result is the raw response body
		// or null.
		return request_post(url, byteData, timeout);

	}

	/**
	 * @param url
	 *            地址
	 * @param params
	 *            参数规范
	 * @param timeout
	 *            超时时间(0为不设置超时)
	 * @return
	 */
	public static String postList(String url, List<NameValuePair> params,
			int timeout) {
		// Delegates to the List overload of request_post.
		return request_post(url, params, timeout);
	}

	/**
	 * post方式请求服务器
	 * 
	 * @param url
	 *            地址
	 * @param params
	 *            参数
	 * @param timeout
	 *            超时时间(0为不设置超时)
	 * @return
	 */
	public static String request_post(String url, List<NameValuePair> params,
			int timeout) {

		HttpPost httpPost = new HttpPost(url);
		try {

			// Parameters are form-encoded as UTF-8 in the request body.
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			BasicHttpParams httpParams = new BasicHttpParams();
			// The connection timeout comes from the caller, but the socket read timeout is fixed
			// at 5000 ms and the buffer size at 8192 bytes regardless of the argument.
			HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
			HttpConnectionParams.setSoTimeout(httpParams, 5000);
			HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
			HttpResponse httpResponse = httpClient.execute(httpPost);

			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				byte[] data = EntityUtils.toByteArray(httpResponse.getEntity());
				// Response bytes are decoded with the platform default charset, not the charset
				// named by the response.
				return new String(data);
			} else {
				Log.i(TAG, "error code:" + httpResponse.getStatusLine().getStatusCode());
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Log.i(TAG, "error1:" + e.getMessage());
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			Log.i(TAG, "error2:" + e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			Log.i(TAG, "error3:" + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "error4:" + e.getMessage());
		}

		return null;
	}

	/**
	 * 
	 * @param url
	 *            地址
	 * @param byteData
	 *            要发送给服务器的byte[]
	 * @param timeout
	 *            超时时间(0为不设置超时)
	 * @return
	 */
	public static byte[] request_post(String url, byte[] byteData, int timeout) {
		HttpPost httpPost = new HttpPost(url);
		byte[] data = null;
		try {
			// The bytes are sent unchanged as the entity, with no content type set here.
			httpPost.setEntity(new ByteArrayEntity(byteData));

			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
			HttpConnectionParams.setSoTimeout(httpParams, 5000);
			HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// On success the body is returned as raw bytes; on any other status data stays
				// null, and the status code is logged.
				data = EntityUtils.toByteArray(httpResponse.getEntity());
			} else {
				Log.i(TAG, "error code:" + httpResponse.getStatusLine().getStatusCode());
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Log.i(TAG, "error1:" + e.getMessage());
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			Log.i(TAG, "error2:" + e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			Log.i(TAG, "error3:" + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "error4:" + e.getMessage());
		}
		return data;
	}

}
