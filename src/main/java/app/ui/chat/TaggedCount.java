/*
 * Mutable pair of a text and an integer count.
 */
package app.ui.chat;

public class TaggedCount {
	public String text;
	public int count;
	
	public void setCount(int count) {
		this.count = count;
	}
	
	public void setText(String text) {
		this.text = text;
	}
}
