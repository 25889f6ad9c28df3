/*
 * Stand-in for UrlSource of the Aliyun player SDK, which no registry here serves: the address of
 * what to play, an http(s) URL or a local file path.
 */
package com.aliyun.player.source;

public class UrlSource {
    private String uri;

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }
}
