package app.loader;

import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import app.api.ApiRequest;
import app.api.UserSearchRequest;
import client.ApiClient;
import l9.i_2;
import o7.b_2;
import o7.c_2;
import o7.g_2;
import util.WordCount;
import y8.o_2;
import y8.p_2;
import ru.torsalia.doggy.AppContext;
import ru.torsalia.doggy.api.model.User;
import ru.torsalia.doggy.db.AppDatabase;

public abstract class UserUtils {
    /**
     * In-memory cache of users keyed by id. It is filled only by getCachedUser.
     */
    public final static SparseArray usersById = new SparseArray<>();

    public static void addContact(ArrayList<WordCount<String, String>> to, String name, String value) {
        if (!TextUtils.isEmpty(value))
            to.add(new WordCount<>(name, value));
    }

    public static String formatPhone(String phone) {
        // Uses the device's country as the default region. Android returns null when the number
        // cannot be formatted.
        return PhoneNumberUtils.formatNumberToE164(phone, Locale.getDefault().getCountry());
    }

    /**
     * Synchronized so that lookups and inserts do not overlap. Only found users are cached, so a
     * missing id hits the database on every call.
     */
    public static synchronized User getCachedUser(int id) {
        User user = (User) usersById.get(id);
        if (user == null) {
            user = AppDatabase.database().users().byIdSync(id);
            if (user != null)
                usersById.append(id, user);
        }
        return user;
    }

    public static ArrayList<WordCount<String, String>> getSocialLinks(User user) {
        ArrayList<WordCount<String, String>> result = new ArrayList<>(4);
        // Fixed order. Empty or null values are skipped, so the list holds 0 to 4 entries.
        addContact(result, "Skype", user.skype);
        addContact(result, "Facebook", user.facebook);
        addContact(result, "Twitter", user.twitter);
        addContact(result, "Instagram", user.instagram);
        return result;
    }

    /**
     * Makes up to 12 search requests, one per month, and returns the first month whose results
     * contain this exact user id. Returns 0 if no month matches.
     */
    public static int getBirthMonth(User user) {
        for (int month = 1; month <= 12; month++) {
            ApiRequest search = new UserSearchRequest();
            search.params.add("q", user.toString());
            search.params.add("birth_month", String.valueOf(month));
            JSONObject response = search.execute().optJSONObject("response");
            if (response != null && response.optInt("count") > 0) {
                ArrayList<User> users = ApiClient.parseItems(User.class, response);
                for (User u : users) {
                    if (u.id == user.id) {
                        return month;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Ids are joined into one string, and the same field list is used as the other requests.
     */
    public static i_2 getUsers(int... userIds) {
        p_2<ArrayList<User>> source = AppContext.usersApi.get(DurationFormatter.joinIds(userIds),
                "photo_50, photo_100, photo_200, sex, nickname, bdate, status, screen_name, domain, online, online_mobile, last_seen, verified, is_friend, deactivated, has_mobile, contacts, connections, birthday");
        o_2 scheduler = z8.c_2.a();
        return new i_2(source, scheduler, 0);
    }

    public static boolean isMobileNumber(String number) {
        c_2 phoneUtil = c_2.c();
        String countryCode = Locale.getDefault().getCountry();
        boolean isMobile = false;
        try {
            g_2 phoneNumber = phoneUtil.o(number, countryCode);
            String nationalDestinationCode = c_2.f(phoneNumber);
            int countryCallingCode = phoneNumber.a;
            // Stays 3, which gives false, when the calling code has no entry in phoneUtil.b.
            int phoneNumberType = 3;
            if (phoneUtil.b.containsKey(countryCallingCode)) {
                List<String> regionCodes = (List<String>) phoneUtil.b.get(countryCallingCode);
                // A null region list falls back to "ZZ". Otherwise the first region code is used.
                String regionCode = regionCodes == null ? "ZZ" : (String) regionCodes.get(0);
                phoneNumberType = c_2.q(nationalDestinationCode, phoneUtil.e(countryCallingCode, regionCode), 12);
            }
            isMobile = phoneNumberType == 1 || phoneNumberType == 2;
        } catch (b_2 ignored) {
        }
        return isMobile;
    }

    public static boolean isValidPhone(String number) {
        // Null or empty input returns false without parsing.
        if (TextUtils.isEmpty(number)) return false;
        try {
            c_2 util = c_2.c();
            g_2 phoneNumber = util.o(number, Locale.getDefault()
                    .getCountry());
            return c_2.c().j(phoneNumber);
        } catch (b_2 e) {
            return false;
        }
    }
}
