/*
 * Acts as a general-purpose adapter: `a` holds an integer kind tag and `b` holds one target
 * object, and each interface method casts `b` to the type it needs. A method therefore only works
 * on an instance built with a matching target; any other target makes the cast throw
 * ClassCastException. The integer constructor builds its own target for kinds 8, 16 and 19 and a
 * main-looper Handler for every other kind. The other constructors store a caller-supplied target.
 * The methods cover cell-network info formatting, submenu hover scheduling, ad-request extras,
 * media-controller calls, Matroska element-end handling, number-pattern matching, scheduler
 * configuration, window insets, task continuations and typeface callbacks.
 */
package android.support.v4.media.session;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.f2_2;
import androidx.appcompat.widget.n1_2;

import media.player.core.h0_2;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.yandex.metrica.impl.interact.CellularNetworkInfo;
import com.yandex.metrica.impl.ob.Zj;
import com.yandex.metrica.impl.ob.ak;
import com.yandex.metrica.impl.ob.uj;

import i6.Task;

import j$.util.Objects;

import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

import k0.l0_2;

import ru.torsalia.doggy.ClusterPhotosActivity;
import ru.torsalia.doggy.DialogsChoiceActivity;
import ru.torsalia.doggy.MoreActivity;
import ru.torsalia.doggy.PhotoMapActivity;

import y3.j0_2;

import y4.y1_2;

