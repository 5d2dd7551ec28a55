package com.dordevo.bubbleelfsaga;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequest {

    /**
     * GETs url?param and returns the body, or "" on failure. Like Android's own HTTP stack,
     * characters that may not stand in a request line (spaces, quotes, non-ASCII) are
     * percent-encoded; what is already escaped stays as it is.
     */
    public static String sendGet(String url, String param) {
        HttpURLConnection connection = null;
        try {
            StringBuilder query = new StringBuilder();
            // A null param throws here and ends in the "" result. Each byte is checked on its own,
            // so "é" (two UTF-8 bytes) becomes "%C3%A9".
            for (byte b : param.getBytes("UTF-8")) {
                int c = b & 0xff;
                // "%" is not in this list, so "%20" passes through unchanged. "&" and "=" pass
                // too, which keeps the parameter separators.
                if (c <= 0x20 || c >= 0x7f || "\"#<>\\^`{|}".indexOf(c) >= 0) {
                    query.append(String.format("%%%02X", c));
                } else {
                    query.append((char) c);
                }
            }
            connection = (HttpURLConnection) new URL(url + "?" + query).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the response declares.
            return body.toString("UTF-8");
        } catch (Exception e) {
            System.out.println("Jy sendGet failed: " + e);
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
