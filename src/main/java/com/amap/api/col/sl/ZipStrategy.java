package com.amap.api.col.sl;

import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The last step: packs the data as one zip entry, which is what is sent.
 */
final class ZipStrategy extends ByteAccumulator {

    ZipStrategy() {
        // There is no next step, so this output is what toByteArray returns.
        super(null);
    }

    @Override
    protected byte[] process(byte[] data) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the zip writes its central directory, so the bytes are complete only after the
        // try block.
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("log"));
            zip.write(data);
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
