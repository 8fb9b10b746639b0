// Library code that R8 merged into DispatchTask: Google datatransport's CctTransportBackend.doSend
// (run kind 0), SQLiteEventStore's metadata loader (run kind 7), clean-up, client metrics and
// WorkInitializer (compute), ExoPlayer's MediaCodecUtil.ScoreProvider (getScore) and a player
// listener event (onDone). Nothing in the app calls these parts; the libraries serve them, so this
// file stays out of the build.
package app.dispatch;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import media.player.core.Format2;
import player.ListenerEvent;
import player.PlayerListener;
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
import java.net.UnknownHostException;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import responses.LogResponse;
import codec.CodecInfo;
import codec.DecoderQueryException;
import codec.ScoreProvider;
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
 * Each instance carries a kind and a payload, and the kind picks which branch of run or compute
 * runs and how the payload is cast.
 */
final class DispatchTaskLibraryParts
{
    public final int kind;
    /**
     * The payload's type depends on the entry point: a Format2 for getScore, a CctBackend for run
     * kind 0, a Map for run kind 7, a SqliteEventStore for compute kinds 1 and 3, an Uploader for
     * kind 2, and a StartupTask for any other kind.
     */
    public final Object payload;

    @Override
    public final void onDone(PlayerListener houseInfo)
    {
        // The payload is not read here; the event is passed straight to the listener.
        houseInfo.onEvent();
    }

    @Override
    public final int getScore(Object candidate)
    {
        Format2 format = (Format2) payload;
        CodecInfo codecInfo = (CodecInfo) candidate;
        // A supporting codec scores 1 and a non-supporting one 0. A codec whose query throws
        // scores -1, so it ranks below both.
        try
        {
            return codecInfo.isFormatSupported(format) ? 1 : 0;
        }
        catch (DecoderQueryException e)
        {
            return -1;
        }
    }

    public final Object run(Object obj) throws Exception
    {
            // Kinds other than 0 and 7 fall through to the final null.
            switch (kind)
            {
                case 0:
                    CctBackend backend = (CctBackend) payload;
                    BackendRequest backendRequest = (BackendRequest) obj;
                    URL u = backendRequest.url;
                    String tag = ColorUtils.makeTag("CctTransportBackend");
                    // Level 4 is Log.INFO, the level that Log.i writes at.
                    if (Log.isLoggable(tag, 4))
                    {
                        Log.i(tag, String.format("Making request to: %s", u));
                    }

                    HttpURLConnection conn = (HttpURLConnection) backendRequest.url.openConnection();
                    // The connect timeout is fixed at 30000 ms (30 s), while the read timeout
                    // comes from the backend.
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(backend.readTimeout);
                    conn.setDoOutput(true);
                    // Redirects are not followed automatically, so a 301, 302 or 307 reaches the
                    // Location branch below.
                    conn.setInstanceFollowRedirects(false);

                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.8"));
                    // This header matches the body, which is written through the GZIPOutputStream
                    // below.
                    conn.setRequestProperty("Content-Encoding", "gzip");
                    conn.setRequestProperty("Content-Type", "application/json");
                    conn.setRequestProperty("Accept-Encoding", "gzip");
                    String str = backendRequest.apiKey;
                    // The API key header is sent only when the request carries a key.
                    if (str != null)
                    {
                        conn.setRequestProperty("X-Goog-Api-Key", str);
                    }

                    // Closing the resources in reverse order finishes the gzip stream, trailer
                    // included, before getResponseCode is read.
                    try (OutputStream os = conn.getOutputStream();
                         GZIPOutputStream gzip = new GZIPOutputStream(os))
                    {
                        backend.encoder.encode(backendRequest.body, new BufferedWriter(new OutputStreamWriter(gzip)));
                    }
                    catch (ConnectException | UnknownHostException e)
                    {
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

                    // A non-redirect status other than 200 returns at once. Only a 200 has its
                    // body parsed.
                    if (i != 302 && i != 301 && i != 307)
                    {
                        if (i != 200)
                        {
                            return new MediaControllerStub(i, (URL) null, 0);
                        }

                        try (InputStream input = conn.getInputStream())
                        {
                            // The body is decompressed only when the answer declares gzip
                            // encoding.
                            try (InputStream stream = "gzip".equals(conn.getHeaderField("Content-Encoding")) ? new GZIPInputStream(input) : input)
                            {
                                // The third argument is the wait time that LogResponse reads from
                                // the answer.
                                return new MediaControllerStub(i, (URL) null,
                                        LogResponse.fromJson(new BufferedReader(new InputStreamReader(stream))).nextRequestWaitMillis);
                            }
                        }
                    }
                    // Redirect statuses return the Location header as a URL, with a zero wait.
                    String location = conn.getHeaderField("Location");
                    return new MediaControllerStub(i, new URL(location), 0);

                case 7:
                    // Rows are grouped by the id in column 0. For example, rows (5,"a","1") and
                    // (5,"b","2") end up as two entries in one set under key 5.
                    Map map = (Map) payload;

                    Cursor cursor = (Cursor) obj;
                    while (cursor.moveToNext())
                    {
                        long j = cursor.getLong(0);
                        Set<MetadataEntry> set = (Set) map.get(j);
                        // The first row for an id creates that id's set.
                        if (set == null)
                        {
                            set = new HashSet<MetadataEntry>();
                            map.put(j, set);
                        }
                        set.add(new MetadataEntry(cursor.getString(1), cursor.getString(2)));
                    }

                    // The result lives in the payload map, so the method returns nothing.
                    return null;

            }
            return null;
    }

    @Override
    public final Object compute()
    {
        switch (kind)
        {
            case 1:
                SqliteEventStore store = (SqliteEventStore) payload;

                // The cut-off is the current time minus the configured age. For example, a time of
                // 10000 and an age of 3000 give 7000.
                long age = ((Clock) store.clock).getTime() - store.config.eventCleanUpAge;

                // The transaction's result must be an Integer, or the cast throws.
                return ((Integer) store.inTransaction(new CleanUpTask(store, age))).intValue();

            case 2:
                SqliteEventStore uploaderStore = (SqliteEventStore) ((Uploader) payload).store;
                // The operation runs inside the store's transaction, and compute returns null.
                uploaderStore.inTransaction(new StoreOperation(uploaderStore, 0));
                return null;

            case 3:
                SqliteEventStore metricsStore = (SqliteEventStore) payload;

                EventStore eventStore = new EventStore(8);
                HashMap droppedEvents = new HashMap<>();
                SQLiteDatabase database = metricsStore.getDatabase();
                // The query and its callback share one transaction, and the callback fills
                // droppedEvents and eventStore as it reads the rows.
                database.beginTransaction();
                try
                {
                    DroppedEventsReport report = (DroppedEventsReport) SqliteEventStore.tryWithCursor(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new CursorCallback(metricsStore, droppedEvents, eventStore, 4));
                    // The transaction is marked successful before returning. If the query throws,
                    // the finally block ends the transaction without that mark.
                    database.setTransactionSuccessful();
                    return report;

                } finally
                {
                    database.endTransaction();
                }

            // Kind 0 and every kind not listed above land here and need a StartupTask payload.
            default:
                StartupTask task = (StartupTask) payload;
                SqliteEventStore taskStore = (SqliteEventStore) task.store;

                // Each context returned by the query is passed to the scheduler's schedule method
                // with the arguments 1 and false.
                for (EventContext context : (Iterable<EventContext>) taskStore.inTransaction(new ContextQuery(2)))
                    ((WorkScheduler) task.scheduler).schedule(context, 1, false);
                return null;
        }
    }

}
