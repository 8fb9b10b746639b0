/*
 * Passes the owner, activity and kind straight to SelectionModeCallback and adds no behavior of
 * its own.
 */
package ui;

import androidx.appcompat.app.AppCompatActivity;

import app.actions.SelectionModeCallback;

/** The selection mode of FriendsRequestsActivity: SelectionModeCallback kind 0. */
public final class RequestsSelectionMode extends SelectionModeCallback {
    public RequestsSelectionMode(Object owner, AppCompatActivity activity, int kind) {
        super(owner, activity, kind);
    }
}
