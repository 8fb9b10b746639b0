/*
 * Assigns StartActivity's summary TextView from the given view's R.id.summary, throwing if it is
 * absent or not a TextView; unbind does nothing.
 */
package ru.torsalia.doggy;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

public class StartActivity_ViewBinding implements Unbinder {
    public StartActivity_ViewBinding(final StartActivity target, View view) {
        target.summary = Utils.castView(Utils.findRequiredView(view, R.id.summary, "field 'summary'"), R.id.summary, "field 'summary'", TextView.class);
    }


    @Override
    public void unbind() {
    }
}
