/*
 * Runs blocking GET, form POST and image requests over HttpURLConnection with 15-second connect
 * and read timeouts. Every URL first goes through escape. Text bodies are read in full, decoded as
 * UTF-8, and the connection is disconnected afterwards. Errors reach the caller as IOException.
 */
package com.lanrenia.welfareh5sdk.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * 阻塞的 HTTP 请求，在工作线程中调用，返回响应体
 */
public class HttpRequest {
    private static final int TIMEOUT = 15 * 1000;
    /**
     * Characters kept literal besides ASCII letters and digits. % is included so sequences that
     * are already encoded pass through unchanged.
     */
    private static final String URL_CHARS = "-._~:/?#[]@!$&'()*+,;=%";

    public String doGet(String url) throws IOException {
        HttpURLConnection connection = open(url);
        connection.setRequestMethod("GET");
        return readBody(connection);
    }

    public String doPost(String url, String body) throws IOException {
        HttpURLConnection connection = open(url);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        // The body must be written before readBody, which reads the response.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return readBody(connection);
    }

    public Bitmap getImageBitmap(String url) throws IOException {
        HttpURLConnection connection = open(url);
        try (InputStream in = connection.getInputStream()) {
            // decodeStream returns null when the bytes are not an image it can decode.
            return BitmapFactory.decodeStream(in);
        } finally {
            connection.disconnect();
        }
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(escape(url)).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }

    private String readBody(HttpURLConnection connection) throws IOException {
        // For an error status getInputStream throws, so the caller gets an IOException instead of
        // the error body.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * 参数值未编码时，地址中不允许出现的字符（中文、空格、引号、括号等）按 UTF-8 转义
     */
    private static String escape(String url) throws IOException {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < url.length(); ) {
            // Works by code point so that a surrogate pair is encoded as one character. A Chinese
            // character becomes three %XX groups, one per UTF-8 byte.
            int c = url.codePointAt(i);
            String ch = new String(Character.toChars(c));
            builder.append(c < 0x7f && (Character.isLetterOrDigit(c) || URL_CHARS.indexOf(c) >= 0) ? ch : URLEncoder.encode(ch, "UTF-8"));
            i += ch.length();
        }
        return builder.toString();
    }
}
