/*
 * Adapts one page of items to a grid, highlights the item whose type matches the session's chosen
 * language, and lets a tap select or clear it. Selection lives in selectedMap, keyed by type as a
 * string. On a tap the map is updated, and so is UserSession unless SmileyDialog.suppressSend is
 * set; then the grid is redrawn and the listener gets the item's type. Each page has its own
 * adapter and map, so selecting on one page does not clear another.
 */
package app.smiley.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.chat.input.EmoticonItem;
import app.user.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SmileyGridAdapter extends BaseAdapter {
	public Context context;
    public ArrayList<EmoticonItem> items;
    public OnSmileySelectListener listener;
    /**
     * The keys are item types as decimal strings, so items sharing a type share one entry.
     */
    public Map<String,Boolean> selectedMap;
    public int currentId;
    public interface OnSmileySelectListener {
    	void onSmileySelected(int position);
    }
    
    public SmileyGridAdapter(Context ctx, ArrayList<EmoticonItem> items,
          int pageIndex, OnSmileySelectListener listener) {
        this.context = ctx;
        this.items = items;
        this.listener = listener;
        this.selectedMap = new HashMap<String, Boolean>();
        // Read once here; later session changes show only in adapters created afterwards.
        currentId = UserSession.getInstance().getTranslateLang();
        updateSelection(1);
    }


	/**
	 * pos acts as a flag. 1 marks only currentId's type as true, and any other value sets every
	 * entry to false. For types 3 and 5 with currentId 5, pos 1 gives {"3":false,"5":true}.
	 */
	public final void updateSelection(int pos) {
    	 for(EmoticonItem item:items){
    		 if (currentId == item.getType() && pos==1) {
 				selectedMap.put("" + item.getType(), true);
 			}
    		 else {
    			 selectedMap.put("" + item.getType(), false);
 			}
    	 }
	}


	@Override
    public EmoticonItem getItem(int position) {
      return items.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    /**
     * A type with no entry counts as not selected.
     */
    public boolean isSelected(String type) {
    	for (Map.Entry<String, Boolean> entry : selectedMap.entrySet()) {
        	if (entry.getKey().equals(type) && true == entry.getValue()) {
				return true;
			}
		}
    	return false;
    }

	public void refresh(int pos) {
    	notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row view when the grid offers one.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.cell_simple_list_item_1,
					null);
			
		}

		TextView tv = (TextView) convertView.findViewById(R.id.text1);
		
		tv.setText(items.get(position).getName());
		if (isSelected("" + items.get(position).getType())) {
			tv.setTextColor(context.getResources().getColor(R.color.white));
			tv.setBackgroundResource(R.drawable.normal_selected);
		}
		else {
			tv.setTextColor(context.getResources().getColor(R.color.light_dark));
			tv.setBackgroundResource(R.drawable.normal_single);
		}

		// A fresh listener is set on each bind, so it captures the row's current position.
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int type = items.get(position).getType();
				// An unselected tap clears all entries, stores the type in the session and marks
				// it selected. A tap on the selected item stores -1 and clears it.
				if (!isSelected("" + type)) {
					updateSelection(0);
					if (!SmileyDialog.suppressSend) {
						UserSession.getInstance().setTranslateLang("" + type);
					}
					
					selectedMap.put("" + type, true);
				} 
				else {
					if (!SmileyDialog.suppressSend) {
						UserSession.getInstance().setTranslateLang("" + -1);
					}
					selectedMap.put("" + type, false);
				}
				refresh(position);
				// The listener gets the item's type, not the position.
				listener.onSmileySelected(items.get(position).getType());
			}
		});
		
		return convertView;
	}
}
