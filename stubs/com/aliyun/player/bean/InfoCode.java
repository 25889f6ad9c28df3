/*
 * Stand-in for InfoCode of the Aliyun player SDK, which no registry here serves: what an InfoBean
 * reports.
 */
package com.aliyun.player.bean;

public enum InfoCode {
    /** Playback started by itself after prepare (auto play). */
    AutoPlayStart,
    /** The play position; the extra value is in milliseconds. */
    CurrentPosition,
    /** How far the source is buffered; the extra value is in milliseconds. */
    BufferedPosition,
    /** A looping video went back to its start. */
    LoopingStart
}
