/*
 * Runs as a foreground service with a notification while track points are collected. On Android O
 * and later, each start command creates the "location" channel with low importance and promotes
 * the service with a notification whose tap opens AddTrackLineActivity. Bound clients receive a
 * LocationBinder whose getService returns this running instance.
 */
package com.valdato.smartbus.ui.trackline;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.valdato.smartbus.R;

public class LocationForegoundService extends Service {
	private final IBinder binder = new LocationBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// NotificationChannel and the two-argument Notification.Builder used in showNotify need
		// API 26, so older versions skip the notification entirely.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			showNotify();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	public void showNotify() {
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel("location", "轨迹采集", NotificationManager.IMPORTANCE_LOW));
		Notification.Builder builder = new Notification.Builder(this.getApplicationContext(), "location");
		Intent nfIntent = new Intent(this, AddTrackLineActivity.class);
		builder.setContentIntent(PendingIntent.getActivity(this, 0, nfIntent, PendingIntent.FLAG_UPDATE_CURRENT))
				.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.icon_launcher))
				.setSmallIcon(R.mipmap.icon_launcher)
				.setContentTitle("正在后台进行轨迹采集")
				.setContentText("定位数据采集中")
				.setWhen(System.currentTimeMillis());

		Notification notification = builder.build();
		// Because id 110 is reused on every start command, one notification is updated rather than
		// a new one added.
		startForeground(110, notification);
	}

	/**
	 * Lets a client in the same process reach the service object directly after binding.
	 */
	public class LocationBinder extends Binder {

		LocationForegoundService getService() {
			return LocationForegoundService.this;
		}
	}
}
