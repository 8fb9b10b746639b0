package app.actions;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.cache.ValueMapper;
import app.model.ValuePair;

import ru.torsalia.doggy.AppContext;
import ru.torsalia.doggy.ResultHandler;
import ru.torsalia.doggy.adapter.MixedAdapter;
import ru.torsalia.doggy.api.model.Video;
import ru.torsalia.doggy.db.AppDatabase;

@SuppressLint("CheckResult")
public class VideoListFragment extends RecyclerListFragment<Video> {

	public static final int DEFAULT_ID = 0;
	public MixedAdapter adapter;

	/**
	 * Adds a (type, url) pair only when url is non-empty. For external links the type comes from
	 * the parsed URL.
	 */
	public static void addVideoSource(ArrayList<ValuePair> videoUrlPairs, String type, String url) {
		if (!TextUtils.isEmpty(url)) {
			if ("external".equals(type)) {
				// для внешних ссылок тип берется из разобранного адреса
				pa.a0_2 httpUrl = null;
				try {
					pa.z_2 builder = new pa.z_2();
					builder.e(null, url);
					httpUrl = builder.b();
				} catch (IllegalArgumentException ignored) {
				}
				if (httpUrl != null)
					type = httpUrl.d;
			}
			videoUrlPairs.add(new ValuePair(type, url));
		}
	}

	@Override
	public final y8.a_2 loadItems() {
		return AppDatabase.database()
				.videos()
				.byPeer(getPeerId())
				.k(z8.c_2.a())
				.d();
	}

	/**
	 * Fetches details for one video and delivers them to PositionCallback for that list position.
	 */
	public final void loadVideoInfo(int position, Video video) {
		// replace removes every occurrence of "video", not only the prefix.
		String videoId = video.toAttachmentString().replace("video", "");

		y8.p_2<ArrayList<Video>> single = AppContext.api.getVideos(videoId, 1, 0);
		ValueMapper mapper = new ValueMapper(27);
		l9.f_2 mapped = new l9.f_2(single, mapper, 1);
		y8.o_2 scheduler = z8.c_2.a();
		y8.p_2 observed = new l9.i_2(mapped, scheduler, 0);
		observed.c(new g9.d_2(0, new PositionCallback(this, position, 4), com.google.android.gms.internal.play_billing.h_2.t_3));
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
	public final View u(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.u(inflater, container, savedInstanceState);
		// subscription comes from s(), so s() must run before u(). The disposable is cleared in
		// v().
		o9.c_2 disposable = subscription.n(new ResultHandler(15, this));
		disposables.a(disposable);
		return view;
	}
}
