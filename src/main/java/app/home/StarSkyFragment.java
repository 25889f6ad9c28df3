/*
 * Shows the star-sky tab with a fixed title and opens StarMoveActivity with or without push
 * details. The layout is inflated once and reused, while its views are looked up again on every
 * onCreateView.
 */
package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dev.baseClass.BaseFragment;
import com.view.main.MainActivity;
import com.view.main.starvideo.StarMoveActivity;

public class StarSkyFragment extends BaseFragment {
	
	public TextView titleView;
	public Button actionButton;
	public MainActivity mainActivity;
	
	public StarSkyFragment(){
		
	}
	
	/*
	 * 跳转到星动化 
	 */
	public void jumpToStarMove(){
		// Clearing first keeps keys from an earlier jump out of this one. The fixed values -1, 0
		// and 0 stand where the push variant passes real ones, and 10015 is the request code.
		extraMap.clear();
		extraMap.put("jpushType", "-1");
		extraMap.put("jpush_toUserName", "0");
		extraMap.put("jpush_to", "0");
		setAminStyle(1);
		skip_classView(StarMoveActivity.class,  extraMap,false,10015);
	}
	
	/*
	 * 跳转到星动化并显示推送信息 
	 */
	public void jumpToStarMoveWithPush(String type,String titleName, String contentName){
		extraMap.clear();
		extraMap.put("jpushType",type);        //跳转类型
		extraMap.put("jpush_toUserName", titleName);//推送信息
		extraMap.put("jpush_to", contentName);
		setAminStyle(1);
		skip_classView(StarMoveActivity.class,  extraMap,false,10015);
	}
	
	public void initViews() {
		actionButton = (Button) rootView.findViewById(R.id.public_left_back_btn);
		titleView = (TextView) rootView.findViewById(R.id.text_title_content);
		final Button jumpToStar = (Button) rootView.findViewById(R.id.public_right_btn);
		
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("星空");	
		
		actionButton.setVisibility(View.GONE);
	}	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// rootView survives view recreation, so inflation and top bar styling happen once.
		// mainActivity must already be set by baseDataInit at this point, or the call throws.
		if (null == rootView) {
			rootView = inflater.inflate(R.layout.fragment_star_sky, null);
			LinearLayout layoutTitleBar = (LinearLayout) rootView.findViewById(R.id.top_status_bar);
			mainActivity.setTopBarStyle(layoutTitleBar);
		}
		initViews();
		
		return rootView;
	}
	
	@Override
	public void baseDataInit() {
		mainActivity = (MainActivity) getActivity();
	}

}
