/*
 * Sets TestActivity's info field to what c_2.a returns for c_2.b's result, R.id.text, a field
 * description and TextView.class; unbind does nothing.
 */
package ru.torsalia.doggy;

import android.view.View;
import android.widget.TextView;

import a2.c_2;

import butterknife.Unbinder;

public class TestActivity_ViewBinding implements Unbinder {

    
    public TestActivity_ViewBinding(final TestActivity target, View view) {
        target.info = c_2.a(c_2.b(view, R.id.text, "field 'info'"), R.id.text, "field 'info'", TextView.class);
    }

    @Override
    public void unbind() {
    }

}
