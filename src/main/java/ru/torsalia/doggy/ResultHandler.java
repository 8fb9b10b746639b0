/*
 * Receives results from RxJava pipelines and applies them to the screen or object held in target.
 * Most list branches build a new adapter from the result, attach it to the RecyclerView and wire
 * its click and menu listeners; kind 13 instead reuses an existing adapter. Other branches set
 * text, show lyrics or a search prompt, render a JSON response, or choose between code
 * highlighting and plain text. The remaining branches handle a Throwable by printing it, showing
 * it, opening a login dialog or passing it to an emitter.
 */
package ru.torsalia.doggy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.SpannedString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import app.actions.ActionClickListener;
import app.actions.AudioListFragment;
import app.actions.ChatListFragment;
import app.actions.DocumentsFragment;
import app.actions.GroupsCleanClickListener;
import app.actions.LinkListFragment;
import app.actions.LongClickListener;
import app.actions.LoginDialogTask;
import app.actions.MessageHistoryLoader;
import app.actions.VideoListFragment;
import app.actions.VoiceListFragment;
import app.adapter.MembersAdapter;
import app.adapter.UserAdapter;
import app.model.ClientInfo;
import app.dispatch.DispatchTask;
import app.api.ApiException;
import app.json.JsonResponse;
import app.json.Scope;
import app.json.SpannedJsonStringer;
import app.loader.DisplayUtils;
import app.loader.FileExtensions;

import com.yandex.metrica.YandexMetrica;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

import org.json.JSONException;

import ru.torsalia.doggy.adapter.AudioAdapter;
import ru.torsalia.doggy.adapter.DocumentsAdapter;
import ru.torsalia.doggy.adapter.LinksAdapter;
import ru.torsalia.doggy.adapter.MixedAdapter;
import ru.torsalia.doggy.adapter.SearchResultsAdapter;
import ru.torsalia.doggy.api.model.User;

import io.reactivex.SingleEmitter;
import io.reactivex.functions.Consumer;

import io.github.kbiakov.codeview.adapters.Options;
import io.github.kbiakov.codeview.highlight.ColorTheme;

/**
 * One callback serves many screens. The value of kind fixes the runtime type of target and of the
 * value passed to accept, and a mismatched pair throws ClassCastException at the first cast.
 */
public final class ResultHandler implements Consumer {
    /**
     * Selects the branch in accept. It must be paired at construction with a target of the
     * matching type.
     */
    public final int kind;
    /**
     * Holds the screen, view, stream, context, list or emitter that the branch writes into.
     */
    public final Object target;

