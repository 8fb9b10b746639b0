/*
 * Runs as the Rx completion action of a message export. It hides the progress dialog and shows an
 * indefinite snackbar naming the saved file, with a Show action handled by ViewClickListener type
 * 13. It then closes the writer the export wrote to.
 */
package app.actions;

import android.app.ProgressDialog;
import android.content.Context;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;

import io.reactivex.functions.Action;
import app.loader.DisplayUtils;
import com.google.android.material.snackbar.Snackbar;
import ru.torsalia.doggy.MessageExporter;
import ru.torsalia.doggy.R;
import ru.torsalia.doggy.ViewClickListener;

public final class ExportFinishedTask implements Action {
    public final ProgressDialog progressDialog;
    public final Writer writer;
    public final MessageExporter exporter;

    public ExportFinishedTask(MessageExporter exporter, ProgressDialog progressDialog, BufferedWriter writer) {
        this.exporter = exporter;
        this.progressDialog = progressDialog;
        this.writer = writer;
    }

    @Override
    public final void run() throws IOException {
        progressDialog.dismiss();

        // The exporter's activity serves as the context for strings and the snackbar.
        Context context = exporter.activity;
        String text = context.getString(R.string.file_saved_in) + exporter.getFile().toString();
        Snackbar snackbar = DisplayUtils.makeSnackbar(context, text, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.show, new ViewClickListener(13, exporter));
        snackbar.show();
        // Closing the BufferedWriter flushes whatever is still in its buffer to the export file.
        writer.close();

    }
}
