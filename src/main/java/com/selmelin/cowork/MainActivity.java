/*
 * Main screen for the collaboration API: it shows the main layout and hooks three of its buttons
 * to click listeners built around this activity. The listeners read and write the api instance and
 * the integer state through the static getters and setters, because both fields are private. api
 * starts null and is set only by setApi.
 */
package com.selmelin.cowork;

import com.evtanix.plat.android.R;
import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.widget.Button;

import unnamed.ActivityClickListener;
import unnamed.CaptureCapabilityClickListener;
import unnamed.ChatLoginClickListener;
import unnamed.CoworkListener;

public class MainActivity extends Activity implements CoworkListener {
	private AxIMAndroidAPI api = null;
	/**
	 * Starts at 0 and changes only through setState; the values it takes are set by code outside
	 * this class.
	 */
	private int state = 0;

	// Static accessors used by the click listeners.
	public static AxIMAndroidAPI getApi(MainActivity activity) {
		return activity.api;
	}

	public static void setApi(MainActivity activity, AxIMAndroidAPI api) {
		activity.api = api;
	}

	public static void setState(MainActivity activity, int state) {
		activity.state = state;
	}

	public static int getState(MainActivity activity) {
		return activity.state;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before the buttons are looked up, since findViewById searches the
		// content view and returns null before it exists.
		setContentView(R.layout.activity_main);
		
		((Button)findViewById(R.id.button1)).setOnClickListener(new ChatLoginClickListener(this));
		((Button)findViewById(R.id.button2)).setOnClickListener(new ActivityClickListener(this));
		((Button)findViewById(R.id.button3)).setOnClickListener(new CaptureCapabilityClickListener(this));
	}

	/**
	 * Returning true makes the inflated menu visible.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

}
