/* Stand-in for the gift.bombclick SDK (not served by any registry): it keeps the app's user. Its
 * server, with which syncUser syncs the user, is not rebuilt, so syncing only logs the user. */
package gift.bombclick;

import android.util.Log;

public class BombClickManager {

    private static final BombClickManager instance = new BombClickManager();

    private volatile String userId;

    private BombClickManager() {
    }

    public static BombClickManager getInstance() {
        return instance;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void syncUser(String userId) {
        Log.d("BombClickManager", "sync user " + userId);
    }
}
