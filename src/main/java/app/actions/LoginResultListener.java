/*
 * Handles a login result according to mode. Mode 0 treats the value as a token, reports success,
 * closes the progress dialog and finishes with RESULT_OK. Every other mode shows the error message
 * in a toast.
 */
package app.actions;

import android.app.Activity;

import ru.torsalia.doggy.LoginActivity;
import ru.torsalia.doggy.R;

import app.loader.DisplayUtils;

import io.reactivex.functions.Consumer;

/**
 * Обрабатывает результат входа в аккаунт
 */
public final class LoginResultListener implements Consumer<Object> {
	public final int mode;

	public final LoginActivity activity;

	public LoginResultListener(LoginActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void accept(Object value) {
		switch (mode) {
			case 0:
				// The casts require mode 0 to be paired with a String value and the other modes
				// with a Throwable, or a ClassCastException is thrown.
				String token = (String) value;
				LoginActivity activity = this.activity;
				activity.getClass();
				DisplayUtils.showToast(activity, activity.getString(R.string.success));
				if (!activity.isDestroyed() && activity.progressDialog != null) {
					activity.progressDialog.dismiss();
				}
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
				break;
			case 1:
				Throwable error = (Throwable) value;
				activity = this.activity;
				activity.getClass();
				DisplayUtils.showToast(activity, error.getMessage());
				break;
			default:
				error = (Throwable) value;
				activity = this.activity;
				activity.getClass();
				DisplayUtils.showToast(activity, error.getMessage());
				break;
		}
	}
}
