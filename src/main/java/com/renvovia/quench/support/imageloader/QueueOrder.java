package com.renvovia.quench.support.imageloader;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public enum QueueOrder {
    LIFO(QueueProcessingType.LIFO);

    final QueueProcessingType type;

    QueueOrder(QueueProcessingType type) {
        this.type = type;
    }
}
