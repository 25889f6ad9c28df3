/*
 * Lets the user choose a voice from four fixed entries and stores the choice at once. It reuses
 * the language-setting layout and fills the list with four localized names. The row whose index
 * equals the account's stored voice type is checked. A tap saves the new index through
 * acc.setVoiceType immediately, so the confirm button is hidden and the click listener handles
 * only the back button.
 */
package com.view.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.baseClass.BaseActivity;
import com.dev.baseClass.LzBaseAdapter;
import com.dev.customv.view.CustomListView;

/**
 * 设置语音
 */

public class SettingVoiceActivity extends BaseActivity {

    @BindView(R.id.public_left_back_btn)
    public Button public_left_back_btn;
    @BindView(R.id.text_title_content)
    public TextView text_title_content;
    @BindView(R.id.public_right_btn)
    public Button public_right_btn;
    @BindView(R.id.sureBtn)
    public Button sureBtn;


    @BindView(R.id.language_listview)
    public CustomListView language_listview;
    public VoiceAdapter voiceAdapter;


    /**
     * Index into the four-name array rather than an id. This value is what acc stores as the voice
     * type.
     */
    public int selectedIndex = 0;

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_setting_language);
        LinearLayout contentView = (LinearLayout) findViewById(R.id.parent_activity);
        cqNav.accTopViewsetStatusStyleResource(contentView, R.drawable.navgation_bg_color);
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        getSwipeBackLayout().setSwipeEnabled(true, 0);
        setSoftInputMode();
        setStatus(true);
        ButterKnife.bind(this);
        initView();
        initVoiceList();
    }

    public void initView() {
        text_title_content.setText(R.string.setting_voice_title);
        text_title_content.setVisibility(View.VISIBLE);
        public_right_btn.setVisibility(View.GONE);
        public_left_back_btn.setOnClickListener(clickListener);
        sureBtn.setOnClickListener(clickListener);
        language_listview.setOnItemClickListener(itemClickListener);
    }

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list position runs one ahead of the array index, so tapping position 1 selects
            // index 0, the first name.
            selectedIndex = position - 1;
            voiceAdapter.setSelectedIndex(selectedIndex);
            // Saved on every tap, with no confirm step.
            acc.setVoiceType(mContext, selectedIndex);
        }
    };

    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.public_left_back_btn: {
                    backHistory(-1, true, false, extraMap);
                }
                break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key calls backHistory directly, with the same arguments as the back button.
            backHistory(-1, true, false, extraMap);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void initVoiceList() {
        // The order of this array defines what each stored index means: 0 to 3 in the order
        // written. Reordering it changes which name an already stored value selects.
        String[] language = {getResources().getString(R.string.setting_voice_cn),
                getResources().getString(R.string.setting_voice_eng),
                getResources().getString(R.string.setting_voice_ru),
                getResources().getString(R.string.setting_voice_id)
        };
        voiceAdapter = new VoiceAdapter(mContext, language);
        language_listview.setAdapter(voiceAdapter);
        // If the stored value is outside 0 to 3, no row gets the check mark.
        selectedIndex = acc.getVoiceType(mContext);//获取本地语音
        voiceAdapter.setSelectedIndex(selectedIndex);
        // Hidden because taps already save the choice.
        sureBtn.setVisibility(View.GONE);
    }

    public class VoiceAdapter extends LzBaseAdapter {
        public String[] languages;
        /**
         * Stays -1 until setSelectedIndex is called, so no row is checked before that.
         */
        public int selectedIndex = -1;

        public VoiceAdapter(Context context, String[] languages) {
            super(context);
            this.languages = languages;
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return languages.length;
        }

        @Override
        public Object getItem(int position) {
            return languages[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final VoiceViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.itme_select_language_view, null);
                viewHolder = new VoiceViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (VoiceViewHolder) convertView.getTag();
            }

            viewHolder.nameText.setText(languages[position]);
            // Rows compare by position against the stored index.
            if (position == selectedIndex) {
                viewHolder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkIcon.setVisibility(View.GONE);

            }
            return convertView;
        }

        public class VoiceViewHolder {
            public TextView nameText;
            public ImageView checkIcon;

            public VoiceViewHolder(View view) {
                nameText = (TextView) view.findViewById(R.id.languageName);
                checkIcon = (ImageView) view.findViewById(R.id.languageCheckIcon);
            }
        }
    }
}
