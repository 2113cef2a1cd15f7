/*
 * Singleton registry that forwards connectivity-change intents to registered listeners. Null and
 * duplicate listeners are ignored on add, and removing an absent one does nothing.
 */
package com.evtanix.bull.module;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import java.util.ArrayList;

public class NetworkChangeObserver {
	
	private static NetworkChangeObserver mInstance = null;
	
	private ArrayList<NetworkChangeListener> mNetworkChangeListeners = new ArrayList<NetworkChangeObserver.NetworkChangeListener>();
	
	private NetworkChangeObserver(){
		
	}
	
	public static synchronized NetworkChangeObserver getInstance(){
		if(mInstance ==null){
			mInstance = new NetworkChangeObserver();
		}
		return mInstance;
	}
	
	public void addNetworkChangeListener(NetworkChangeListener networkChangeListener){
		if(networkChangeListener==null){
			return ;
		}
		if(mNetworkChangeListeners.contains(networkChangeListener)){
			return ;
		}
		mNetworkChangeListeners.add(networkChangeListener);
	}
	
	public void removeNetworkChangeListener(NetworkChangeListener networkChangeListener){
		if(networkChangeListener== null){
			return ;
		}
		if(!mNetworkChangeListeners.contains(networkChangeListener)){
			return;
		}
		mNetworkChangeListeners.remove(networkChangeListener);
	}
	
	/**
	 * Intents with any other action are dropped; listeners are called over a copy, so one may add
	 * or remove listeners during dispatch.
	 */
	public void onNetworkChange(Intent intent){
		if(intent==null){
			return ;
		}
		if(TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION )){
			for(NetworkChangeListener child : new ArrayList<NetworkChangeListener>(mNetworkChangeListeners)){
				child.onNetworkChange(intent);
			}
		}
	}
	
	public interface NetworkChangeListener{
		void onNetworkChange(Intent intent);
	}
	
}
