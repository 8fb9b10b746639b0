/*
 * Tests the app's Room database under Robolectric through the database that AppDatabase.database()
 * returns. clear() empties every table before each test, so each test sees only its own rows. The
 * tests check four things: each DAO reads back what it stores; the type converters handle their
 * edge cases; insertWithAttachments spreads one message's attachments over per-type tables keyed
 * by peer; and both Flowable and LiveData queries emit again after a later insert. LiveData
 * results reach the observer through the main looper, which the await helper drives.
 */
package ru.torsalia.doggy.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.loader.MessageStats;
import io.reactivex.subscribers.TestSubscriber;
import ru.torsalia.doggy.api.model.Album;
import ru.torsalia.doggy.api.model.Audio;
import ru.torsalia.doggy.api.model.Community;
import ru.torsalia.doggy.api.model.Document;
import ru.torsalia.doggy.api.model.Link;
import ru.torsalia.doggy.api.model.LongPollEvent;
import ru.torsalia.doggy.api.model.Message;
import ru.torsalia.doggy.api.model.User;
import ru.torsalia.doggy.db.converter.IntArrayTypeConverter;
import ru.torsalia.doggy.db.converter.LastSeenTypeConverter;
import ru.torsalia.doggy.db.converter.PhotoSizeTypeConverter;
import ru.torsalia.doggy.db.converter.PhotoTypeConverter;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
    /**
     * Set again before each test by clear(), so no test depends on a field left over from another.
     */
    private AppDatabase db;

    /**
     * Runs before each test. Because the tables start empty, later checks can take the first row
     * as the inserted one, as with events().all().get(0) and the calls cursor.
     */
    @Before
    public void clear() {
        db = AppDatabase.database();
        db.clearAllTables();
    }

    @Test
    public void daosReadBackWhatTheyStore() throws Exception {
        // The JSON uses unquoted keys and single quotes, which org.json's parser accepts. online:1
        // and is_friend:1 must come back as true, and the nested last_seen object must survive
        // storage, as the checks below show.
        User user = new User(new JSONObject("{id:7,first_name:'Ivan',last_name:'Petrov',online:1,is_friend:1,last_seen:{time:1500,platform:7}}"));
        db.users().insert(user);
        User back = db.users().byIdSync(7);
        assertEquals("Ivan Petrov", back.toString());
        assertTrue(back.online && back.is_friend);
        assertEquals(1500, back.last_seen.time);
        assertEquals(7, back.last_seen.platform);
        // After a delete by id, byIdSync gives null rather than throwing.
        db.users().delete(7);
        assertNull(db.users().byIdSync(7));

        db.groups().insert(new Community(new JSONObject("{id:3,name:'Club',type:'event',is_closed:1}")));
        Community group = db.groups().byId(3);
        assertEquals("Club", group.name);
        // The type text 'event' must be stored and read back as the number 2.
        assertEquals(2, group.type);
        assertEquals(1, group.is_closed);

        // The 5 is the key that byPeer(5) looks up, and the 40 comes back as total.
        MessageStats stats = new MessageStats(5, 40);
        stats.in = 12;
        // 1L << 40 is 1099511627776, above the int range, so this checks that docsSize is kept as
        // a 64-bit value.
        stats.docsSize = 1L << 40;
        db.messageStats().insert(stats);
        MessageStats storedStats = db.messageStats().byPeer(5);
        assertEquals(40, storedStats.total);
        assertEquals(12, storedStats.in);
        assertEquals(1L << 40, storedStats.docsSize);

        Album album = new Album();
        album.id = 9;
        album.img = "no_img";
        db.albums().insert(album);
        assertEquals("no_img", db.albums().get(9).img);
        // An album id that was never stored gives null.
        assertNull(db.albums().get(10));

        // The stored row's id must be positive after reading back, so only the two other arguments
        // are compared.
        db.events().insert(new LongPollEvent(8, 123L, "[8,-1]"));
        LongPollEvent event = db.events().all().get(0);
        assertTrue(event.id > 0);
        assertEquals("[8,-1]", event.updates);
    }

    @Test
    public void convertersKeepTheirEdgeCases() {
        LastSeenTypeConverter lastSeen = new LastSeenTypeConverter();
        // A null LastSeen becomes the empty string, and the empty string becomes a LastSeen with
        // time 0 rather than null.
        assertEquals("", lastSeen.fromLastSeen(null));
        assertEquals(0, lastSeen.fromString("").time);
        IntArrayTypeConverter ints = new IntArrayTypeConverter();
        // An int array survives the round trip through text, and a null array comes back as an
        // empty array, not null.
        assertArrayEquals(new int[]{3, 7}, ints.fromString(ints.toString(new int[]{3, 7})));
        assertArrayEquals(new int[0], ints.fromString(ints.toString(null)));
        // Null in gives null out for both photo converters.
        assertNull(new PhotoSizeTypeConverter().fromBytes(null));
        assertNull(new PhotoTypeConverter().fromPhoto(null));
    }

    @Test
    public void insertWithAttachmentsFillsEachTable() throws Exception {
        // One message with one attachment of each of seven types. out:1 must become is_out, and
        // photo size URLs are given under url or src depending on the attachment type.
        Message message = new Message(new JSONObject("{id:11,from_id:1,peer_id:2000000001,date:1600000000,text:'hi',out:1,attachments:["
                + "{type:'photo',photo:{id:1,owner_id:1,date:5,lat:1.5,long:2.5,sizes:[{type:'s',url:'s.jpg',width:75,height:50}]}},"
                + "{type:'audio',audio:{id:2,owner_id:1,artist:'A',title:'T'}},"
                + "{type:'video',video:{id:3,owner_id:1,files:{mp4_360:'v.mp4'}}},"
                + "{type:'doc',doc:{id:4,owner_id:1,ext:'gif',preview:{photo:{sizes:[{type:'m',src:'d.jpg',width:1,height:1}]}}}},"
                + "{type:'link',link:{url:'http://x',photo:{id:5,owner_id:1,sizes:[{type:'x',url:'l.jpg'}]}}},"
                + "{type:'audio_message',audio_message:{id:6,owner_id:1,waveform:[1,2,3]}},"
                + "{type:'call',call:{initiator_id:1,receiver_id:2,state:'reached',time:9,duration:30}}]}"));
        // The peer id passed here is what every byPeer query below filters on. The audio row also
        // gets the message's id 11 and its date.
        db.messages().insertWithAttachments(Collections.singletonList(message), 2000000001);

        assertTrue(db.messages().byId(11).is_out);
        // sizes.of('s') finds the size by its type letter, and its src holds the JSON url value.
        assertEquals("s.jpg", ((List<ru.torsalia.doggy.api.model.Photo>) db.photos().byPeer(2000000001).blockingFirst()).get(0).sizes.of('s').src);
        Audio audio = db.audios().byPeer(2000000001).blockingFirst().get(0);
        assertEquals(11, audio.msg_id);
        assertEquals(1600000000L, audio.msg_date);
        assertEquals("v.mp4", db.videos().byPeer(2000000001).blockingFirst().get(0).mp4_360);
        Document doc = ((List<Document>) db.docs().byPeer(2000000001).blockingFirst()).get(0);
        // The document's photo_sizes come from preview.photo.sizes, where the URL key is src.
        assertEquals("d.jpg", doc.photo_sizes.get(0).src);
        Link link = ((List<Link>) db.links().byPeer(2000000001).blockingFirst()).get(0);
        assertEquals("l.jpg", link.photo.sizes.get(0).src);
        assertArrayEquals(new int[]{1, 2, 3}, ((List<ru.torsalia.doggy.api.model.AudioMessage>) db.voices().byPeer(2000000001).blockingFirst()).get(0).waveform);
        // The calls table is read with a raw query. try-with-resources closes the cursor even if
        // an assert fails.
        try (Cursor calls = db.query("SELECT msg_id FROM calls WHERE peer_id = ?", new Object[]{2000000001})) {
            assertTrue(calls.moveToFirst());
            assertEquals(11, calls.getInt(0));
        }
    }

    @Test
    public void observedQueriesSeeLaterInserts() {
        // The Flowable runs its query on subscription, so the first value, an empty list, arrives
        // before any insert. awaitCount(1) waits for it.
        TestSubscriber<List<Audio>> stream = db.audios().byPeer(4).test();
        stream.awaitCount(1);
        List<List<Audio>> seen = new ArrayList<>();
        // observeForever needs no lifecycle owner. Its values are delivered on the main looper,
        // which await idles, so seen reaches size 1 only through await.
        LiveData<List<Audio>> live = db.audios().all();
        live.observeForever(seen::add);
        await(() -> seen.size() == 1);

        Audio audio = new Audio();
        audio.id = 1;
        audio.peer_id = 4;
        // Inserting into the audios table triggers a new query for both observers, which gives the
        // second values awaited below.
        db.audios().insert(audio);

        stream.awaitCount(2);
        // Index 1 is the emission after the insert, holding the single audio.
        assertEquals(1, stream.values().get(1).size());
        await(() -> seen.size() == 2);
        assertEquals(1, seen.get(1).get(0).id);
    }

    @Test
    public void clearAllTablesEmptiesTheTables() {
        // Default-constructed rows are enough here, since only the counts are checked.
        db.users().insert(new User());
        db.audios().insert(new Audio());
        db.clearAllTables();
        assertEquals(0, db.users().count());
        assertEquals(0, db.audios().count());
    }

    /**
     * Tries up to 250 rounds of running pending main-looper tasks and sleeping 20 ms, so about 5
     * seconds in all. The sleep gives queries on other threads time to finish. If the condition is
     * still false at the end, the final assert fails the test. An interrupt also fails it, as an
     * AssertionError.
     */
    private static void await(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
