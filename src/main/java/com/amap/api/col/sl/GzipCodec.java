/*
 * Gzip-compresses bytes; its next step is null, so it is always the innermost step of a chain.
 */
package com.amap.api.col.sl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip compression.
 */
final class GzipCodec extends Encryptor {

    GzipCodec() {
        super(null);
    }

    @Override
    protected byte[] process(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the gzip stream writes the gzip trailer, so toByteArray must come after the try
        // block.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        }
        return out.toByteArray();
    }
}
