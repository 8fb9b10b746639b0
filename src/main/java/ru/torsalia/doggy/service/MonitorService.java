package ru.torsalia.doggy.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import components.MonitorThread;

import requests.RequestExecutor;

import ru.torsalia.doggy.api.model.User;
import ru.torsalia.doggy.db.AppDatabase;

import tools.ResponseMappers;
import tools.UserStore;

public class MonitorService extends Service {
    public MonitorThread monitorThread;

    /**
     * Normalizes the id before lookup: negatives become positive and values above 2000000000 lose
     * that offset, so -2000000005 gives 5. The local store is tried first, a fetched user is saved
     * only when not null, and null is returned if both fail.
     */
    public static User loadUser(int id) {
        id = Math.abs(id);
        if (id > 2000000000) {
            id -= 2000000000;
        }
        User user = UserStore.findUser(id);
        if (user == null) {
            user = (User) new RequestExecutor(UserStore.buildUserRequest(id), new ResponseMappers(2), 1).execute();
            if (user != null) AppDatabase.database().users().insert(user);
        }
        return user;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        Log.w(MonitorService.class.getSimpleName(), "onCreate");
        monitorThread = new MonitorThread();
        monitorThread.start();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Log.w(MonitorService.class.getSimpleName(), "onDestroy");
        // Only the thread's running flag is cleared; the thread is not interrupted.
        if (monitorThread != null)
            monitorThread.running = false;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
