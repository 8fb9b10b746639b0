/*
 * Tests the friend tools reached from the main screen's tool list under Robolectric: birthdays
 * grouped by month, friends' phones with links, calls and CSV export, friend lists, and friend
 * info opened through a picker. Before each test, setUp clears stored preferences and database
 * tables, stores an access token and a user id, builds MainActivity, waits for the user and its
 * first dialog, then dismisses that dialog. Each test then taps a tool through open, which checks
 * that the started intent names the expected screen and builds that screen from it. The helpers
 * layOut and row force a tall layout so RecyclerView binds rows before they are read or tapped.
 * Expected names, dates and links come from the data behind the StandIns instance, whose stubs are
 * stopped after every test.
 */
package ru.torsalia.doggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import adapter.BirthdayItem;
import app.adapter.UserViewHolder;
import app.api.ApiClient;
import ru.torsalia.doggy.api.model.User;
import ru.torsalia.doggy.db.AppDatabase;
import ui.FriendsFragment;

@RunWith(RobolectricTestRunner.class)
public class FriendsToolsTest {

    /**
     * Created anew for each test in setUp; tearDown stops its stubs.
     */
    private StandIns standIns;
    /**
     * The started main screen; every tool is opened by tapping its tool list.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // Preferences are cleared before the token and id are stored, so only these two values
        // carry into the test.
        ApiClient.preferences().edit().clear().commit();
        standIns = new StandIns();
        ApiClient.putString("access_token", "token-plain-1");
        // putInt takes the value first and the key second.
        ApiClient.putInt(1, "user_id");
        // Without this, friends stored by an earlier test would already be in the database when a
        // screen starts, and phonesShowNoFriendWhenNoneHasAContact shows that screens start from
        // stored friends.
        AppDatabase.database().clearAllTables();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen shows a dialog once it has loaded the user; MainScreenTest shows it is
        // the update offer.
        StandIns.await(() -> main.user != null && ShadowDialog.getLatestDialog() != null);
        // Dismissed so later tests work with the dialogs their own taps open.
        ShadowDialog.getLatestDialog().dismiss();
    }

    @After
    public void tearDown() {
        // Runs after every test, even when the test fails, because it is marked @After.
        standIns.stubs.stop();
    }

    /** Taps a tool in the main list and starts the screen it asks for. */
    private <T extends Activity> T open(int tool, Class<T> screen) {
        // The tool number is a position in the main list: 6 opens birthdays, 8 phones and 9 friend
        // lists in these tests.
        shadowOf(main.tools).performItemClick(tool);
        // Robolectric records started activities; this takes the next one, so each tap's intent is
        // read only once.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the same intent passes its extras to the screen, and setup runs it up to
        // the resumed state.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Lays the list out tall enough to hold every row, as a long screen would. */
    private static void layOut(View list) {
        // 480 by 20000 pixels, exact: far taller than any list here, so every row is laid out and
        // gets a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
    }

    private static View row(RecyclerView list, int position) {
        // Lays out again on each call, because rows added since the last layout would have no
        // holder.
        layOut(list);
        // Returns a null holder for a position that is not laid out, so the call fails there.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads the URL of the next started activity, which is how a row tap that opens a page is
     * checked.
     */
    private static String nextUrl(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The rows of a user list by name, in order. */
    private static List<String> names(RecyclerView.Adapter<?> adapter, java.util.function.IntFunction<User> user) {
        List<String> names = new ArrayList<>();
        // Each User is turned into text with String.valueOf, so the expected lists contain what
        // User's toString gives: full names here.
        for (int i = 0; i < adapter.getItemCount(); i++) names.add(String.valueOf(user.apply(i)));
        return names;
    }

    @Test
    public void birthdaysAreGroupedByMonthFromTheFriendsLoadedOnAFreshSignIn() {
        // Tool 6 is the birthday screen.
        BirthdayActivity birthdays = open(6, BirthdayActivity.class);
        // 12 month headers plus 7 friends with a birth date make 19 rows.
        StandIns.await(() -> birthdays.adapter != null && birthdays.adapter.getItemCount() == 12 + 7);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < birthdays.adapter.getItemCount(); i++) {
            BirthdayItem item = (BirthdayItem) birthdays.adapter.getItem(i);
            // Headers give the month title; other rows give the friend and the birthday, either
            // day.month or day.month.year.
            rows.add(item.header ? item.title : item.user + " " + item.user.birthday);
        }
        // Month names from resources, index 0 for the first month.
        String[] m = birthdays.getResources().getStringArray(R.array.months);
        // Sergey Morozov and Dmitry Novikov show no birth date: they are left out
        assertEquals(List.of(m[0], "Maria Volkova 1.1.1988", m[1], "Nikita Lebedev 14.2", m[2], "Pavel Kuznetsov 12.3",
                m[3], m[4], m[5], m[6], "Oleg Sokolov 28.7", m[7], "Olga Kozlova 3.8.1992", m[8], "Elena Orlova 30.9.2001",
                m[9], m[10], "Anna Smirnova 5.11.1994", m[11]), rows);
        LinearLayoutManager layout = (LinearLayoutManager) birthdays.recyclerView.getLayoutManager();
        // The header of the current month, e.g. month 4 gives m[3], which is row 6 in the expected
        // list.
        int month = rows.indexOf(m[LocalDate.now().getMonthValue() - 1]);
        // The list opens scrolled so that this header is on screen.
        assertTrue(layout.findFirstVisibleItemPosition() <= month && month <= layout.findLastVisibleItemPosition());

        // Row 3 is Nikita Lebedev, after January's header, Maria and February's header.
        View row = row(birthdays.recyclerView, 3);
        assertEquals("Nikita Lebedev", text(row, R.id.user_fullname));
        assertEquals("14.2", text(row, R.id.user_summary));
        row.performClick();
        // A tap opens the friend's profile URL with the friend's id.
        assertEquals("https://vk.com/id901", nextUrl(birthdays));
    }

    @Test
    public void longTapFindsTheAgeOfAFriendWhoseBirthYearIsHidden() {
        BirthdayActivity birthdays = open(6, BirthdayActivity.class);
        StandIns.await(() -> birthdays.adapter != null && birthdays.adapter.getItemCount() == 12 + 7);
        // Reset so the wait below sees only the dialog the long tap opens.
        ShadowDialog.reset();
        // Nikita Lebedev shows "14.2"; the search finds him born in 1996
        row(birthdays.recyclerView, 3).performLongClick();
        StandIns.await(() -> ShadowDialog.getLatestDialog() != null);
        // Age is computed against today so the expected text holds on any run date.
        int age = Period.between(LocalDate.of(1996, 2, 14), LocalDate.now()).getYears();
        // The dialog gives the age in years and the birth month, in Russian wording.
        assertEquals(age + " лет, 2 месяц", message());
        // Pavel Kuznetsov shows "12.3" and no year anywhere: no age, the month from the search
        ShadowDialog.reset();
        // Row 5 is Pavel Kuznetsov.
        row(birthdays.recyclerView, 5).performLongClick();
        StandIns.await(() -> ShadowDialog.getLatestDialog() != null);
        // Without a year the age is 0 while the month, 3, still comes from the search.
        assertEquals("0 лет, 3 месяц", message());
    }

    private static String message() {
        // Reads the body text of the latest dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void phonesListTheFriendsWithContactsAndOfferTheLinksAndACall() {
        // Tool 8 is the phones screen.
        PhonesActivity phones = open(8, PhonesActivity.class);
        // Only the 3 friends with contacts are listed.
        StandIns.await(() -> phones.adapter != null && phones.adapter.getItemCount() == 3);
        // The title counts the listed friends.
        assertEquals("Friends' contacts (3)", phones.getSupportActionBar().getTitle().toString());
        assertEquals(List.of("Nikita Lebedev", "Olga Kozlova", "Dmitry Novikov"),
                names(phones.adapter, i -> (User) phones.adapter.getItem(i)));
        View nikita = row(phones.recyclerView, 0);
        // Both phone numbers are joined with " | ", then Skype and Instagram follow on their own
        // lines.
        assertEquals("+79123456789 | +74951234567\nSkype: nikita.leb\nInstagram: nikita_l", text(nikita, R.id.user_summary));

        nikita.performClick();
        // Tapping a row opens a dialog with 3 entries for Nikita.
        AlertDialog links = latestDialog();
        assertEquals(3, links.getListView().getCount());
        shadowOf(links.getListView()).performItemClick(2);
        // Entry 2 opens the Instagram page built from the handle.
        assertEquals("https://www.instagram.com/nikita_l", nextUrl(phones));

        // With two numbers, the call button asks which one to use.
        nikita.findViewById(R.id.imageCall).performClick();
        // Entry 1 is the second number, +74951234567.
        shadowOf(latestDialog().getListView()).performItemClick(1);
        Intent dial = shadowOf(phones).getNextStartedActivity();
        // The dialler is opened with the number; no call is placed.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());
        assertEquals("+74951234567", dial.getData().getSchemeSpecificPart());
        View dmitry = row(phones.recyclerView, 2);
        // Dmitry has one number, so the call button dials it straight away with no choice dialog.
        dmitry.findViewById(R.id.imageCall).performClick();
        assertEquals("+79037654321", shadowOf(phones).getNextStartedActivity().getData().getSchemeSpecificPart());
        // Olga has no phone number, as the empty mobile column in the CSV test also shows, so her
        // call button is disabled.
        assertFalse(row(phones.recyclerView, 1).findViewById(R.id.imageCall).isEnabled());
    }

    @Test
    public void phonesExportTheChosenColumnsToCsv() throws Exception {
        PhonesActivity phones = open(8, PhonesActivity.class);
        StandIns.await(() -> phones.adapter != null && phones.adapter.getItemCount() == 3);
        // The export is written as contacts.csv in the public Download folder.
        File csv = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "contacts.csv");
        csv.getParentFile().mkdirs(); // a device has its Download folder
        shadowOf(phones).clickMenuItem(R.id.item_export_csv);
        AlertDialog columns = latestDialog();
        // Laid out so the column choices have rows before they are toggled.
        layOut(columns.getListView());
        // all are chosen at first: leave out id, last name and home phone
        for (int i : new int[] {0, 2, 4}) shadowOf(columns.getListView()).performItemClick(i);
        // Confirming starts the export; the test then waits for the file to appear.
        columns.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIns.await(csv::exists);
        String text = new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8);
        // Each CSV line ends with the platform line separator.
        String nl = System.lineSeparator();
        // Every field is quoted, and a missing value becomes an empty quoted field.
        assertEquals("\"First name\",\"Mobile phone\",\"Skype\",\"Facebook\",\"Twitter\",\"Instagram\"" + nl
                + "\"Nikita\",\"+79123456789\",\"nikita.leb\",\"\",\"\",\"nikita_l\"" + nl
                + "\"Olga\",\"\",\"\",\"olga.kozlova\",\"olgak\",\"\"" + nl
                + "\"Dmitry\",\"+79037654321\",\"\",\"\",\"\",\"\"" + nl, text);
    }

