package com.dalberen.nektome;

import android.app.Activity;

import java.util.Timer;
import java.util.TimerTask;

public class ThreadUpdateCountPeople extends Thread{
	private Activity instance;
	private int curCount=-1;
	private InterfaceUpdateCountPeople intr;
	public ThreadUpdateCountPeople(Activity instance,InterfaceUpdateCountPeople intr){
		this.instance=instance;
		setIntr(intr);
	}

	@Override
	public void run() {

		// Loops on the Timer's thread until the activity is destroyed, then cancels the Timer. It
		// first runs 100 ms after scheduling, then paces itself with sleep.
		Timer tm = new Timer();
		TimerTask t = new TimerTask() {

			public void run() {
				while (!instance.isDestroyed()) {
					try {
						String response=HttpConnector.doRequest(Const.URL ,"STAT:");
						int count=-1;
						if(response.lastIndexOf("STAT")>-1){
							// Expects "STAT:<n>": substring(5) skips "STAT:", so "STAT:42" gives
							// 42. A non-numeric tail throws, and the catch below waits instead.
							count=Integer.valueOf(response.substring(5));
						}
						setCurCount(count);
						// A final copy is needed so the UI-thread Runnable can read it.
						final int countRes=count;
						instance.runOnUiThread(new Runnable() {
		        			
		        			public void run() {
		        			  getIntr().updateCountPeople(countRes);
		        			}
		        			
		        		});
						sleep(Const.TIME_UPDATE_COUNT_PEOPLE);
					} catch (Exception c) {
						c.printStackTrace();
						try { sleep(Const.TIME_UPDATE_COUNT_PEOPLE); } catch (InterruptedException e) {}
					}

				}
				tm.cancel();
			}
		};
		tm.schedule(t, 100 );

	}

	private InterfaceUpdateCountPeople getIntr() {
		return intr;
	}

	public void setIntr(InterfaceUpdateCountPeople intr) {
		this.intr = intr;
	}

	public int getCurCount() {
		return curCount;
	}

	public void setCurCount(int curCount) {
		this.curCount = curCount;
	}

}
