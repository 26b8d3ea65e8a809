/*
 * Holds one picture entry as two strings, a time and a URL. It implements Serializable, so
 * instances can go through standard Java serialization, and both String fields are written as they
 * are.
 */
package com.velbedor.light.shadow.magician.bean;

import java.io.Serializable;

/**
 * @Description 我的图片Bean
 */
public final class QBMinePicBean  implements Serializable {

    /**
     * 时间
     */
    private String picTime ;

    /**
     * 地址
     */
    private  String picUrl ;


    public final String getPicTime() {
        return picTime;
    }

    public final String getPicUrl() {
        return picUrl;
    }

    public final void setPicTime(String picTime) {
        this.picTime = picTime;
    }

    public final void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
