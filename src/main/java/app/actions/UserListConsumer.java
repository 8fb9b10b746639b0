/*
 * Receives a loaded user list and passes it to the friends screen, preparing it first when kind is
 * 0. That preparation marks every user as a friend and stores them. It then puts the current user
 * first in normal mode, or sorts the list in select mode.
 */
package app.actions;

import ui.FriendsFragment;
import java.util.List;

import app.api.ApiClient;
import app.util.ItemComparator;
import io.reactivex.functions.Consumer;
import ru.torsalia.doggy.api.model.User;
import ru.torsalia.doggy.db.AppDatabase;

public final class UserListConsumer implements Consumer {
    public final int kind;
    public final FriendsFragment owner;

    public UserListConsumer(FriendsFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
    @Override
    public final void accept(Object value) {
        int kind = this.kind;
        FriendsFragment owner = this.owner;
        switch (kind) {
            case 0:
                List<User> result = (List<User>) value;
                owner.getClass();
                result.size();
                // is_friend is set before the insert, so the stored rows carry the flag.
                for (User user : result) {
                    user.is_friend = true;
                }
                AppDatabase.database().users().insert(result);
                if (!owner.selectMode) {
                    // Make sure the current user is part of the list
                    int myId = ApiClient.getUserId();
                    boolean hasMe = false;
                    for (User user : result) {
                        if (user.id == myId) {
                            hasMe = true;
                            break;
                        }
                    }
                    // The current user is read from the database and put at index 0. This needs a
                    // mutable list, and it happens after the insert, so that row is not stored
                    // again with is_friend set.
                    if (!hasMe) {
                        result.add(0, AppDatabase.database().users().byIdSync(ApiClient.getUserId()));
                    }
                } else {
                    // In select mode the current user is not added, and the list is ordered by
                    // ItemComparator with argument 11.
                    java.util.Collections.sort(result, new ItemComparator(11));
                }

                owner.showUsers(result);
                return;
            default:
                // Any other kind shows the list exactly as it was received.
                List list = (List) value;
                owner.showUsers(list);
                return;
        }
    }
}
