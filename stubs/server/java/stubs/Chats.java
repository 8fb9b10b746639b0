// Stand-in for VK's chat methods and community members: messages.getChat, messages.getChatUsers,
// messages.send, messages.removeChatUser and groups.getMembers, over the data's "chats" (see
// Messages.java), "messages" and "groups". A chat id is known to the account when it is a member,
// left it or was kicked from it; an unknown id is error 100 naming that id. A sent message is stored
// in "messages" (the next id, from the account, now); sending to a chat the account left returns it
// to the chat, while a kicked account gets error 917. The chat's owner may
// remove anyone, a member those they invited, anyone themselves; the removed go to "kicked"
// (themselves to "left").
package stubs;

import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Chats {

    private Chats() {
    }

    static void register(VkApi vk) {
        vk.methods.put("messages.getChat", Chats::getChat);
        vk.methods.put("messages.getChatUsers", Chats::getChatUsers);
        vk.methods.put("messages.send", Chats::send);
        vk.methods.put("messages.removeChatUser", Chats::removeChatUser);
        vk.methods.put("groups.getMembers", Chats::getMembers);
    }

    /** The chat with this id that the account has been in; error 100 naming the id otherwise. */
    private static JSONObject known(VkApi.Call c, long chatId) {
        JSONObject chat = Messages.chat(c.data, chatId);
        if (chat == null || Messages.state(chat, c.userId()).equals("left")
                && !Messages.contains(chat.optJSONArray("left"), c.userId())) {
            throw new VkApi.VkError(100, "One of the parameters specified was missing or invalid: chat_id param is incorrect " + chatId);
        }
        return chat;
    }

    /** The chat that the account is in; error 917 for one it left or was kicked from. */
    private static JSONObject joined(VkApi.Call c, long chatId) {
        JSONObject chat = known(c, chatId);
        if (!Messages.state(chat, c.userId()).equals("in")) throw new VkApi.VkError(917, "You don't have access to this chat");
        return chat;
    }

    private static JSONObject member(JSONObject chat, long userId) {
        JSONArray members = chat.optJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            if (members.optJSONObject(i).optLong("member_id") == userId) return members.optJSONObject(i);
        }
        return null;
    }

    private static Object getChat(VkApi.Call c) throws JSONException {
        String ids = c.param("chat_ids") != null ? c.param("chat_ids") : c.require("chat_id");
        JSONArray result = new JSONArray();
        for (String id : ids.split(",")) {
            long chatId;
            try {
                chatId = Long.parseLong(id.trim());
            } catch (NumberFormatException e) {
                throw new VkApi.VkError(100, "One of the parameters specified was missing or invalid: chat_ids not integer");
            }
            JSONObject chat = known(c, chatId);
            JSONArray members = chat.getJSONArray("members"), users = new JSONArray();
            for (int i = 0; i < members.length(); i++) users.put(members.getJSONObject(i).getLong("member_id"));
            JSONObject out = new JSONObject().put("type", "chat").put("id", chatId).put("title", chat.optString("title"))
                    .put("admin_id", chat.optLong("owner_id")).put("members_count", users.length()).put("users", users);
            String state = Messages.state(chat, c.userId());
            if (!state.equals("in")) out.put(state, 1);
            result.put(out);
        }
        return c.param("chat_ids") != null ? result : result.get(0);
    }

    private static Object getChatUsers(VkApi.Call c) throws JSONException {
        JSONObject chat = joined(c, c.integer("chat_id", 0));
        JSONArray members = chat.getJSONArray("members"), result = new JSONArray();
        String fields = c.param("fields");
        for (int i = 0; i < members.length(); i++) {
            JSONObject m = members.getJSONObject(i);
            JSONObject user = VkApi.user(c.data, String.valueOf(m.getLong("member_id")));
            if (fields == null) result.put(m.getLong("member_id"));
            else if (user != null) result.put(VkApi.userFields(user, fields).put("invited_by", m.getLong("invited_by")));
        }
        return result;
    }

    /** Stores the account's message to a chat (chat_id) or a peer (peer_id, user_id); gives its id. */
    private static Object send(VkApi.Call c) throws JSONException {
        long chatId = c.integer("chat_id", 0);
        long peerId = chatId > 0 ? Messages.CHAT_PEER + chatId : c.integer("peer_id", c.integer("user_id", 0));
        if (peerId == 0) throw new VkApi.VkError(100, "One of the parameters specified was missing or invalid: peer_id is undefined");
        String text = c.param("message");
        if (text == null && c.param("attachment") == null) {
            throw new VkApi.VkError(100, "One of the parameters specified was missing or invalid: message is empty or invalid");
        }
        if (peerId > Messages.CHAT_PEER) {
            JSONObject chat = known(c, peerId - Messages.CHAT_PEER);
            String state = Messages.state(chat, c.userId());
            if (state.equals("kicked")) throw new VkApi.VkError(917, "You don't have access to this chat");
            if (state.equals("left")) {
                JSONArray left = chat.getJSONArray("left");
                for (int i = left.length() - 1; i >= 0; i--) if (left.getLong(i) == c.userId()) left.remove(i);
                chat.getJSONArray("members").put(new JSONObject().put("member_id", c.userId()).put("invited_by", c.userId()));
            }
        } else if (peerId > 0 && VkApi.user(c.data, String.valueOf(peerId)) == null) {
            throw new VkApi.VkError(100, "One of the parameters specified was missing or invalid: peer_id param is incorrect");
        }
        List<JSONObject> all = Messages.history(c.data, 0);
        long id = all.isEmpty() ? 1 : all.get(0).optLong("id") + 1;
        if (!c.data.has("messages")) c.data.put("messages", new JSONArray());
        c.data.getJSONArray("messages").put(new JSONObject().put("id", id).put("peer_id", peerId).put("from_id", c.userId())
                .put("date", System.currentTimeMillis() / 1000).put("text", text == null ? "" : text).put("out", 1).put("attachments", Stats.attachments(c)));
        return id;
    }

    private static Object removeChatUser(VkApi.Call c) throws JSONException {
        JSONObject chat = joined(c, c.integer("chat_id", 0));
        long userId = c.integer("user_id", c.integer("member_id", 0));
        JSONObject member = member(chat, userId);
        if (member == null) throw new VkApi.VkError(935, "User not found in chat");
        long me = c.userId();
        if (me != chat.optLong("owner_id") && me != userId && member.optLong("invited_by") != me) {
            throw new VkApi.VkError(15, "Access denied: can't remove this user");
        }
        JSONArray members = chat.getJSONArray("members");
        for (int i = members.length() - 1; i >= 0; i--) if (members.getJSONObject(i) == member) members.remove(i);
        String list = userId == me ? "left" : "kicked";
        if (!chat.has(list)) chat.put(list, new JSONArray());
        chat.getJSONArray(list).put(userId);
        return 1;
    }

    /** A community's members (in the stored order) as ids or, with fields, user objects. */
    private static Object getMembers(VkApi.Call c) throws JSONException {
        JSONObject group = Groups.group(c.data, c.integer("group_id", 0));
        if (group == null) throw new VkApi.VkError(125, "Invalid group id");
        if (group.optInt("is_closed") != 0 && !Groups.isMember(group, c.userId())) {
            throw new VkApi.VkError(15, "Access denied: group hide members");
        }
        JSONArray members = group.getJSONArray("members"), items = new JSONArray();
        long offset = c.integer("offset", 0), count = c.integer("count", 1000);
        String fields = c.param("fields");
        for (int i = (int) offset; i < members.length() && items.length() < count; i++) {
            JSONObject user = VkApi.user(c.data, String.valueOf(members.getLong(i)));
            if (fields == null) items.put(members.getLong(i));
            else items.put(user != null ? VkApi.userFields(user, fields) : new JSONObject().put("id", members.getLong(i)));
        }
        return new JSONObject().put("count", members.length()).put("items", items);
    }
}
