/*
 * Handles a choice in one of two dialogs on the message stats screen. In mode 0 the chosen item
 * picks an exporter and a non-cancelable progress dialog is shown, sized to the activity's stats
 * total. The target file is then opened with a 32 KB buffer. Messages from MessageStatsLoader are
 * then streamed on an IO thread through a writing callback, ExportFinishedTask runs on completion,
 * and batches go to the main thread for progress. In any other mode, only the first item acts,
 * opening the user's profile page.
 */
package app.actions;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import java.util.Objects;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

import app.loader.DisplayUtils;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import ru.torsalia.doggy.MessageExporter;
import ru.torsalia.doggy.MessageStatsActivity;
import ru.torsalia.doggy.R;

public final class ExportClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final MessageStatsActivity activity;

    public ExportClickListener(MessageStatsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0: {
                final MessageExporter exporter;

                // Items 0 and 1 both use MessageFormatExporter and differ only in its format
                // argument, item 2 uses ChatExporter, and any other index leaves null, which
                // requireNonNull rejects with a NullPointerException.
                switch (which) {
                    case 0:
                        exporter = new MessageFormatExporter(this.activity, 0);
                        break;
                    default:
                        exporter = null;
                        break;
                    case 2:
                        exporter = new ChatExporter(this.activity);
                        break;
                    case 1:
                        exporter = new MessageFormatExporter(this.activity, 1);
                        break;
                }

                Objects.requireNonNull(exporter);

                // If the file cannot be opened, the progress closes, the error is shown and no
                // export stream is started.
                BufferedWriter fileWriter = null;

                final ProgressDialog progressDialog = new ProgressDialog(exporter.activity);
                progressDialog.setTitle(R.string.save_chat);
                // The maximum is the message total from the activity's stats, so progress is
                // counted in messages.
                progressDialog.setMax(exporter.activity.stats.total);
                progressDialog.setProgress(0);
                progressDialog.setCancelable(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.show();

                try {
                    fileWriter = new BufferedWriter(new FileWriter(exporter.getFile()), 32768);
                } catch (IOException e) {
                    progressDialog.dismiss();
                    DisplayUtils.showError(exporter.activity, e);
                }

                if (fileWriter != null) {
                    final MessageStatsActivity activity = exporter.activity;

                    // BUFFER keeps every emitted message until downstream takes it, so a slow
                    // writer causes queuing rather than dropped messages.
                    final Flowable observable = Flowable.create(new MessageStatsLoader(activity), BackpressureStrategy.BUFFER)
                            .subscribeOn(Schedulers.io());

                    final MultiCallback onNext = new MultiCallback(5, exporter, fileWriter);

                    // doOnNext and doOnComplete sit before observeOn, so writing to the file and
                    // the finishing task run on the IO thread; only the progress updates move to
                    // the main thread.
                    final Flowable withNext = observable.doOnNext(onNext);

                    final ExportFinishedTask task = new ExportFinishedTask(exporter, progressDialog, fileWriter);

                    final Flowable withFinish = withNext.doOnComplete(task);

                    // buffer(100) groups messages into lists of up to 100, so progress updates
                    // once per batch: 250 messages arrive as batches of 100, 100 and 50. An error
                    // from any step goes to the activity's error handler.
                    withFinish.buffer(100)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ProgressCallback(1, progressDialog), DisplayUtils.errorHandler(exporter.activity));
                }
                break;
            }
            default:
                final MessageStatsActivity activity = this.activity;

                if (which == 0) {
                    // The profile address is built from activity.userId.
                    DisplayUtils.openUrl(activity, "https://vk.com/id" + activity.userId);
                }
                break;
        }
    }
}
