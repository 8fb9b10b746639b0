/*
 * Loads all conversations by running the stored script dialogs_get_all. Because the only
 * constructor sets chatsOnly, it keeps just those whose peer type is "chat". The call blocks while
 * the request runs.
 */
package app.loader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import app.api.ApiClient;
import ru.torsalia.doggy.AppContext;
import ru.torsalia.doggy.api.model.Conversation;

public final class ChatDialogsTask implements Callable<List<Conversation>> {
    public final boolean chatsOnly;

    public ChatDialogsTask() {
        this.chatsOnly = true;
    }

    @Override
    public List<Conversation> call() throws IOException {
        boolean chatsOnly = this.chatsOnly;
        JSONObject root = ApiClient.executeCode(DisplayUtils.readText(AppContext.context, "dialogs_get_all")).execute();
        ArrayList<Conversation> items;
        items = ApiClient.parseList(Conversation.class, root);
        if (chatsOnly) {
            Iterator<Conversation> iter = items.iterator();
            try {
                while (iter.hasNext()) {
                    Conversation chat = iter.next();
                    // Removing through the iterator lets the list shrink while it is walked. Any
                    // exception, such as a null peer, stops the filtering, and the list is
                    // returned as filtered so far.
                    if (!"chat".equals(chat.peer.type))
                        iter.remove();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return items;
    }
}
