/*
 * Handles clicks on the birthday screen, with the behaviour chosen by kind. Kind 0 starts a new
 * thread running ScreenTaskRunnable task 11 with the clicked view. Any other kind treats the view
 * as a list row and opens a profile page built from the id of that row's user.
 */
package app.actions;

import android.view.View;

import app.loader.DisplayUtils;
import lists.BirthdayEntry;
import ru.torsalia.doggy.BirthdayActivity;
import ru.torsalia.doggy.api.model.User;

public final class BirthdayClickListener implements View.OnClickListener {
    public final BirthdayActivity activity;
    public final int kind;

    public BirthdayClickListener(BirthdayActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int i = kind;
        BirthdayActivity birthdayActivity = activity;
        switch (i) {
            case 0: {
                birthdayActivity.getClass();
                new Thread(new ScreenTaskRunnable(11, birthdayActivity, v)).start();
                break;
            }
            default: {
                birthdayActivity.recyclerView.getClass();
                // Works only for a view that is a direct child of recyclerView, and the adapter
                // item at the resulting position is expected to be a BirthdayEntry.
                int p = birthdayActivity.recyclerView.getChildAdapterPosition(v);
                User user = ((BirthdayEntry) birthdayActivity.adapter.getItem(p)).user;
                DisplayUtils.openUrl(birthdayActivity, "https://vk.com/id" + user.id);
                break;
            }
        }
    }
}
