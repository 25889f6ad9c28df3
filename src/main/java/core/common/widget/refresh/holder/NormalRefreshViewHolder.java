/*
 * Refresh and load-more starts both hand over to the base class's state changes.
 */
package core.common.widget.refresh.holder;

import android.content.Context;

import app.widget.refresh.RefreshViewHolder;

/**
 * The default holder: a plain text header ("pull down" / "release" / refreshing text) and a plain
 * text "loading more" footer, with no spinner.
 */
public class NormalRefreshViewHolder extends RefreshViewHolder {

    public NormalRefreshViewHolder(Context context, boolean loadingMoreEnabled, boolean tipEnabled) {
        super(context, loadingMoreEnabled, tipEnabled);
        // Set after super returns, so it overrides whatever the base constructor chose.
        progressShown = false;
    }

    public void onRefreshStart() {
        changeToRefreshing();
    }

    public void onLoadMoreStart() {
        changeToLoadingMore();
    }
}
