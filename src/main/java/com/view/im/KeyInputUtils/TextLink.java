/*
 * Adds tap, long-press and link behaviour to chat message TextViews, and can collapse long text to
 * two lines. bindLinkActions installs a click listener that times taps against the shared handler:
 * a single tap queues a delayed message, while a second tap within 300 ms cancels it and posts one
 * that opens ChatTextLookActivity with the caller's rtName. A long press copies the unescaped
 * content to the clipboard and sets suppressClick, which the LinkSpans built by applyLinkSpans
 * check before opening OrderActivity with their URL. setupCollapsibleText measures the laid-out
 * text once and hands the first two lines to applyCollapsedText, which switches between the cut
 * and full text on each tap, with an icon drawn over the last two characters.
 */
package com.view.im.KeyInputUtils;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.view.im.ChatTextLookActivity;
import com.view.mine.OrderActivity;

import app.util.LogUtil;
import app.ui.ToastUtil;

public class TextLink {

    /**
     * Used to start activities, get the clipboard service and load icon drawables.
     */
    public Context context;

    /**
     * Set true by a long press and set false at the end of each tap handled by the click listener
     * from bindLinkActions; while true, link spans skip opening OrderActivity.
     */
    public boolean suppressClick;


    public TextLink(Context context){
        new Handler();
        this.context = context;
    }

