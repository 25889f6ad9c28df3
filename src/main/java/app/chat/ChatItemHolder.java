/*
 * Plain holder tying a row's view to a string tag, the chat message it shows and its list
 * position. Every field is public and also reachable through matching getters and setters, which
 * store and return values with no checks.
 */
package app.chat;

import android.view.View;
import android.widget.TextView;

import com.ZenraVo.IMMessage;

public class ChatItemHolder {

    public View view;
    public String tag;
    public IMMessage message;
    public int position;

    public void applyTextStyle(TextView msgTextView) {
    }

    public View getView() {
        return view;
    }

    public String getTag() {
        return tag;
    }

    public IMMessage getMessage() {
        return message;
    }

    public int getPosition() {
        return position;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setMessage(IMMessage message) {
        this.message = message;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
