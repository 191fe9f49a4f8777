/*
 * Callback for a status text, and for a chat message with its sender code.
 */
package com.dalberen.nektome;

public interface InterfaceUpdater {
	public abstract void updateStatus(String status);
	public abstract void updateChat(String mess,int who);
}
