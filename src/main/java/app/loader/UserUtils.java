/*
 * Looks up users and formats their contact details. getCachedUser reads a single user from the
 * in-memory SparseArray first, then from the local users table. getUser always calls users.get and
 * writes the result to both stores; both methods are synchronized on the class, so their cache
 * reads and writes don't interleave. Other helpers make blocking API calls (friend id lists
 * through a stored script, a month-by-month birth month search) or an asynchronous users.get
 * delivered on the main thread. Phone helpers parse numbers with the device locale's country as
 * the default region.
 */
package app.loader;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.SparseArray;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.api.ApiRequest;
import app.api.UserSearchRequest;
import app.api.ApiClient;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberType;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import app.model.WordCount;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import ru.torsalia.doggy.AppContext;
import ru.torsalia.doggy.api.model.User;
import ru.torsalia.doggy.db.AppDatabase;
import ru.torsalia.doggy.util.ArrayUtils;

public abstract class UserUtils {
    /**
     * Shared cache from user id to User, filled by getCachedUser and getUser under the class lock.
     * It has a raw type, so reads cast to User.
     */
    public final static SparseArray usersById = new SparseArray<>();

    public static void addContact(ArrayList<WordCount<String, String>> to, String name, String value) {
        // Null or empty values are skipped, so only filled contacts become name-value pairs.
        if (!TextUtils.isEmpty(value))
            to.add(new WordCount<>(name, value));
    }

    public static String formatPhone(String phone) {
        // The device locale's country serves as the region for numbers written without a country
        // code.
        return PhoneNumberUtils.formatNumberToE164(phone, Locale.getDefault().getCountry());
    }

    public static synchronized User getCachedUser(int id) {
        User user = (User) usersById.get(id);
        if (user == null) {
            // On a memory miss, this blocks on a synchronous database read. A found user is cached
            // for later calls. A null result is not cached, so an unknown id queries the database
            // on every call.
            user = AppDatabase.database().users().byIdSync(id);
            if (user != null)
                usersById.append(id, user);
        }
        return user;
    }

    /**
     * users.get for one user, now; the user is kept in the users table and the in-memory cache,
     * where getCachedUser finds it later.
     */
    public static synchronized User getUser(int id) {
        // Takes the first parsed user; an empty result list throws IndexOutOfBoundsException.
        User user = ApiClient.parseList(User.class, buildUserRequest(id).execute()).get(0);
        AppDatabase.database().users().insert(user);
        // Overwrites any cached copy, so later getCachedUser calls see the fresh data.
        usersById.put(id, user);
        return user;
    }

    /**
     * The friend ids of each of these users (up to 25, one friends.get each), by user id, now,
     * through the stored script "friends_get_ids"; a user whose list VK does not give (deleted,
     * banned, private) maps to null.
     */
    public static SparseArray<int[]> getFriendsIds(Context context, int... userIds) throws IOException {
        // Locale.US fixes the formatting of any numeric specifiers in the script template.
        String code = String.format(Locale.US, DisplayUtils.readText(context, "friends_get_ids"),
                ArrayUtils.toString(userIds, ','));
        JSONArray lists = ApiClient.executeCode(code).execute().optJSONArray("response");
        SparseArray<int[]> friends = new SparseArray<>();
        for (int i = 0; i < userIds.length; i++) {
            // Results are matched to ids by position, so entry i belongs to userIds[i]. A missing
            // response array or a non-object entry yields null for that id.
            JSONObject list = lists == null ? null : lists.optJSONObject(i);
            friends.put(userIds[i], list == null ? null : ApiClient.toIntArray(list.optJSONArray("items")));
        }
        return friends;
    }

    public static ArrayList getSocialLinks(User user) {
        // The order is fixed as Skype, Facebook, Twitter, Instagram, and unset networks are left
        // out.
        ArrayList<WordCount<String, String>> result = new ArrayList<>(4);
        addContact(result, "Skype", user.skype);
        addContact(result, "Facebook", user.facebook);
        addContact(result, "Twitter", user.twitter);
        addContact(result, "Instagram", user.instagram);
        return result;
    }

    public static int getBirthMonth(User user) {
        // Runs up to 12 blocking searches by the user's toString text, one per birth_month filter.
        // It returns the first month whose results contain the same id; a user born in May returns
        // 5 after five requests. It returns 0 when no month matched.
        for (int month = 1; month <= 12; month++) {
            ApiRequest search = new UserSearchRequest();
            search.put("q", user.toString());
            search.put("birth_month", String.valueOf(month));
            JSONObject response = search.execute().optJSONObject("response");
            if (response != null && response.optInt("count") > 0) {
                ArrayList<User> users = ApiClient.parseList(User.class, response.optJSONArray("items"), null);
                for (User u : users) {
                    if (u.id == user.id) {
                        return month;
                    }
                }
            }
        }
        return 0;
    }

    public static Single<ArrayList<User>> getUsers(int... userIds) {
        // Only observeOn is set, so results arrive on the main thread, while the thread that
        // performs the request is not chosen here.
        Single<ArrayList<User>> source = AppContext.usersApi.get(DurationFormatter.join(userIds),
                "photo_50, photo_100, photo_200, sex, nickname, bdate, status, screen_name, domain, online, online_mobile, last_seen, verified, is_friend, deactivated, has_mobile, contacts, connections, birthday");
        Scheduler scheduler = AndroidSchedulers.mainThread();
        return source.observeOn(scheduler);
    }

    /** users.get for one user, with the same field list as getUsers. */
    public static ApiRequest buildUserRequest(int id) {
        return new ApiRequest("users.get").putInt(id, "user_ids").setFields(
                "photo_50, photo_100, photo_200, sex, nickname, bdate, status, screen_name, domain, online, online_mobile, last_seen, verified, is_friend, deactivated, has_mobile, contacts, connections, birthday");
    }

    public static boolean isMobileNumber(String number) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        String countryCode = Locale.getDefault().getCountry();
        boolean isMobile = false;
        try {
            PhoneNumber phoneNumber = phoneUtil.parse(number, countryCode);
            PhoneNumberType phoneNumberType = phoneUtil.getNumberType(phoneNumber);
            // FIXED_LINE_OR_MOBILE counts as well, since libphonenumber uses it where a region
            // cannot tell the two apart. Unparseable input returns false.
            isMobile = phoneNumberType == PhoneNumberType.MOBILE || phoneNumberType == PhoneNumberType.FIXED_LINE_OR_MOBILE;
        } catch (NumberParseException ignored) {
        }
        return isMobile;
    }

    public static boolean isValidPhone(String number) {
        if (TextUtils.isEmpty(number)) return false;
        try {
            PhoneNumberUtil util = PhoneNumberUtil.getInstance();
            // A number that parses is still checked against libphonenumber's validity rules for
            // its region. Parse failures and empty input give false.
            PhoneNumber phoneNumber = util.parse(number, Locale.getDefault()
                    .getCountry());
            return PhoneNumberUtil.getInstance().isValidNumber(phoneNumber);
        } catch (NumberParseException e) {
            return false;
        }
    }
}
