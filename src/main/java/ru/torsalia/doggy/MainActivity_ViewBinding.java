/*
 * Binds MainActivity's name, screen-name and avatar views by id and makes the header clickable.
 * The header's listener is an ActivityClickListener built with this binding, the target and the
 * number 2, and the header view is kept in a final field. A missing view or one of the wrong type
 * makes findRequiredView or castView throw with the field's name; unbind does nothing.
 */
package ru.torsalia.doggy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.actions.ActivityClickListener;

public class MainActivity_ViewBinding implements Unbinder {

    public final View headerView;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        target.userName = (TextView) Utils.castView(Utils.findRequiredView(source, R.id.user_fullname, "field 'userName'"), R.id.user_fullname, "field 'userName'", TextView.class);
        target.userScreenName = (TextView) Utils.castView(Utils.findRequiredView(source, R.id.user_summary, "field 'userScreenName'"), R.id.user_summary, "field 'userScreenName'", TextView.class);
        target.userImage = (ImageView) Utils.castView(Utils.findRequiredView(source, R.id.user_avatar, "field 'userImage'"), R.id.user_avatar, "field 'userImage'", ImageView.class);
        View header = Utils.findRequiredView(source, R.id.header, "method 'onClick'");
        headerView = header;
        header.setOnClickListener(new ActivityClickListener(this, target, 2));
    }

    @Override
    public void unbind() {
    }
}
