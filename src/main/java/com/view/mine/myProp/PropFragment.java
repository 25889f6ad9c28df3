/*
 * Shows a stack of cards in a CardStackView and tracks which card is expanded. items is created in
 * baseDataInit. onCreateView then inflates the layout, binds mStackView and calls initCards, which
 * fills items with eight cards and passes them to the adapter after a short delay. Taps on a card
 * go back to the stack view, and its expand callback sets the adapter's selected position.
 */
package com.view.mine.myProp;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.R;
import com.cardstack.CardStackView;
import com.dev.baseClass.BaseFragment;

import app.util.LogUtil;
import app.card.CardItem;
import app.cardstack.CardStackAdapter;

import java.util.ArrayList;
import java.util.List;

public class PropFragment extends  BaseFragment  implements  CardStackView.ItemExpendListener{


    @BindView(R.id.stackView)
    public CardStackView mStackView;

    public CardStackAdapter adapter;

    /**
     * Five card colours, one for each type-0 card; the blue entry appears twice, and
     * small_font_color both opens and closes the list.
     */
    public static Integer[] colorIds = new Integer[]{R.color.small_font_color, R.color.prop_card_blue, R.color.prop_card_orange, R.color.prop_card_blue, R.color.small_font_color};
    public List<CardItem> items;

    @Override
    public void baseDataInit() {
        items = new ArrayList<>();
    }




    @Override
    public void onItemExpend(int position, boolean isExpend) {
        LogUtil.log("-000000", "1111动画结束22222");
        // Expanding card 2 selects position 3 in the adapter, while any collapse resets the
        // selection to -1.
        if(isExpend){
            adapter.setSelectedPosition(position + 1);
        }else {
            adapter.setSelectedPosition(-1);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_prop_cards, null, false);
        Bundle bundle = getArguments();
        String type = bundle.getString("type");
        // Binding must come before initCards, which uses mStackView straight away.
        ButterKnife.bind(this, rootView);
        initCards();
        return rootView;
    }



    public void initCards() {
        mStackView.setItemExpendListener(this);
        adapter = new CardStackAdapter(context);
        mStackView.setAdapter(adapter);
        // Adds five type-0 cards titled 专属卡0 to 专属卡4, each taking the colour at the same index in
        // colorIds.
        for (int i = 0; i < colorIds.length; i++) {
            CardItem item = new CardItem();
            item.colorId = colorIds[i];
            // 这里写Title
            item.title = "专属卡" + i;
            item.type = 0;
            items.add(item);
        }
        // Then adds three type-1 cards with colorId 0, whose titles restart at 专属卡0, so items ends
        // with eight entries and repeated titles.
        for (int i = 0; i < 3; i++) {
            CardItem item = new CardItem();
            item.colorId = 0;
            item.title = "专属卡" + i;
            item.type = 1;
            items.add(item);
        }

        // Items reach the adapter 200 ms later through a Handler on the calling thread's looper,
        // not during view creation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.updateData(items);
            }
        }, 200);
        // 条目点击事件的处理
        adapter.setOnItemClickListener(new CardStackAdapter.ItemClickListener() {
            @Override
            public void onItemClick(CardStackView.ViewHolder view, int num) {
                mStackView.performItemClick(view);
            }
        });
    }

}
