package com.renvovia.quench.support.imageloader;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

/**
 * Names each cached file by the hash code of its address.
 */
public final class FileNameHasher extends HashCodeFileNameGenerator {
}
