package com.zxy.tiny;

// Replacement for Tiny (image compression): holds the folder its compressed pictures go to, and clears it.

import android.content.Context;

import java.io.File;

public class Tiny {

    private static final Tiny INSTANCE = new Tiny();

    public static Tiny getInstance() {
        return INSTANCE;
    }

    /** The folder for compressed pictures: "tiny" in the app's cache folder. */
    private static File getCompressDirectory() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return new File(app.getCacheDir(), "tiny");
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
    }

    /** Clears the folder for compressed pictures; false if something stayed. */
    public boolean clearCompressDirectory() {
        return clear(getCompressDirectory());
    }

    private static boolean clear(File dir) {
        boolean cleared = true;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                cleared &= (!file.isDirectory() || clear(file)) && file.delete();
            }
        }
        return cleared;
    }
}
