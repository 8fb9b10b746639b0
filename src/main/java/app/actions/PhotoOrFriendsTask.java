/*
 * The two roles share two fields whose meaning depends on the constructor used. apply finds a
 * photo by id in the fragment's adapter, picks a size URL, saves the download in a folder named
 * after the peer, and emits the photo as a one-item Flowable. subscribe pages through friends.get
 * for one user, maps each page to users, and hands the emitter and the collected list to
 * TaskRunnable 3 when the stream ends. Calling the method that does not match the constructor
 * fails with ClassCastException on fragmentOrOrder.
 */
package app.actions;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.loader.Helpers;
import app.loader.ItemMappers;
import app.loader.PagedItemsLoader;
import app.loader.StorageUtils;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Function;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import app.adapter.ItemListAdapter;
import ru.torsalia.doggy.AppContext;
import ru.torsalia.doggy.ResultHandler;
import ru.torsalia.doggy.api.model.Photo;
import ru.torsalia.doggy.api.model.PhotoSizes;
import ru.torsalia.doggy.api.model.User;

/**
 * Has two roles, set by the constructor. With a PhotosFragment, apply downloads one photo.
 * With a String, subscribe loads the friend list ordered by that string.
 */
public final class PhotoOrFriendsTask implements Function, SingleOnSubscribe {
    /**
     * The PhotosFragment used by apply, or the friend sort order String used by subscribe.
     */
    public final Object fragmentOrOrder;
    /**
     * The size index, 0 to 5, for apply, or the user id for subscribe.
     */
    public final int sizeOrUserId;

    /**
     * In this role the user id is sent as user_id.
     */
    public PhotoOrFriendsTask(int userId, String order) {
        this.sizeOrUserId = userId;
        this.fragmentOrOrder = order;
    }

    public PhotoOrFriendsTask(PhotosFragment fragment, int sizeIndex) {
        this.fragmentOrOrder = fragment;
        this.sizeOrUserId = sizeIndex;
    }

    @Override
    public final Object apply(Object value) {
        try {
            Photo photo;
            PhotoSizes.PhotoSize photoSize;
            File directory;
            PhotosFragment fragment = (PhotosFragment) fragmentOrOrder;
            int sizeIndex = this.sizeOrUserId;

            ItemListAdapter adapter = fragment.adapter;
            long photoId = (Long) value;

            // Searches the items in order by id. If nothing matches, photo stays null and the size
            // lookup below throws NullPointerException.
            Iterator iterator = adapter.items.iterator();
            photo = null;
            while (iterator.hasNext()) {
                Photo next = (Photo) iterator.next();
                if (next.id == photoId) {
                    photo = next;
                    break;
                }
            }
            String peerId = String.valueOf(fragment.getPeerId());

            // Saves to StorageUtils.rootDir followed by the peer id. mkdirs returns false without
            // throwing when the folder already exists, so its result is not checked.
            directory = new File(StorageUtils.rootDir + "/" + peerId);
            directory.mkdirs();
            // Maps indexes 0 to 5 to the size letters w, z, y, x, m and s in that order; any other
            // index selects no size.
            switch (sizeIndex) {
                case 0: {
                    photoSize = photo.sizes.of('w');
                    break;
                }
                case 1: {
                    photoSize = photo.sizes.of('z');
                    break;
                }
                case 2: {
                    photoSize = photo.sizes.of('y');
                    break;
                }
                case 3: {
                    photoSize = photo.sizes.of('x');
                    break;
                }
                case 4: {
                    photoSize = photo.sizes.of('m');
                    break;
                }
                case 5: {
                    photoSize = photo.sizes.of('s');
                    break;
                }
                default:
                    photoSize = null;
            }
            String url = photoSize != null ? photoSize.src :  null;
            // If the chosen size is missing or its src is empty, the URL comes from
            // Helpers.firstNonNull over all six sizes in the same w-to-s order.
            if (TextUtils.isEmpty(url)) {
                url = ((PhotoSizes.PhotoSize) Helpers.firstNonNull(new PhotoSizes.PhotoSize[]{
                        photo.sizes.of('w'),
                        photo.sizes.of('z'),
                        photo.sizes.of('y'),
                        photo.sizes.of('x'),
                        photo.sizes.of('m'),
                        photo.sizes.of('s')
                })).src;
            }
            // The base file name is the URL's hashCode, so a given URL always gets the same base
            // name, for example "12345.jpg"; a negative hash keeps its minus sign.
            String fileName = String.valueOf(url.hashCode());
            File target;
            // The file name is chosen while holding the StorageUtils class lock, which is shared
            // with any other code that synchronizes on that class.
            synchronized (StorageUtils.class) {
                target = new File(directory, fileName + ".jpg");
                if (target.exists()) {
                    // Tries "name (0).jpg" through "name (9).jpg" and stops at the first free one.
                    // If all ten exist, the loop ends on "name (9).jpg", which is then
                    // overwritten.
                    for (int i = 0; i < 10; i++) {
                        target = new File(directory, fileName + " ("+i+").jpg");
                        if (!target.exists()) break;
                    }
                }
            }

            OkHttpClient httpClient = AppContext.httpClient;
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);

            // A blocking request on the calling thread; the whole body is read into memory before
            // anything is written.
            byte[] bytes = httpClient.newCall(requestBuilder.build()).execute().body().bytes();
            try (FileOutputStream fileOutputStream = new FileOutputStream(target)) {
                fileOutputStream.write(bytes);
                fileOutputStream.flush();
            }
            // Returning a Flowable lets this act as a flatMap function that emits the saved photo
            // once.
            return Flowable.just(photo);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        String order = (String) fragmentOrOrder;
        ArrayList friends = new ArrayList();
        HashMap params = new HashMap();

        // The user id is sent wrapped in double quotes, so 42 becomes "42", and unlike the other
        // values it does not go through Helpers.encode.
        params.put(Helpers.encode("user_id"), "\"" + this.sizeOrUserId + "\"");
        params.put(Helpers.encode("fields"), Helpers.encode("photo_50, photo_100, photo_200, sex, nickname, bdate, status, screen_name, domain, online, online_mobile, last_seen, verified, is_friend, deactivated, has_mobile, contacts, connections, birthday"));
        params.put(Helpers.encode("order"), Helpers.encode(order));

        int[] count = {0};
        // PagedItemsLoader requests friends.get in pages of 5000 with these params, and count is a
        // one-element array it shares as a mutable holder. BUFFER keeps every page when the
        // consumer is slower than the loader.
        Flowable friendsFlow = Flowable.create(new PagedItemsLoader("friends.get", 5000, count, params, User.class), BackpressureStrategy.BUFFER);

        ItemMappers pageItems = new ItemMappers(4);
        int bufferSize = Flowable.bufferSize();
        // Each page is flattened by ItemMappers 4, and each item is then passed through
        // ItemMappers 5.
        Flowable users = friendsFlow.flatMapIterable(pageItems, bufferSize).map(new ItemMappers(5));

        TaskRunnable taskRunnable = new TaskRunnable(3, emitter, friends);
        // Items are collected into friends as they pass. The two handlers receive that list and
        // the emitter.
        users.doFinally(taskRunnable).subscribe(new ResultHandler(20, friends), new ResultHandler(21, emitter));
    }

    // Rethrows checked exceptions from the download without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
