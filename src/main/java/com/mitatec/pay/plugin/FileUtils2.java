package com.mitatec.pay.plugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.CRC32;

final class FileUtils2
{
    private FileUtils2() {
        super();
    }

    /** CRC-32 of the file's bytes. */
    static long crc32(final String path) throws IOException {
        final CRC32 crc = new CRC32();
        final InputStream in = new FileInputStream(path);
        try {
            final byte[] buffer = new byte[8192];
            int read;
            // Reads in 8 KB chunks, so the file is never held whole in memory.
            while ((read = in.read(buffer)) != -1) {
                crc.update(buffer, 0, read);
            }
        }
        finally {
            // Closed even when a read fails.
            in.close();
        }
        return crc.getValue();
    }

    /** Today's date as yyyyMMdd, the day an update check was last due. */
    static String today() {
        // Uses the device's default locale and time zone, so the day turns at local midnight.
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /** Copies the stream to the file, replacing its content. */
    static void copyToFile(final InputStream in, final File file) throws IOException {
        // Truncates an existing file; the input stream is left open for the caller to close.
        final OutputStream out = new FileOutputStream(file);
        try {
            final byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        finally {
            out.close();
        }
    }
}
