package com.renvovia.quench.util;

import java.io.File;

/**
 * Where the camera's photos are stored.
 */
public abstract class AlbumDirFactory {
    public abstract File getAlbumDir(String albumName);
}
