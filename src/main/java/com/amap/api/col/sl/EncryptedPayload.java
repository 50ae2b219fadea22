package com.amap.api.col.sl;

/**
 * One log upload: the bytes and the key they are sent under.
 */
final class EncryptedPayload {

    final byte[] data;
    /**
     * This is sent as the X-Log-Key request header.
     */
    final String encryptKey;

    EncryptedPayload(byte[] data, String encryptKey) {
        this.data = data;
        this.encryptKey = encryptKey;
    }
}
