/*
 * Sets up the held RecyclerView in a single call with either a grid or a vertical linear layout
 * manager, a DefaultItemAnimator and, optionally, a matching divider decoration. Each call adds a
 * new decoration without removing earlier ones, so calling again with hasDivider true stacks a
 * second divider.
 */
package app.recycler.decor;

import android.content.Context;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerHelper {
    public RecyclerView recyclerView;

    public Context context;

    public RecyclerHelper(Context context,RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    /**
     * grid 模式
     */
    public void setGridLayout(boolean hasDivider, int count) {
        //设置布局管理器
        GridLayoutManager layoutManager = new GridLayoutManager(context, count);
        // Replaces any earlier layout manager; count is the number of grid columns.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //设置分隔线
        if(hasDivider){
            // The grid divider reads its span count from the GridLayoutManager set just above.
            recyclerView.addItemDecoration(new DividerItemDecoration(context));
        }
    }

    /**
     * linear 模式
     */
    public void setLinearLayout(boolean hasDivider) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //设置分隔线
        if(hasDivider){
            recyclerView.addItemDecoration(new LinearItemDecoration(context, 1));
        }
    }
}
