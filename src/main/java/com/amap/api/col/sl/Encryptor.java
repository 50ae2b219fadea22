/*
 * Chains byte-processing steps. encrypt first hands the data down the next chain, so the innermost
 * step runs first. Each process then works on the output of the step below it.
 */
package com.amap.api.col.sl;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * A processing step for bytes: the next step runs first, then this one.
 */
abstract class Encryptor {

    private final Encryptor next;

    Encryptor(Encryptor next) {
        this.next = next;
    }

    byte[] encrypt(byte[] data) throws IOException, NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        // For example, new Base64Codec(new AesCodec(new GzipCodec())) gzips, then encrypts, then
        // Base64-encodes.
        return process(next == null ? data : next.encrypt(data));
    }

    protected abstract byte[] process(byte[] data) throws IOException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException;
}
