package ru.torsalia.doggy;

import android.content.Context;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import app.actions.BaseActivity;
import app.actions.ProgressBarRunnable;
import app.loader.DisplayUtils;

import butterknife.BindView;

import io.github.kbiakov.codeview.CodeView;

import j9.v_2;

import java.util.concurrent.Executors;

import ru.torsalia.doggy.api.model.Document;

import y8.p_2;

public class TextViewerActivity extends BaseActivity {
    public static final int NO_FLAGS = 0;

    @BindView
    TextView text;

    @BindView
    ContentLoadingProgressBar progress;

    @BindView
    ScrollView scroll;
    @BindView
    CodeView code;

    public Document document;

    static {
        // Runs once, when the class is first loaded. It throws if s8.d_2.a is already set, and
        // otherwise starts the s8.d_2 construction on its own single-thread executor, so opening
        // the screen does not wait for it.
        Context context = AppContext.context;
        if (s8.d_2.a != null) {
            throw new IllegalStateException("" +
                    "Attempt to train code classifier twice.\n" +
                    "It should be initialized once at start to make train asynchronously.");
        }
        //noinspection resource
        s8.d_2.b = Executors.newSingleThreadExecutor().submit(() ->
            new s8.d_2(context)
        );
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_viewer);

        // The "doc" extra must be present. The title is read right away, so a missing extra throws
        // NullPointerException.
        document = getIntent().getParcelableExtra("doc");

        L().M(document.title);
        L().I(true);

        progress.show();

        l9.i_2 observable = DisplayUtils.downloadText(document.url);

        l9.i_2 observed = new l9.i_2(observable, z8.c_2.a(), 0);
        // hides the progress bar once loading ends
        p_2 work = new v_2(1, observed, new ProgressBarRunnable(progress, 1));
        // Kind 14 of ResultHandler receives the downloaded text and picks between the code view
        // and the plain text view.
        work.c(new g9.d_2(
                0,
                new ResultHandler(14, this),
                com.google.android.gms.internal.play_billing.h_2.t_3
        ));
    }

}
