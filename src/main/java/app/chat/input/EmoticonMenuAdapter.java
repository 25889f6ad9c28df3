/*
 * Binds one page of chat-menu entries into a grid, dimming and disabling entries whose status is
 * not 1 and deciding per type whether a lock badge shows. For types 1000, 1003 and 1007, a pair of
 * pulsing tip images appears until a guide is done, judged from a FileDb flag and a UserSession
 * flag. Tapping an enabled entry reports its type to OnMenuClickListener. For those three types,
 * it then marks the guide done in both stores and rebinds the grid. MenuPagerAdapter creates one
 * instance per page.
 */
package app.chat.input;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZenraVo.FileDb;
import com.dev.baseClass.CustomClickListener;

import java.util.ArrayList;

import app.chat.ChatExtraBuilder;
import app.user.UserSession;

public class EmoticonMenuAdapter  extends BaseAdapter  {
    public Context context;
    /**
     * Overwritten on every getView; the click handler reads these fields at click time, so it sees
     * the values from the most recent bind, not necessarily this row's.
     */
    public String albumGuide,burnGuide,cardGuide;
    /**
     * 声明LayoutInflater对象调用自定义布局
     */
    public LayoutInflater inflater;

    /**
     * 声明自定义的点击事件接口对象
     */
    public OnMenuClickListener listener;

    /**
     * 声明自定义的集合对象用于添加数据对象
     */
    public ArrayList<EmoticonItem> items;

    @Override
    public EmoticonItem getItem(int position) {
        return items.get(position);
    }



