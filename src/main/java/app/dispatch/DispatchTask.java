/*
 * One object stands in for several RxJava and Android callback types, picking its behaviour from
 * the int kind given at construction and casting payload to what that kind needs. It can read an
 * audio track's bit rate, open overflow popups for list items, filter audio, chats or users, run
 * blocking API calls, parse timestamps, build a search stream, and fill the birthday or phone
 * screens from observed lists. Kind and payload are final, so a mismatch between them only shows
 * up as a ClassCastException when a callback runs.
 */
package app.dispatch;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupMenu;

import androidx.lifecycle.Observer;


import app.loader.DisplayUtils;
import app.loader.DurationFormatter;
import app.loader.UserUtils;


import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.util.ItemComparator;



import ru.torsalia.doggy.BirthdayActivity;
import ru.torsalia.doggy.PhonesActivity;
import ru.torsalia.doggy.R;
import ru.torsalia.doggy.ViewClickListener;
import ru.torsalia.doggy.api.model.Audio;
import ru.torsalia.doggy.api.model.AudioMessage;
import ru.torsalia.doggy.api.model.Chat;
import ru.torsalia.doggy.api.model.Document;
import ru.torsalia.doggy.api.model.User;
import ru.torsalia.doggy.api.model.Video;
import ru.torsalia.doggy.db.AppDatabase;

import app.actions.BirthdayClickListener;
import app.actions.DocumentsFragment;
import ui.FriendsFragment;
import actions.OverflowMenuListener;
import app.actions.VideoListFragment;
import app.actions.VoiceListFragment;

import adapter.BirthdayAdapter;
import adapter.BirthdayItem;
import app.adapter.OnItemMenuListener;
import app.adapter.PhoneAdapter;

import app.api.ApiRequest;

import app.cache.ValueMapper;
import app.model.WordCount;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
















/**
 * The interfaces are used as raw types, so every argument arrives as Object and each branch casts
 * it to the type its kind expects.
 */
