/*
 * Binds the four views of TextViewerActivity by id into its text, progress, scroll and code
 * fields. Each lookup throws if the view is missing or has the wrong type, so the layout must
 * define all four.
 */
package ru.torsalia.doggy;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.github.kbiakov.codeview.CodeView;

public class TextViewerActivity_ViewBinding implements Unbinder {
    public TextViewerActivity_ViewBinding(TextViewerActivity target, View source) {
        View view;
        view = Utils.findRequiredView(source, R.id.text, "field 'text'");
        target.text = Utils.castView(view,R.id.text,"field 'text'",TextView.class);
        view = Utils.findRequiredView(source,R.id.progress,"field 'progress'");
        target.progress = Utils.castView(view,R.id.progress,"field 'progress'",ContentLoadingProgressBar.class);
        view = Utils.findRequiredView(source,R.id.scroll_view,"field 'scroll'");
        target.scroll = Utils.castView(view,R.id.scroll_view,"field 'scroll'",ScrollView.class);
        view = Utils.findRequiredView(source,R.id.code_view,"field 'code'");
        target.code = Utils.castView(view,R.id.code_view,"field 'code'",CodeView.class);
    }

    /**
     * Nothing is released, so the activity fields keep their view references after unbind.
     */
    @Override
    public void unbind() {
    }
}
