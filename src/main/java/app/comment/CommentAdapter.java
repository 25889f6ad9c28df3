/*
 * Binds a list of Comment objects to comment rows, styling each row by its type or by whether the
 * current user wrote it, loading the avatar with Glide and wiring two taps. An avatar tap is
 * posted to the caller's Handler as message 1001 carrying the comment. A row tap goes to the
 * OnUserClickListener with the comment's user id. Each row holder owns a nested ReplyAdapter whose
 * handler calls back into toggleExpanded, which flips a per-key flag in expandedStates and redraws
 * the list.
 */
package app.comment;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dev.baseClass.LzBaseAdapter;
import com.dev.customv.view.MyListView;
import com.dev.customv.view.RoundImageView;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;

import app.user.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommentAdapter extends LzBaseAdapter {
	/**
	 * Set only by setComments; getCount and getView read it directly, so setComments must run
	 * before the list is drawn.
	 */
	private ArrayList<Comment> comments;
	private Handler handler;
	private Context context;
	/**
	 * Expansion flag per key; a key that was never toggled reads as collapsed in isExpanded.
	 */
	private Map<String, Boolean> expandedStates;
	private Map<String, ArrayList<Comment>> replies;
	private RequestOptions options;
	/**
	 * Compared with each comment's userId to pick the own-comment style; until setCurrentUserId
	 * replaces it, "-1" matches only a comment whose userId is exactly "-1".
	 */
	private String currentUserId = "-1";
	
	/**
	 * Caches a row's views so a recycled row skips the findViewById lookups; the constructor
	 * stores itself as the view's tag, which getView reads back.
	 */
	class CommentHolder {
		RoundImageView avatarView;
		TextView scoreView;
		TextView contentView;
		TextView nicknameView;
		MyListView repliesList;
		ArrayList<Comment> replies;
		ReplyAdapter replyAdapter;
		ImageView badgeView;
		LinearLayout rootLayout;
		TextView userIdView;
		TextView expandView;
		String expandKey;
		
		/**
		 * Any message it receives toggles the flag for expandKey; it is the handler given to this
		 * row's ReplyAdapter.
		 */
		Handler toggleHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				toggleExpanded(expandKey);
			}
			
		};
		
		public CommentHolder(View convertView) {
			LinearLayout headLayout = (LinearLayout)convertView.findViewById(R.id.head_info_parent_view);
			LinearLayout landMarkView = (LinearLayout)convertView.findViewById(R.id.landmark_view);
			scoreView = (TextView)convertView.findViewById(R.id.point);
			avatarView = (RoundImageView)convertView.findViewById(R.id.avatar);
			contentView = (TextView)convertView.findViewById(R.id.content);
			ImageView emptyImageView = (ImageView)convertView.findViewById(R.id.image_area_view);
			badgeView = (ImageView)convertView.findViewById(R.id.list_head_container);
			nicknameView = (TextView)convertView.findViewById(R.id.nickname);
			rootLayout = (LinearLayout)convertView.findViewById(R.id.city_content_view);
			expandView = (TextView)convertView.findViewById(R.id.expand_view);	
			expandView.setText(R.string.expand);
			userIdView = (TextView)convertView.findViewById(R.id.location_name); 
			repliesList = (MyListView)convertView.findViewById(R.id.lst_replies);
			replies = new ArrayList<Comment>();
			// Each row gets its own reply adapter and its own list, so replies bound in one row do
			// not show in another.
			replyAdapter = new ReplyAdapter(context, toggleHandler);		
			replyAdapter.setReplies(replies);
			repliesList.setAdapter(replyAdapter);		
			convertView.setTag(this);
		}
	}
	
	private OnUserClickListener listener;
	
	public interface OnUserClickListener {
		@SuppressWarnings("unused")
		public void onUserSelected(String userId);
	}
	
	public CommentAdapter(Context context, Handler handler) {
		super(context);
		this.context = context;
		this.handler = handler;
		new ArrayList<Comment>();
		this.expandedStates = new HashMap<>();

		new NetRequstAjaxCallBack(context);
		
		UserSession.getInstance().getUserId();
		
		replies = new HashMap<String, ArrayList<Comment>>();	
		// The error avatar is picked once, here, from the session gender: "1" gives the female
		// default head and any other value the male one. DiskCacheStrategy.ALL keeps both the
		// source and the transformed image on disk.
		options = new RequestOptions()
				.diskCacheStrategy(DiskCacheStrategy.ALL)				
				.placeholder(R.drawable.img_default)
				.fallback(R.drawable.img_default)				
				.error(UserSession.getInstance().getGender().equals("1") ? R.drawable.head_head_default_female : R.drawable.head_head_default_male);
	}
	
	/**
	 * Posts message 1001 with the given position in arg1 and the comment in obj; with no handler
	 * the tap is ignored.
	 */
	public void bindClickListener(RoundImageView imageView, final int position,final Comment comment){
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(handler == null){
					return;
				}
				Message msg = new Message();			
				msg.what = 1001;
				msg.arg1 = position;
				msg.obj = comment;
				handler.sendMessage(msg);
			}
		});
	}
	
	public boolean isExpanded(String key) {
		// Map.get returns null for an unknown key, so the null test runs first and keeps a null
		// Boolean from being unboxed.
		return this.expandedStates.get(key) != null && this.expandedStates.get(key);
	}
	
	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentHolder holder = null;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_comments, null);
			holder = new CommentHolder(convertView);
		}else{
			holder = (CommentHolder)convertView.getTag();
		}
		
		final Comment comment = comments.get(position);
		
		// Rows are recycled, so each branch sets the score size and background again, or a reused
		// row would keep the last comment's look. The type tests run before the own-comment test,
		// so a type 1 comment by the current user still gets the type 1 background.
		if(comment.getType() == 1){
			holder.scoreView.setTextSize(33);
			holder.scoreView.setTextColor(Color.parseColor("#FFFFFF"));
			holder.contentView.setTextColor(Color.parseColor("#FFFFFF"));
			holder.userIdView.setTextColor(Color.parseColor("#FFFFFF"));
			holder.nicknameView.setTextColor(Color.parseColor("#FFFFFF"));
			holder.rootLayout.setBackgroundResource(R.drawable.comment_good_bg);
			holder.badgeView.setImageResource(R.drawable.comment_medal);
		}else if(comment.getType() == 2){
			holder.scoreView.setTextSize(33);
			holder.scoreView.setTextColor(Color.parseColor("#FFFFFF"));
			holder.contentView.setTextColor(Color.parseColor("#FFFFFF"));
			holder.userIdView.setTextColor(Color.parseColor("#FFFFFF"));
			holder.nicknameView.setTextColor(Color.parseColor("#FFFFFF"));
			holder.rootLayout.setBackgroundResource(R.drawable.comment_works_bg);
			holder.badgeView.setImageResource(R.drawable.comment_medal);
		}else if(comment.getType() == 3){
			holder.scoreView.setTextSize(33);
			holder.scoreView.setTextColor(Color.parseColor("#FFFFFF"));
			holder.contentView.setTextColor(Color.parseColor("#FFFFFF"));
			holder.userIdView.setTextColor(Color.parseColor("#FFFFFF"));
			holder.nicknameView.setTextColor(Color.parseColor("#FFFFFF"));
			holder.rootLayout.setBackgroundResource(R.drawable.comment_feedback_bg);
			holder.badgeView.setImageResource(R.drawable.comment_medal);
		}else if(currentUserId.equals(comment.userId)){
			holder.scoreView.setTextSize(33);
			holder.scoreView.setTextColor(this.context.getResources().getColor(R.color.text_highlight));
			holder.contentView.setTextColor(this.context.getResources().getColor(R.color.text_highlight));
			holder.rootLayout.setBackgroundResource(R.drawable.comment_me_bg);
			holder.badgeView.setImageResource(R.drawable.comment_list_medal);
		}else{
			holder.scoreView.setTextSize(15);
			holder.scoreView.setTextColor(Color.parseColor("#252525"));
			holder.contentView.setTextColor(Color.parseColor("#262628"));
			holder.userIdView.setTextColor(Color.parseColor("#C1C0C9"));
			holder.nicknameView.setTextColor(Color.parseColor("#262628"));
			holder.rootLayout.setBackgroundResource(R.drawable.comment_default_bg);
			holder.badgeView.setImageResource(R.drawable.comment_list_medal);
		}
		
		// A null URL shows the fallback drawable and a failed load shows the gender-based error
		// avatar chosen in the constructor.
		Glide.with(app.getApplicationContext())
		.asBitmap()	
			.load(comment.imgurl)
			.apply(options)	
			.into(holder.avatarView);
		
		bindClickListener(holder.avatarView, 0, comment);
		
		// Concatenating with "" turns the int into a String, so setText does not read it as a
		// string resource id; a null content or nickname shows as the text null.
		holder.scoreView.setText("" + comment.score);
		holder.contentView.setText("" + comment.content);
		holder.userIdView.setText("ID:" + comment.userId);
		holder.nicknameView.setText("" + comment.nickname);
		holder.rootLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(listener != null){
					// String.valueOf turns a null user id into the text null rather than throwing.
					listener.onUserSelected(String.valueOf(comment.getUserId()));
				}
			}
		});
		
		return convertView;
	}
	
	/**
	 * An absent or false flag becomes true and a true one becomes false; the redraw lets rows read
	 * the new state through isExpanded.
	 */
	public void toggleExpanded(String key) {
		if(!isExpanded(key)) {
			this.expandedStates.put(key, true);	
		}else {
			this.expandedStates.put(key, false);
		}
		notifyDataSetChanged();
	}
	
	
	public void setListener(OnUserClickListener listener) {
		this.listener = listener;
	}
	
	/**
	 * The page argument is not read. The list is kept by reference, so later changes to it appear
	 * after the next notifyDataSetChanged.
	 */
	public void setComments(int page, ArrayList<Comment> comments) {
		this.comments = comments;
		this.notifyDataSetChanged();
	}
	
	public void setCurrentUserId(String userId) {
		this.currentUserId = userId;
	}

}
