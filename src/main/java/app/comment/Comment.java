/*
 * Plain data holder for one comment or reply, filled through setters; CommentAdapter and
 * ReplyAdapter read both its getters and its package-private fields directly.
 */
package app.comment;

public class Comment {
	String createdAt;
	String nickname;	
	String content;
	String imgurl;
	String title;	
	int score;	
	/**
	 * CommentAdapter gives types 1, 2 and 3 their own backgrounds and white text; any other value
	 * falls through to the own-comment or default style.
	 */
	int type;
	String userId;
	
	public String getTimestamp() {
		return createdAt;
	}
	
	public int getType() {
		return type;
	}
	
	public String getUserId() {
		return userId;
	}
	
	public void setExtraTwo(String extText) {
		
	}	
	public void setExtraFour(String extText) {

	}
	
	public void setImageUrl(String imgurl) {
		this.imgurl = imgurl;
	}
	
	public void setTimestamp(String timeString) {
		this.createdAt = timeString;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	public void setExtraNumber(int score) {

	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public void setScore(int score) {
		this.score = score;
	}
	
	public void setExtraOne(String text) {

	}
	
	public void setExtraThree(String text) {

	}
	
	public void setUserId(String text) {
		this.userId = text;
	}
}
