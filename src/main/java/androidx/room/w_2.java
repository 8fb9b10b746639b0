/*
 * Bridges bound-service callbacks to one of two owners, chosen by kind. Kind 0 connects an x_2
 * client to the invalidation service; any other kind connects a PlayerActivity to
 * AudioPlayerService. On connect, the owner gets its service handle and starts its work. On
 * disconnect, kind 0 queues l and drops its handle, while the player kind finishes the activity.
 */
package androidx.room;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import ru.torsalia.doggy.PlayerActivity;
import ru.torsalia.doggy.service.AudioPlayerService;

import binding.PlayerBinder;
import checks.Checks;
import meter.BandwidthTracker;

public final class w_2 implements ServiceConnection {

    public final int a;
    public final Object b;

    public w_2(int kind, Object owner) {
        this.a = kind;
        this.b = owner;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        int kind = this.a;
        Object obj = this.b;
        switch (kind) {
            case 0:
                Checks.checkParameter("name", componentName);
                Checks.checkParameter("service", iBinder);
                x_2 multiInstanceInvalidationClient = (x_2) obj;
                int stubInit = y_2.b;
                IInterface queryLocalInterface = iBinder.queryLocalInterface("androidx.room.IMultiInstanceInvalidationService");
                // A binder from this process returns its own l_2 from queryLocalInterface, and
                // that object is used directly. A null or foreign result gets wrapped in a k_2
                // proxy instead.
                multiInstanceInvalidationClient.g = (queryLocalInterface == null || !(queryLocalInterface instanceof l_2)) ? new k_2(iBinder) : (l_2) queryLocalInterface;
                x_2 multiInstanceInvalidationClient2 = (x_2) obj;
                // g is assigned before k is queued, so k cannot start before the handle exists.
                multiInstanceInvalidationClient2.c.execute(multiInstanceInvalidationClient2.k);
                return;
            default:
                // The binder must be a PlayerBinder that holds the service object itself; any
                // other binder throws ClassCastException here.
                AudioPlayerService audioPlayerService = ((PlayerBinder) iBinder).service;
                ((PlayerActivity) obj).player = audioPlayerService.player;
                BandwidthTracker bandwidthTracker = audioPlayerService.bandwidthMeter;
                ((PlayerActivity) obj).playlist = audioPlayerService.audios;
                ((PlayerActivity) obj).attachPlayer();
                ((PlayerActivity) obj).bound = true;
                return;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        int kind = this.a;
        Object obj = this.b;
        switch (kind) {
            case 0:
                Checks.checkParameter("name", componentName);
                x_2 multiInstanceInvalidationClient = (x_2) obj;
                // l is queued before g is cleared, so it may run after g is already null.
                multiInstanceInvalidationClient.c.execute(multiInstanceInvalidationClient.l);
                multiInstanceInvalidationClient.g = null;
                return;
            default:
                ((PlayerActivity) obj).bound = true;
                ((PlayerActivity) obj).finish();
                return;
        }
    }
}
