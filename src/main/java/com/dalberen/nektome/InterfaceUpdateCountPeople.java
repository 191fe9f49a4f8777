/*
 * Callback that receives the people count; the poller passes -1 when the reply lacks STAT.
 */
package com.dalberen.nektome;

public interface InterfaceUpdateCountPeople {
	public void updateCountPeople(int count);
	
}
