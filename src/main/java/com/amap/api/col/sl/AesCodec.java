/*
 * Encrypts bytes with AES in CBC mode under a 16-byte key and a 16-byte IV, both drawn from
 * SecureRandom on every call. It returns the key, the IV and the cipher text joined in that order.
 * As an Encryptor step it runs after any next step, so process receives that step's output.
 */
package com.amap.api.col.sl;

import java.io.ByteArrayOutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption with a new session key each time; the key and IV go in front of the cipher text.
 */
final class AesCodec extends Encryptor {

    private final SecureRandom random = new SecureRandom();

    AesCodec(Encryptor next) {
        super(next);
    }

    @Override
    protected byte[] process(byte[] data) throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        // A 16-byte key selects AES-128; a fresh key and IV per call means equal inputs give
        // different outputs.
        byte[] key = new byte[16];
        byte[] iv = new byte[16];
        random.nextBytes(key);
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        try {
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        } catch (InvalidAlgorithmParameterException e) {
            // Rethrown as InvalidKeyException so process keeps to the checked exceptions that
            // Encryptor declares.
            throw new InvalidKeyException(e);
        }
        // PKCS5 padding always adds 1 to 16 bytes, up to the next multiple of 16: 20 input bytes
        // give 32, so the result is 16 + 16 + 32 = 64 bytes, and 16 input bytes also give 32.
        byte[] sealed = cipher.doFinal(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(key, 0, key.length);
        out.write(iv, 0, iv.length);
        out.write(sealed, 0, sealed.length);
        return out.toByteArray();
    }
}
