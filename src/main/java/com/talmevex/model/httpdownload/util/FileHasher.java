/*
 * Computes a file's MD5 by streaming it through MessageDigest in 8 KB chunks, closing the stream
 * even when a read fails. The 16-byte digest is then formatted as 32 lower-case hex characters.
 */
package com.talmevex.model.httpdownload.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FileHasher {

    /** MD5 of the file as lower-case hex. */
    public static String hash(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            // Masking with 0xff maps negative bytes into 0–255; for example, byte -1 becomes "ff",
            // and byte 10 becomes "0a".
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
