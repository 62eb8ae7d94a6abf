/*
 * Passes connectivity-change broadcasts on to a listener, calling onConnected or onDisconnected
 * depending on Helper.isNetworkAvailable. It ignores all other actions.
 */
package com.ralvotor.whitelabel.other.networkmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ralvotor.whitelabel.other.helper.Helper;

public class ConnectivityReceiver extends BroadcastReceiver {
	
	private ConnectivityListener listener;
	public ConnectivityReceiver(ConnectivityListener listener) {
		this.listener = listener;
	}
	
	/**
	 * With this constructor the listener stays null, so a connectivity broadcast throws a
	 * NullPointerException, which the catch below prints and swallows.
	 */
	public ConnectivityReceiver() {
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action;
		try {
			action = intent.getAction();
			// A broadcast with no action makes this switch throw, and the catch below handles that
			// too.
			switch (action) {
			case ConnectivityManager.CONNECTIVITY_ACTION:
				if (Helper.isNetworkAvailable(context)) {
					listener.onConnected();
				}
				else {
					listener.onDisconnected();
				}
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public interface ConnectivityListener {
		public void onConnected();
		public void onDisconnected();
	}



}
