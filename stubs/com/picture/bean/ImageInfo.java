package com.picture.bean;

/**
 * One image of a preview: where to load it from (a url or a file path).
 */
public class ImageInfo {

    public String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
