package ru.torsalia.doggy;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import components.AudioPlayerBinder;

import ru.torsalia.doggy.service.AudioPlayerService;

/**
 * PlayerActivity's connection to AudioPlayerService: takes the service's player and playlist once
 * bound.
 */
public final class PlayerServiceConnection implements ServiceConnection {

    public final PlayerActivity activity;

    public PlayerServiceConnection(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The cast requires an AudioPlayerBinder, i.e. a service bound in the same process.
        AudioPlayerService audioPlayerService = ((AudioPlayerBinder) iBinder).service;
        activity.player = audioPlayerService.player;
        activity.playlist = audioPlayerService.audios;
        activity.attachPlayer();
        activity.bound = true;
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        // The activity finishes once its service disconnects.
        activity.bound = true;
        activity.finish();
    }
}
