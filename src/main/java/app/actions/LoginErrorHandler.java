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

	/**
	 * Shows a confirmation dialog or an error toast depending on the error. Progress is dismissed
	 * in every case.
	 */
	@Override
	public final void accept(Object o) {
		String code = this.code;
		String phone = this.phone;
		String password = this.password;
		Throwable error = (Throwable) o;
		LoginActivity activity = this.activity;
		activity.getClass();
		error.printStackTrace();
		// Errors other than ApiException are only printed, with no dialog or toast.
		if (error instanceof ApiException) {
			ApiException error2 = (ApiException) error;
			// Checked before code 14, so a description containing these phrases takes priority
			// over that code.
			if (error2.description.contains("sms sent") || error2.description.contains("app code")) {
				InputDialog dialog = new InputDialog(activity);
				dialog.setPositiveButton(android.R.string.ok, new LoginConfirmListener(activity, phone, password, dialog));
				dialog.show();
			} else {
				if (error2.code == 14) {
					InputDialog dialog2 = new InputDialog(activity, error2);
					dialog2.setPositiveButton(android.R.string.ok, new CaptchaConfirmListener(activity, phone, password, code, error2, dialog2));
					dialog2.show();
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
