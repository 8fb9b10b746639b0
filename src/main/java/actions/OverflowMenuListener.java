package actions;

import android.content.Context;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;

import app.actions.DocumentsFragment;
import app.actions.VideoListFragment;
import app.actions.VoiceListFragment;
import app.dialog.DialogBuilder;
import app.loader.DisplayUtils;
import ru.torsalia.doggy.DialogClickHandler;
import ru.torsalia.doggy.DialogClickListener;
import ru.torsalia.doggy.R;
import ru.torsalia.doggy.api.model.AudioMessage;
import ru.torsalia.doggy.api.model.Document;
import ru.torsalia.doggy.api.model.Video;

/**
 * The overflow menu of a row in a chat's saved attachments: kind 1 a document, 2 a video, 3 a
 * voice message. "Download" saves the file (a document as it is or in a chosen format, a video
 * in a chosen quality); "copy link" copies the URL (a video's page link); "text" shows a voice
 * message's transcript.
 */
public final class OverflowMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final Fragment fragment;
    public final Object item;
    public final int kind;

    public OverflowMenuListener(Fragment fragment, Object item, int kind) {
        this.fragment = fragment;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        Context context = fragment.getContext();
        String url;
        String name;
        String ext;
        switch (kind) {
            case 1: {
                Document document = (Document) item;
                url = document.url;
                name = document.title;
                ext = document.ext;
                break;
            }
            case 2: {
                Video video = (Video) item;
                url = "https://vk.com/video" + video.owner_id + "_" + video.id;
                name = video.title;
                ext = null;
                break;
            }
            default: {
                AudioMessage voice = (AudioMessage) item;
                url = voice.link_mp3;
                name = "voice_" + voice.id;
                ext = "mp3";
                break;
            }
        }
        int id = menuItem.getItemId();
        if (id == R.id.item_copy_link) {
            DisplayUtils.copyText(context, url);
            return true;
        }
        if (id == R.id.item_voice_text) {
            ((VoiceListFragment) fragment).showVoiceText(((AudioMessage) item).transcript);
            return true;
        }
        if (id == R.id.item_download && kind == 2) {
            // the video's qualities, to download one (VideoListFragment's mode 0)
            ((VideoListFragment) fragment).loadVideoInfo(0, (Video) item);
            return true;
        }
        if (id == R.id.item_download && kind == 1) {
            chooseFormat((Document) item);
            return true;
        }
        if (id == R.id.item_download) {
            DisplayUtils.download(context, url, name, ext);
            return true;
        }
        return false;
    }

    /** A document's download: as it is (DialogClickHandler 2) or in a chosen format (DialogClickListener 0). */
    public void chooseFormat(Document document) {
        DocumentsFragment documents = (DocumentsFragment) fragment;
        String[] formats = fragment.getResources().getStringArray(R.array.doc_formats);
        new DialogBuilder(fragment.getActivity())
                .setTitle(R.string.download_as)
                .setItems(formats, (dialog, which) ->
                        new DialogClickListener(documents, document, formats[which], 0).onClick(dialog, which))
                .setPositiveButton(R.string.download_as_is, new DialogClickHandler(2, documents, document))
                .setNeutralButton(R.string.help, new app.actions.DialogClickListener(1, documents))
                .show();
    }
}
