/*
 * Robolectric tests of start-screen routing and of each sign-in path against stub servers:
 * password, input and credential errors, 2FA code, captcha and a typed token. Preferences are
 * cleared before StandIns writes the host settings, and the stubs stop after every test. submit
 * fills a fresh sign-in screen and taps its button. answer fills the newest prompt's input and
 * confirms it.
 */
package ru.torsalia.doggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {

    private StandIns standIns;

    @Before
    public void setUp() {
        ApiClient.preferences().edit().clear().commit();
        standIns = new StandIns();
    }

    @After
    public void tearDown() {
        standIns.stubs.stop();
    }

    @Test
    public void startOpensSignInWithoutTokenAndMainScreenWithOne() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The start screen shows one of the StartActivity.summaries texts.
        assertTrue(java.util.Arrays.asList(StartActivity.summaries).contains(start.summary.getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StartActivity.DELAY));
        // Without a token, sign-in is opened for a result once the delay has run.
        Intent next = shadowOf(start).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        ApiClient.putString("access_token", "token-plain-1");
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StartActivity.DELAY));
        // With a token, the main screen is started with a plain startActivity and the start screen
        // finishes.
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    private LoginActivity submit(String login, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.login.setText(login);
        activity.password.setText(password);
        activity.findViewById(R.id.auth).performClick();
        return activity;
    }

    private static void answer(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void passwordSignInStoresTokensAndUser() {
        // The stub accepts this login and password and returns the tokens and user id 1.
        LoginActivity activity = submit("user@example.com", "secret");
        StandIns.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("token-plain-1", ApiClient.getString("access_token"));
        // A separate audio token is stored alongside the access token.
        assertEquals("audio-plain-1", ApiClient.getString("audio_access_token"));
        assertEquals(1, ApiClient.getUserId());
    }

    @Test
    public void signInErrorsAreShown() {
        LoginActivity empty = submit("", "secret");
        // An empty login is rejected on the field itself before any request, so no progress dialog
        // is created.
        assertNotNull(empty.loginLayout.getError());
        assertNull(empty.progressDialog);

        LoginActivity wrong = submit("user@example.com", "nope");
        StandIns.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Username or password is incorrect", ShadowToast.getTextOfLatestToast());
        // A wrong password shows the error toast, stores no token and keeps the screen open.
        assertNull(ApiClient.getString("access_token"));
        assertTrue(!wrong.isFinishing());
    }

    @Test
    public void twoFactorCodeAndCaptchaAreAskedAndRetried() {
        LoginActivity twoFactor = submit("2fa@example.com", "secret");
        // The 2FA account is asked for a code in an AlertDialog; the sign-in is retried with it
        // and must store user 2's token.
        StandIns.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        answer("123456");
        StandIns.await(twoFactor::isFinishing);
        assertEquals("token-2fa-2", ApiClient.getString("access_token"));
        assertEquals(2, ApiClient.getUserId());

        // Clearing the recorded dialogs keeps the next wait from being satisfied at once by the
        // 2FA prompt still recorded.
        ShadowDialog.reset();
        LoginActivity captcha = submit("captcha@example.com", "secret");
        StandIns.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The captcha answer is sent on retry, and sign-in finishes as user 3.
        answer("xyz");
        StandIns.await(captcha::isFinishing);
        assertEquals(3, ApiClient.getUserId());
    }

    @Test
    public void typedTokenSignsIn() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The token button opens a prompt; the typed token is checked and stored with user id 1.
        activity.authToken.performClick();
        answer("token-plain-1");
        StandIns.await(activity::isFinishing);
        assertEquals("token-plain-1", ApiClient.getString("access_token"));
        assertEquals(1, ApiClient.getUserId());
    }
}
