/*
 * Handles a failed login. API errors that ask for a confirmation code open an input dialog, and
 * captcha errors (code 14) open a captcha dialog. Other API errors show a toast. In every case the
 * progress dialog is dismissed if the activity is still alive.
 */
package app.actions;

import app.api.ApiException;
import app.dialog.InputDialog;
import app.loader.DisplayUtils;

import io.reactivex.functions.Consumer;

import ru.torsalia.doggy.LoginActivity;

/**
 * Обрабатывает ошибку входа в аккаунт
 */
public final class LoginErrorHandler implements Consumer<Object> {
	public final LoginActivity activity;

	public final String code;

	public final String phone;

	public final String password;

	public LoginErrorHandler(LoginActivity activity, String phone, String password, String code) {
		this.activity = activity;
		this.phone = phone;
		this.password = password;
		this.code = code;
	}

	@Override
	public final void accept(Object value) {
		String code = this.code;
		String phone = this.phone;
		String password = this.password;
		Throwable error = (Throwable) value;
		LoginActivity activity = this.activity;
		activity.getClass();
		// Errors that are not ApiException are only printed, and no dialog or toast is shown for
		// them.
		error.printStackTrace();
		if (error instanceof ApiException) {
			ApiException apiError = (ApiException) error;
			// These are case-sensitive substring matches on the description, checked before the
			// code, so a code 14 error with such text gets the code dialog.
			if (apiError.description.contains("sms sent") || apiError.description.contains("app code")) {
				InputDialog dialog = new InputDialog(activity);
				dialog.setPositiveButton(android.R.string.ok, new LoginConfirmListener(activity, phone, password, dialog));
				dialog.show();
			} else {
				if (apiError.code == 14) {
					InputDialog captchaDialog = new InputDialog(activity, apiError);
					captchaDialog.setPositiveButton(android.R.string.ok, new CaptchaConfirmListener(activity, phone, password, code, apiError, captchaDialog));
					captchaDialog.show();
				} else {
					DisplayUtils.showToast(activity, error.getMessage());
				}
			}
		}

		if (!activity.isDestroyed() && activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
	}

}
