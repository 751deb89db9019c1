/*
 * Tracks the page number, the last item count seen, and whether a load is pending. For example,
 * with 20 items the first scroll clears loading; once the last visible position reaches 16, page 2
 * is requested with a count of 20, and loading stays set until the count grows past 20.
 */
package lantevik.online.live.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Calls onLoadMore once the last item shown comes near the end, then waits for the list to grow. */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    private static final int VISIBLE_THRESHOLD = 4;
    /**
     * A GridLayoutManager also works here, since findLastVisibleItemPosition comes from
     * LinearLayoutManager.
     */
    private final LinearLayoutManager layoutManager;
    private int currentPage = 1, previousTotalItemCount = 0;
    private boolean loading = true;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        // A smaller count means the list was reset: paging restarts at 1, and an empty list waits
        // for its first load before it can ask for more.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 1;
            loading = totalItemCount == 0;
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
        }
        previousTotalItemCount = totalItemCount;
        if (!loading && layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= totalItemCount) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount);
            loading = true;
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
