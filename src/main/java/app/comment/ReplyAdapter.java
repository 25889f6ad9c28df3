/*
 * Lists the replies of one comment row inside CommentAdapter, showing each reply's title, nickname
 * and short-formatted time. The last row differs from the rest: it shows the footer and hides the
 * divider. Its more button stays hidden and, when tapped, posts message 404 through getHandler; in
 * CommentAdapter that handler toggles the row's expanded state.
 */
package app.comment;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chat.ChatMessageHelper;

import com.dev.baseClass.LzBaseAdapter;

import java.util.ArrayList;

public class ReplyAdapter extends LzBaseAdapter {

	/**
	 * Kept by reference from setReplies; getCount reads it directly, so setReplies must run before
	 * the list is drawn.
	 */
	private ArrayList<Comment> replies;

	class ItemHolder {
		View divider;
		ImageView moreButton;
		TextView titleView;
		TextView timeView;
		TextView nicknameView;
		LinearLayout footerLayout;

		public ItemHolder(View convertView) {
			divider = convertView.findViewById(R.id.footer_split_line_view);
			moreButton = (ImageView) convertView
					.findViewById(R.id.show_all_btn_show);
			titleView = (TextView) convertView.findViewById(R.id.title);
			timeView = (TextView) convertView.findViewById(butterknife.R.id.time);
			nicknameView = (TextView) convertView.findViewById(R.id.nickname);
			footerLayout = (LinearLayout) convertView
					.findViewById(R.id.bottom_view_parent_view);
			LinearLayout landMarkView = (LinearLayout) convertView
					.findViewById(R.id.landmark_view);
			convertView.setTag(this);
		}
	}

	public ReplyAdapter(Context context, Handler handler) {
		super(context);
		setHandler(handler);
	}

	public void setReplies(ArrayList<Comment> replies) {
		this.replies = replies;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return replies.size();
	}

	@Override
	public Object getItem(int position) {
		return replies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_reply, null);
			holder = new ItemHolder(convertView);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}

		// With three replies, positions 0 and 1 take the first branch and position 2 the second.
		// Views are recycled, so both branches set the visibilities again.
		if (position != replies.size() - 1) {
			holder.footerLayout.setVisibility(View.GONE);
			holder.divider.setVisibility(View.VISIBLE);
			holder.moreButton.setVisibility(View.GONE);
		} else {
			holder.footerLayout.setVisibility(View.VISIBLE);
			holder.moreButton.setVisibility(View.GONE);
			holder.moreButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					getHandler().sendEmptyMessage(404);			
				}
			});
			holder.divider.setVisibility(View.GONE);
		}

		Comment reply = replies.get(position);
		holder.titleView.setText(reply.title);
		holder.nicknameView.setText("" + reply.nickname);
		
		// The raw timestamp string from the Comment is handed to
		// ChatMessageHelper.formatShortDate, and its result is shown as is.
		String timeString = ChatMessageHelper.formatShortDate(reply.getTimestamp());		
		holder.timeView.setText(timeString);
		
		return convertView;
	}
	
}
