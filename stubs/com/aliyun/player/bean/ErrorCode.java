/*
 * Stand-in for ErrorCode of the Aliyun player SDK, which no registry here serves.
 */
package com.aliyun.player.bean;

public enum ErrorCode {
    /** The source did not become ready within PlayerConfig.mNetworkTimeout. */
    ERROR_LOADING_TIMEOUT,
    /** Any other failure; ErrorInfo's message says what. */
    ERROR_UNKNOWN
}
