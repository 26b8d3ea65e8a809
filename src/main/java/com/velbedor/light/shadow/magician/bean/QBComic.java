/*
 * Mutable pair of an image string and a log id. log_id is a boxed Long, so it stays null until
 * setLog_id is called.
 */
package com.velbedor.light.shadow.magician.bean;

/**
 * @Description 请求漫画
 */
public final class QBComic  {

    /**
     * 请求地址
     */
    private String image;

    /**
     * 日志的id
     */
    private Long log_id;

    public final String getImage() {
        return image;
    }

    public final Long getLog_id() {
        return log_id;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    public final void setLog_id(Long log_id) {
        this.log_id = log_id;
    }
}
