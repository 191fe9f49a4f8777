/*
 * Keeps the shared state of the updater cycle that BroadcastUpdaterReceiver reads. init resets it
 * to START with countConn 1 and builds the ServiceUpdater intent from Const.activityChat, which
 * must be set first.
 */
package com.dalberen.nektome;

import android.content.Intent;

public class ControlUpdater{
	public static int countConn;
	public  static String res;
	public  static String messOnSend;
	public  static boolean blok;
	public static TypeUpdate curState;
	public static Intent serviceUpdater;
	public  static String lastRequest;
	public enum TypeUpdate{
		NULL,START,WAIT,INIT,TYPE0,TYPE1,MESS,QUIT,I_SENDING
		,I_SENDED,I_QUIT,OFF,ERROR,I_OFF,AMES
	}
	
	public static void init(){
		countConn=1;
		res="";
		messOnSend="";
		blok=false;
		curState=TypeUpdate.START;
	 	serviceUpdater=new Intent(Const.activityChat,ServiceUpdater.class);
	}
	
}
