package app.ui.feed.video.adapter;

import app.feed.adapter.UserItem;

import java.util.ArrayList;

/**
 * One video of the user's own video list; every field except likeUsers is a String.
 */
public class FeedVideoItem {

    public String vid;
    public String cover;
    // Play address of the video.
    public String path;
    public String audioSwitch;
    /**
     * Empty, "1", "-1" or another value; the feed row picks its labels by it and shows
     * checkStatusText.
     */
    public String checkStatus;
    public String checkStatusText;
    public String likes;
    /**
     * "-1" when the reply has no position.
     */
    public String position;
    public String createdTime;
    public ArrayList<UserItem> likeUsers;

}
