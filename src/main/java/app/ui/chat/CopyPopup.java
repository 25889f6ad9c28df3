/*
 * Shows a popup with copy and cancel buttons near a given TextView. The popup is built once in the
 * constructor through initPopup, and show() can display it again later. Copy dismisses the popup,
 * puts the view's current text on the system clipboard and shows a toast.
 */
package app.ui.chat;

import android.app.Activity;
import android.content.ClipboardManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.ui.ToastUtil;
import app.ui.widget.PopupAnchor;

public class CopyPopup {
  public Activity activity;
  
  public TextView textView;
  
  public PopupAnchor popupWindow;
  
  public View contentView;
  
  public Button cancelButton;
  
  public Button copyButton;
  
  public CopyPopup(Activity activity, TextView textView) {
    this.activity = activity; 
    this.textView = textView;
    initPopup();
  }
  
  private PopupAnchor getPopupWindow() {
    return popupWindow;
  }
  
  private TextView getTextView() {
    return textView;
  }

  public void bindButtons(View view) {
    cancelButton = (Button)view.findViewById(R.id.copy_cancel_btn);
    copyButton = (Button)view.findViewById(R.id.copy_btn);
    cancelButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        getPopupWindow().dismiss();
      }
    });
    copyButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        getPopupWindow().dismiss();
        // "clipboard" is the value of Context.CLIPBOARD_SERVICE.
        ClipboardManager clipboardManager = (ClipboardManager)activity.getSystemService("clipboard");
        // Reads the text when the button is tapped, so later edits to the TextView are copied too.
        clipboardManager.setText(getTextView().getText());
        ToastUtil.showBottom(activity, "已复制", 1);
      }
    });
  }

  public void initPopup() {
    contentView = LayoutInflater.from(activity).inflate(R.layout.popup_copy, null);
    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
    popupWindow = new PopupAnchor(this.contentView, -1, -2);
    popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
    // 16 is WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE.
    popupWindow.setSoftInputMode(16);
    bindButtons(contentView);
  }
  
  public void show() {
    popupWindow.showAtTopCenter(activity, textView, 0, 80);
  }
}
