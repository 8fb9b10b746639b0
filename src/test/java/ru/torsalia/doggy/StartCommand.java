/*
 * Runs the launch path once against the stub servers and prints the visible text of each screen it
 * reaches. It shows the start screen and runs its delay. It then follows the login route or builds
 * the main screen once its user has loaded. The stub servers are stopped in finally even when the
 * run returns early.
 */
package ru.torsalia.doggy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiClient;

/**
 * The README's start command, not a test: runs the launcher under Robolectric against the
 * stand-ins as a user would and prints what each screen shows. With -Dtoken=... a token is stored
 * first; with -Dlogin=... -Dpassword=... the sign-in screen is filled in and submitted.
 */
@RunWith(RobolectricTestRunner.class)
public class StartCommand {

    @Test
    public void run() {
        StandIns standIns = new StandIns();
        try {
            String token = System.getProperty("token");
            if (token != null) ApiClient.putString("access_token", token);
            StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            print(start);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StartActivity.DELAY));
            Intent next = shadowOf(start).getNextStartedActivity();
            // The start screen may open sign-in with startActivityForResult, so that queue is
            // checked when the plain one is empty.
            if (next == null) next = shadowOf(start).getNextStartedActivityForResult().intent;
            if (next.getComponent().getClassName().equals(LoginActivity.class.getName())) {
                LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
                print(login);
                // Without a login property only the sign-in screen is printed and the run ends.
                if (System.getProperty("login") == null) return;
                login.login.setText(System.getProperty("login"));
                login.password.setText(System.getProperty("password", ""));
                login.findViewById(R.id.auth).performClick();
                // Waits for either outcome: the screen finishing on success or a toast reporting
                // an error.
                StandIns.await(() -> login.isFinishing() || org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
                if (!login.isFinishing()) {
                    System.out.println("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
                    return;
                }
            }
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            StandIns.await(() -> main.user != null);
            print(main);
        } finally {
            standIns.stubs.stop();
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // An invisible view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        // A ListView's items are printed from its adapter, so rows not yet created still appear;
        // the else-if keeps its child views from printing a second time.
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) System.out.println(indent + "- " + list.getAdapter().getItem(i));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent);
        }
    }
}
