package ru.torsalia.doggy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import app.actions.ActivityClickListener;

public class MainActivity_ViewBinding implements Unbinder {

    /**
     * The header gets no field on the target, only a click listener.
     */
    public final View headerView;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        target.userName = (TextView) a2.c_2.a(a2.c_2.b(source, R.id.user_fullname, "field 'userName'"), R.id.user_fullname, "field 'userName'", TextView.class);
        target.userScreenName = (TextView) a2.c_2.a(a2.c_2.b(source, R.id.user_summary, "field 'userScreenName'"), R.id.user_summary, "field 'userScreenName'", TextView.class);
        target.userImage = (ImageView) a2.c_2.a(a2.c_2.b(source, R.id.user_avatar, "field 'userImage'"), R.id.user_avatar, "field 'userImage'", ImageView.class);
        // Labelled onClick, this listener uses index 2. The login binding uses 0 and 1 for its
        // buttons.
        View headerViewButton = a2.c_2.b(source, R.id.header, "method 'onClick'");
        headerView = headerViewButton;
        headerViewButton.setOnClickListener(new ActivityClickListener(this, target, 2));
    }
}
