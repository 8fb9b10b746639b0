/*
 * Finds a community by id, first in a shared in-memory SparseArray and then in the database,
 * keeping database hits in memory.
 */
package app.loader;

import android.util.SparseArray;

import ru.torsalia.doggy.api.model.Community;
import ru.torsalia.doggy.db.AppDatabase;

public abstract class CommunityCache {

    public static final SparseArray<Community> cache = new SparseArray<>();

    public static Community getCommunity(int id) {
        Community community = cache.get(id);
        if (community == null) {
            community = AppDatabase.database().groups().byId(id);
            // Ids missing from the database are not remembered, so each later lookup of one
            // queries again.
            if (community != null) {
                cache.append(id, community);
            }
        }
        return community;
    }
}
