/*
 * Stand-in for PlayerConfig of the Aliyun player SDK, which no registry here serves. Times are in
 * milliseconds.
 */
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    /** How long prepare may take before the player reports ERROR_LOADING_TIMEOUT. */
    public int mNetworkTimeout = 15000;
    /** How many times a source that fails to open is tried again before the error is reported. */
    public int mNetworkRetryCount = 2;
    // The buffer targets of the SDK; the platform player here buffers by its own rules.
    public int mMaxBufferDuration = 50000;
    public int mHighBufferDuration = 3000;
    public int mStartBufferDuration = 500;

    private String[] customHeaders = new String[0];

    /** Extra request headers for http(s) sources, each one line "Name:Value". */
    public void setCustomHeaders(String[] headers) {
        customHeaders = headers == null ? new String[0] : headers.clone();
    }

    public String[] getCustomHeaders() {
        return customHeaders.clone();
    }
}