    /**
     * rtName must be non-null, because it travels as the message object and the handler calls
     * toString on it. strcontent is what a long press copies, not the text shown in the view, and
     * isFadeBackground picks the link colour in NoUnderLineSpan.
     */
    public void bindLinkActions(final TextView textView, String rtName, String strcontent, boolean isFadeBackground){

        // The selection menu comes from SelectionCallback, whose item clicks are not handled here.
        textView.setCustomSelectionActionModeCallback(new SelectionCallback());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example: taps at 1000 and 1200 ms differ by 200, which is under 300, so the
                // second counts as a double tap; the very first tap compares against 0 and is
                // always single.
                previousClickTime = lastClickTime;
                lastClickTime = System.currentTimeMillis();
                if(lastClickTime - previousClickTime < getDoubleClickInterval()){
                    // Zeroing both times stops a third quick tap from pairing with the second: a
                    // tap at 1400 then compares 1400 with 0 and counts as single.
                    lastClickTime = 0;
                    previousClickTime = 0;
                    // Drops the delayed message the first tap queued, so the double tap takes its
                    // place.
                    handler.removeMessages(1);
                    Message message = new Message();
                    message.obj = rtName;
                    message.what = 2;
                    handler.sendMessage(message);
                }else{
                    // Queued with the same 300 ms delay so that a second tap inside the window can
                    // still remove it.
                    handler.sendEmptyMessageDelayed(1,getDoubleClickInterval());
                }
                suppressClick = false;
            }
        });
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Set before copying; returning true marks the long press as handled, so the view
                // reports no click for it and the flag stays set until the next tap.
                suppressClick = true;
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the trimmed, unescaped strcontent rather than the view's text; strcontent
                // must be non-null.
                cmb.setText(unescapeHtml(strcontent.trim()));
                ToastUtil.showBottom(context, "内容复制成功", 1);
                return true;
            }
        });

        applyLinkSpans(textView, isFadeBackground);;

    }



    /**
     * Throws NullPointerException on null input. "&amp;" is replaced last so an escaped entity is
     * decoded once: "&amp;lt;" becomes "&lt;", not "<". "&nbsp;" is removed rather than turned
     * into a space.
     */
    public String unescapeHtml(String sourceContent) {
        // Runs before entity decoding, so only a literal "<>" in the input gets a space, while
        // "&lt;&gt;" still decodes to "<>". replaceAll takes a regular expression, but none of
        // these patterns contain special characters, so each matches literally; the contains
        // checks only skip work.
        if(sourceContent.contains("<>")){
            sourceContent = sourceContent.replaceAll("<>","< >");
        }
        if(sourceContent.contains("&nbsp;")){
            sourceContent = sourceContent.replaceAll("&nbsp;","");
        }
        if(sourceContent.contains("&apos;")){
            sourceContent = sourceContent.replaceAll("&apos;","'");
        }
        if(sourceContent.contains("&quot;")){
            sourceContent = sourceContent.replaceAll("&quot;","\"");
        }
        if(sourceContent.contains("&gt;")){
            sourceContent = sourceContent.replaceAll("&gt;",">");
        }
        if(sourceContent.contains("&lt;")){
            sourceContent = sourceContent.replaceAll("&lt;","<");
        }
        if(sourceContent.contains("&amp;")){
            sourceContent = sourceContent.replaceAll("&amp;","&");
        }
        return sourceContent;
    }


    /**
     * These timestamps and the handler belong to the TextLink instance, so taps on different
     * TextViews bound through one instance are timed against each other.
     */
    public long previousClickTime = 0;
    public long lastClickTime = 0;

    /**
     * Serves both as the double-tap threshold and as the delay of the single-tap message, in
     * milliseconds.
     */
    public int getDoubleClickInterval() {
        return 300;
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the TextLink. A what 2 message carries rtName as its object, and that value reaches
     * ChatTextLookActivity under the extra content.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 2){
                String strValue = msg.obj.toString();
                Intent intent = new Intent();
                intent.putExtra("content",strValue);
                intent.setClass(context, ChatTextLookActivity.class);
                context.startActivity(intent);
            }
        }
    };


    /**
     * Replaces the text selection menu with menu_multiline_context.
     */
    public class SelectionCallback implements ActionMode.Callback {

        public Menu menu;

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_multiline_context, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            this.menu = menu;
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            // Returning false leaves item clicks unhandled by this callback.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

        }
    }

    /**
     * The url argument is not kept; applyLinkSpans gives each instance a listener that captures
     * its URL itself.
     */
    public static class LinkSpan extends ClickableSpan {

        public SpanClickListener listener;

        public LinkSpan(String url, SpanClickListener listener){
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            // 在监听中可以获取到url并执行点击事件。
            if (listener != null) {
                listener.onSpanClick(widget);
            }
        }

        public interface SpanClickListener {
            void onSpanClick(View widget);
        }
    }

    /**
     * Despite extending UnderlineSpan it only recolours the link: the parent call turns underline
     * on and both branches turn it off again. isDark gives opaque 0xffaa55fc, otherwise opaque
     * white.
     */
    public static class NoUnderLineSpan extends UnderlineSpan {

        public boolean isDark;

        public NoUnderLineSpan(boolean isDark) {
            this.isDark = isDark;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            if(isDark){
                ds.setColor(0xffaa55fc);
                ds.setUnderlineText(false);
            }else{
                ds.setColor(0xffffffff);
                ds.setUnderlineText(false);
            }
        }
    }


    /**
     * 处理TextView
     *
     * @param textView
     */
    public void applyLinkSpans(TextView textView, boolean isFadeBackground) {
        CharSequence text = textView.getText();
        // Only Spannable text can hold URLSpans; plain text is left unchanged and gets no movement
        // method.
        if (text instanceof Spannable) {
            // 获取span 并逐个处理
            final Spannable sp = (Spannable) textView.getText();
            // Spans and their positions are read from the original text while changes go to the
            // copy in style, so the array being iterated is not affected by those changes.
            final URLSpan[] originalSpans = sp.getSpans(0, text.length(), URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            for (URLSpan urlSpan : originalSpans) {

                int spanStart = sp.getSpanStart(urlSpan);
                int spanEnd = sp.getSpanEnd(urlSpan);
                // The listener captures this loop's urlSpan, so each link opens its own URL.
                LinkSpan linkSpan = new LinkSpan(urlSpan.getURL(), new LinkSpan.SpanClickListener() {
                    @Override
                    public void onSpanClick(View v) {
                        if (!suppressClick) {
                            Intent intent = new Intent();
                            // OrderActivity receives type "100" and the span's URL under link.
                            intent.putExtra("type", "100");
                            intent.putExtra("link", urlSpan.getURL());
                            intent.setClass(context, OrderActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });

                // The copy in style still carries the original URLSpan, so it is removed before
                // the LinkSpan takes its range; SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at
                // either edge outside the link.
                style.removeSpan(urlSpan);
                style.setSpan(linkSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(style);
                NoUnderLineSpan underlineSpan = new NoUnderLineSpan(isFadeBackground);
                // The colour span goes on the view's own text, and it is skipped if the view holds
                // a non-Spannable copy.
                if (textView.getText() instanceof Spannable) {
                    ((Spannable) textView.getText()).setSpan(underlineSpan, spanStart, spanEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                // LinkMovementMethod is what turns taps on a ClickableSpan into onClick calls; it
                // is set only when at least one URLSpan exists.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }

        }
    }



    //超過固定行數後缩减呈現,添加展開全文
    public void setupCollapsibleText(final TextView textView, final String string) {

        // The line count and layout are only known once the view is measured, so the work waits
        // for the next pre-draw.
        textView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // 在这里获取行数
                String newst = string;
                textView.setText(newst);
                int lineCount = textView.getLineCount();
                LogUtil.log("xxxxxxxxxxx","TextView 行数："+lineCount);
                // Text of two lines or fewer is shown in full, and no collapse handler is added.
                if(lineCount<=2){
                    textView.setText(string);
                }else {
                    Layout layout = textView.getLayout();
                    for (int i = 0; i < textView.getLineCount(); i++) {
                        String trim = newst.substring(0, layout.getLineEnd(i));

                        if(i==1){
                            applyCollapsedText(textView, trim,trim.length(),string);
                        }

                    }
                }
                // Removing the listener makes the measurement run once; returning false cancels
                // the current draw so the next one shows the new text.
                textView.getViewTreeObserver().removeOnPreDrawListener(this);
                LogUtil.log("xxxxxxxxxxx","TextView 行数："+textView.getLineCount());
                return false;
            }
        });

    }

    //处理缩减呈现逻辑
    public void applyCollapsedText(final TextView textView, final String string, final int cutIndex,String tempStr) {

        // Four characters come off the two-line prefix to make room for the ellipsis and three
        // spaces, so the length stays the same: 36 characters become 32 plus "…" plus three
        // spaces, still 36, and the icon covers indices 34 to 36. cutIndex must be at least 4.
        final String[] currentText = {string.substring(0, cutIndex-4) + "…"+"   "};
        // One-element arrays let the click listener replace these values, since captured locals
        // must be effectively final.
        final SpannableString[] spannableString = {new SpannableString(currentText[0])};

        final boolean[] isExpanded = {false};

        Drawable d = ContextCompat.getDrawable(context, R.mipmap.icon_more);
        // An ImageSpan draws its drawable within the drawable's bounds, so they are set to its
        // intrinsic size.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
        spannableString[0].setSpan(span, currentText[0].length()-2, currentText[0].length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        final String finalTempStr = tempStr;
        // A view holds one click listener, so the listener set next replaces any set earlier,
        // including the double-tap listener from bindLinkActions.
        textView.setText(spannableString[0]);
        // 创建点击事件处理器
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExpanded[0]) {
                    // 收起全文
                    currentText[0] = string.substring(0, cutIndex-4) + "…"+"   ";

                    textView.setMaxLines(2);
                } else {
                    // The expanded text is the full string plus four spaces, and the last two of
                    // them carry the collapse icon.
                    currentText[0] = finalTempStr +"    ";

                    textView.setMaxLines(Integer.MAX_VALUE);
                }
                isExpanded[0] = !isExpanded[0];
                // A new SpannableString is built each time because the text, and with it the
                // icon's end position, changes.
                spannableString[0] = new SpannableString(currentText[0]);
                Drawable d;
                if(isExpanded[0]){
                    d = ContextCompat.getDrawable(context, R.mipmap.icon_more_up);
                }else{
                    d = ContextCompat.getDrawable(context, R.mipmap.icon_more);
                }

                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
                spannableString[0].setSpan(span, currentText[0].length()-2, currentText[0].length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spannableString[0].setSpan(this, currentText[0].length()-2, currentText[0].length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setText(spannableString[0]);


            }
        });
    }


}
