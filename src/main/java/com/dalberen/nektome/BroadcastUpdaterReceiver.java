/*
 * Acts on each broadcast according to ControlUpdater.curState. The quit and off states stop the
 * updater service, I_SENDING is ignored, and any other state starts a ThreadUpdater unless blok is
 * set. Exceptions, including a null state, are swallowed.
 */
package com.dalberen.nektome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BroadcastUpdaterReceiver extends BroadcastReceiver {
	public Context instance;
	@Override
	public void onReceive(Context context, Intent intent) {
		
		try {
		switch(ControlUpdater.curState){
		case I_SENDING:break;
		case I_QUIT:
		case OFF:
		case I_OFF:Const.activityChat.stopService(ControlUpdater.serviceUpdater);break;
		default:{
			if(ControlUpdater.blok==false){
				

				new ThreadUpdater().start();
				Log.d(Const.APP_NAME,"Un block");
			}else{
				Log.d(Const.APP_NAME,"block");
			}
		}	
		
		}
		
		}catch(Exception e ){
			
		}
	}

}
