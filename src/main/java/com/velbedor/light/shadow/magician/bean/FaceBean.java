/*
 * Mutable holder pairing an image name with a fusion flag. Both start unset, as null and false,
 * until the setters run.
 */
package com.velbedor.light.shadow.magician.bean;

/**
 * @Description 面部bean
 */
public final class FaceBean {
    /**
     * 表情图片名称
     */
    private String image;

    /**
     * 是否融合
     */
    private boolean isFusion ;

    public final String getImage() {
        return image;
    }

    public final boolean isFusion() {
        return isFusion;
    }

    public final void setFusion(boolean fusion) {
        isFusion = fusion;
    }

    public final void setImage(String image) {
        this.image = image;
    }
}
