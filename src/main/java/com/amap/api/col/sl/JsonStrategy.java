package com.amap.api.col.sl;

import android.util.Base64;

import org.json.JSONArray;

import java.nio.charset.StandardCharsets;

/**
 * Joins the entries as a JSON array of Base64 strings, then hands it on.
 */
final class JsonStrategy extends ByteAccumulator {

    private final JSONArray entries = new JSONArray();

    JsonStrategy(ByteAccumulator next) {
        super(next);
    }

    @Override
    void append(byte[] data) {
        // Entries go to the array, not the buffer, so process ignores its data argument.
        entries.put(Base64.encodeToString(data, Base64.NO_WRAP));
    }

    @Override
    protected byte[] process(byte[] data) {
        byte[] joined = entries.toString().getBytes(StandardCharsets.UTF_8);
        // The array is emptied after use so that the next batch starts fresh.
        while (entries.length() > 0) {
            entries.remove(0);
        }
        return joined;
    }
}
