/*
 * Static helpers that style Android text and buttons: pulling the digits out of a string, putting
 * a compound drawable on a button's left or right side, and applying size, color and click spans
 * to a TextView's text. Each span method builds a new spannable copy of the text, sets spans over
 * a start-to-end range and puts the result back on the view. The click methods also set
 * LinkMovementMethod, which is what delivers taps to ClickableSpans. NoUnderlineSpan and
 * ListenerClickableSpan are the span types the message-click method attaches.
 */
package com.dev.tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

@SuppressWarnings("deprecation")
public class TextViewUtils {

	/**
	 * 将文本中所有阿拉伯数字字符串提取出来，返回类型为 String[]
	 * String[0] 保存所有数字的字符串
	 * String[1] 第一个数字字符起始位置
	 * */
	public static String[] extractDigits(String str) {
        // Null or empty input yields null rather than an array, so callers must check before
        // indexing.
        if (str == null || str.equals("")) {
            return null;
        }
        String[] strArray = new String[2];
        String digits = "";
        int startIndex = 0;
        int counter = 0;
        // Digits are joined in order across gaps, and startIndex is recorded only at the first
        // digit; for "ab12c3" the loop gives "123" and index 2.
        for (int i = 0; i < str.length(); ++i) {
            char c = str.charAt(i);
            if (c >= '0' && c <= '9') {
                digits += c;
                if (++counter==1) {
                	startIndex = i;
                }
            }
        }
        // With no digit at all the result is {"0", "0"}, the same as for a string such as "0x"
        // whose only digit is a 0 at index 0.
        if (digits.equals("")) {
        	digits = "0";
        }
        strArray[0] = digits;
        strArray[1] = startIndex+"";
        return strArray;
    }

    public static void setLeftPressedDrawable(Context con, Button btn, int id){
        StateListDrawable sld = new StateListDrawable();
        Drawable normal = con.getResources().getDrawable(id);
        // Only the not-pressed state is registered, so the image is tied to that state alone; the
        // right-side variant below does the same.
        sld.addState(new int[]{-android.R.attr.state_pressed}, normal);
        btn.setCompoundDrawablesWithIntrinsicBounds(sld, null, null, null);
    }
    public static void setRightPressedDrawable(Context con, Button btn, int id){
        StateListDrawable sld = new StateListDrawable();
        Drawable normal = con.getResources().getDrawable(id);
        sld.addState(new int[]{-android.R.attr.state_pressed}, normal);
        btn.setCompoundDrawablesWithIntrinsicBounds(null, null, sld, null);
    }
    
	public static void setSpanTextSize(TextView tv,String str,int size, int start, int end) {		
		SpannableStringBuilder builder = new SpannableStringBuilder(str);
		AbsoluteSizeSpan sizeSpan=new AbsoluteSizeSpan(size);
		// The one-argument AbsoluteSizeSpan takes pixels, and start and end must lie within str or
		// setSpan throws.
		builder.setSpan(sizeSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(builder);
		tv.setMovementMethod(LinkMovementMethod.getInstance());
	}
    public static void setSpanTextSizeAndColor(TextView tv,String str,int size, int start, int end) {		
		SpannableStringBuilder builder = new SpannableStringBuilder(str);
		AbsoluteSizeSpan sizeSpan=new AbsoluteSizeSpan(size);
		ForegroundColorSpan foregroundSpan=new ForegroundColorSpan(Color.parseColor("#000000"));//所占位置对应变色
		builder.setSpan(sizeSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(foregroundSpan, start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(builder);
	}
	public static class NoUnderlineSpan extends UnderlineSpan {

		@Override
		public void updateDrawState(TextPaint ds) {
			
			// Draws the text in the paint's link color with the underline turned off.
			ds.setColor(ds.linkColor);
			ds.setUnderlineText(false);
		
		}
	}
    
	public static void setClickableSpan(TextView tv,int start,int length,final String color,boolean hasSetSize,int size){
		CharSequence charSequence=tv.getText();
		SpannableStringBuilder builder=new SpannableStringBuilder(charSequence);

		ClickableSpan clickableSpan=new ClickableSpan() {
            @Override
            	public void onClick(View widget) {
            	 
            	
            }
            @Override
            public void updateDrawState(TextPaint ds) {
            	// super sets the link color and underline first, and the next two lines replace
            	// them, so the span shows the given color with no underline; Color.parseColor
            	// throws IllegalArgumentException for a string it cannot parse.
            	super.updateDrawState(ds);
                ds.setColor(Color.parseColor(color));
                ds.setUnderlineText(false);
            }
        };
		// The length argument is passed as the end index, so start 2 and length 5 cover characters
		// 2 to 4, not five characters.
		builder.setSpan(clickableSpan, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if(hasSetSize){
			AbsoluteSizeSpan sizeSpan=new AbsoluteSizeSpan(size);
			builder.setSpan(sizeSpan, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tv.setText(builder);
		tv.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	
	public static void setClickableMessageSpan(TextView view,int start,int length,int color,final Handler handler) {
		
		// toString drops any spans already on the view's text, so only the spans added here
		// remain.
		SpannableString spannableText =new SpannableString(view.getText().toString());
		
		 View.OnClickListener onclick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	
            	// Each tap posts an empty message with what 0, leaving the caller's Handler to
            	// decide the action.
            	handler.sendEmptyMessage(0);
            }
        };
        ClickableSpan clickspan=new ListenerClickableSpan(onclick);
        spannableText.setSpan(clickspan,start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        // Here too length serves as the end index for all three spans.
        spannableText.setSpan(new NoUnderlineSpan(),start, length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableText.setSpan(new ForegroundColorSpan(color), start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setText(spannableText);
    }
	
	
	/**
	 * Turns a plain View.OnClickListener into a ClickableSpan by forwarding each span click to
	 * lisenter, which must be non-null when a tap arrives.
	 */
	public static class ListenerClickableSpan extends ClickableSpan implements View.OnClickListener{
        public final View.OnClickListener lisenter;
        public ListenerClickableSpan(View.OnClickListener listener){
            lisenter = listener;
        }
        public void onClick(View view){
            lisenter .onClick(view);
        }
    }

		
}
