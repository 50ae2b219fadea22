package com.amap.api.col.sl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * A step that gathers log entries and makes the bytes to upload; a step may hand its result on
 * to the next one.
 */
abstract class ByteAccumulator {

    protected final ByteAccumulator next;
    protected final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    ByteAccumulator(ByteAccumulator next) {
        this.next = next;
    }

    void append(byte[] data) throws IOException {
        buffer.write(data);
    }

    /** This step's bytes, passed through the next step when there is one. */
    byte[] toByteArray() throws Exception {
        // The buffer is cleared after each call, so each batch starts empty. This step's output
        // becomes the next step's input, and only the last step's output is returned.
        byte[] own = process(buffer.toByteArray());
        buffer.reset();
        if (next == null) {
            return own;
        }
        next.append(own);
        return next.toByteArray();
    }

    protected abstract byte[] process(byte[] data) throws Exception;
}
