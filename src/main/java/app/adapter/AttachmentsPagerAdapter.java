package app.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ru.torsalia.doggy.AppContext;
import ru.torsalia.doggy.R;

import app.actions.AudioListFragment;
import app.actions.DocumentsFragment;
import app.actions.LinkListFragment;
import app.actions.PhotosFragment;
import app.actions.VideoListFragment;
import app.actions.VoiceListFragment;

/**
 * Pager for a chat's saved attachments: photos, videos, voice messages, audios, documents and
 * links, each tab a fragment with the chat's "peer"; titles come from the attachments_tabs array.
 */
public final class AttachmentsPagerAdapter extends TabsPagerAdapter {

    public final int peerId;

    public AttachmentsPagerAdapter(FragmentManager fragmentManager, int peerId) {
        super(fragmentManager);
        this.peerId = peerId;
    }

    @Override
    public final Fragment createFragment(int position) {
        Fragment[] tabs = {new PhotosFragment(), new VideoListFragment(), new VoiceListFragment(),
                new AudioListFragment(), new DocumentsFragment(), new LinkListFragment()};
        Bundle bundle = new Bundle();
        bundle.putInt("peer", peerId);
        tabs[position].setArguments(bundle);
        return tabs[position];
    }

    @Override
    public final String[] getTabTitles() {
        return AppContext.context.getResources().getStringArray(R.array.attachments_tabs);
    }
}
