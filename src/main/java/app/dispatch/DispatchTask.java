package app.dispatch;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.appcompat.widget.e2_2;
import androidx.lifecycle.s;

import media.player.core.Format2;
import player.ListenerEvent;
import player.PlayerListener;

import app.loader.DisplayUtils;
import app.loader.DurationFormatter;
import app.loader.UserUtils;

import sources.ScalarStream;
import sources.ScalarValue;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import sorting.ItemComparator;

import responses.LogResponse;

import codec.CodecInfo;
import codec.DecoderQueryException;
import codec.ScoreProvider;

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
import actions.FilterFragment;
import actions.OverflowMenuListener;
import actions.UsersFragment;
import app.actions.VideoListFragment;
import app.actions.VoiceListFragment;

import adapter.BirthdayAdapter;
import adapter.BirthdayItem;
import adapter.OverflowClickListener;
import app.adapter.PhoneAdapter;

import app.api.ApiRequest;

import app.cache.ValueMapper;

import clock.Clock;

import contexts.EventContext;

import cursors.CursorCallback;

import encoders.EncodingException;

import eventstore.CleanUpTask;
import eventstore.MetadataEntry;
import eventstore.SqliteEventStore;
import eventstore.StoreFunction;
import eventstore.StoreOperation;

import functions.Filter;
import functions.Mapper;

import holders.QueryHolder;

import logging.ColorUtils;

import metrics.DroppedEventsReport;

import operators.Emitter;
import operators.HttpStream;
import operators.MapOperator;

import reactive.Observables;
import reactive.SingleSource;
import reactive.Stream;

import scheduling.StartupTask;
import scheduling.Uploader;
import scheduling.WorkScheduler;

import storage.EventStore;

import streams.StreamWrapper;

import sync.GuardedTask;

/**
 * One class serves many callback interfaces. kind picks the branch in multi-case methods, and
 * payload must match that kind or the cast throws ClassCastException.
 */
