package ru.torsalia.doggy.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The vertical LinearLayoutManager of the app's lists, with its two constructors.
 */
public class WrapLinearLayoutManager extends LinearLayoutManager {

    public WrapLinearLayoutManager() {
        // LinearLayoutManager keeps no reference to the context.
        super((Context) null);
    }

    public WrapLinearLayoutManager(Context context) {
        super(context);
    }
}