    public ResultHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * result is whatever the pipeline emitted: a list, Boolean, String, User or Throwable,
     * depending on kind. JSONException can only come from kind 12, where the text is parsed.
     */
    @Override
    public final void accept(Object result) throws JSONException {
// Kinds 0 to 20 have their own branches. Any other kind treats target as an emitter and forwards
// result to it as a Throwable.
switch (kind) {
    case 0: {
    AudiosActivity activity = (AudiosActivity) target;
    List audios = (List) result;
        // Only the pull-to-refresh indicator is stopped; the list itself is not read here.
        activity.refreshLayout.setRefreshing(false);
    break;
    }case 1: {
    AudioListFragment fragment = (AudioListFragment) target;
    List audios = (List) result;
        fragment.adapter = new AudioAdapter(fragment.getActivity(), audios);
        fragment.recyclerView.setAdapter(fragment.adapter);
        // Passing null to setItemAnimator turns off item change animations for this list.
        fragment.recyclerView.setItemAnimator(null);
        fragment.adapter.clickListener = new ViewClickListener(1, fragment);
    break;
    }case 2: {
    ChatListFragment fragment = (ChatListFragment) target;
    Boolean success = (Boolean) result;
        // Unboxing a null success throws NullPointerException. A false result changes nothing on
        // screen.
        if (success) {
            fragment.adapter.notifyDataSetChanged();
            Toast.makeText(fragment.getActivity(), R.string.messages_chat_restore_success, Toast.LENGTH_SHORT).show();
            YandexMetrica.reportEvent(/* NON-NLS */"Восстановление чата");
        }
    break;
    }case 3: {
    DocumentsFragment fragment = (DocumentsFragment) target;
    List documents = (List) result;
        fragment.adapter = new DocumentsAdapter(fragment.getActivity(), documents);
        fragment.recyclerView.setAdapter(fragment.adapter);
        fragment.adapter.clickListener = new ViewClickListener(5, fragment);
        fragment.adapter.menuListener = new DispatchTask(15, fragment);
    break;
    }case 4: {
    FriendsRequestsActivity activity = (FriendsRequestsActivity) target;
    ArrayList requests = (ArrayList) result;
        activity.requests = new UserAdapter(activity, requests);
        activity.requests.clickListener = new ViewClickListener(9, activity);
        activity.requests.longClickListener = new LongClickListener(2, activity);
        activity.recyclerView.setAdapter(activity.requests);
    break;
    }case 5: {
    GroupMembersActivity activity = (GroupMembersActivity) target;
    ArrayList members = (ArrayList) result;
        activity.members = new UserAdapter(activity, members);
        activity.recycler.setAdapter(activity.members);
        // The member count is formatted with grouping separators under Locale.ROOT, so 12345 shows
        // as 12,345 whatever the device locale.
        activity.getSupportActionBar().setSubtitle(String.format(Locale.ROOT, "%,d", activity.members.getItemCount()));
    break;
    }case 6: {
    GroupsCleanActivity activity = (GroupsCleanActivity) target;
    ArrayList groups = (ArrayList) result;
        activity.adapter = new MixedAdapter(activity, groups, 1);
        activity.recyclerView.setAdapter(activity.adapter);
        activity.adapter.clickListener = new GroupsCleanClickListener(activity, 0);
        activity.adapter.longClickListener = new LongClickListener(3, activity);

        View deleteView = activity.findViewById(R.id.buttonDelete);
        if (deleteView != null) {
            // The delete button is hidden when the list is empty and shown otherwise. The null
            // check skips layouts that lack the button.
            deleteView.setVisibility(activity.adapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
            deleteView.setOnClickListener(new GroupsCleanClickListener(activity, 1));
        }
    break;
    }case 7: {
    LinkListFragment fragment = (LinkListFragment) target;
    List links = (List) result;
        fragment.adapter = new LinksAdapter(fragment.getActivity(), links);
        fragment.recyclerView.setAdapter(fragment.adapter);
        fragment.adapter.clickListener = new ViewClickListener(10, fragment);
    break;
    }case 8: {
    LyricsActivity activity = (LyricsActivity) target;
    String lyrics = (String) result;
        activity.progressBar.hide();

        // isEmpty treats null and "" the same way. Either one inflates a prompt that fills the
        // container and offers a lyrics search.
        if (!TextUtils.isEmpty(lyrics)) {
            activity.lyricsView.setText(lyrics);
        } else {
            @SuppressLint("InflateParams")
            View search = View.inflate(activity, R.layout.view_no_lyrics, null);
            // MATCH_PARENT params are set by hand because inflating with a null parent drops the
            // layout's own root params.
            search.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ((ViewGroup) activity.findViewById(R.id.container)).addView(search);

            View buttonFindLyrics = search.findViewById(R.id.button_find_lyrics);
            buttonFindLyrics.setOnClickListener(new ViewClickListener(11, activity));
        }
    break;
    }case 9: {
    TextView textView = (TextView) target;
    String name = (String) result;
        textView.setText(name);
    break;
    }case 10: {
    MembersActivity activity = (MembersActivity) target;
    ArrayList users = (ArrayList) result;
        MembersAdapter adapter = new MembersAdapter(activity, activity.peerId, activity.adminId, users);
        activity.recyclerView.setAdapter(adapter);
    break;
    }case 11: {
    PhotoMapActivity activity = (PhotoMapActivity) target;
    ArrayList places = (ArrayList) result;
        activity.showPhotos(10, places);
    break;
    }case 12: {
    ResponseActivity activity = (ResponseActivity) target;
    String url = (String) result;
        activity.link = url;
        // The result string is parsed as a JSON object, and malformed text throws JSONException
        // out of accept.
        JsonResponse object = new JsonResponse(url);

        SpannedJsonStringer stringer = new SpannedJsonStringer();
        // Each top-level key and its value are written into the stringer between an opening and a
        // closing brace. Nested values are left to SpannedJsonStringer.value.
        stringer.open(Scope.EMPTY_OBJECT, "{");
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            stringer.key(key);
            stringer.value(object.opt(key));
        }
        stringer.close(Scope.EMPTY_OBJECT, Scope.NONEMPTY_OBJECT, "}");

        // Text still in the builder after close becomes the last entry of lines, and the builder
        // is then cleared, so lines holds the whole output shown by the ListView.
        stringer.lines.add(SpannedString.valueOf(stringer.builder));
        stringer.builder.clear();
        activity.listView.setAdapter(new ArrayAdapter<>(
                activity,
                R.layout.list_response_textview,
                stringer.lines
        ));
        YandexMetrica.reportEvent(/* NON-NLS */"Кастомный запрос");
    break;
    }case 13: {
    SearchPlaceActivity activity = (SearchPlaceActivity) target;
    ArrayList places = (ArrayList) result;
        // The first result creates the adapter, and later results refill that same adapter in
        // place. The click listener is set again each time.
        if (activity.adapter == null) {
            activity.adapter = new SearchResultsAdapter(activity, places, activity.location);
            activity.recycler.setAdapter(activity.adapter);
        } else {
            activity.adapter.items.clear();
            activity.adapter.items.addAll(places);
            activity.adapter.notifyDataSetChanged();
        }
        activity.adapter.clickListener = new ViewClickListener(16, activity);
    break;
    }case 14: {
    TextViewerActivity activity = (TextViewerActivity) target;
    String code = (String) result;
        Matcher matcher = FileExtensions.CODE_PATTERN.matcher(code);
        // If CODE_PATTERN matches anywhere in the text, the highlighter is shown, using the
        // language from the document's extension, with highlight animation off. Otherwise the text
        // goes into the plain scrolling view. Only one of the two views is made visible.
        if (matcher.find()) {
            activity.code.setVisibility(View.VISIBLE);
            Options options = new Options(activity);
            options.setLanguage(activity.document.ext);
            options.setCode(code);
            ColorTheme theme = ColorTheme.DEFAULT;
            options.setTheme(theme.theme());
            options.setAnimateOnHighlight(false);
            activity.code.setOptions(options);
        } else {
            activity.scroll.setVisibility(View.VISIBLE);
            activity.text.setText(code);
        }
    break;
    }case 15: {
    VideoListFragment fragment = (VideoListFragment) target;
    List videos = (List) result;
        fragment.adapter = new MixedAdapter(fragment.getActivity(), videos, 0);
        fragment.recyclerView.setAdapter(fragment.adapter);
        fragment.adapter.clickListener = new ViewClickListener(17, fragment);
        fragment.adapter.menuListener = new DispatchTask(25, fragment);
    break;
    }case 16: {
    VoiceListFragment fragment = (VoiceListFragment) target;
    List audios = (List) result;
        fragment.adapter = new SearchResultsAdapter(fragment.getActivity(), audios, 0);
        fragment.recyclerView.setAdapter(fragment.adapter);
        fragment.adapter.clickListener = new ActionClickListener(4, fragment, audios);
        fragment.adapter.menuListener = new DispatchTask(26, fragment);
    break;
    }case 17: {
    MessageHistoryLoader loader = (MessageHistoryLoader) this.target;
    Throwable throwable = (Throwable) result;
    {
            // Only an ApiException whose description contains "sms sent" or "app code" opens the
            // login dialog, which receives the loader's method, item class, state and count. Any
            // other error is dropped here.
            if (
                    throwable instanceof ApiException &&
                    (
                            ((ApiException) throwable).description.contains("sms sent") ||
                            ((ApiException) throwable).description.contains("app code")
                    )
            ) {
                // loader.context must be an Activity. The dialog is posted to its UI thread.
                ((Activity) loader.context).runOnUiThread(
                        new LoginDialogTask(
                        ((Activity) loader.context),
                        loader.method,
                        (String) loader.itemClass,
                        (ClientInfo) loader.state,
                        loader.count)
                );
            }
        }
    break;
    }case 18: {
    PrintStream out = (PrintStream) this.target;
    Throwable throwable = (Throwable) result;
    // Prints the Throwable's string form, not its stack trace.
    out.println(throwable);
    break;
    }case 19: {
    Context context = (Context) this.target;
    Throwable throwable = (Throwable) result;
    DisplayUtils.showError(context, throwable);
    break;
    }case 20: {
        ((ArrayList) target).add((User) result);
    break;
    }default: {
    SingleEmitter emitter = (SingleEmitter) this.target;
    Throwable throwable = (Throwable) result;
    emitter.onError(throwable);
    break;
    }}
    }
}