    //私密相册menu提示
    public AlphaAnimation alphaAnim;
    public ScaleAnimation scaleAnim;
    /**
     * Builds a fresh fade-and-grow set on each call and overwrites alphaAnim and scaleAnim;
     * position 0 fades from full opacity while growing to 1.3x, any other value fades from 0.8
     * while growing to 1.6x, both centred on the view with 1000 ms per cycle.
     */
    public void startBlinkAnimation(View tipImg, int position) {
        AnimationSet animSet = new AnimationSet(true);


        if(position==0){
            alphaAnim = new AlphaAnimation(1.0f, 0.0f);
            scaleAnim = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        }else{
            alphaAnim = new AlphaAnimation(0.8f, 0.0f);
            scaleAnim = new ScaleAnimation(1.0f, 1.6f, 1.0f, 1.6f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }

        // A repeat count of -1 is Animation.INFINITE, so the tip keeps pulsing until
        // clearAnimation is called or the view is discarded.
        alphaAnim.setRepeatCount(-1);
        scaleAnim.setRepeatCount(-1);

        animSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animSet.addAnimation(scaleAnim);
        animSet.addAnimation(alphaAnim);
        animSet.setDuration(1000);
        tipImg.startAnimation(animSet);
    }
    /**
     * 设置自定义布局对象，所在的上下文对象，显示数据集合，
     *               当前的分页位置，自定义点击事件
     */
    public EmoticonMenuAdapter(Context ctx, ArrayList<EmoticonItem> items, int page,
                               OnMenuClickListener l) {
        new Handler();
        context = ctx;
        this.items = items;
        listener = l;
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {

        return position;
    }


    // 添加视图方法
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A fresh row is inflated on every call instead of reusing view, so no visibility or
        // animation state carries over from another position; the guide flags are reread for every
        // row.
        view = inflater.inflate(R.layout.view_menu_item, null);
        final ViewHolder holder = new ViewHolder(view);
        // The FileDb values must be non-null, since they are compared with equals below.
        albumGuide= FileDb.getInstance().init(context).getGuideInfoFile(UserSession.getInstance().getUserCode(),"chat_album_menu");
        boolean albumResult=UserSession.getInstance().isGuideDone("chat_album_menu");
        burnGuide= FileDb.getInstance().init(context).getGuideInfoFile(UserSession.getInstance().getUserCode(),"chat_burn_menu");
        boolean burnResult=UserSession.getInstance().isGuideDone("chat_burn_menu");
        cardGuide= FileDb.getInstance().init(context).getGuideInfoFile(UserSession.getInstance().getUserCode(),"chat_card_menu");
        boolean cardResult=UserSession.getInstance().isGuideDone("chat_card_menu");
        // 获取当前item对象
        final EmoticonItem item = items.get(position);
        holder.iconView.setImageResource(item.getIconRes());
        holder.titleView.setText( item.getName());
        // Status 1 gives full alpha, a clickable icon, the theme colour and possibly a guide tip;
        // any other status dims to 0.2 alpha, makes the icon unclickable and clears any tip
        // animation.
        if(item.getStatus()==1){
            holder.redDot.setVisibility(View.GONE);
            holder.iconView.setClickable(true);
            holder.iconView.setAlpha(1f);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.theme_default));
            // Either condition is enough: type 1000 with albumGuide "1" but isGuideDone false
            // still shows the tip.
            if(item.getType()==1000&&(albumGuide.equals("0")||!albumResult)){
                holder.blinkLeft.setBackgroundResource(R.drawable.tip_album_left);
                holder.blinkRight.setBackgroundResource(R.drawable.tip_album_left);
                startBlinkAnimation( holder.blinkLeft,0);
                startBlinkAnimation( holder.blinkRight,1);
                holder.blinkLeft.setVisibility(View.VISIBLE);
                holder.blinkRight.setVisibility(View.VISIBLE);
            }else if(item.getType()==1003&&(burnGuide.equals("0")||!burnResult)){
                holder.blinkLeft.setBackgroundResource(R.drawable.tip_burn_left);
                holder.blinkRight.setBackgroundResource(R.drawable.tip_burn_left);
                startBlinkAnimation( holder.blinkLeft,0);
                startBlinkAnimation( holder.blinkRight,1);
                holder.blinkLeft.setVisibility(View.VISIBLE);
                holder.blinkRight.setVisibility(View.VISIBLE);
            }else if(item.getType()==1007&&(cardGuide.equals("0")||!cardResult)){
                holder.blinkLeft.setBackgroundResource(R.drawable.tip_card_left);
                holder.blinkRight.setBackgroundResource(R.drawable.tip_card_left);
                startBlinkAnimation( holder.blinkLeft,0);
                startBlinkAnimation( holder.blinkRight,1);
                holder.blinkLeft.setVisibility(View.VISIBLE);
                holder.blinkRight.setVisibility(View.VISIBLE);
            }else{
                holder.blinkLeft.setVisibility(View.GONE);
                holder.blinkRight.setVisibility(View.GONE);
            }
        }else{
            holder.blinkLeft.setVisibility(View.GONE);
            holder.blinkRight.setVisibility(View.GONE);
            holder.blinkLeft.clearAnimation();
            holder.blinkRight.clearAnimation();
            holder.redDot.setVisibility(View.GONE);
            holder.iconView.setClickable(false);
            holder.iconView.setAlpha(0.2f);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.theme_default2));
        }
        // Subtype 1 hides the lock whatever the type; the default -1 falls through to the per-type
        // rules.
        if(item.getSubType()==1){
            holder.lockView.setVisibility(View.GONE);
        }else{
            // Types 1000, 1006 and 1007 show the VIP lock unless ChatExtraBuilder's pending flag
            // is set (ChatHelper sets it for a role "2" peer) or the own role is "2"; 1001, 1003
            // and 1005 never lock; 1002 and 1004 show the coin lock; other types leave lockView as
            // inflated.
            switch (item.getType()){
                case 1000:
                    if(ChatExtraBuilder.getInstance().getPending()||UserSession.getInstance().getUserRole().equals("2")){
                        holder.lockView.setVisibility(View.GONE);
                    }else{
                        holder.lockView.setVisibility(View.VISIBLE);
                        holder.lockView.setImageResource(R.drawable.lock_vip_lock);
                    }
                    break;
                case 1006:
                    if(ChatExtraBuilder.getInstance().getPending()||UserSession.getInstance().getUserRole().equals("2")){
                        holder.lockView.setVisibility(View.GONE);
                    }else{
                        holder.lockView.setVisibility(View.VISIBLE);
                        holder.lockView.setImageResource(R.drawable.lock_vip_lock);
                    }
                    break;
                case 1007:
                    if(ChatExtraBuilder.getInstance().getPending()||UserSession.getInstance().getUserRole().equals("2")){
                        holder.lockView.setVisibility(View.GONE);
                    }else{
                        holder.lockView.setVisibility(View.VISIBLE);
                        holder.lockView.setImageResource(R.drawable.lock_vip_lock);
                    }
                    break;
                case 1001:
                case 1003:
                case 1005:
                    holder.lockView.setVisibility(View.GONE);
                    break;
                case 1002:
                case 1004:
                    holder.lockView.setVisibility(View.VISIBLE);
                    holder.lockView.setImageResource(R.drawable.lock_coins_lock);
                    break;
            }

        }


        // Only onSingleClick acts; onFastClick is left empty.
        holder.iconView.setOnClickListener(new CustomClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Status is read again from items at click time rather than from the bound item.
                if(items.get(position).getStatus()==1){
                    listener.onSelect(items.get(position).getType());
                    // The listener has already fired. A file flag of "0" or a session guide not
                    // done marks the guide done in both stores, then the grid rebinds so the blink
                    // stops.
                    if(item.getType()==1000&&(albumGuide.equals("0")||!UserSession.getInstance().isGuideDone("chat_album_menu"))){
                        UserSession.getInstance().markGuideDone("chat_album_menu");
                        FileDb.getInstance().init(context).saveGuideInfoFile(UserSession.getInstance().getUserCode(),"chat_album_menu");
                        notifyDataSetChanged();
                    }else if(item.getType()==1003&&(burnGuide.equals("0")||!UserSession.getInstance().isGuideDone("chat_burn_menu"))){
                        UserSession.getInstance().markGuideDone("chat_burn_menu");
                        FileDb.getInstance().init(context).saveGuideInfoFile(UserSession.getInstance().getUserCode(),"chat_burn_menu");
                        notifyDataSetChanged();
                    }else if(item.getType()==1007&&(cardGuide.equals("0")||!UserSession.getInstance().isGuideDone("chat_card_menu"))){
                        UserSession.getInstance().markGuideDone("chat_card_menu");
                        FileDb.getInstance().init(context).saveGuideInfoFile(UserSession.getInstance().getUserCode(),"chat_card_menu");
                        notifyDataSetChanged();
                    }
                }
            }
            @Override
            public void onFastClick(View v) {
            }
        });

        // 返回点击后的item数据显示视图
        return view;
    }

    /**
     * 声明内部类用于控制视图操作
     */
    public class ViewHolder {

        public ImageView iconView;
        public ImageView redDot;
        public ImageView lockView;

        public TextView  titleView;

        public ImageView blinkLeft;
        public ImageView blinkRight;

        /**
         * 设置获取其中的ui控件对象引用
         */
        public ViewHolder(View v) {
            // Each child is looked up by id once, and the row is tagged with this holder.
            iconView = (ImageView)v.findViewById(R.id.icon);
            redDot= (ImageView)v.findViewById(R.id.red_dot);
            lockView= (ImageView)v.findViewById(R.id.lockView);
            titleView=(TextView)v.findViewById(butterknife.R.id.title);

            blinkLeft = v.findViewById(R.id.blink_img_left);
            blinkRight = v.findViewById(R.id.blink_img_right);


            v.setTag(this);
        }
    }
    // item点击回调接口
    public interface OnMenuClickListener {
        // 根据类型处理点击操作
        void onSelect(int type);
    }

}
