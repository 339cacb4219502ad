package com.renvovia.quench.support.imageloader;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public enum ImageScale {
    IN_SAMPLE_INT(ImageScaleType.IN_SAMPLE_INT);

    final ImageScaleType type;

    ImageScale(ImageScaleType type) {
        this.type = type;
    }
}
