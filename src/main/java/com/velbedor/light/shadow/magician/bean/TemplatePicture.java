/*
 * Describes a template picture by either a string url or an Integer resourceUrl, plus a selection
 * flag. Each constructor sets only one source and leaves the other null. isSelect starts false.
 */
package com.velbedor.light.shadow.magician.bean;

/**
 * @Description 模板图片
 */
public class TemplatePicture {

    /**
     * 默认选择
     */
    private Boolean isSelect = false;

    /**
     *
     *  图片的路径
     */
    private String url;


  /**
    * 创建函数
    */
  public TemplatePicture(String url){
      this.url = url ;
  }

    public Integer getResourceUrl() {
        return resourceUrl;
    }

    public Boolean getSelect() {
        return isSelect;
    }

    public String getUrl() {
        return url;
    }

    public void setResourceUrl(Integer resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public void setSelect(Boolean select) {
        isSelect = select;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * This is an ordinary field even though it is declared after the methods. Because it is an
     * Integer, it stays null for instances built from a url.
     */
    private Integer resourceUrl;

    public TemplatePicture(Integer resourceUrl){
        this.resourceUrl = resourceUrl;
    }
}
