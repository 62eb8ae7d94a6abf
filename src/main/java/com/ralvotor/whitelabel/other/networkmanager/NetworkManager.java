/*
 * Tracks the current connection type from connectivity broadcasts and notifies Observable
 * observers when a Wi-Fi or mobile connection is reported. Subclasses implement onConnectionLost
 * for drops. The constructor registers the inner NetworkSwitcher on the given context, so
 * listening starts as soon as the object is built. The receiver writes connectionType, which it
 * shares with the enclosing instance.
 */
package com.ralvotor.whitelabel.other.networkmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralvotor.whitelabel.other.log.Logger;

import java.util.Observable;

public abstract class NetworkManager extends Observable {
	
	/**
	 * Holds NO_CONNECTION until the first broadcast arrives.
	 */
	private ConnectionType connectionType = ConnectionType.NO_CONNECTION;
	private Context context;
	private NetworkSwitcher receiver;
	public String tag="NetworkManager";
	
	
	public enum ConnectionType {
		WIFI, MOBILE, NO_CONNECTION
	};
	
	public NetworkManager(Context context) {
		this.context = context;

		receiver = new NetworkSwitcher();
		context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

	}
	
	
	public abstract void onConnectionLost();
	

	public class NetworkSwitcher extends BroadcastReceiver {
		
		@SuppressWarnings("deprecation")
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Logger.debug(tag+" :NetworkSwitcher :  onReceive action" + action);
			if (!action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				Logger.debug(tag+" :NetworkSwitcher :  if return");
				return;
			}
			
			// If the broadcast has no network-info extra, ni is null and the isConnected call
			// below throws.
			NetworkInfo ni = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			
			
			if (ni.isConnected()) {
				if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
					Logger.debug(tag+" :NetworkSwitcher : TYPE_WIFI");
					
					connectionType = ConnectionType.WIFI;
					
					// setChanged must come first, because Observable skips notifyObservers when no
					// change is flagged.
					setChanged();
					notifyObservers();
				}
				else {
					Logger.debug(tag+" :NetworkSwitcher : MOBILE");
					connectionType = ConnectionType.MOBILE;
					setChanged();
					notifyObservers();
				}
			} else {
				Logger.debug(tag+" :NetworkSwitcher : NO_CONNECTION");
				connectionType = ConnectionType.NO_CONNECTION;
				// Observers are not notified on loss; only the subclass hook runs.
				onConnectionLost();
			}
		}
	}


	


	
}
