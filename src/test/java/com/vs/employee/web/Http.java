/*
 * A browser-like client for the *IT tests: plain HTTP to the Tomcat that Cargo starts, keeping
 * the JSESSIONID cookie between calls and following redirects with it.
 */
package com.vs.employee.web;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

class Http {
    private static final String BASE = "http://localhost:8080";

    String cookie;
    /** Status of the last response, and where the last redirect pointed (null when none). */
    int status;
    String redirect;

    String get(String path) throws IOException {
        redirect = null;
        return send("GET", path, null, null);
    }

    // Form fields as name, value, name, value ...
    String post(String path, String... fields) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        return post(path, "application/x-www-form-urlencoded", body.toString());
    }

    // Files as the header's filename, content, filename, content ... (filename as sent, quotes left out)
    String upload(String... files) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < files.length; i += 2) {
            body.append("--XyZ\r\nContent-Disposition: form-data; name=\"files\"; filename=\"").append(files[i])
                    .append("\"\r\nContent-Type: text/plain\r\n\r\n").append(files[i + 1]).append("\r\n");
        }
        return post("/multiPartServlet", "multipart/form-data; boundary=XyZ", body.append("--XyZ--\r\n").toString());
    }

    private String post(String path, String contentType, String body) throws IOException {
        redirect = null;
        return send("POST", path, contentType, body.getBytes(StandardCharsets.ISO_8859_1));
    }

    private String send(String method, String path, String contentType, byte[] body) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(BASE + path).openConnection();
        con.setInstanceFollowRedirects(false);
        con.setRequestMethod(method);
        if (cookie != null) {
            con.setRequestProperty("Cookie", cookie);
        }
        if (body != null) {
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = con.getOutputStream()) {
                out.write(body);
            }
        }
        status = con.getResponseCode();
        String setCookie = con.getHeaderField("Set-Cookie");
        if (setCookie != null) {
            cookie = setCookie.split(";", 2)[0];
        }
        if (status == HttpURLConnection.HTTP_MOVED_TEMP) {
            redirect = con.getHeaderField("Location");
            // Locations here are relative to the root context, as "sessionDemo" or "/users?..."
            return send("GET", redirect.startsWith("/") ? redirect : "/" + redirect, null, null);
        }
        try (InputStream in = status < 400 ? con.getInputStream() : con.getErrorStream()) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0;) {
                text.write(buffer, 0, n);
            }
            return text.toString("ISO-8859-1");
        }
    }
}
