/*
 * Plain holder for one user's row data, every field a string.
 */
package app.feed.adapter;

public class UserItem {

    public String userId;
    public String userName;
    public String avatarUrl;
    public String status;
    public String score;

}
