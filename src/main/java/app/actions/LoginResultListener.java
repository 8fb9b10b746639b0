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

	/**
	 * Mode 0 is success: it shows a toast, dismisses progress unless the activity is destroyed,
	 * and finishes with RESULT_OK. All other modes show the error message.
	 */
	@Override
	public final void accept(Object o) {
		switch (mode) {
			case 0:
				String token = (String) o;
				LoginActivity activity = this.activity;
				activity.getClass();
				DisplayUtils.showToast(activity, activity.getString(R.string.success));
				// Dismissing a dialog of a destroyed activity is skipped, and so is a dialog that
				// was never shown.
				if (!activity.isDestroyed() && activity.progressDialog != null) {
					activity.progressDialog.dismiss();
				}
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
				break;
			case 1:
				Throwable throwable = (Throwable) o;
				activity = this.activity;
				activity.getClass();
				DisplayUtils.showToast(activity, throwable.getMessage());
				break;
			default:
				throwable = (Throwable) o;
				activity = this.activity;
				activity.getClass();
				DisplayUtils.showToast(activity, throwable.getMessage());
				break;
		}
	}
}
