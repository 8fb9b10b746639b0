package app.actions;

import app.api.ApiException;
import app.dialog.AuthDialog;
import app.loader.DisplayUtils;

import ru.torsalia.doggy.LoginActivity;

/**
 * Обрабатывает ошибку входа в аккаунт
 */
public final class LoginErrorHandler implements c9.c_2 {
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

	/**
	 * Shows a confirmation dialog or an error toast depending on the error. Progress is dismissed
	 * in every case.
	 */
	@Override
	public final void b(Object o) {
		String code = this.code;
		String phone = this.phone;
		String password = this.password;
		Throwable error = (Throwable) o;
		LoginActivity activity = this.activity;
		int id = LoginActivity.DEFAULT_ID;
		activity.getClass();
		error.printStackTrace();
		// Errors other than ApiException are only printed, with no dialog or toast.
		if (error instanceof ApiException) {
			ApiException error2 = (ApiException) error;
			// Checked before code 14, so a description containing these phrases takes priority
			// over that code.
			if (error2.description.contains("sms sent") || error2.description.contains("app code")) {
				AuthDialog dialog = new AuthDialog(activity);
				dialog.B(android.R.string.ok, new LoginConfirmListener(activity, phone, password, dialog));
				dialog.n();
			} else {
				if (error2.code == 14) {
					AuthDialog dialog2 = new AuthDialog(activity, error2);
					dialog2.B(android.R.string.ok, new CaptchaConfirmListener(activity, phone, password, code, error2, dialog2));
					dialog2.n();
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
