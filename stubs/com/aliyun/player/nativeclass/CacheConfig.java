/*
 * Stand-in for CacheConfig of the Aliyun player SDK, which no registry here serves: whether and
 * where AliPlayer keeps a copy of the http(s) videos it plays.
 */
package com.aliyun.player.nativeclass;

public class CacheConfig {
    public boolean mEnable;
    /** Videos longer than this (seconds) are not cached. */
    public long mMaxDurationS;
    /** Folder of the cached files. */
    public String mDir;
    /** Videos larger than this (megabytes) are not cached. */
    public int mMaxSizeMB;
}
