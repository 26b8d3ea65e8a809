package com.velbedor.light.shadow.magician.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One cell of the picture picker's grid: the image path and its item type (1 a picture, 2 the
 * bottom row).
 */
public final class QBChoosePicture implements MultiItemEntity {

    private final String url;
    private final int itemType;

    /**
     * itemType is what the multi-type adapter reads to choose a cell's layout: 1 for a picture, 2
     * for the bottom row.
     */
    public QBChoosePicture(String url, int itemType) {
        this.url = url;
        this.itemType = itemType;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