public final class DispatchTask implements
        Function, Observer, Predicate, OnItemMenuListener, SingleOnSubscribe
{
    /**
     * The same number can mean different things in different callbacks, and any value a switch
     * does not list falls to that switch's default branch.
     */
    public final int kind;
    /**
     * Depending on kind this is an Audio, a fragment, an activity, a WordCount or a sorted int
     * array of chat ids.
     */
    public final Object payload;

    public DispatchTask(int kind, Object payload)
    {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void subscribe(SingleEmitter emitter)
    {
        Audio audio = (Audio) payload;
        MediaExtractor extractor = null;
        try
        {
            extractor = new MediaExtractor();
            extractor.setDataSource(audio.url);
            // Only track 0 is read, so if that format lacks a bit rate key, getInteger throws and
            // the exception reaches the emitter through onError.
            MediaFormat format = extractor.getTrackFormat(0);
            emitter.onSuccess(format.getInteger(MediaFormat.KEY_BIT_RATE));
        }
        catch (Exception e)
        {
            emitter.onError(e);
        }
        finally
        {
            // Release runs on both success and failure; the null check covers a constructor that
            // threw before assignment.
            if (extractor != null)
                extractor.release();
        }
    }

    @Override
    public final void onOverflowClick(View view, int position)
    {
        // Kind 15 serves the document list and 25 the video list, and any other kind is treated as
        // the voice message list; each branch passes OverflowMenuListener a different trailing int
        // (1, 2 or 3).
        switch (kind)
        {
            case 15:
                DocumentsFragment documentsFragment = (DocumentsFragment) payload;
                Document document = (Document) documentsFragment.adapter.getItem(position);

                PopupMenu documentMenu = new PopupMenu(documentsFragment.getContext(), (view));
                documentMenu.inflate(R.menu.menu_doc_overflow);
                documentMenu.setOnMenuItemClickListener(new OverflowMenuListener(documentsFragment, document, 1));

                documentMenu.show();
                break;

            case 25:
                VideoListFragment videoFragment = (VideoListFragment) payload;
                Video video = (Video) videoFragment.adapter.getItem(position);

                PopupMenu videoMenu = new PopupMenu(videoFragment.getContext(), view);
                // Videos reuse the document overflow menu resource, so only the listener's item
                // and trailing int differ from the document case.
                videoMenu.inflate(R.menu.menu_doc_overflow);

                videoMenu.setOnMenuItemClickListener(new OverflowMenuListener(videoFragment, video, 2));

                videoMenu.show();
                break;

            default:
                VoiceListFragment voiceFragment = (VoiceListFragment) payload;
                AudioMessage audioMessage = (AudioMessage) voiceFragment.adapter.getItem(position);

                PopupMenu voiceMenu = new PopupMenu(voiceFragment.getContext(), view);
                voiceMenu.inflate(R.menu.menu_voice_overflow);
                voiceMenu.setOnMenuItemClickListener(new OverflowMenuListener(voiceFragment, audioMessage, 3));

                voiceMenu.show();
                break;
        }
    }

    @Override
    public final boolean test(Object candidate)
    {
        switch (kind)
        {
            case 11:
                WordCount query = (WordCount) payload;
                Audio audio = (Audio) candidate;
                // Both sides are lowercased, so a query key of "beat" matches an artist "The
                // Beatles".
                return audio.artist.toLowerCase().contains(((String) query.key).toLowerCase());

            case 13:
                int[] ids = (int[]) payload;

                Chat chat = (Chat) candidate;
                // binarySearch needs ids sorted ascending; for ids {3, 8, 20} a chat id of 8
                // returns index 1 and passes, while 5 returns a negative insertion point and
                // fails.
                return Arrays.binarySearch(ids, chat.id) >= 0;

            // Kind 17 and every other kind share this branch.
            case 17:
            default:
                FriendsFragment usersFragment = (FriendsFragment) payload;
                User user = (User) candidate;
                // With onlyDeactivated off every user passes; with it on, only users whose
                // deactivated text is non-empty pass.
                return !usersFragment.onlyDeactivated || !TextUtils.isEmpty(user.deactivated);

        }
    }

    @Override
    public final Object apply(Object value) throws Exception
    {
        // Any Throwable, checked ones included, is rethrown unchanged through sneakyThrow, so
        // callers see the original exception type.
        try
        {
            switch (kind)
            {
                case 14:
                    long peerId = (Long) value;

                    ApiRequest deleteRequest = new ApiRequest("messages.deleteConversation");
                    deleteRequest.params.put("peer_id", String.valueOf(peerId));
                    // The call blocks; the result is true only when the response field equals 1.
                    return deleteRequest.execute().optInt("response") == 1;

                case 18:
                    Long groupId = (Long) value;

                    ApiRequest leaveRequest = new ApiRequest("groups.leave");
                    // The long id is narrowed to int before it is added as the group_id parameter.
                    leaveRequest.putInt(groupId.intValue(), "group_id");
                    return leaveRequest.execute().optInt("response") == 1;

                case 19:
                    String birthdayDate = (String) value;

                    // Expects fixed positions: year at 0-3, month 5-6, day 8-9, then hour, minute
                    // and second at 11-12, 14-15 and 17-18; a year field of 2000 becomes 100,
                    // since the Date constructor counts years from 1900.
                    int year = Integer.valueOf(birthdayDate.substring(0, 4)) - 1900;
                    // The Date constructor takes a zero-based month, so a month field of 03
                    // becomes 2.
                    int month = Integer.valueOf(birthdayDate.substring(5, 7)) - 1;
                    int day = Integer.valueOf(birthdayDate.substring(8, 10));
                    int hour = Integer.valueOf(birthdayDate.substring(11, 13));
                    int min = Integer.valueOf(birthdayDate.substring(14, 16));
                    int sec = Integer.valueOf(birthdayDate.substring(17, 19));
                    // These fields are read in the device's default time zone.
                    return new Date(year, month, day, hour, min, sec);

                case 20:
                    ArrayList<User> memberList = (ArrayList) value;

                    // A set, so an inviter shared by several members is requested only once.
                    Set ids = new HashSet<>();

                    for (int i = 0; i < memberList.size(); i++)
                    {
                        ids.add(memberList.get(i).invited_by);
                    }

                    // загружаем пригласивших и сохраняем в базу
                    ArrayList<User> inviters = (ArrayList<User>) UserUtils.getUsers(DurationFormatter.toIntArray(ids)).blockingGet();

                    // The blocking fetch and this insert both finish before the list is handed
                    // downstream.
                    AppDatabase.database().users().insert(inviters);

                    // The caller gets the original member list, not the inviters, wrapped in a
                    // Maybe.
                    return Maybe.just(memberList);

                default:
                    String query = (String) value;
                    // UTF-8 URL encoding lets spaces and non-ASCII letters survive in the query
                    // string.
                    String encodedQuery = query == null ? null : URLEncoder.encode(query, "UTF-8");

                    Single<String> places = DisplayUtils.downloadText("https://nominatim.openstreetmap.org/search?q=" + encodedQuery + "&format=geojson");
                    // The downloaded text is passed through ValueMapper(26) with flatMap, and the
                    // result is turned into an Observable for the caller.
                    Single mapped = places.flatMap(new ValueMapper(26));
                    Observable result;
                    result = mapped.toObservable();
                    return result;
            }
        }
        catch (Throwable t)
        {
            throw sneakyThrow(t);
        }
    }

    @Override
    public final void onChanged(Object value)
    {
        switch (kind)
        {
            case 12:
                BirthdayActivity birthdayActivity = (BirthdayActivity) payload;
                List<User> users = (List<User>) value;

                // An empty list leaves the screen as it was, including the previous users and
                // adapter.
                if (!users.isEmpty())
                {
                    birthdayActivity.users = users;

                    String[] months = birthdayActivity.getResources().getStringArray(R.array.months);

                    List<BirthdayItem> items = new ArrayList<>(users.size());

                    ArrayList<User> sorted = new ArrayList<>(users);
                    // Filtering and sorting work on a copy, so birthdayActivity.users keeps the
                    // full list as received.
                    DurationFormatter.filterList(sorted, new ValueMapper(4));

                    Collections.sort(sorted, new ItemComparator(10));

                    // Each month name gets a header followed by its matching users, in sorted
                    // order; the month is the second dot-separated part of birthday, so "15.4"
                    // lands under index 3. Every user is checked once per month.
                    for (int monthIndex = 0; monthIndex < months.length; monthIndex++)
                    {
                        items.add(new BirthdayItem(null, months[monthIndex], true));

                        for (User user : sorted)
                        {
                            if (!TextUtils.isEmpty(user.birthday))
                            {
                                int birthMonth = Integer.parseInt(user.birthday.split("\\.")[1]) - 1;

                                if (monthIndex == birthMonth)
                                {
                                    items.add(new BirthdayItem(user, null, false));
                                }
                            }
                        }
                    }

                    birthdayActivity.adapter = new BirthdayAdapter(birthdayActivity, items);
                    birthdayActivity.recyclerView.setAdapter(birthdayActivity.adapter);
                    birthdayActivity.adapter.clickListener = new BirthdayClickListener(birthdayActivity, 1);
                    // a long tap on a friend looks up the age and birth month (kind 0)
                    birthdayActivity.adapter.longClickListener = v -> { new BirthdayClickListener(birthdayActivity, 0).onClick(v); return true; };

                    // прокручиваем к заголовку текущего месяца
                    int month = new Date().getMonth();
                    // Headers are counted from 0 like getMonth, so the n-th header is scrolled to
                    // when the current month index is n.
                    int header = 0;

                    for (int i = 0; i < items.size(); i++)
                    {
                        if (items.get(i).header)
                        {
                            // Post-increment compares before counting, so the first header is
                            // matched against month 0.
                            if (header++ == month)
                                birthdayActivity.recyclerView.scrollToPosition(i);
                        }
                    }
                }
                break;

            default:
                PhonesActivity phonesActivity = (PhonesActivity) payload;
                List phoneList = (List) value;

                // The list is filtered in place before the adapter sees it, so the title count
                // covers only the remaining entries.
                DurationFormatter.filterList(phoneList, new ValueMapper(22));

                phonesActivity.adapter = new PhoneAdapter(phonesActivity, phoneList);
                phonesActivity.recyclerView.setAdapter(phonesActivity.adapter);
                phonesActivity.adapter.clickListener = new ViewClickListener(14, phonesActivity);

                // The title shows the resource string followed by the adapter's item count in
                // parentheses.
                phonesActivity.getSupportActionBar().setTitle(phonesActivity.getString(R.string.friends_contacts) + " (" + phonesActivity.adapter.getItemCount() + ")");

                break;
        }
    }

    // пробрасывает проверяемые исключения без объявления в сигнатуре
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // Generic casts are erased, so the original Throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(t) so the
        // compiler sees that branch end.
        throw (T) thrown;
    }
}
