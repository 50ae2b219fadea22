/*
 * Reads a whole file into memory and stores it as single-line Base64 text, with its name and a
 * type code, so it can be sent as JSON.
 */
package com.dorvevel.risingvideo.network.response;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 文件上传请求：以JSON发送文件名、类型和Base64编码的文件内容
 */
public class FileUploadRequest {

    public String filename;
    public int type;
    public String content;

    public FileUploadRequest(File file, int type) {
        this.filename = file.getName();
        this.type = type;
        this.content = Base64.encodeToString(read(file), Base64.NO_WRAP);
    }

    private static byte[] read(File file) {
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int offset = 0;
            int n;
            // Loops because read may return fewer bytes than asked for; it stops when the buffer
            // is full or the stream ends.
            while (offset < bytes.length && (n = in.read(bytes, offset, bytes.length - offset)) > 0) {
                offset += n;
            }
        } catch (IOException e) {
            // On a read error the request carries no content, and the constructor does not throw.
            return new byte[0];
        }
        return bytes;
    }
}
