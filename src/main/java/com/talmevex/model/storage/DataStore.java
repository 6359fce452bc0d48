/*
 * Each key maps to a file under files/datastore in the app's files directory. load reads the whole
 * file into memory and save overwrites it. Both need AppContextHolder.appContext to be set, and
 * I/O failures come back as null or false rather than exceptions.
 */
package com.talmevex.model.storage;

import com.talmevex.util.AppContextHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Small blobs kept by key, one file per key in the app's files dir.
 */
public final class DataStore {

    private DataStore() {
    }

    private static File file(String key) {
        // The key is used directly as the file name, so a key containing a separator points into a
        // subdirectory of datastore.
        return new File(new File(AppContextHolder.appContext.getFilesDir(), "datastore"), key);
    }

    /** The stored bytes, or null when nothing is stored under the key. */
    public static byte[] load(String key) {
        File file = file(key);
        // A missing file and a read error both give null, so callers cannot tell them apart.
        if (!file.exists()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException ex) {
            return null;
        }
    }

    public static boolean save(String key, byte[] data) {
        File file = file(key);
        // Creates the directory on the first save. The result is ignored, so a failure only shows
        // when the file is opened.
        file.getParentFile().mkdirs();
        try {
            // Opening truncates the old content. If the write then fails, the method returns false
            // and may leave a partial file.
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return true;
        } catch (IOException ex) {
            return false;
        }
    }
}
