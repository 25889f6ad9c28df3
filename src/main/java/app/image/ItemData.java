/*
 * Plain holder for one item's code, title, name, level and count, set through setters and read
 * through getters, with no logic or checks of its own.
 */
package app.image;

public class ItemData {
	int code;
	String title;
	String name;
	int level;
	int count;
	public String getTitle() {
		return title;
	}
	public int getCode() {
		return code;
	}	
	public String getName() {
		return name;
	}	
	public int getCount() {
		return count;
	}	
	public int getLevel() {
		return level;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	public void setExtraCode(int code) {
		
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setExtraText(String extText) {

	}
	public void setLevel(int level) {
		this.level = level;
	}	
}
