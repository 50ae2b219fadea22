/*
 * Base64-encodes bytes as an Encryptor step, after any next step has run.
 */
package com.amap.api.col.sl;

import android.util.Base64;

/**
 * Base64 encoding.
 */
final class Base64Codec extends Encryptor {

    Base64Codec(Encryptor next) {
        super(next);
    }

    @Override
    protected byte[] process(byte[] data) {
        // NO_WRAP keeps the output on one line with no line breaks.
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
