/*
 * Lists SearchResult texts in a RecyclerView, using one of two layouts chosen by the mode fixed at
 * construction. Mode 1 shows each text plainly; any other mode shows it in the detail layout and,
 * when a keyword is set, colors its first occurrence. setItems and setKeyword replace the list or
 * keyword and redraw every row. A row tap reports its position to the registered
 * OnItemClickListener.
 */
package app.contacts.search;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ResultViewHolder> {

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    /**
     * 1 selects the single layout and any other value selects the detail layout. Each holder's
     * constructor reads it, so changing it later would leave existing holders with null views for
     * the newly chosen layout.
     */
    public int mode;
    public Context context;
    public final LayoutInflater inflater;
    public ArrayList<SearchResult> items;
    public OnItemClickListener itemClickListener;
    public String keyword;

    public class ResultViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout singleLayout;
        public TextView singleText;

        public LinearLayout detailLayout;
        public TextView detailText;

        /**
         * The shared layout file holds both variants; only the pair for the current mode is looked
         * up, leaving the other two fields null.
         */
        public ResultViewHolder(View itemView) {
            super(itemView);
            if (mode == 1) {
                this.singleLayout = (LinearLayout) itemView.findViewById(R.id.searchSingle);
                this.singleText = (TextView) itemView.findViewById(R.id.searchSingleText);
            } else {
                this.detailLayout = (LinearLayout) itemView.findViewById(R.id.searchDetail);
                this.detailText = (TextView) itemView.findViewById(R.id.searchDetailText);
            }
        }
    }

    public SearchResultAdapter(Context context, int mode) {
        this.context = context;

        this.mode = mode;
        this.inflater = LayoutInflater.from(context);

        this.items = new ArrayList<SearchResult>();
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.activity_search_detail, null);
        ResultViewHolder holder = new ResultViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, final int position) {
        SearchResult result;
        if (mode == 1) {
            holder.singleLayout.setVisibility(View.VISIBLE);
            result = this.items.get(position);
            holder.singleText.setText(result.text + "");
        } else {
            holder.detailLayout.setVisibility(View.VISIBLE);
            result = this.items.get(position);
            holder.detailText.setText(result.text + "");
            if (keyword != null) {
                // Highlight the first occurrence of the keyword
                try {
                    // For example, text "Ann Lee" with keyword "Lee" gives mStart 4 and a span
                    // over 4..7. If the keyword is absent, indexOf returns -1, setSpan throws, and
                    // the catch leaves the plain text.
                    int mStart = holder.detailText.getText().toString().indexOf(keyword);
                    SpannableStringBuilder builder = new SpannableStringBuilder(holder.detailText.getText().toString());
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.gray_chats_click));
                    builder.setSpan(foregroundColorSpan, mStart, mStart + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.detailText.setText(builder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.detailText.setText(holder.detailText.getText().toString());
            }
        }
        // Reports the position given at bind time; itemClickListener has to be set before rows are
        // tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(position);
            }
        });
    }

    /**
     * The list is kept as passed, and all rows are redrawn.
     */
    public void setItems(ArrayList<SearchResult> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Redraws all rows so the new keyword's highlight applies; null turns highlighting off.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        notifyDataSetChanged();
    }
}
