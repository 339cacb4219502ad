package com.renvovia.quench.support.imageloader;

/**
 * Connect and read time-outs, in milliseconds, for the loader's downloads.
 */
public final class TimeoutDownloader {
    final int connectTimeout;
    final int readTimeout;

    public TimeoutDownloader(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }
}
