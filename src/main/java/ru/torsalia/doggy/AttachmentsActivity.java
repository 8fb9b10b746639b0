package ru.torsalia.doggy;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.adapter.AttachmentsPagerAdapter;
import ru.torsalia.doggy.api.model.Conversation;

/**
 * A chat's saved attachments (the statistics store them): first the chooser of the conversation,
 * then, with the chosen "peer_id" (ViewClickListener kind 3 hands the intent on), one tab for
 * each kind of attachment.
 */
public class AttachmentsActivity extends DialogsChoiceActivity {

    public AttachmentsPagerAdapter pagerAdapter;

    @Override
    public boolean showPeer(int peerId) {
        setContentView(R.layout.activity_monitor);
        Conversation conversation = (Conversation) getIntent().getSerializableExtra("conversation");
        getSupportActionBar().setTitle(R.string.attachments);
        if (conversation != null && conversation.chat_settings != null)
            getSupportActionBar().setSubtitle(conversation.chat_settings.title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        pagerAdapter = new AttachmentsPagerAdapter(getSupportFragmentManager(), peerId);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(pager);
        return true;
    }
}