    @Test
    public void phonesShowNoFriendWhenNoneHasAContact() {
        // The second account, user 2.
        ApiClient.putString("access_token", "token-2fa-2");
        ApiClient.putInt(2, "user_id");
        // The first opening loads the friends and stores them in the database.
        open(8, PhonesActivity.class);
        // Waiting for user 3 in the database shows the friends are stored.
        StandIns.await(() -> AppDatabase.database().users().byIdSync(3) != null);
        // opened again, the screen starts from the stored friends (Ivan and Oleg, without contacts)
        PhonesActivity phones = open(8, PhonesActivity.class);
        StandIns.await(() -> phones.adapter != null);
        // None of this account's friends has a contact, so the list is empty and the title shows
        // 0.
        assertEquals(0, phones.adapter.getItemCount());
        assertEquals("Friends' contacts (0)", phones.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void friendListsShowEachFriendInAListWithTheListNames() {
        // Tool 9 is the friend lists screen.
        FriendListsActivity lists = open(9, FriendListsActivity.class);
        // Waits until the subtitle reads 12/12 and five friends are shown.
        StandIns.await(() -> "12/12".equals(String.valueOf(lists.getSupportActionBar().getSubtitle()))
                && lists.adapter.getItemCount() == 5);
        // friends.get's order=hints: Anna and Oleg, who wrote to the account, come first
        assertEquals(List.of("Anna Smirnova", "Oleg Sokolov", "Maria Volkova", "Nikita Lebedev", "Olga Kozlova"),
                names(lists.adapter, i -> (User) lists.adapter.getItem(i)));
        View nikita = row(lists.recyclerView, 3);
        // The view holder carries a flex container with one text view per list name.
        UserViewHolder holder = (UserViewHolder) lists.recyclerView.getChildViewHolder(nikita);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < holder.flexLists.getChildCount(); i++) {
            names.add(((TextView) holder.flexLists.getChildAt(i)).getText().toString());
        }
        // Nikita is in two lists, shown in this order.
        assertEquals(List.of("Family", "Dog park"), names);
        nikita.performClick();
        assertEquals("https://vk.com/id901", nextUrl(lists));
    }

    private FriendsFragment pickFriendTool() {
        // The registration date tool opens the friend picker first.
        FriendsActivity picker = open(MainActivity.regDateToolId, FriendsActivity.class);
        FriendsFragment friends = (FriendsFragment) picker.getSupportFragmentManager().findFragmentById(R.id.fragment_friends);
        // the picker puts the account itself first
        StandIns.await(() -> friends.adapter != null && friends.adapter.getItemCount() == 1 + 12);
        return friends;
    }

    private void pick(FriendsFragment friends, String name) {
        // The friend's position by name; if the name were missing this would be -1 and row would
        // fail.
        int position = names(friends.adapter, i -> (User) friends.adapter.getItem(i)).indexOf(name);
        row(friends.recyclerView, position).performClick();
        Activity picker = friends.getActivity();
        // A tap picks the friend and finishes the picker with a result.
        assertTrue(picker.isFinishing());
        // Reset so the wait below sees only the info dialog.
        ShadowDialog.reset();
        // Robolectric does not return results on its own, so the picker's result code and intent
        // are handed to the main screen by hand.
        shadowOf(main).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        StandIns.await(() -> ShadowDialog.getLatestDialog() != null);
    }

    @Test
    public void friendInfoShowsTheRegistrationDateFromTheFoafPage() {
        pick(pickFriendTool(), "Nikita Lebedev");
        AlertDialog info = latestDialog();
        assertEquals("Nikita Lebedev", ((TextView) info.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The Date constructor counts years from 1900 and months from 0, so month 4 is the fifth
        // month; the expected text uses the default date-time format.
        assertTrue(message(), message().startsWith("Registered: "
                + DateFormat.getDateTimeInstance().format(new Date(2008 - 1900, 4, 17, 12, 30, 5)) + "\n"));
    }

    @Test
    public void friendInfoTellsWhenThePageHasNoRegistrationDate() {
        pick(pickFriendTool(), "Sergey Morozov");
        // A friend without a date on the page gets this message.
        assertEquals("Can't find registration date", message());
    }
}
