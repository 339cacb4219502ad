/*
 * Data folder path on external storage, computed at class load and ending in a separator so file
 * names can be appended.
 */
package com.renvovia.quench.data;

import android.os.Environment;

import java.io.File;

public final class QuenchPaths {
    public static final String DATA_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"Quench"+File.separator+"Data"+File.separator;
}
