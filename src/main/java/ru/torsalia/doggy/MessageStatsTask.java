/*
 * Starts the message statistics load and shows its results on the statistics screen. Action 0
 * checks the network. When offline, it shows a notice and runs an action-1 task at once. When
 * online, it runs a VkApiTask for the peer on an IO thread and delivers the result on the main
 * thread to a MessageStatsCallback, handing it that action-1 task as well. Any other action fills
 * the screen's four lists from the shared stats.
 */
package ru.torsalia.doggy;

import android.view.View;

import com.yandex.metrica.YandexMetrica;

import app.actions.MessageStatsCallback;
import app.actions.VkApiTask;
import app.loader.DisplayUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

public final class MessageStatsTask implements Action {
    public final int action;
    public final MessageStatsActivity activity;
    public MessageStatsTask(MessageStatsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                final MessageStatsActivity activity
                        = this.activity;

                activity.getClass();
                // This task is prepared up front so both the offline path and the network callback
                // can run the same display step.
                MessageStatsTask callback = new MessageStatsTask(activity, 1);
                if (!DisplayUtils.isNetworkAvailable()) {
                    DisplayUtils.showOfflineNotice(activity);
                    try {
                        // When offline, the display step runs against whatever stats the activity
                        // already holds; any exception it throws is swallowed here.
                        callback.run();
                    } catch (Exception ignored) {
                        // showing the stored stats is best effort
                    }
                } else {
                    // Errors from the request go to the shared error handler, which is bound to
                    // this activity.
                    Observable.fromCallable(new VkApiTask(activity.peerId, 2)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MessageStatsCallback(activity, callback, 0),
                            DisplayUtils.errorHandler(activity));
                }
                return;
            }
            default: {
                final MessageStatsActivity activity = this.activity;

                // Stops the pull-to-refresh spinner, sets the progress bar to GONE and the
                // download icon to VISIBLE. Then it fills the four lists under their keys.
                activity.refreshLayout.setRefreshing(false);
                activity.progressBar.setVisibility(View.GONE);
                activity.imageDownload.setVisibility(View.VISIBLE);
                // The tag passed with each list must match its data.
                activity.fillList(activity.stats.words, activity.words, "words");
                activity.fillList(activity.stats.smiles, activity.smiles, "smiles");
                activity.fillList(activity.stats.members, activity.members, "members");
                activity.fillList(activity.stats.days, activity.days, "days");
                // The analytics event is reported only after every list is filled.
                YandexMetrica.reportEvent("Анализ беседы");
            }
        }

    }
}
