/*
 * Holds one extracted frame, as an image path and its time in ms, carried by the frame messages
 * FrameHandler hands to the adapter.
 */
package com.dev.video.trim.model;

/** One frame taken from a video: the image file and the time in the video it shows. */
public class VideoEditInfo {
    public String path;
    /** Time of the frame in the video, in ms. */
    public long time;

    public VideoEditInfo(String path, long time) {
        this.path = path;
        this.time = time;
    }
}
