/*
 * Sends a JSON body by HTTP POST and returns the response body decoded as UTF-8, blocking the
 * calling thread. Any status outside 200–299 becomes an IOException. Both streams and the
 * connection are released in finally, whether the call succeeds or fails.
 */
package com.mitanix.analytics.util;

import com.mitanix.tools.io.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtil {
    /**
     * 10,000 ms, applied separately to the connect step and to each read.
     */
    private static final int TIMEOUT = 10 * 1000;

    /**
     * POSTs json to url and returns the response body. A non-2xx status is an IOException.
     */
    public static String sendPostByJson(String url, String json) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        OutputStream out = null;
        InputStream in = null;
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            out = conn.getOutputStream();
            out.write(json.getBytes(StandardCharsets.UTF_8));
            out.flush();
            // Waits for the status line after the body has been sent; a timeout surfaces here as
            // an IOException.
            int code = conn.getResponseCode();
            // For example, 204 passes while 404 or 500 throws. The finally block still closes the
            // connection.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                body.write(buf, 0, n);
            }
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            StreamUtils.closeStream(out);
            StreamUtils.closeStream(in);
            // Called after both streams are closed, so the connection is not left open once the
            // method returns.
            conn.disconnect();
        }
    }
}
