/*
 * Runs one polling round of a chat client on its own thread, keeping all shared state in static
 * fields of ControlUpdater and Const. The round builds a request from the current state, sends it
 * with HttpConnector, and turns keywords in the reply into the next state. Message and status
 * updates go through a shared Timer and then runOnUiThread to the chat activity. While a round
 * runs, ControlUpdater.blok stays true, and every exit path clears it, except the one that hands
 * off to a new thread.
 */
package com.dalberen.nektome;

import android.util.Log;

import com.dalberen.nektome.ControlUpdater.TypeUpdate;

import java.util.Timer;
import java.util.TimerTask;

public class ThreadUpdater extends Thread{
	// One Timer thread serves every updater, so status and message posts keep their order.
	private static final Timer timer=new Timer();
	
	public String textMess;
	public ThreadUpdater(){}
	public ThreadUpdater(String st){
		this.textMess = st;	
	}
	
	/**
	 * who selects the sender: 0 for a MESS reply, 2 for an AMES reply and 1 for our own sent text.
	 * Only 1 disables the send button after the text is shown.
	 */
	public void showNewMess(final String st, final int who){
		 
		
		TimerTask counter = new TimerTask() {
			   @Override
			   public void run() {
				Const.activityChat.runOnUiThread(
					    new Runnable() {
							
							@Override
							public void run() {
								Const.activityChat.updateChat(st, who);
								if(who==1)
									Const.activityChat.buttonSend.setEnabled(false);
							}
					});
		   }
			   
		};
		// A delay of 0 queues the task to run as soon as the shared timer thread is free, behind
		// any earlier posts.
		timer.schedule(counter,0);
	}
	
	@Override
	public void run() {
		try {
				/**
				 * Выставляем блок обновления чтобы не запускать его дважды
				 */
				ControlUpdater.blok = true;				
				showStatus();
				/**
				 * Получаем строку запроса 
				 */
				String request = getRequest();
				Log.d(Const.APP_NAME,request);
				/**
				 * Выполняем запрос
				 */
				ControlUpdater.res = HttpConnector.doRequest(Const.URL, request);
				Log.d(Const.APP_NAME, ControlUpdater.curState.name()+"-->"+ControlUpdater.res);
				/**
				 * Если мы сами вышли их чата, то останавливаемся
				 */
				if(ControlUpdater.curState == TypeUpdate.I_QUIT || ControlUpdater.curState == TypeUpdate.I_OFF){
					ControlUpdater.blok = false;
					return;
				}
				
				// The state is captured after getRequest, which may already have turned I_SENDING
				// into I_SENDED.
				prevState=ControlUpdater.curState;
				Log.d(Const.APP_NAME, prevState.name());
				/**
				 * Декодируем результат
				 */
				if(ControlUpdater.res.lastIndexOf("WAIT")>-1)ControlUpdater.curState=TypeUpdate.WAIT;
				if(ControlUpdater.res.lastIndexOf("INIT")>-1)ControlUpdater.curState=TypeUpdate.INIT;
				if(ControlUpdater.res.lastIndexOf("TYPE 0")>-1)ControlUpdater.curState=TypeUpdate.TYPE0;
				if(ControlUpdater.res.lastIndexOf("TYPE 1")>-1)ControlUpdater.curState=TypeUpdate.TYPE1;
				if(ControlUpdater.res.lastIndexOf("QUIT")>-1)ControlUpdater.curState=TypeUpdate.QUIT;
				// countConn goes up on each ERROR reply and resets to 1 on any other reply.
				if(ControlUpdater.res.lastIndexOf("ERROR")>-1){ControlUpdater.curState=TypeUpdate.ERROR;ControlUpdater.countConn++;}else ControlUpdater.countConn=1;
				if(ControlUpdater.res.lastIndexOf("OFF")>-1){
					if(ControlUpdater.curState==TypeUpdate.QUIT)
						ControlUpdater.curState=TypeUpdate.OFF;
					else	
						ControlUpdater.curState=TypeUpdate.I_OFF;
				}
				
				// substring(5) drops the four-letter keyword and one separator, so "MESS hi" shows
				// "hi". A bare "MESS" throws, and the catch below handles it.
				if(ControlUpdater.res.startsWith("MESS")){
					ControlUpdater.curState=TypeUpdate.MESS;
					showNewMess(ControlUpdater.res.substring(5,ControlUpdater.res.length()),0);
				}
				if(ControlUpdater.res.startsWith("AMES")){
					ControlUpdater.curState=TypeUpdate.AMES;
					showNewMess(ControlUpdater.res.substring(5,ControlUpdater.res.length()),2);
				}
				// The text we queued is shown only after the server has answered the MESS request.
				if(prevState==TypeUpdate.I_SENDED){
					showNewMess(ControlUpdater.messOnSend,1);
				}
				runNotification();
				Log.d(Const.APP_NAME, ControlUpdater.curState.name());
				/**
				 * Отображаем статус на экране
				 */
				showStatus();
				/**
				 * Если что-то добавили и нужно переотправить запрос
				 */
				if(prevState==TypeUpdate.I_SENDING){
					ControlUpdater.curState=TypeUpdate.I_SENDING;
					new ThreadUpdater().start();
					return;
				}
				
				ControlUpdater.blok = false;
		}catch (Exception e) {
			ControlUpdater.blok = false;
		}
		
	}
	/**
	 * Holds the state from before the reply was decoded.
	 */
	public TypeUpdate prevState;
	/**
	 * First maps the state to status text, then decides whether the send button is enabled and
	 * which label the exit button gets.
	 */
	public void showStatus(){
		String st=""; 
		switch (ControlUpdater.curState) {
			case START: 
				st = Const.STATUS_STARTING;
			break;	
			case WAIT: 
				st = Const.STATUS_WAITING;
				break;
			case INIT: 
				st = Const.STATUS_FINDED_ONE;
				break;
			case TYPE0: 
				st = Const.STATUS_ON;
				break;
			case TYPE1: 
				st = Const.STATUS_WRITING;
				break;
			case MESS: 
				st = Const.STATUS_WRITED;
				break;
			case QUIT: 
				st = Const.STATUS_OFF_ONE;
				break;
			case OFF : 
				st = Const.STATUS_OFF_ONE;
				break;
			case I_QUIT: 
				st = Const.STATUS_I_EXIT;
				break;	
			case I_OFF: 
				st = Const.STATUS_I_EXIT;	
				break;
			case I_SENDING: 
				st = Const.STATUS_I_SENDING;
				break;
			case I_SENDED: 
				st = Const.STATUS_ON;
				break;
			case ERROR: 
				// The first error after a good reply shows 2, because countConn resets to 1 and is
				// then incremented.
				st = Const.STATUS_NO_CONNECT + String.valueOf(ControlUpdater.countConn);
				break;
			case AMES: 
				st = Const.STATUS_ADMIN_MESS;
				break;
					
			default:
				st="Неопределено";
				break;
		}
		final String stWindow=st;
		boolean isEnable=false;
		boolean isNoMess=false;
		
		// TYPE0, for example, enables sending and labels exit "Откл.". The listed idle or ended
		// states disable sending and show "Назад".
		switch (ControlUpdater.curState) {
		case START: 
		case WAIT: 
		case QUIT:
		case I_QUIT:
		case OFF : 
		case ERROR:
		case I_OFF:
			isNoMess=false;
			isEnable=false;
		break;	
		case I_SENDING:
			isNoMess=true;
			isEnable=false;
			break;
		default:
			isNoMess=false;
			isEnable=true;
			break;
		}	
		final boolean isEnableWindow = isEnable;
		final boolean isNoMessWindow = isNoMess;
		TimerTask counter = new TimerTask() {
			@Override
			public void run() {
			 Const.activityChat.runOnUiThread(
			    new Runnable() {
				
					@Override
					public void run() {
						Const.activityChat.textStatus.setText(stWindow);
						Const.activityChat.buttonSend.setEnabled(isEnableWindow);
						Const.activityChat.buttonExit.setText(isEnableWindow&&!isNoMessWindow?"Откл.":"Назад");
					}
			    });
			}		   
		};
		timer.schedule(counter,0);
	}
	
