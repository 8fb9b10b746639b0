/*
 * Pages in more dialogs as the list is scrolled down: on each downward scroll it compares the last
 * visible row with the adapter size and, when fewer than 15 rows remain and no refresh is running,
 * advances the activity's page offset and asks the activity to load that page.
 */
package app.actions;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ru.torsalia.doggy.DialogsChoiceActivity;
import ru.torsalia.doggy.adapter.WrapLinearLayoutManager;

public final class DialogsScrollListener extends RecyclerView.OnScrollListener {
    public final LinearLayoutManager layoutManager;
    public final DialogsChoiceActivity activity;

    public DialogsScrollListener(DialogsChoiceActivity activity, WrapLinearLayoutManager layoutManager) {
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // No paging once the activity's loader reports that nothing more is left.
        if (!activity.loader.hasMore)
            return;

        if (dy > 0) {
            int visibleItemCount = layoutManager.findLastVisibleItemPosition();

            // Если нужно загружать и уже не идет загрузка
            if (activity.adapter.getItemCount() - visibleItemCount < 15 && !activity.swipeRefresh.isRefreshing()) {
                // Example: with 120 items and last visible position 110, 120 - 110 = 10 < 15, so
                // an offset of 50 becomes 100 and that page is requested.
                activity.pageOffset += 50;
                activity.loadDialogs(activity.pageOffset);
            }
        }
    }
}
