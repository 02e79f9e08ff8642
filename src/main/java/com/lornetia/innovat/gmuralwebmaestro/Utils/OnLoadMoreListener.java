package com.lornetia.innovat.gmuralwebmaestro.Utils;

/**
  Notify the data has come to an end
 */

public interface OnLoadMoreListener {
    /**
     * Called when a list needs its next page.
     */
    public void onLoadMore();
}