	/**
	 * WAIT and INIT store the id that follows the 5-character prefix of the previous reply.
	 * I_SENDING switches the state to I_SENDED so the next reply is read as a send confirmation.
	 */
	private String getRequest(){
		String req="";
		switch (ControlUpdater.curState) {
			case START: 
				req = "INIT " + Const.hash + "\n" + Const.charKod;
				break;
			case WAIT: 
				Const.id = ControlUpdater.res.substring(5,ControlUpdater.res.length());
				req = "INIT " + Const.hash + " "+Const.id  + "\n";
				break;
			case INIT: 
				Const.id = ControlUpdater.res.substring(5,ControlUpdater.res.length());
				req = "TYPE " + Const.hash + " "+Const.id  + "\n" + "0";
				break;
			case TYPE0:
				req = "TYPE " + Const.hash + " "+Const.id  + "\n" + "0";
				break;
			case TYPE1: 
				req = "TYPE " + Const.hash + " "+Const.id  + "\n" + "0";
				break;
			case QUIT: 
				req = "QUIT " + Const.hash + " "+Const.id;
				break;
			case MESS: 
			case AMES: 
				req = "TYPE " + Const.hash + " "+Const.id  + "\n" + "0";
				break;
			case I_QUIT: 
				req = "QUIT " + Const.hash + " "+Const.id;
				break;
			case I_SENDING: 
				req = "MESS " + Const.hash + " "+Const.id + "\n" + ControlUpdater.messOnSend;
				ControlUpdater.curState=TypeUpdate.I_SENDED;
				break;
			case I_OFF: 
				req = "";
				break;	
			case ERROR:
				// Retries resend the previous request unchanged.
				req = ControlUpdater.lastRequest;
				break;	
			default:
			break;
		}
		// Stored on every call, so an ERROR retry also re-stores the same text.
		ControlUpdater.lastRequest=req;
		return req;
	}
	private void runMusic(){
		try{
			// Plays the sound that Const.instantSettings loaded (the pool's first, id 1) when the
			// "isMusic" setting is true.
			if(Const.instantSettings().getBoolean("isMusic", false))
				Const.music.play(1,1,1,0,0,1);
		}catch (Exception e) {
			Log.d(Const.APP_NAME,"No music");
		}
	}
	/**
	 * Vibrates only when the "isVibro" setting is true, and any failure is logged and ignored.
	 */
	private void runVibro(int time){
		try{
			if(Const.instantSettings().getBoolean("isVibro", false))
				Const.vib.vibrate(time);
		}catch (Exception e) {
			Log.d(Const.APP_NAME,"No vibrate");
		}
	}	
	/**
	 * INIT and QUIT get sound plus a 300 vibration, MESS gets sound plus 100, and all other states
	 * stay silent.
	 */
	private void runNotification(){
		switch (ControlUpdater.curState) {
		case INIT: 
		case QUIT:
			runMusic();
			runVibro(300);
		break;	
		case MESS:
			runMusic();
			runVibro(100);
			break;
		}
	}	
	

}
