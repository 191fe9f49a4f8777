/*
 * Immutable holder: both fields are set once in the constructor and are only read afterwards.
 */
package com.dalberen.nektome;

/**
 * One chat row: the sender code (0 partner, 1 own, 2 admin) and the text.
 */
public class MessageData {
	private int who;
	private String message;
	public MessageData(int who,String message){
		this.who=who;
		this.message=message;
	}
	public int getWho() {
		return who;
	}
	public String getMessage() {
		return message;
	}
}
