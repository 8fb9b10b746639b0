package ru.torsalia.doggy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.Random;

import app.actions.BaseActivity;
import app.api.ApiClient;

/**
 * The launcher: shows a rotating tagline, then opens the sign-in when no access token is stored,
 * else the main screen.
 */
public class StartActivity extends BaseActivity {

    public static final int REQUEST_LOGIN = 1;
    /** How long the start screen shows before it moves on. */
    public static final long DELAY = 1500L;

    public static String[] summaries;
    public static final Random random = new Random();

    public TextView summary;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        summaries = getResources().getStringArray(R.array.summaries);
        setContentView(R.layout.activity_start);
        new SummaryAnimator(this, 1).run();
        new Handler(Looper.getMainLooper()).postDelayed(this::next, DELAY);
    }

    /** Opens the sign-in for a result, or the main screen when a token is stored. */
    public void next() {
        if (isFinishing() || isDestroyed()) return;
        if (TextUtils.isEmpty(ApiClient.getString("access_token"))) {
            startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_LOGIN) return;
        if (resultCode == RESULT_OK) next();
        else finish();
    }
}
