package ru.torsalia.doggy;

import android.view.View;
import android.widget.TextView;

import a2.c_2;

import butterknife.Unbinder;

public class StartActivity_ViewBinding implements Unbinder {
    public StartActivity_ViewBinding(final StartActivity target, View view) {
        // Finds the view by id and casts it to TextView.
        target.summary = c_2.a(c_2.b(view, R.id.summary, "field 'summary'"), R.id.summary, "field 'summary'", TextView.class);
    }

}
