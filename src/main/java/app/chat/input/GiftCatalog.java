/*
 * Plain data holder with public url, position, title, total and an untyped ArrayList of items,
 * which can be read and written either directly or through the getters and setters.
 */
package app.chat.input;

import java.util.ArrayList;

public class GiftCatalog {

	public String url;
	public int position;
	public String title;
	public int total;
	public ArrayList items;

	public ArrayList getItems() {
		return items;
	}

	public String getTitle() {
		return title;
	}

	public int getTotal() {
		return total;
	}

	public void setMessage(String text) {}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
