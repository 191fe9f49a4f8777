/*
 * Holds app-wide static state shared across classes: the server host, the chat activity, the
 * lazily built preferences, vibrator and sound pool, the people-count poller, status texts and the
 * session strings charKod and hash. instantSettings needs activityChat to be set before its first
 * call. init turns a colon-separated parameter into charKod and draws a fresh random hash.
 */
package com.dalberen.nektome;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import java.net.Socket;
import java.security.SecureRandom;

public class Const {
	public static String URL="www.nekto.me";
	public static String APP_NAME="ChatAnonym";
	
	
	
	
	public static SharedPreferences settings;
	public static Vibrator vib;
	public static SoundPool music;
	public static String id="";
	public static ActivityChat activityChat;
	public static ThreadUpdateCountPeople threadUpdateCountPeople;
	public static String STATUS_OFF_ONE="\u0421\u043e\u0431\u0435\u0441\u0435\u0434\u043d\u0438\u043a \u043e\u0442\u043a\u043b\u044e\u0447\u0438\u043b\u0441\u044f";
	public static String STATUS_WRITED="\u0421\u043e\u0431\u0435\u0441\u0435\u0434\u043d\u0438\u043a \u043d\u0430\u043f\u0438\u0441\u0430\u043b \u0441\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u0435";
	public static String STATUS_WRITING="\u0421\u043e\u0431\u0435\u0441\u0435\u0434\u043d\u0438\u043a \u043f\u0435\u0447\u0430\u0442\u0430\u0435\u0442 ...";
	public static String STATUS_ON="\u041f\u043e\u0434\u043a\u043b\u044e\u0447\u0435\u043d\u043e";
	public static String STATUS_NO_CONNECT="\u041d\u0435\u0442 \u0441\u0432\u044f\u0437\u0438, \u043f\u043e\u043f\u044b\u0442\u043a\u0430 \u043f\u043e\u0434\u043a\u043b\u044e\u0447\u0438\u0442\u044c\u0441\u044f:";
	public static String STATUS_FINDED_ONE="\u0421\u043e\u0431\u0435\u0441\u0435\u0434\u043d\u0438\u043a \u043d\u0430\u0439\u0434\u0435\u043d - \u043e\u0431\u0449\u0430\u0439\u0442\u0435\u0441\u044c";
	public static String STATUS_I_EXIT="\u0412\u044b \u043e\u0442\u043a\u043b\u044e\u0447\u0438\u043b\u0438\u0441\u044c \u043e\u0442 \u0431\u0435\u0441\u0435\u0434\u044b";
	public static String STATUS_STARTING="\u0418\u0449\u0435\u043c \u0441\u043e\u0431\u0435\u0441\u0435\u0434\u043d\u0438\u043a\u0430...";
	public static String STATUS_WAITING="\u0418\u0449\u0435\u043c \u0441\u043e\u0431\u0435\u0441\u0435\u0434\u043d\u0438\u043a\u0430...";
	public static String STATUS_I_SENDING="\u0418\u0434\u0435\u0442 \u043e\u0442\u043f\u0440\u0430\u0432\u043a\u0430...";
	public static String STATUS_ADMIN_MESS="\u0421\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u0435 \u043e\u0442 \u0430\u0434\u043c\u0438\u043d\u0438\u0441\u0442\u0440\u0430\u0442\u043e\u0440\u0430...";
	
	/**
	 * Milliseconds the people-count poller sleeps after each request, whether it succeeded or
	 * failed, so polls come about 15 seconds apart.
	 */
	public static int TIME_UPDATE_COUNT_PEOPLE=15000;
 	public static String param ;
	public static String hash ;
	public static Socket socket;
	public static String charKod;
	
	/**
	 * Only the first call gets the vibrator, builds a one-stream SoundPool and loads R.raw.music.
	 * Later calls return the cached preferences, so changing activityChat afterwards has no effect
	 * here.
	 */
	public static SharedPreferences instantSettings(){
		if(settings==null){
			settings=PreferenceManager.getDefaultSharedPreferences(activityChat);
			vib=(Vibrator)activityChat.getSystemService(Context.VIBRATOR_SERVICE);
			music=new SoundPool(1,AudioManager.STREAM_MUSIC,100);
			music.load(activityChat,R.raw.music,1);
		}
		return settings;
	}
	public static void runUpdaterCountPeople(Activity act,InterfaceUpdateCountPeople intr){
		threadUpdateCountPeople=new ThreadUpdateCountPeople(act,intr);
		// Calling run() on this thread only schedules the Timer task and returns, so the polling
		// loop runs on the Timer's own thread.
		threadUpdateCountPeople.run();
	}
	// param holds four hex codes separated by ':', each decoded as (code + 1)
	public static void init(String param){
		// Both strings are reset first, so a repeated call replaces them instead of appending. The
		// argument shadows the static param field, which stays unchanged.
		charKod="";
		hash="";
		// Example: "40:41:42:43" parses 0x40, 0x41, 0x42 and 0x43, adds one to each, and yields
		// "ABCD". With fewer than four parts, indexOf returns -1 and substring throws.
		charKod+=String.valueOf(Character.toChars(Integer.valueOf(param.substring(0,param.indexOf(":")),16)+1));
		param=param.substring(param.indexOf(":")+1);
		charKod+=String.valueOf(Character.toChars(Integer.valueOf(param.substring(0,param.indexOf(":")),16)+1));
		param=param.substring(param.indexOf(":")+1);		
		charKod+=String.valueOf(Character.toChars(Integer.valueOf(param.substring(0,param.indexOf(":")),16)+1));
		param=param.substring(param.indexOf(":")+1);
		// The fourth code has no ':' after it, so it takes the rest of the string.
		charKod+=String.valueOf(Character.toChars(Integer.valueOf(param.substring(0,param.length()),16)+1));
		// The hash is 16 random letters, drawn anew on each init call.
		for (int i=0;i<16;i++){
			hash+=rndChar();
		}
		Log.v(APP_NAME,hash);
	}
	  private static final SecureRandom RANDOM = new SecureRandom();
	  private static char rndChar(){
		    // rnd is 0..51. A value below 26 picks an uppercase letter, otherwise a lowercase one
		    // at rnd % 26, so 27 gives 'b'.
		    int rnd = RANDOM.nextInt(52);
		    char base = (rnd < 26) ? 'A' : 'a';
		    return (char) (base + rnd % 26);
		  }
}
