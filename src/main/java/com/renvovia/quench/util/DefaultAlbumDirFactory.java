package com.renvovia.quench.util;

import android.os.Environment;

import java.io.File;

/**
 * Keeps each album as a folder under the public pictures folder.
 */
public final class DefaultAlbumDirFactory extends AlbumDirFactory {
    @Override
    public File getAlbumDir(String albumName) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName);
    }
}
