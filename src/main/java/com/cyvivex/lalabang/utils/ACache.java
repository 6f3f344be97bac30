/*
 * Stores and reads JSON arrays as UTF-8 text files in a folder under the app's cache directory.
 * get makes that folder and returns a new instance on each call. Instances share nothing but the
 * files, so a put is seen by any later read of the same key. A put replaces the whole file, and a
 * read loads it whole.
 */
package com.cyvivex.lalabang.utils;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Cache kept as files in the app's cache folder, one file a key, so what one screen puts another
 * screen reads.
 */
public class ACache {

    private File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ACache get(Context ctx) {
        File dir = new File(ctx.getCacheDir(), "ACache");
        dir.mkdirs();
        return new ACache(dir);
    }

    private File file(String key) {
        // Files are named by the key's hash code, so any key string gives a flat file name inside
        // cacheDir.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    public void put(String key, JSONArray value) {
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(value.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            // Write failures are only printed, not thrown, so the caller gets no sign that the put
            // did not happen.
            e.printStackTrace();
        }
    }

    /**
     * Returns the array stored under key, or null when nothing readable is stored there.
     */
    public JSONArray getAsJSONArray(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        // The buffer is sized to the whole file so that readFully fills it in one go.
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
            return new JSONArray(new String(data, "UTF-8"));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
