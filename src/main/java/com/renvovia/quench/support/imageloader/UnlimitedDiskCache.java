package com.renvovia.quench.support.imageloader;

import java.io.File;

/**
 * A disk cache in one folder that never evicts.
 */
public final class UnlimitedDiskCache extends com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache {
    public UnlimitedDiskCache(File dir) {
        super(dir);
    }
}