public final class l_2
        implements
        g_2,
        n1_2,
        androidx.appcompat.widget.p_2,
        d0.j_2,
        t2.b_2,
        o5.d_2,
        o5.c_2,
        i6.a_2,
        k0.k_2,
        p6.a_2,
        z6.a_2,
        d7.j_2,
        c6.c_2,
        ak,
        f2_2 {

    /**
     * Kind tag written by every constructor; none of the methods here read it, so behaviour
     * depends only on the runtime type of `b`.
     */
    public int a;
    /**
     * Single untyped target shared by all methods. Each method casts it independently, so the
     * caller must pair the right constructor with the methods it will call.
     */
    public Object b;

    /**
     * Kind 8 creates an ad-request builder, 16 a p_2 pattern holder, and 19 a ta.l_2 using
     * minutes. Any other kind, including 7 and 13, gets a Handler bound to the main looper. The
     * declared checked exceptions are all caught inside the reflective branch, so they do not
     * escape from there.
     */
    public l_2(int kind) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        this.a = kind;
        switch (kind) {
            case 8: {
                final y1_2 adRequestBuilder = new y1_2();
                b = adRequestBuilder;
                // Adds a fixed entry to the builder's `d` collection; `c()` removes this same
                // entry again when its bundle asks for it.
                adRequestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
                return;
            }
            case 16: {
                b = new p_2();
                return;
            }
            case 19: {
                final TimeUnit timeUnit = TimeUnit.MINUTES;
                v9.a_2.r("timeUnit", timeUnit);
                // Same result as the TimeUnit constructor below when called with TimeUnit.MINUTES.
                b = new ta.l_2(sa.f_2.h, timeUnit);
                return;
            }
            default: {
                Handler handler;
                final Looper mainLooper = Looper.getMainLooper();

                // From API 28 the handler comes from g0.b_2.a. Below that, the three-argument
                // Handler constructor is reached by reflection and gets true for its boolean
                // argument, with a null callback.
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = g0.b_2.a(mainLooper);
                } else {
                    try {
                        handler = Handler.class
                                .getDeclaredConstructor(Looper.class, Handler.Callback.class, boolean.class)
                                .newInstance(mainLooper, null, Boolean.TRUE);
                    } catch (IllegalAccessException e) {
                        // Lookup, access and instantiation failures all degrade to a plain
                        // `Handler(mainLooper)`, so construction still succeeds but without the
                        // boolean flag.
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e);
                        handler = new Handler(mainLooper);
                    } catch (NoSuchMethodException e) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e);
                        handler = new Handler(mainLooper);
                    } catch (InstantiationException e) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e);
                        handler = new Handler(mainLooper);
                    } catch (InvocationTargetException e) {
                        // When the constructor itself threw, the real cause is rethrown: unchecked
                        // exceptions and errors as they are, and a checked cause wrapped in
                        // RuntimeException.
                        final Throwable cause = e.getCause();
                        if (cause instanceof RuntimeException) {
                            throw (RuntimeException) cause;
                        }
                        if (cause instanceof Error) {
                            throw (Error) cause;
                        }
                        throw new RuntimeException(cause);
                    }
                }
                b = handler;
                break;
            }
        }
    }

    /**
     * Turns cell info into a `key=value&key=value` string and stores it in the CellularNetworkInfo
     * held in `b`. When `zj.b()` is null, the stored string is left untouched. Pair order follows
     * HashMap iteration, so it is not fixed. Example: network_type "LTE", cell_id 42 and
     * everything else null yields either "network_type=LTE&cell_id=42" or the two pairs reversed.
     */
    @Override
    public final void a(final Zj zj) {
        final uj cellInfo = zj.b();
        if (cellInfo != null) {
            final String networkType = cellInfo.m();
            final String operatorName = cellInfo.n();
            final Integer operatorId = cellInfo.l();
            final Integer countryCode = cellInfo.k();
            final Integer cellId = cellInfo.b();
            final Integer lac = cellInfo.e();
            final Integer signalStrength = cellInfo.p();
            // Numeric fields are converted with String.valueOf only when present, so a missing
            // Integer stays null rather than becoming the text "null".
            final Map<String, String> hashMap = new HashMap<>();
            hashMap.put("network_type", networkType);
            hashMap.put("operator_name", operatorName);
            hashMap.put("country_code", (countryCode == null) ? null : String.valueOf(countryCode));
            hashMap.put("operator_id", (operatorId == null) ? null : String.valueOf(operatorId));
            hashMap.put("cell_id", (cellId == null) ? null : String.valueOf(cellId));
            hashMap.put("lac", (lac == null) ? null : String.valueOf(lac));
            hashMap.put("signal_strength", (signalStrength == null) ? null : String.valueOf(signalStrength));
            final StringBuilder sb = new StringBuilder();
            // Separator starts empty so the first pair has no leading '&'; it becomes "&" only
            // after a pair is actually written.
            String text = "";
            for (final Map.Entry<String, String> entry : hashMap.entrySet()) {
                final String value = entry.getValue();
                // TextUtils.isEmpty is true for both null and "", so absent values are dropped
                // together with their key.
                if (!TextUtils.isEmpty(value)) {
                    sb.append(text);
                    sb.append(entry.getKey());
                    sb.append("=");
                    sb.append(value);
                    text = "&";
                }
            }
            ((CellularNetworkInfo) b).a = sb.toString();
        }
    }

    /**
     * Hover callback for a submenu item. It clears every pending message on the shared handler
     * `g`, finds the position of `menu` in list `i`, and posts a k.g_2 runnable 200 ms later. That
     * runnable carries the next entry, or null when `menu` is last. The post uses `menu` as its
     * token so that `d()` can cancel just this post.
     */
    @Override
    public final void b(final k.o_2 menu, final k.q_2 item) {
        ((k.i_2) b).g.removeCallbacksAndMessages(null);
        int index = -1;
        for (int size = ((k.i_2) b).i.size(), i = 0; i < size; ++i) {
            if (menu == ((k.h_2) ((k.i_2) b).i.get(i)).b) {
                index = i;
                break;
            }
        }
        // A menu not found in the list gets nothing new posted, although earlier pending posts
        // were already cleared above.
        if (index == -1) {
            return;
        }
        final int nextIndex = index + 1;
        k.h_2 nextInfo;
        if (nextIndex < ((k.i_2) b).i.size()) {
            nextInfo = (k.h_2) ((k.i_2) b).i.get(nextIndex);
        } else {
            nextInfo = null;
        }
        ((k.i_2) b).g
                .postAtTime(new k.g_2(this, nextInfo, item, menu, 0), menu, SystemClock.uptimeMillis() + 200L);
    }

    /**
     * Stores `bundle` in the builder's `b` bundle under the adapter class's name, replacing any
     * earlier bundle there. The class comparison compares a class with itself, so only the
     * "_emulatorLiveAds" flag decides whether the entry added by the kind-8 constructor is
     * removed. getBoolean returns false when that key is absent.
     */
    public final void c(final Bundle bundle) {
        final y1_2 adRequestBuilder = (y1_2) b;
        // getClass() acts as a null check: a null `b` fails here before anything is stored.
        adRequestBuilder.getClass();
        final String name = AdMobAdapter.class.getName();
        adRequestBuilder.b.putBundle(name, bundle);
        if (AdMobAdapter.class.equals(AdMobAdapter.class) && bundle.getBoolean("_emulatorLiveAds")) {
            ((y1_2) b).d.remove("B3EEABB8EE11C2BE770B684D95219ECB");
        }
    }

    /**
     * Cancels only posts made with this menu as their token, which are the delayed runnables
     * scheduled by `b()`; other pending work on the handler survives.
     */
    @Override
    public final void d(final k.o_2 menu, final MenuItem menuItem) {
        ((k.i_2) b).g.removeCallbacksAndMessages(menu);
    }

    /**
     * Returns field `b` of the c0.e_2 passed in; any other object type throws ClassCastException.
     */
    @Override
    public final int e(final Object font) {
        return ((c0.e_2) font).b;
    }

    @Override
    public final boolean f(final Object font) {
        return ((c0.e_2) font).c;
    }

    /**
     * Delegates to the e_2 in `b`. A RemoteException is logged and turned into a null return, so
     * callers must treat null as a failed remote call rather than an empty queue.
     */
    @Override
    public final List f0() {
        try {
            return ((e_2) b).f0();
        } catch (RemoteException ex) {
            Log.e("MediaControllerCompat", "Dead object in getQueue.", ex);
            return null;
        }
    }

    /**
     * Runs when a Matroska element with the given ID has been fully read. It finishes whatever the
     * element's children accumulated on the l3.e_2 extractor in `b`. IDs not listed are ignored.
     * Malformed or unsupported content raises h0_2.
     */
    public final void h(final int elementId) throws h0_2 {
        final l3.e_2 extractor = (l3.e_2) b;
        final SparseArray tracks = extractor.c;
        switch (elementId) {
            default:
                return;
            // Cues
            case 475249515: {
                // The flag `v` makes the seek map go out at most once; any later Cues element is
                // ignored.
                if (extractor.v) {
                    return;
                }
                final i3.k_2 output = extractor.Z;
                o4.h_2 cueTimes;
                int cueCount;
                o4.h_2 cuePositions;
                i3.s seekMap;
                // A cue-based seek map needs the segment offset `q`, a known duration `t`
                // (-9223372036854775807 is treated as unset), and cue time and position lists of
                // equal, non-zero length. Otherwise the duration-only fallback below is used.
                if (extractor.q != -1L && extractor.t != -9223372036854775807L && (cueTimes = extractor.C) != null
                        && (cueCount = cueTimes.a) != 0 && (cuePositions = extractor.D) != null
                        && cuePositions.a == cueCount) {
                    int[] sizes = new int[cueCount];
                    long[] offsets = new long[cueCount];
                    long[] durations = new long[cueCount];
                    long[] times = new long[cueCount];
                    // Cue positions are relative, so the segment offset `q` is added. Example:
                    // q=1000, p=5000, positions [0,2000] and times [0,4000000] give offsets
                    // [1000,3000]. Sizes are then [2000, 1000+5000-3000=3000]. With t=10000000,
                    // durations are [4000000, 6000000].
                    for (int i = 0; i < cueCount; ++i) {
                        times[i] = extractor.C.a(i);
                        offsets[i] = extractor.q + extractor.D.a(i);
                    }
                    final int last = cueCount - 1;
                    for (int i = 0; i < last; ++i) {
                        sizes[i] = (int) (offsets[i + 1] - offsets[i]);
                        durations[i] = times[i + 1] - times[i];
                    }
                    // The last cue has no successor, so its size runs to the end of the segment
                    // (`q + p`) and its duration to the total duration `t`.
                    sizes[last] = (int) (extractor.q + extractor.p - offsets[last]);
                    final long lastDuration = extractor.t - times[last];
                    durations[last] = lastDuration;
                    // A non-positive final duration means the last cue starts at or after the
                    // reported end. All four arrays are cut to `last` entries so they stay the
                    // same length.
                    if (lastDuration <= 0L) {
                        Log.w("MatroskaExtractor", "Discarding last cue point with unexpected duration: " + lastDuration);
                        sizes = Arrays.copyOf(sizes, last);
                        offsets = Arrays.copyOf(offsets, last);
                        durations = Arrays.copyOf(durations, last);
                        times = Arrays.copyOf(times, last);
                    }
                    // Both cue lists are cleared on either path, so they never outlive the seek
                    // map built from them.
                    extractor.C = null;
                    extractor.D = null;
                    seekMap = new i3.e_2(sizes, offsets, durations, times);
                } else {
                    extractor.C = null;
                    extractor.D = null;
                    seekMap = new i3.r_2(extractor.t);
                }
                ((j0_2) output).x(seekMap);
                // Set only after the output has received the seek map.
                extractor.v = true;
                return;
            }
            // Tracks
            case 374648427: {
                // Reaching the end of Tracks with no accepted track is fatal. Entries dropped for
                // an unsupported codec never reach `tracks`, so a file made only of those also
                // fails here.
                if (tracks.size() == 0) {
                    throw new h0_2("No valid tracks were found");
                }
                ((j0_2) extractor.Z).g();
                return;
            }
            // Info
            case 357149030: {
                // A missing timecode scale defaults to 1000000. It must be set before `i()`
                // converts the unscaled duration `s`, which is why this assignment comes first.
                if (extractor.r == -9223372036854775807L) {
                    extractor.r = 1000000L;
                }
                final long durationUnscaled = extractor.s;
                if (durationUnscaled != -9223372036854775807L) {
                    extractor.t = extractor.i(durationUnscaled);
                    return;
                }
                return;
            }
            // ContentEncoding
            case 28032: {
                final l3.c_2 track = extractor.u;
                // Encryption (`g`) and compression data (`h`) on the same track are rejected
                // outright.
                if (track.g && track.h != null) {
                    throw new h0_2("Combining encryption and compression is not supported");
                }
                return;
            }
            // ContentEncryption
            case 25152: {
                final l3.c_2 track = extractor.u;
                // An encrypted track must carry key data `i`. Its bytes `cryptoData.b` go into a
                // g3.c_2 tagged "video/webm" and stored on the track as `k`, which later becomes
                // part of the track's format.
                if (track.g) {
                    final i3.u_2 cryptoData = track.i;
                    if (cryptoData == null) {
                        throw new h0_2("Encrypted Track found but ContentEncKeyID was not found");
                    }
                    track.k = new g3.c_2(null, true, new g3.b_2(b3.l_2.a, "video/webm", cryptoData.b));
                }
                return;
            }
            // Seek
            case 19899: {
                final int seekId = extractor.w;
                // Both the target ID `w` and position `x` must have been read; -1 marks either as
                // missing.
                if (seekId == -1 || extractor.x == -1L) {
                    throw new h0_2("Mandatory element SeekID or SeekPosition not found");
                }
                // Only a seek entry that points at the Cues ID is kept: its position goes into
                // `z`. Entries for other elements are validated above but otherwise discarded.
                if (seekId == 475249515) {
                    extractor.z = extractor.x;
                    return;
                }
                return;
            }
            // TrackEntry
            case 174: {
                final String codecId = extractor.u.b;
                boolean supported = false;
                // The whitelist and the switch below must stay in step. An ID listed here but
                // lacking a case would reach the default and throw "Unrecognized codec
                // identifier." instead of being skipped.
                if ("V_VP8".equals(codecId) || "V_VP9".equals(codecId) || "V_AV1".equals(codecId) || "V_MPEG2".equals(codecId) || "V_MPEG4/ISO/SP".equals(
                        codecId) || "V_MPEG4/ISO/ASP".equals(codecId) || "V_MPEG4/ISO/AP".equals(codecId) || "V_MPEG4/ISO/AVC".equals(
                        codecId) || "V_MPEGH/ISO/HEVC".equals(codecId) || "V_MS/VFW/FOURCC".equals(codecId) || "V_THEORA".equals(
                        codecId) || "A_OPUS".equals(codecId) || "A_VORBIS".equals(codecId) || "A_AAC".equals(codecId) || "A_MPEG/L2".equals(
                        codecId) || "A_MPEG/L3".equals(codecId) || "A_AC3".equals(codecId) || "A_EAC3".equals(codecId) || "A_TRUEHD".equals(
                        codecId) || "A_DTS".equals(codecId) || "A_DTS/EXPRESS".equals(codecId) || "A_DTS/LOSSLESS".equals(
                        codecId) || "A_FLAC".equals(codecId) || "A_MS/ACM".equals(codecId) || "A_PCM/INT/LIT".equals(
                        codecId) || "S_TEXT/UTF8".equals(codecId) || "S_TEXT/ASS".equals(codecId) || "S_VOBSUB".equals(
                        codecId) || "S_HDMV/PGS".equals(
                        codecId) || "S_DVBSUB".equals(codecId)) {
                    supported = true;
                }
                // An unsupported codec is not an error: the partially read track is discarded by
                // clearing `u`, and parsing continues.
                if (!supported) {
                    extractor.u = null;
                    return;
                }
                final l3.c_2 track = extractor.u;
                final i3.k_2 output = extractor.Z;
                final int number = track.c;
                // The starting value stays in place for codecs whose case sets nothing, such as
                // V_THEORA.
                String mimeType = "video/x-unknown";
                List initializationData = null;
                int maxInputSize = -1;
                int pcmEncoding = -1;
                switch (track.b) {
                    case "V_MPEG4/ISO/AP":
                    case "V_MPEG4/ISO/SP":
                    case "V_MPEG4/ISO/ASP": {
                        final byte[] codecPrivate = track.j;
                        if (codecPrivate == null) {
                            initializationData = null;
                        } else {
                            initializationData = Collections.singletonList(codecPrivate);
                        }
                        mimeType = "video/mp4v-es";
                        break;
                    }
                    case "A_MS/ACM": {
                        // The codec private is read as a format header. Tag 1 counts as PCM. Tag
                        // 65534 skips 24 bytes and counts as PCM only when the next two longs
                        // equal the two halves of the UUID `l3.e_2.d0`. Reading past the end
                        // becomes h0_2.
                        final o4.n_2 data = new o4.n_2(track.j, 0);
                        boolean isPcm;
                        try {
                            final int formatTag = data.f();
                            if (formatTag == 1) {
                                isPcm = true;
                            } else if (formatTag == 65534) {
                                data.v(24);
                                final long mostSignificantBits = data.g();
                                final UUID subformat = l3.e_2.d0;
                                isPcm = mostSignificantBits == subformat.getMostSignificantBits()
                                        && data.g() == subformat.getLeastSignificantBits();
                            } else {
                                isPcm = false;
                            }
                        } catch (ArrayIndexOutOfBoundsException ex) {
                            throw new h0_2("Error parsing MS/ACM codec private");
                        }
                        if (!isPcm) {
                            Log.w("MatroskaExtractor", "Non-PCM MS/ACM is unsupported. Setting mimeType to audio/x-unknown");
                            mimeType = "audio/x-unknown";
                            break;
                        }
                        // `o4.u_2.j` maps the bit depth `N` to an encoding, and 0 means
                        // unsupported. Such a track still gets a format, but as audio/x-unknown
                        // with encoding -1.
                        pcmEncoding = o4.u_2.j(track.N);
                        if (pcmEncoding == 0) {
                            pcmEncoding = -1;
                            Log.w("MatroskaExtractor", a0.l_2.u(new StringBuilder("Unsupported PCM bit depth: "),
                                    track.N, ". Setting mimeType to audio/x-unknown"));
                            mimeType = "audio/x-unknown";
                            break;
                        }
                        mimeType = "audio/raw";
                        break;
                    }
                    case "A_TRUEHD": {
                        track.R = new l3.d_2(0);
                        mimeType = "audio/true-hd";
                        break;
                    }
                    case "A_VORBIS": {
                        final byte[] codecPrivate = track.j;
                        try {
                            // The layout is a leading 2, two laced lengths, then headers whose
                            // first bytes are 1, 3 and 5. Example: bytes 2, 30, 255, 16 give an
                            // identification length of 30 and a comment length of 255+16=271, with
                            // `offset` at 4. Any index past the end is reported as h0_2.
                            if (codecPrivate[0] != 2) {
                                throw new h0_2("Error parsing vorbis codec private");
                            }
                            int identificationLength = 0;
                            int offset = 1;
                            // Lengths are stored in Xiph lacing: runs of 0xFF followed by a final byte
                            while (codecPrivate[offset] == -1) {
                                identificationLength += 255;
                                offset++;
                            }
                            identificationLength += codecPrivate[offset] & 0xFF;
                            offset++;
                            int commentLength = 0;
                            while (codecPrivate[offset] == -1) {
                                commentLength += 255;
                                offset++;
                            }
                            commentLength += codecPrivate[offset] & 0xFF;
                            offset++;
                            if (codecPrivate[offset] != 1) {
                                throw new h0_2("Error parsing vorbis codec private");
                            }
                            // The copy starts at the header's own first byte (the 1), so the
                            // stored identification header includes it.
                            final byte[] identificationHeader = new byte[identificationLength];
                            System.arraycopy(codecPrivate, offset, identificationHeader, 0, identificationLength);
                            offset += identificationLength;
                            if (codecPrivate[offset] != 3) {
                                throw new h0_2("Error parsing vorbis codec private");
                            }
                            // The comment header is only skipped; initialization data holds just
                            // the identification and setup headers, and the setup header runs to
                            // the end of the codec private.
                            offset += commentLength;
                            if (codecPrivate[offset] != 5) {
                                throw new h0_2("Error parsing vorbis codec private");
                            }
                            final byte[] setupHeader = new byte[codecPrivate.length - offset];
                            System.arraycopy(codecPrivate, offset, setupHeader, 0, codecPrivate.length - offset);
                            final ArrayList list = new ArrayList<>(2);
                            initializationData = list;
                            list.add(identificationHeader);
                            list.add(setupHeader);
                            mimeType = "audio/vorbis";
                            maxInputSize = 8192;
                        } catch (ArrayIndexOutOfBoundsException ex) {
                            throw new h0_2("Error parsing vorbis codec private");
                        }
                        break;
                    }
                    case "A_MPEG/L2": {
                        mimeType = "audio/mpeg-L2";
                        maxInputSize = 4096;
                        break;
                    }
                    case "A_MPEG/L3": {
                        mimeType = "audio/mpeg";
                        maxInputSize = 4096;
                        break;
                    }
                    case "V_MS/VFW/FOURCC": {
                        final o4.n_2 data = new o4.n_2(track.j, 0);
                        Pair pair;
                        fourCc:
                        {
                            try {
                                // Skips 16 bytes and compares the value read by `e()` against
                                // three fixed codes. The first two map straight to MIME types. The
                                // third requires scanning for initialization data, and failing to
                                // find it is fatal.
                                data.w(16);
                                final long compression = data.e();
                                if (compression == 1482049860L) {
                                    pair = new Pair<>("video/divx", null);
                                    break fourCc;
                                }
                                if (compression == 859189832L) {
                                    pair = new Pair<>("video/3gpp", null);
                                    break fourCc;
                                }
                                if (compression == 826496599L) {
                                    final byte[] bytes = data.a;
                                    // The scan starts 20 bytes past the current read position and
                                    // stops before `length - 4`, so `i + 3` stays in range. The
                                    // copy keeps everything from the matched bytes to the end.
                                    for (int i = data.b + 20; i < bytes.length - 4; i++) {
                                        if (bytes[i] == 0 && bytes[i + 1] == 0 && bytes[i + 2] == 1 && bytes[i + 3] == 15) {
                                            final byte[] vc1Data = Arrays.copyOfRange(bytes, i, bytes.length);
                                            pair = new Pair<>("video/wvc1", Collections.singletonList(vc1Data));
                                            break fourCc;
                                        }
                                    }
                                    throw new h0_2("Failed to find FourCC VC1 initialization data");
                                }
                            } catch (ArrayIndexOutOfBoundsException ex) {
                                throw new h0_2("Error parsing FourCC private data");
                            }
                            // Reached only when none of the three codes matched; an unknown code
                            // still yields a usable, if unknown, format rather than an error.
                            Log.w("MatroskaExtractor", "Unknown FourCC. Setting mimeType to video/x-unknown");
                            pair = new Pair<>("video/x-unknown", null);
                        }
                        mimeType = (String) pair.first;
                        initializationData = (List) pair.second;
                        break;
                    }
                    case "S_DVBSUB": {
                        // The first four bytes of the codec private become the initialization
                        // data, so the codec private must hold at least four bytes.
                        final byte[] header = new byte[4];
                        final byte[] codecPrivate = track.j;
                        header[0] = codecPrivate[0];
                        header[1] = codecPrivate[1];
                        header[2] = codecPrivate[2];
                        header[3] = codecPrivate[3];
                        initializationData = Collections.singletonList(header);
                        mimeType = "application/dvbsubs";
                        break;
                    }
                    case "V_MPEG4/ISO/AVC": {
                        // The parsed configuration supplies both the initialization data and a
                        // value stored in `track.W`. The HEVC case below does the same with its
                        // own parser.
                        final p4.a_2 avcConfig = p4.a_2.b(new o4.n_2(track.j, 0));
                        initializationData = (List) avcConfig.e;
                        track.W = avcConfig.b;
                        mimeType = "video/avc";
                        break;
                    }
                    case "S_VOBSUB": {
                        initializationData = Collections.singletonList(track.j);
                        mimeType = "application/vobsub";
                        break;
                    }
                    case "A_DTS/LOSSLESS": {
                        mimeType = "audio/vnd.dts.hd";
                        break;
                    }
                    case "A_AAC": {
                        initializationData = Collections.singletonList(track.j);
                        mimeType = "audio/mp4a-latm";
                        break;
                    }
                    case "A_AC3": {
                        mimeType = "audio/ac3";
                        break;
                    }
                    case "A_DTS":
                    case "A_DTS/EXPRESS": {
                        mimeType = "audio/vnd.dts";
                        break;
                    }
                    case "V_AV1": {
                        mimeType = "video/av01";
                        break;
                    }
                    case "V_VP8": {
                        mimeType = "video/x-vnd.on2.vp8";
                        break;
                    }
                    case "V_VP9": {
                        mimeType = "video/x-vnd.on2.vp9";
                        break;
                    }
                    case "S_HDMV/PGS": {
                        mimeType = "application/pgs";
                        break;
                    }
                    case "S_TEXT/UTF8": {
                        mimeType = "application/x-subrip";
                        break;
                    }
                    case "V_THEORA": {
                        break;
                    }
                    case "A_PCM/INT/LIT": {
                        pcmEncoding = o4.u_2.j(track.N);
                        if (pcmEncoding == 0) {
                            pcmEncoding = -1;
                            Log.w("MatroskaExtractor", a0.l_2.u(new StringBuilder("Unsupported PCM bit depth: "),
                                    track.N, ". Setting mimeType to audio/x-unknown"));
                            mimeType = "audio/x-unknown";
                            break;
                        }
                        mimeType = "audio/raw";
                        break;
                    }
                    case "S_TEXT/ASS": {
                        mimeType = "text/x-ssa";
                        break;
                    }
                    case "V_MPEGH/ISO/HEVC": {
                        final p4.f_2 hevcConfig = p4.f_2.b(new o4.n_2(track.j, 0));
                        initializationData = hevcConfig.a;
                        track.W = hevcConfig.b;
                        mimeType = "video/hevc";
                        break;
                    }
                    case "V_MPEG2": {
                        mimeType = "video/mpeg2";
                        break;
                    }
                    case "A_EAC3": {
                        mimeType = "audio/eac3";
                        break;
                    }
                    case "A_FLAC": {
                        initializationData = Collections.singletonList(track.j);
                        mimeType = "audio/flac";
                        break;
                    }
                    case "A_OPUS": {
                        // Initialization data is the codec private, followed by `P` and then `Q`,
                        // each written as an 8-byte little-endian long.
                        final ArrayList list = new ArrayList<>(3);
                        initializationData = list;
                        list.add(track.j);
                        final ByteBuffer buffer = ByteBuffer.allocate(8);
                        final ByteOrder order = ByteOrder.LITTLE_ENDIAN;
                        list.add(buffer.order(order).putLong(track.P).array());
                        list.add(ByteBuffer.allocate(8).order(order).putLong(track.Q).array());
                        mimeType = "audio/opus";
                        maxInputSize = 5760;
                        break;
                    }
                    default:
                        throw new h0_2("Unrecognized codec identifier.");
                }
                // `T` sets bit 1 and `S` sets bit 2, so a track with both set gets flags 3.
                final int selectionFlags = (track.T ? 1 : 0) | (track.S ? 2 : 0);
                b3.c0_2 format;
                // Audio formats, including the audio/x-unknown fallbacks above, take sample rate
                // and channel data from `M` and `O` together with the PCM encoding.
                if ("audio".equals(o4.j_2.c(mimeType))) {
                    format = b3.c0_2.g(Integer.toString(number), mimeType, -1, maxInputSize, track.M, track.O, pcmEncoding,
                            initializationData, track.k, selectionFlags, track.U);
                } else if (o4.j_2.e(mimeType)) {
                    // When `p` is 0, unset display dimensions (-1) fall back to the pixel
                    // dimensions `l` and `m`.
                    if (track.p == 0) {
                        track.n = ((track.n != -1) ? track.n : track.l);
                        track.o = ((track.o != -1) ? track.o : track.m);
                    }
                    final int displayWidth = track.n;
                    int displayHeight;
                    float pixelWidthHeightRatio;
                    if (displayWidth != -1 && (displayHeight = track.o) != -1) {
                        // Example: pixel 720×576 shown at 1024×576 gives (576·1024)/(720·576) ≈
                        // 1.422. Either display dimension still at -1 leaves the ratio at -1.
                        pixelWidthHeightRatio = (float) (track.m * displayWidth) / (track.l * displayHeight);
                    } else {
                        pixelWidthHeightRatio = -1.0f;
                    }
                    p4.b_2 colorInfo;
                    if (track.w) {
                        byte[] hdrStaticInfo;
                        // Static HDR info is built only when all ten float fields are set (none
                        // equal -1). The buffer takes one zero byte and twelve shorts, 1 + 12·2 =
                        // 25 bytes.
                        if (track.C != -1.0f && track.D != -1.0f && track.E != -1.0f && track.F != -1.0f && track.G != -1.0f && track.H != -1.0f && track.I != -1.0f && track.J != -1.0f && track.K != -1.0f && track.L != -1.0f) {
                            hdrStaticInfo = new byte[25];
                            final ByteBuffer order = ByteBuffer.wrap(hdrStaticInfo).order(ByteOrder.LITTLE_ENDIAN);
                            order.put((byte) 0);
                            // The first eight values are scaled by 50000 and rounded by adding 0.5
                            // before truncation; for example 0.68 becomes 34000. `K` and `L` are
                            // only rounded, and `A` and `B` are stored as they are.
                            order.putShort((short) (int) (track.C * 50000.0f + 0.5f));
                            order.putShort((short) (int) (track.D * 50000.0f + 0.5f));
                            order.putShort((short) (int) (track.E * 50000.0f + 0.5f));
                            order.putShort((short) (int) (track.F * 50000.0f + 0.5f));
                            order.putShort((short) (int) (track.G * 50000.0f + 0.5f));
                            order.putShort((short) (int) (track.H * 50000.0f + 0.5f));
                            order.putShort((short) (int) (track.I * 50000.0f + 0.5f));
                            order.putShort((short) (int) (track.J * 50000.0f + 0.5f));
                            order.putShort((short) (int) (track.K + 0.5f));
                            order.putShort((short) (int) (track.L + 0.5f));
                            order.putShort((short) track.A);
                            order.putShort((short) track.B);
                        } else {
                            hdrStaticInfo = null;
                        }
                        // The color fields are passed in the order x, z, y.
                        colorInfo = new p4.b_2(track.x, track.z, track.y, hdrStaticInfo);
                    } else {
                        colorInfo = null;
                    }
                    int rotationDegrees;
                    // Four fixed track names map to 0, 90, 180 and 270 degrees; any other name
                    // leaves -1.
                    if ("htc_video_rotA-000".equals(track.a)) {
                        rotationDegrees = 0;
                    } else if ("htc_video_rotA-090".equals(track.a)) {
                        rotationDegrees = 90;
                    } else if ("htc_video_rotA-180".equals(track.a)) {
                        rotationDegrees = 180;
                    } else if ("htc_video_rotA-270".equals(track.a)) {
                        rotationDegrees = 270;
                    } else {
                        rotationDegrees = -1;
                    }
                    // When `q` is 0 and both `r` and `s` are 0, a zero `t` forces rotation 0 and
                    // overrides any value taken from the name.
                    if (track.q == 0 && Float.compare(track.r, 0.0f) == 0 && Float.compare(track.s, 0.0f) == 0) {
                        if (Float.compare(track.t, 0.0f) == 0) {
                            rotationDegrees = 0;
                        } else if (Float.compare(track.s, 90.0f) == 0) {
                            rotationDegrees = 90;
                        } else if (Float.compare(track.s, -180.0f) == 0 || Float.compare(track.s, 180.0f) == 0) {
                            rotationDegrees = 180;
                        } else if (Float.compare(track.s, -90.0f) == 0) {
                            rotationDegrees = 270;
                        }
                    }
                    format = b3.c0_2.m(Integer.toString(number), mimeType, null, maxInputSize, track.l, track.m,
                            initializationData, rotationDegrees, pixelWidthHeightRatio, track.u, track.v, colorInfo, track.k);
                } else if ("application/x-subrip".equals(mimeType)) {
                    // Subrip tracks get empty initialization data, while SSA tracks below get
                    // `l3.e_2.b0` followed by the codec private.
                    format = b3.c0_2.l(Integer.toString(number), mimeType, selectionFlags, track.U, -1, track.k, Long.MAX_VALUE, Collections.emptyList());
                } else if ("text/x-ssa".equals(mimeType)) {
                    final ArrayList ssaData = new ArrayList<>(2);
                    ssaData.add(l3.e_2.b0);
                    ssaData.add(track.j);
                    format = b3.c0_2.l(Integer.toString(number), mimeType, selectionFlags, track.U, -1, track.k, Long.MAX_VALUE, ssaData);
                } else {
                    // Only the three bitmap subtitle types reach the final builder; any other
                    // non-audio, non-video, non-text type is rejected.
                    if (!"application/vobsub".equals(mimeType) && !"application/pgs".equals(mimeType) && !"application/dvbsubs"
                            .equals(mimeType)) {
                        throw new h0_2("Unexpected MIME type.");
                    }
                    format = b3.c0_2.i(Integer.toString(number), mimeType, selectionFlags, initializationData, track.U, track.k);
                }
                // The output track is created from the track number and given its format. The
                // track is then registered under that number, so a repeated number replaces the
                // earlier entry. Clearing `u` readies the extractor for the next TrackEntry.
                track.V = ((j0_2) output).A(track.c);
                track.V.b(format);
                final l3.c_2 currentTrack = extractor.u;
                tracks.put(currentTrack.c, currentTrack);
                extractor.u = null;
                return;
            }
            // BlockGroup
            case 160: {
                // Samples are written only when the block state `G` equals 2. The state is reset
                // to 0 afterwards so the same block is never written twice.
                if (extractor.G == 2) {
                    int remainingSize = 0;
                    // `remainingSize` starts as the total of all `J` laced sample sizes and
                    // shrinks as each sample is written. Example: sizes [100,120,80] start at 300,
                    // and 200, 80 and 0 are passed in turn.
                    for (int i = 0; i < extractor.J; ++i) {
                        remainingSize += extractor.K[i];
                    }
                    final l3.c_2 blockTrack = (l3.c_2) tracks.get(extractor.L);
                    for (int i = 0; i < extractor.J; ++i) {
                        // Multiplication happens before integer division. With e=20000, the three
                        // samples land at H, H+20 and H+40.
                        final long sampleTimeUs = extractor.H + blockTrack.e * i / 1000;
                        int sampleFlags = extractor.N;
                        // Flag bit 1 is added to the first sample only, and only when `P` is
                        // false.
                        if (i == 0 && !extractor.P) {
                            sampleFlags |= 1;
                        }
                        final int sampleSize = extractor.K[i];
                        remainingSize -= sampleSize;
                        extractor.b(blockTrack, sampleTimeUs, sampleFlags, sampleSize, remainingSize);
                    }
                    extractor.G = 0;
                }
                return;
            }
        }
    }

    /**
     * Returns true only when the entire input matches the pattern string `b` of the description.
     * The Pattern comes from the p_2 in `b`, so this instance must have been built with kind 16.
     * An empty pattern string returns false at once, without consulting p_2.
     */
    public final boolean o(final CharSequence charSequence, final o7.f_2 numberDesc) {
        final String pattern = numberDesc.b;
        if (pattern.length() == 0) {
            return false;
        }
        final Matcher matcher = ((p_2) b).q(pattern).matcher(charSequence);
        return matcher.lookingAt() && matcher.matches();
    }

    /**
     * Builds the w2.a_2 configuration from a clock supplied by the u9.a_2 in `b`. Three entries
     * are added: DEFAULT with `b` = 30000, HIGHEST with 1000, and VERY_LOW with 86400000 plus the
     * DEVICE_IDLE flag. All three get `c` = 86400000. Construction succeeds only if o2.c_2 has no
     * more constants than those configured.
     */
    @Override
    public final w2.a_2 get() {
        final z2.a_2 clock = (z2.a_2) ((u9.a_2) b).get();
        final qb.f_2 builder = new qb.f_2(25);
        final o2.c_2 defaultPriority = o2.c_2.DEFAULT;

        final m_2 defaultConfig = new m_2(14);
        final Set defaultFlags = Collections.emptySet();
        if (defaultFlags == null) {
            throw new NullPointerException("Null flags");
        }
        defaultConfig.d = defaultFlags;
        defaultConfig.b = 30000L;
        defaultConfig.c = 86400000L;
        final w2.b_2 defaultValue = defaultConfig.j();

        ((Map) builder.b).put(defaultPriority, defaultValue);

        final o2.c_2 highest = o2.c_2.HIGHEST;
        final m_2 highestConfig = new m_2(14);
        final Set highestFlags = Collections.emptySet();
        if (highestFlags == null) {
            throw new NullPointerException("Null flags");
        }
        highestConfig.d = highestFlags;
        highestConfig.b = 1000L;
        highestConfig.c = 86400000L;
        final w2.b_2 highestValue = highestConfig.j();
        ((Map) builder.b).put(highest, highestValue);

        final o2.c_2 veryLow = o2.c_2.VERY_LOW;
        final m_2 veryLowConfig = new m_2(14);
        final Set veryLowFlags = Collections.emptySet();
        if (veryLowFlags == null) {
            throw new NullPointerException("Null flags");
        }
        veryLowConfig.d = veryLowFlags;
        veryLowConfig.b = 86400000L;
        veryLowConfig.c = 86400000L;
        // The VERY_LOW entry's empty flag set, assigned above, is replaced here with a one-element
        // unmodifiable set before `j()` builds its value.
        final w2.d_2[] idleFlags = {w2.d_2.DEVICE_IDLE};
        final Set deviceIdleFlags = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(idleFlags)));
        if (deviceIdleFlags == null) {
            throw new NullPointerException("Null flags");
        }
        veryLowConfig.d = deviceIdleFlags;
        final w2.b_2 veryLowValue = veryLowConfig.j();
        ((Map) builder.b).put(veryLow, veryLowValue);
        builder.a = clock;
        // The clock is assigned before this null check, so a null clock fails here rather than
        // inside w2.a_2.
        if (clock == null) {
            throw new NullPointerException("missing required property: clock");
        }
        if (((Map) builder.b).keySet().size() < o2.c_2.values().length) {
            throw new IllegalStateException("Not all priorities have been configured");
        }
        final Map configs = (Map) builder.b;
        // The builder gets a fresh map after the configured map is taken, so the returned
        // configuration does not share its map with the builder.
        builder.b = new HashMap<>();
        final z2.a_2 builderClock = (z2.a_2) builder.a;
        return new w2.a_2(builderClock, configs);
    }

    /**
     * Window-insets listener for the AppBarLayout in `b`. Insets are stored only when the layout
     * fits system windows; otherwise null is stored. A change triggers a layout pass and turns off
     * drawing when `p` is null or the top inset is not positive. The original insets are returned
     * either way.
     */
    @Override
    public final l0_2 k(final View view, final l0_2 insets) {
        final AppBarLayout appBarLayout = (AppBarLayout) b;
        appBarLayout.getClass();
        final WeakHashMap viewMap = k0.t_2.a;
        final boolean fitsSystemWindows = appBarLayout.getFitsSystemWindows();
        l0_2 newInsets = insets;
        if (!fitsSystemWindows) {
            newInsets = null;
        }
        // Compared with Objects.equals so that going between null and non-null, or between unequal
        // insets, both count as a change.
        if (!Objects.equals(appBarLayout.g, newInsets)) {
            appBarLayout.g = newInsets;
            appBarLayout.setWillNotDraw(appBarLayout.p == null || appBarLayout.getTopInset() <= 0);
            appBarLayout.requestLayout();
        }
        return insets;
    }

    /**
     * Continuation for the task. A task for which both `e()` and `d` are false, and whose
     * exception is an m5.d_2, is remapped by status code. Codes 43001–43003 and 17 fall back to
     * `client.b.a()`. Code 43000 yields a failed task with an internal-error message, and 15 a
     * failed task with a timeout message. Every other case returns the original task.
     */
    @Override
    public final Object l(final Task task) {
        final x5.i_2 client = (x5.i_2) b;
        Exception ex;
        if (!task.e() && !((i6.n_2) task).d) {
            final Exception exception = task.b();
            if (exception instanceof m5.d_2) {
                final int statusCode = ((m5.d_2) exception).a.b;
                if (statusCode == 43001 || statusCode == 43002 || statusCode == 43003 || statusCode == 17) {
                    return client.b.a();
                }
                if (statusCode == 43000) {
                    ex = new Exception(
                            "Failed to get app set ID due to an internal error. Please try again later.");
                } else if (statusCode != 15) {
                    return task;
                } else {
                    ex = new Exception("The operation to get app set ID timed out. Please try again later.");
                }
                return t5.a_2.r(ex);
            }
        }
        return task;
    }

    /**
     * Same delegation pattern as `f0()`: a RemoteException is logged and null is returned.
     */
    @Override
    public final PlaybackStateCompat x() {
        try {
            return ((e_2) b).x();
        } catch (RemoteException ex) {
            Log.e("MediaControllerCompat", "Dead object in getPlaybackState.", ex);
            return null;
        }
    }

    @Override
    public final void m() {
    }

    /**
     * Sets `d` on the callback when one exists, then swaps the typeface and calls `i()` only when
     * the new typeface is a different object. The check is by identity, so passing the current one
     * skips `i()`.
     */
    @Override
    public final void n(final Typeface typeface) {
        final x6.b_2 textHelper = (x6.b_2) b;
        final z6.b_2 callback = textHelper.v;
        if (callback != null) {
            callback.d = true;
        }
        if (textHelper.t != typeface) {
            textHelper.t = typeface;
            textHelper.i();
        }
    }

    /**
     * Forwards the result unchanged to the n5.h_2 held in `b`.
     */
    @Override
    public final void z(final l5.b_2 result) {
        ((n5.h_2) b).z(result);
    }

    /**
     * A result whose `b` is 0 makes the o5.e_2 client call `e()` with null and its own `o()`. Any
     * other value goes to listener `p`, and is dropped when no listener is set.
     */
    @Override
    public final void a(final l5.b_2 result) {
        if (result.b == 0) {
            final o5.e_2 client = (o5.e_2) b;
            client.e(null, client.o());
        } else {
            final o5.c_2 listener = ((o5.e_2) b).p;
            if (listener != null) {
                listener.z(result);
            }
        }
    }

    /**
     * Stores kind and target without checks; the target type must fit whichever methods the caller
     * will use.
     */
    public l_2(final int kind, final Object target) {
        a = kind;
        b = target;
    }

    public l_2(final MaterialButtonToggleGroup group) {
        this(13, group);
    }

    public l_2(final TimeUnit unit) {
        a = 19;
        v9.a_2.r("timeUnit", unit);
        b = new ta.l_2(sa.f_2.h, unit);
    }

    /**
     * Kind 7 holds the extractor that `h()` casts `b` to.
     */
    public l_2(final l3.e_2 extractor) {
        this(7, extractor);
    }

    /**
     * Wraps an existing pool under kind 19, where the integer and TimeUnit constructors create
     * one.
     */
    public l_2(final ta.l_2 connectionPool) {
        a = 19;
        b = connectionPool;
    }
}
