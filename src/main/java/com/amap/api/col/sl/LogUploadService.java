/*
 * POSTs an EncryptedPayload's bytes to the log endpoint and returns the reply body. A single
 * shared instance handles every call.
 */
package com.amap.api.col.sl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends log uploads to the log service, whose address is the system property
 * "risingvideo.server" (the log path of the stub server here).
 */
final class LogUploadService {

    private static final LogUploadService instance = new LogUploadService();

    static LogUploadService getInstance() {
        return instance;
    }

    /** POSTs the payload and returns the reply's body. */
    byte[] send(EncryptedPayload payload) throws IOException {
        // The base address comes from the system property, with a fixed default, and "/log/upload"
        // is appended.
        URL url = new URL(System.getProperty("risingvideo.server", "https://log.amap.com") + "/log/upload");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Each of connect and read may take 15 seconds, so one call can block for about 30
            // seconds or more; it must not run on the main thread.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            // The payload's key travels in a request header, apart from the body.
            connection.setRequestProperty("X-Log-Key", payload.encryptKey);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(payload.data);
            }
            // HttpURLConnection throws an IOException here for error status codes such as 4xx or
            // 5xx, so only successful replies return a body.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // The loop reads until the stream ends and read returns -1.
                while ((n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                }
                return body.toByteArray();
            }
        } finally {
            // Runs on both success and failure and releases the connection.
            connection.disconnect();
        }
    }
}
