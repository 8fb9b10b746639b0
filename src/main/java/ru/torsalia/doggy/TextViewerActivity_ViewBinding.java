package ru.torsalia.doggy;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;

import io.github.kbiakov.codeview.CodeView;

/**
 * Looks up the four views of TextViewerActivity by id. The ids do not always match the field
 * names: scroll is bound from R.id.scroll_view and code from R.id.code_view.
 */
public class TextViewerActivity_ViewBinding implements Unbinder {
    public TextViewerActivity_ViewBinding(TextViewerActivity target, View source) {
        View view;
        view = a2.c_2.b(source, R.id.text, "field 'text'");
        target.text = a2.c_2.a(view,R.id.text,"field 'text'",TextView.class);
        view = a2.c_2.b(source,R.id.progress,"field 'progress'");
        target.progress = a2.c_2.a(view,R.id.progress,"field 'progress'",ContentLoadingProgressBar.class);
        view = a2.c_2.b(source,R.id.scroll_view,"field 'scroll'");
        target.scroll = a2.c_2.a(view,R.id.scroll_view,"field 'scroll'",ScrollView.class);
        view = a2.c_2.b(source,R.id.code_view,"field 'code'");
        target.code = a2.c_2.a(view,R.id.code_view,"field 'code'",CodeView.class);
    }

    /**
     * Nothing is released here, so the target keeps its view fields after unbind.
     */
    @Override
    public void unbind() {
    }
}
