package com.amap.api.col.sl;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Puts a header in front of the data: the header template as given (it stays encoded) and the
 * values for it, run through the codec; then hands the whole on.
 */
final class HeaderStrategy extends ByteAccumulator {

    private final Encryptor codec;
    private final String template;
    private final Object[] values;

    HeaderStrategy(Context context, ByteAccumulator next, Encryptor codec, String template, Object... values) {
        super(next);
        this.codec = codec;
        this.template = template;
        this.values = values;
    }

    @Override
    protected byte[] process(byte[] data) throws Exception {
        // The template is taken as it is, without encoding; only the values are encoded.
        StringBuilder header = new StringBuilder(template);
        for (Object value : values) {
            // Each value is Base64-encoded on its own line, so a value may itself contain
            // newlines.
            header.append('\n').append(Base64.encodeToString(String.valueOf(value).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        }
        byte[] encoded = codec.encrypt(header.toString().getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The header length goes first as two bytes, big-endian: 300 gives 0x01 0x2C. Only lengths
        // up to 65535 fit.
        out.write(encoded.length >>> 8);
        out.write(encoded.length & 0xFF);
        out.write(encoded);
        out.write(data);
        return out.toByteArray();
    }
}
