/*
 * Drives a polling clock: each start command restarts a Runnable that reposts itself on the
 * service's Handler, and destroy cancels it.
 */
package com.dalberen.nektome;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * While started, sends BroadcastUpdaterReceiver a broadcast once a second.
 */
public class ServiceUpdater extends Service {
	/**
	 * Bound to the looper of the thread that creates the service, which is the main thread.
	 */
	private final Handler handler=new Handler();
	private final Runnable tick=new Runnable() {
		public void run() {
			sendBroadcast(new Intent(ServiceUpdater.this,BroadcastUpdaterReceiver.class));
			// Reposting keeps the chain going until removeCallbacks stops it.
			handler.postDelayed(this,1000);
		}
	};
	@Override
	public int onStartCommand(Intent intent,int flags,int startId){
		// Without this, every extra start command would add a second chain and double the
		// broadcast rate.
		handler.removeCallbacks(tick);
		handler.post(tick);
		// Asks the system to recreate the service after it is killed.
		return START_STICKY;
	}
	@Override
	public void onDestroy(){
		handler.removeCallbacks(tick);
	}
	@Override
	public IBinder onBind(Intent intent){
		return null;
	}
}
