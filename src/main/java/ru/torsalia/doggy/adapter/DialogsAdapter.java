package ru.torsalia.doggy.adapter;

import android.content.Context;

import java.util.ArrayList;

import app.adapter.UserAdapter;
import app.adapter.UserViewHolder;
import app.loader.DisplayUtils;
import ru.torsalia.doggy.api.model.Message;
import ru.torsalia.doggy.api.model.User;

/**
 * Rows of dialogs for the older screens: the users and the dialogs' messages side by side (row i
 * is users[i] with messages[i]); a chat's row shows the chat's title and photo.
 */
public class DialogsAdapter extends UserAdapter {
    public final ArrayList<Message> messages;
    /** The theme's text colours, for subclasses that recolour the row. */
    public final int primaryColor, secondaryColor;

    public DialogsAdapter(Context context, ArrayList<User> users, ArrayList<Message> messages) {
        super(context, users);
        this.messages = messages;
        this.primaryColor = DisplayUtils.getAttrColor(context, android.R.attr.textColorPrimary);
        this.secondaryColor = DisplayUtils.getAttrColor(context, android.R.attr.textColorSecondary);
    }

    @Override
    public User getItem(int position) {
        return (User) super.getItem(position);
    }

    public Message getMessage(int position) {
        return messages.get(position);
    }

    @Override
    public void bindView(UserViewHolder holder, int position) {
        onBindViewHolder(holder, position);
    }

    /** Binds the dialog's row; subclasses change it after this. */
    public void onBindViewHolder(UserViewHolder holder, int position) {
        super.bindView(holder, position);
        Message message = getMessage(position);
        if (message.chat_id > 0) {
            holder.fullName.setText(message.title);
            DisplayUtils.loadImage(holder.avatar, message.photo_50);
        }
    }
}
