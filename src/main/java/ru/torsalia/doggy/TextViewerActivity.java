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

import io.github.kbiakov.codeview.classifier.CodeProcessor;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;

import java.util.concurrent.Executors;

import ru.torsalia.doggy.api.model.Document;


public class TextViewerActivity extends BaseActivity {
    @BindView(R.id.text)
    TextView text;

    @BindView(R.id.progress)
    ContentLoadingProgressBar progress;

    @BindView(R.id.scroll_view)
    ScrollView scroll;
    @BindView(R.id.code_view)
    CodeView code;

    public Document document;

    static {
        // Runs once, when the class is first loaded. It throws if the code classifier is already set, and
        // otherwise starts the classifier's training on its own single-thread executor, so opening
        // the screen does not wait for it.
        Context context = AppContext.context;
        if (CodeProcessor.getInstance() != null) {
            throw new IllegalStateException("" +
                    "Attempt to train code classifier twice.\n" +
                    "It should be initialized once at start to make train asynchronously.");
        }
        //noinspection resource
        Executors.newSingleThreadExecutor().submit(() ->
            CodeProcessor.init(context)
        );
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_viewer);

        // The "doc" extra must be present. The title is read right away, so a missing extra throws
        // NullPointerException.
        document = getIntent().getParcelableExtra("doc");

        getSupportActionBar().setTitle(document.title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progress.show();

        Single observable = DisplayUtils.downloadText(document.url);

        Single observed = observable.observeOn(AndroidSchedulers.mainThread());
        // hides the progress bar once loading ends
        Single work = observed.doFinally(new ProgressBarRunnable(progress, 1));
        // Kind 14 of ResultHandler receives the downloaded text and picks between the code view
        // and the plain text view.
        work.subscribe(
                new ResultHandler(14, this),
                Functions.ON_ERROR_MISSING
        );
    }

}
