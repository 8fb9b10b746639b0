package app.actions;

import androidx.appcompat.app.AppCompatActivity;

/** The selection mode of PhotosFragment: SelectionModeCallback kind 1. */
public final class LoadingHandler extends SelectionModeCallback {
    public LoadingHandler(Object owner, AppCompatActivity activity, int kind) {
        super(owner, activity, kind);
    }
}
