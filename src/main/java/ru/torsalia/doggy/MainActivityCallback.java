/*
 * Acts on results for the main screen by kind: 0 fills the header with a user's photo, name,
 * screen name and online icon, 1 shows an options dialog for a user, 2 reports the user's profile
 * to the analytics library and stores the user in the local database, and any other kind may show
 * an update dialog.
 */
package ru.torsalia.doggy;

import android.view.View;
import android.widget.ImageView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.profile.Attribute;
import com.yandex.metrica.profile.GenderAttribute;
import com.yandex.metrica.profile.UserProfile;

import adapter.UserIcons;
import dialogs.UpdateDialog;
import app.loader.DisplayUtils;
import model.UpdateInfo;

import ru.torsalia.doggy.api.model.User;
import ru.torsalia.doggy.db.AppDatabase;

import io.reactivex.functions.Consumer;

public final class MainActivityCallback
		implements Consumer<Object> {

	public final MainActivity activity;
	public final int kind;

	public MainActivityCallback(
			final MainActivity activity,
			final int kind) {
		this.activity = activity;
		this.kind = kind;
	}

	@Override public final void accept(Object result) {
		switch (kind) {
			case 0:
				final User user =
						(User) result;
				DisplayUtils.loadImage
						(activity.userImage, user.photo_50);
				activity.userName.setText(user.toString());
				// For example, id 42 shows "@id42".
				activity.userScreenName
						.setText(String.format("@id%s", user.id));
				ImageView view =
						(ImageView) activity.findViewById(R.id.user_online_second);
				// Offline users hide the second online indicator; online users show the icon
				// UserIcons picks for them.
				if (user.online) {
					view.setVisibility(View.VISIBLE);
					view.setImageResource(UserIcons.onlineIcon(user));
				}
				else
					view.setVisibility(View.GONE);
				break;
			case 1:
				User dialogUser =
						(User) result;
				String[] options = activity
						.getResources()
						.getStringArray(R.array.user_header);
				MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(activity);
				dialog.setTitle(dialogUser.toString());
				// Item choices go to DialogClickHandler kind 5 together with this user.
				dialog.setItems(options, new DialogClickHandler
						(5, activity, dialogUser));
				dialog.show();
				break;
			case 2:
				final User profileUser
						= (User) result;
				// A sex value of 2 maps to MALE and every other value to FEMALE.
				UserProfile.Builder builder =
						UserProfile.newBuilder()
								.apply(Attribute.customNumber("id")
										.withValue(profileUser.id))
								.apply(Attribute.name()
										.withValue(profileUser.toString()))
								.apply(Attribute.gender()
										.withValue(profileUser.sex == 2
												? GenderAttribute.Gender.MALE
												: GenderAttribute.Gender.FEMALE));
				// A birthday "12.5.1990" gives day 12, month 5, year 1990; a birthday with only
				// day and month has two parts and adds no birth date, and a non-numeric part
				// throws NumberFormatException.
				String[] dateParts =
						profileUser.birthday.split("\\.");
				if (dateParts.length > 2) {
					int day = Integer.parseInt(dateParts[0]);
					int month = Integer.parseInt(dateParts[1]);
					int year = Integer.parseInt(dateParts[2]);
					builder.apply(Attribute.birthDate()
							.withBirthDate(year, month, day));
				}
				YandexMetrica
						.reportUserProfile(builder.build());
				AppDatabase.database().users().insert(profileUser);
				break;
			default:
				final UpdateInfo update =
						(UpdateInfo) result;
				if (update.versionCode > 211)
					new UpdateDialog(activity, update).show();
				break;
		}
	}
}
