/*
 * Drops a callback's Integer cookie from the service's collection b when the process that
 * registered that callback dies.
 */
package androidx.room;

import android.os.IInterface;
import android.os.RemoteCallbackList;

import checks.Checks;

public final class z_2 extends RemoteCallbackList {

    public final MultiInstanceInvalidationService a;

    public z_2(MultiInstanceInvalidationService multiInstanceInvalidationService) {
        this.a = multiInstanceInvalidationService;
    }

    @Override
    public final void onCallbackDied(IInterface iInterface, Object obj) {
        Checks.checkParameter("callback", (j_2) iInterface);
        Checks.checkParameter("cookie", obj);
        this.a.b.remove((Integer) obj);
    }
}
