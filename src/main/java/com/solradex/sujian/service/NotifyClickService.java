/*
 * Foreground service that keeps a persistent notification showing while it runs; tapping the
 * notification broadcasts "Click", and that receiver opens PublishActivity. onCreate registers
 * both receivers and then posts the notification through startForeground. onDestroy unregisters
 * them before calling super. A "Stop" broadcast makes the service stop itself, which leads to
 * onDestroy.
 */
package com.solradex.sujian.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.solradex.sujian.R;
import com.solradex.sujian.word.PublishActivity;

public class NotifyClickService extends Service {
    private final static String TAG = "NotifyClickService";
    private Context context;
    private BroadcastReceiver clickReceiver;
    private BroadcastReceiver stopReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // Both receivers are registered at runtime for the bare actions "Click" and "Stop". The
        // notification below sends "Click"; nothing here sends "Stop". onDestroy unregisters both.
        this.registerReceiver(clickReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Intent publishIntent = new Intent(context, PublishActivity.class);
                // The receiver's context is not an Activity, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                publishIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(publishIntent);
            }
        }, new IntentFilter("Click"));
        this.registerReceiver(stopReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                //处理服务销毁的操作
                stopSelf();
            }
        }, new IntentFilter("Stop"));
        Intent clickIntent = new Intent("Click");
        // Request code 1 with FLAG_UPDATE_CURRENT means a repeated onCreate reuses one
        // PendingIntent and refreshes it instead of creating another.
        PendingIntent piClick = PendingIntent.getBroadcast(context, 1, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // A foreground notification needs a nonzero id. setAutoCancel(false) leaves the
        // notification in place after a tap, so it can be tapped again to reopen the publish page.
        startForeground(0x01, new Notification.Builder(context)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.appicon))
                .setSmallIcon(R.mipmap.appicon)
                .setWhen(System.currentTimeMillis())
                .setContentTitle("微语收集工具")
                .setContentText("复制内容后，点此快速进入发布页面")
                .setPriority(Notification.PRIORITY_HIGH)
                .setAutoCancel(false)
                .setContentIntent(piClick)
                .build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "MyService: onStartCommand()");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(clickReceiver);
        unregisterReceiver(stopReceiver);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }
}
