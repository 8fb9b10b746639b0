/*
 * Lists a peer's videos from the database and fetches details for a single video on demand. A
 * static helper builds labelled source pairs and names external links by their host.
 */
package app.actions;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;

import okhttp3.HttpUrl;

import app.cache.ValueMapper;
import app.model.ValuePair;

import ru.torsalia.doggy.AppContext;
import ru.torsalia.doggy.ResultHandler;
import ru.torsalia.doggy.adapter.MixedAdapter;
import ru.torsalia.doggy.api.model.Video;
import ru.torsalia.doggy.db.AppDatabase;

@SuppressLint("CheckResult")
public class VideoListFragment extends RecyclerListFragment<Video> {

	public MixedAdapter adapter;

	public static void addVideoSource(ArrayList<ValuePair> videoUrlPairs, String type, String url) {
		// Null or empty URLs are skipped, so no pair is added for them.
		if (!TextUtils.isEmpty(url)) {
			if ("external".equals(type)) {
				// для внешних ссылок тип берется из разобранного адреса
				HttpUrl httpUrl = null;
				try {
					httpUrl = HttpUrl.get(url);
				} catch (IllegalArgumentException ignored) {
				}
				// For an external link, the label becomes the URL's host name, while an unparsable
				// URL keeps the label "external".
				if (httpUrl != null)
					type = httpUrl.host();
			}
			videoUrlPairs.add(new ValuePair(type, url));
		}
	}

	@Override
	public final Flowable loadItems() {
		// cache() subscribes to the database query once and replays its items to each later
		// subscriber, delivered on the main thread.
		return AppDatabase.database()
				.videos()
				.byPeer(getPeerId())
				.observeOn(AndroidSchedulers.mainThread())
				.cache();
	}

	public final void loadVideoInfo(int position, Video video) {
		// replace() removes every occurrence of "video" from the attachment string, not only a
		// leading one.
		String videoId = video.toAttachmentString().replace("video", "");

		Single<ArrayList<Video>> single = AppContext.api.getVideos(videoId, 1, 0);
		ValueMapper mapper = new ValueMapper(27);
		Single mapped = single.map(mapper);
		Scheduler scheduler = AndroidSchedulers.mainThread();
		Single observed = mapped.observeOn(scheduler);
		// Uses this package's ResultHandler, not the imported one. An error goes to
		// Functions.ON_ERROR_MISSING, which reports it to RxJava's global error handler, and the
		// subscription is not added to disposables.
		observed.subscribe(new app.actions.ResultHandler(this, position, 4), Functions.ON_ERROR_MISSING);
	}

	/**
	 * Создает View данного фрагмента
	 *
	 * @param inflater           Инфлейтер
	 * @param container          Контейнер
	 * @param savedInstanceState Прошлое состояние
	 * @return View этого фрагмента
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// subscription comes from onCreate(), so onCreate() must run before onCreateView(). The disposable is cleared in
		// onDestroyView().
		Disposable disposable = subscription.subscribe(new ResultHandler(15, this));
		disposables.add(disposable);
		return view;
	}
}