public final class DispatchTask implements GuardedTask, StoreFunction, ListenerEvent,
        ScoreProvider, Mapper, s, Filter, OverflowClickListener, e2_2, SingleSource
{
    public final int kind;
    public final Object payload;

    public DispatchTask(int kind, Object payload)
    {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void onDone(PlayerListener houseInfo)
    {
        houseInfo.onEvent();
    }

    @Override
    public final void fetchBitrate(Emitter resultInfo)
    {
        Audio audio = (Audio) payload;
        MediaExtractor extractor = null;
        try
        {
            extractor = new MediaExtractor();
            extractor.setDataSource(audio.url);
            // Only track 0 is read. A missing bit-rate key throws, and the error goes to onError.
            MediaFormat bitRate = extractor.getTrackFormat(0);
            resultInfo.onSuccess(bitRate.getInteger(MediaFormat.KEY_BIT_RATE));
        }
        catch (Exception e)
        {
            resultInfo.onError(e);
        }
        finally
        {
            // The extractor is released on success and on failure alike.
            if (extractor != null)
                extractor.release();
        }
    }

    @Override
    public final void showOverflowMenu(ImageView candidate2, int candidate)
    {
        switch (kind)
        {
            case 15:
                // Kind 15 is documents, 25 is videos, and every other kind is voice messages. The
                // last argument of OverflowMenuListener (1, 2, 3) tells the three apart.
                DocumentsFragment documentsFragment = (DocumentsFragment) payload;
                Document document = (Document) documentsFragment.adapter.getItem(candidate);

                PopupMenu menu1 = new PopupMenu(documentsFragment.g(), (candidate2));
                menu1.inflate(R.menu.menu_doc_overflow);
                menu1.setOnMenuItemClickListener(new OverflowMenuListener(documentsFragment, document, 1));

                menu1.show();
                break;

            case 25:
                VideoListFragment videoFragment = (VideoListFragment) payload;
                Video video = (Video) videoFragment.adapter.getItem(candidate);

                PopupMenu menu = new PopupMenu(videoFragment.g(), candidate2);
                // Videos reuse the document overflow menu layout. Only the listener differs.
                menu.inflate(R.menu.menu_doc_overflow);

                menu.setOnMenuItemClickListener(new OverflowMenuListener(videoFragment, video, 2));

                menu.show();
                break;

            default:
                VoiceListFragment voiceFragment = (VoiceListFragment) payload;
                AudioMessage audioMessage = (AudioMessage) voiceFragment.adapter.getItem(candidate);

                PopupMenu voiceMenu = new PopupMenu(voiceFragment.g(), candidate2);
                voiceMenu.inflate(R.menu.menu_voice_overflow);
                voiceMenu.setOnMenuItemClickListener(new OverflowMenuListener(voiceFragment, audioMessage, 3));

                voiceMenu.show();
                break;
        }
    }

    @Override
    public final int getScore(Object candidate)
    {
        Format2 format = (Format2) payload;
        CodecInfo codecInfo = (CodecInfo) candidate;
        try
        {
            // The score is 1 when the format is supported and 0 when it is not. A failed query
            // scores -1, so it ranks below unsupported.
            return codecInfo.isFormatSupported(format) ? 1 : 0;
        }
        catch (DecoderQueryException e)
        {
            return -1;
        }
    }

    @Override
    public final boolean test(Object candidate)
    {
        switch (kind)
        {
            case 11:
                QueryHolder holder = (QueryHolder) payload;
                Audio audio = (Audio) candidate;
                // The match is a case-insensitive substring test. A null artist or query throws
                // NullPointerException.
                return audio.artist.toLowerCase().contains(((String) holder.query).toLowerCase());

            case 13:
                // binarySearch needs the ids sorted in ascending order. On an unsorted array the
                // result is undefined.
                int[] ins = (int[]) payload;

                Chat chat = (Chat) candidate;
                return Arrays.binarySearch(ins, chat.id) >= 0;

            case 17:
                UsersFragment usersFragment = (UsersFragment) payload;
                User user = (User) candidate;
                // With onlyDeactivated off every user passes. With it on, only users whose
                // deactivated field is non-empty pass.
                return !usersFragment.onlyDeactivated || !TextUtils.isEmpty(user.deactivated);

            default:
                FilterFragment filterFragment = (FilterFragment) payload;
                return filterFragment.n();
        }
    }

    @Override
    public final Object run(Object obj)
    {
        try
        {
            switch (kind)
            {
                case 0:
                    CctBackend backend = (CctBackend) payload;
                    BackendRequest backendRequest = (BackendRequest) obj;
                    URL u = backendRequest.url;
                    String tag = ColorUtils.makeTag("CctTransportBackend");
                    if (Log.isLoggable(tag, 4))
                    {
                        Log.i(tag, String.format("Making request to: %s", u));
                    }

                    HttpURLConnection conn = (HttpURLConnection) backendRequest.url.openConnection();
                    // The connect timeout is fixed at 30000 ms (30 s). The read timeout comes from
                    // the backend.
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(backend.readTimeout);
                    conn.setDoOutput(true);
                    // Redirects are not followed, so 301, 302 and 307 reach the branch below and
                    // the caller gets the Location URL to retry against.
                    conn.setInstanceFollowRedirects(false);

                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.8"));
                    conn.setRequestProperty("Content-Encoding", "gzip");
                    conn.setRequestProperty("Content-Type", "application/json");
                    conn.setRequestProperty("Accept-Encoding", "gzip");
                    String str = backendRequest.apiKey;
                    if (str != null)
                    {
                        conn.setRequestProperty("X-Goog-Api-Key", str);
                    }

                    // Resources close in reverse order, so the gzip stream writes its trailer
                    // before the response code is requested and the body is complete when sent.
                    try (OutputStream os = conn.getOutputStream();
                         GZIPOutputStream gzip = new GZIPOutputStream(os))
                    {
                        backend.encoder.encode(backendRequest.body, new BufferedWriter(new OutputStreamWriter(gzip)));
                    }
                    catch (ConnectException | UnknownHostException e)
                    {
                        // A connection failure is reported as status 500 and an encoding or other
                        // I/O failure as 400, with no next wait in either case.
                        ColorUtils.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
                        return new MediaControllerStub(500, (URL) null, 0);
                    }
                    catch (EncodingException | IOException e)
                    {
                        ColorUtils.error("CctTransportBackend", "Couldn't encode request, returning with 400", e);
                        return new MediaControllerStub(400, (URL) null, 0);
                    }

                    int i = conn.getResponseCode();

                    Integer status = i;
                    String statusTag = ColorUtils.makeTag("CctTransportBackend");
                    if (Log.isLoggable(statusTag, 4))
                    {
                        Log.i(statusTag, String.format("Status Code: %d", status));
                    }

                    ColorUtils.debug(conn.getHeaderField("Content-Type"), "CctTransportBackend", "Content-Type: %s");
                    ColorUtils.debug(conn.getHeaderField("Content-Encoding"), "CctTransportBackend", "Content-Encoding: %s");

                    // Any status other than 200 or the three redirects comes back with no URL and
                    // a wait of 0 ms. Only a 200 body is parsed for nextRequestWaitMillis.
                    if (i != 302 && i != 301 && i != 307)
                    {
                        if (i != 200)
                        {
                            return new MediaControllerStub(i, (URL) null, 0);
                        }

                        try (InputStream input = conn.getInputStream())
                        {
                            // The body is decompressed only when the server says gzip. Otherwise
                            // the raw stream is read.
                            try (InputStream stream = "gzip".equals(conn.getHeaderField("Content-Encoding")) ? new GZIPInputStream(input) : input)
                            {
                                return new MediaControllerStub(i, (URL) null,
                                        LogResponse.fromJson(new BufferedReader(new InputStreamReader(stream))).nextRequestWaitMillis);
                            }
                        }
                    }
                    String location = conn.getHeaderField("Location");
                    return new MediaControllerStub(i, new URL(location), 0);

                case 7:
                    Map map = (Map) payload;

                    Cursor cursor = (Cursor) obj;
                    while (cursor.moveToNext())
                    {
                        // Rows are grouped by the long in column 0. Each group's set is created on
                        // first sight and reused after that. The map is filled in place and null
                        // is returned.
                        long j = cursor.getLong(0);
                        Set<MetadataEntry> set = (Set) map.get(j);
                        if (set == null)
                        {
                            set = new HashSet<MetadataEntry>();
                            map.put(j, set);
                        }
                        set.add(new MetadataEntry(cursor.getString(1), cursor.getString(2)));
                    }

                    return null;

                case 14:
                    long pId = ((Long) obj).longValue();

                    ApiRequest deleteRequest = new ApiRequest("messages.deleteConversation");
                    deleteRequest.params.put("peer_id", String.valueOf((double) pId));
                    // Only a response value of 1 counts as success. Any other value yields false.
                    return deleteRequest.execute().optInt("response") == 1;

                case 18:
                    Long groupId = (Long) obj;

                    ApiRequest leaveRequest = new ApiRequest("groups.leave");
                    leaveRequest.param(groupId.intValue(), "group_id");
                    return leaveRequest.execute().optInt("response") == 1;

                case 19:
                    String birthdayDate = (String) obj;

                    // The input must have the layout yyyy-MM-dd HH:mm:ss. For "2021-03-05
                    // 14:07:09", Date gets year 121 (since 1900), month 2 (zero-based), day 5, and
                    // 14:07:09. A shorter string throws from substring.
                    int year = Integer.valueOf(birthdayDate.substring(0, 4)) - 1900;
                    int month = Integer.valueOf(birthdayDate.substring(5, 7)) - 1;
                    int day = Integer.valueOf(birthdayDate.substring(8, 10));
                    int hour = Integer.valueOf(birthdayDate.substring(11, 13));
                    int min = Integer.valueOf(birthdayDate.substring(14, 16));
                    int sec = Integer.valueOf(birthdayDate.substring(17, 19));
                    return new Date(year, month, day, hour, min, sec);

                case 20:
                    ArrayList<User> memberList = (ArrayList) obj;

                    // A set, so each inviter is fetched once, even when several members share one.
                    Set ids = new HashSet<>();

                    for (int o = 0; o < memberList.size(); o++)
                    {
                        ids.add(memberList.get(o).invited_by);
                    }

                    // загружаем пригласивших и сохраняем в базу
                    ArrayList<User> members = (ArrayList<User>) UserUtils.fetch(DurationFormatter.toList(ids)).execute();

                    // Inviters are stored before the list is emitted, so later lookups find them.
                    // The stream still carries the original members, not the inviters.
                    AppDatabase.database().users().insert(members);

                    return Observables.of(memberList);

                default:
                    String query = (String) obj;
                    String encodedQuery = query == null ? null : URLEncoder.encode(query, "UTF-8");

                    HttpStream places = DisplayUtils.request("https://nominatim.openstreetmap.org/search?q=" + encodedQuery + "&format=geojson");
                    MapOperator mapped = new MapOperator(places, new ValueMapper(26), 0);
                    Stream result;
                    // готовое значение отдаём сразу, иначе оборачиваем поток
                    if ((Object) mapped instanceof ScalarValue)
                    {
                        result = new ScalarStream(((ScalarValue) (Object) mapped).value);
                    }
                    else
                    {
                        result = new StreamWrapper(2, mapped);
                    }
                    return result;
            }
        }
        catch (Throwable t)
        {
            // sneakyThrow never returns. The throw keyword only tells the compiler this path ends,
            // so checked exceptions from any case leave run unwrapped.
            throw sneakyThrow(t);
        }
    }

    @Override
    public final Object compute()
    {
        switch (kind)
        {
            case 1:
                SqliteEventStore store = (SqliteEventStore) payload;

                // The cutoff is the current time minus the clean-up age. With a time of 100000 and
                // an age of 40000, events older than 60000 are cleaned.
                long age = ((Clock) store.clock).getTime() - store.config.eventCleanUpAge;

                return ((Integer) store.inTransaction(new CleanUpTask(store, age))).intValue();

            case 2:
                SqliteEventStore uploaderStore = (SqliteEventStore) ((Uploader) payload).store;
                uploaderStore.inTransaction(new StoreOperation(uploaderStore, 0));
                return null;

            case 3:
                SqliteEventStore metricsStore = (SqliteEventStore) payload;

                EventStore eventStore = new EventStore(8);
                HashMap droppedEvents = new HashMap<>();
                SQLiteDatabase database = metricsStore.getDatabase();
                // The read runs inside a transaction. It is marked successful only when the cursor
                // callback returns, and endTransaction in finally always closes it.
                database.beginTransaction();
                try
                {
                    DroppedEventsReport report = (DroppedEventsReport) SqliteEventStore.tryWithCursor(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new CursorCallback(metricsStore, droppedEvents, eventStore, 4));
                    database.setTransactionSuccessful();
                    return report;

                } finally
                {
                    database.endTransaction();
                }

            default:
                StartupTask task = (StartupTask) payload;
                SqliteEventStore taskStore = (SqliteEventStore) task.store;

                for (EventContext context : (Iterable<EventContext>) taskStore.inTransaction(new ContextQuery(2)))
                    ((WorkScheduler) task.scheduler).schedule(context, 1, false);
                return null;
        }
    }

    @Override
    public final void g(Object container)
    {
        switch (kind)
        {
            case 12:
                BirthdayActivity activity3 = (BirthdayActivity) payload;
                List<User> users = (List<User>) container;

                // An empty list leaves the activity's users and adapter unchanged.
                if (!users.isEmpty())
                {
                    activity3.users = users;

                    String[] months = activity3.getResources().getStringArray(R.array.months);

                    List<BirthdayItem> array = new ArrayList<>(users.size());

                    ArrayList<User> uscopy = new ArrayList<>(users);
                    DurationFormatter.filterList(uscopy, new ValueMapper(4));

                    Collections.sort(uscopy, new ItemComparator(10));

                    // Each month header is followed by the sorted users born in that month. Users
                    // with an empty birthday never appear.
                    for (int o = 0; o < months.length; o++)
                    {
                        array.add(new BirthdayItem(null, months[o], true));

                        for (User usu : uscopy)
                        {
                            if (!TextUtils.isEmpty(usu.birthday))
                            {
                                // The month is the second dot-separated field. For "5.3" that is
                                // month index 2, so the user goes under months[2]. A birthday with
                                // no dot throws.
                                int monthOfD = Integer.parseInt(usu.birthday.split("\\.")[1]) - 1;

                                if (o == monthOfD)
                                {
                                    array.add(new BirthdayItem(usu, null, false));
                                }
                            }
                        }
                    }

                    activity3.adapter = new BirthdayAdapter(activity3, array);
                    activity3.recyclerView.setAdapter(activity3.adapter);
                    activity3.adapter.clickListener = new BirthdayClickListener(activity3, 1);

                    // прокручиваем к заголовку текущего месяца
                    int i2 = new Date().getMonth();
                    int i22 = 0;

                    // Headers are counted in order, so header number n is matched with the current
                    // month n (0 = January). This holds only if the months array lists twelve
                    // months in calendar order.
                    for (int i3 = 0; i3 < array.size(); i3++)
                    {
                        if (array.get(i3).header)
                        {
                            if (i22++ == i2)
                                activity3.recyclerView.b0(i3);
                        }
                    }
                }
                break;

            default:
                PhonesActivity activity2 = (PhonesActivity) payload;
                List phoneList = (List) container;

                // The list is filtered in place before the adapter wraps it, so the count in the
                // title shows the filtered size.
                DurationFormatter.filterList(phoneList, new ValueMapper(22));

                activity2.adapter = new PhoneAdapter(activity2, phoneList);
                activity2.recyclerView.setAdapter(activity2.adapter);
                activity2.adapter.clickListener = new ViewClickListener(14, activity2);

                activity2.L().M(activity2.getString(R.string.friends_contacts) + " (" + activity2.adapter.a() + ")");

                break;
        }
    }

    // пробрасывает проверяемые исключения без объявления в сигнатуре
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to T is unchecked and erased at runtime, so it cannot fail, and the original
        // throwable propagates as it is.
        throw (T) thrown;
    }
}
