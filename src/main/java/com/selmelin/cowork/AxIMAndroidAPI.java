/*
 * Java front end to a native video collaboration library. The constructor loads the library and
 * runs native init, throwing RuntimeException if init fails, so every instance has a ready native
 * side. startAgent tears down any earlier session, stores the connection settings, puts a fresh
 * local camera surface into the given container and starts AxImRunnable on a background thread
 * without waiting for it. Other classes reach the private settings and the native start and camera
 * calls only through the static getters and the nativeStartAgent and nativeSetCameraDeviceName
 * wrappers, which take the instance as an argument. showRemoteRenderer keeps remoteRenderer and
 * remoteContainer in step with the native renderer.
 */
package com.selmelin.cowork;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import unnamed.AxImHandler;
import unnamed.AxImRunnable;
import unnamed.CameraDeviceLister;
import unnamed.CaptureCapability;
import unnamed.CoworkListener;
import unnamed.ListItemInfo;
import unnamed.SurfaceViewFactory;

public class AxIMAndroidAPI {
	private Context context = null;

	private ViewGroup localContainer = null;
	private ViewGroup remoteContainer = null;
	/**
	 * Non-null only while a remote video surface is attached; showRemoteRenderer and stopAgent use
	 * it to decide whether a native hide and a view removal are needed.
	 */
	private SurfaceView remoteRenderer = null;

	/**
	 * Defaults that stay in use until startAgent overwrites them.
	 */
	private String serverAddress = "203.0.113.10";
	private int serverPort = 3200;
	private String accountId = "account_1@workgroup.example";
	private Handler handler = null;
	/**
	 * Created on the first addListener call and null until then.
	 */
	private ArrayList<CoworkListener> listeners = null;
	private String callId = "";
	private String userName = "";
	private String password = "";
	private String token = "";
	private String organization = "";
	private String guestName = "guest";
	private String mode = "0";

	public AxIMAndroidAPI(Context context) {
		Log.d("COWORK", "Loading axim API......");

		// The library has to be loaded before jNativeInit, the first native call, can be bound.
		System.loadLibrary("cowork");

		Log.d("COWORK", "Calling native init...");
		if (!jNativeInit(context)) {
			Log.e("COWORK", "Native init failed");
			throw new RuntimeException("Native init failed");
		} else {
			Log.d("COWORK", "Native init successful");
		}

		this.context = context;
		this.handler = new AxImHandler(this);
	}

	// Static accessors used by the helper classes outside this file.
	public static String getServerAddress(AxIMAndroidAPI api) {
		return api.serverAddress;
	}

	public static int getServerPort(AxIMAndroidAPI api) {
		return api.serverPort;
	}

	public static String getAccountId(AxIMAndroidAPI api) {
		return api.accountId;
	}

	public static String getCallId(AxIMAndroidAPI api) {
		return api.callId;
	}

	public static String getUserName(AxIMAndroidAPI api) {
		return api.userName;
	}

	public static String getPassword(AxIMAndroidAPI api) {
		return api.password;
	}

	public static String getToken(AxIMAndroidAPI api) {
		return api.token;
	}

	public static String getOrganization(AxIMAndroidAPI api) {
		return api.organization;
	}

	public static String getGuestName(AxIMAndroidAPI api) {
		return api.guestName;
	}

	public static String getMode(AxIMAndroidAPI api) {
		return api.mode;
	}

	public int startAgent(String serverAddress, int serverPort, String userName, String password, String guestName,
			String token, String accountId, String organization, String mode, ViewGroup localContainer) {
		Log.d("COWORK", "Start Agent......");

		// Stopping first removes the views and native agent left from an earlier session, so
		// repeated starts do not stack surfaces in the containers.
		stopAgent();

		this.localContainer = localContainer;
		this.serverAddress = serverAddress;
		this.serverPort = serverPort;
		this.userName = userName;
		this.password = password;
		// A null or empty accountId keeps the current value, the default on first start; every
		// other setting is overwritten even when null.
		if (accountId != null && accountId.length() > 0)
			this.accountId = accountId;
		this.token = token;
		this.guestName = guestName;
		this.organization = organization;
		this.mode = mode;

		// localContainer must not be null here, since it is cleared and given the camera surface
		// at once.
		this.localContainer.removeAllViews();

		SurfaceView cameraSurface = SurfaceViewFactory.createLocalRenderer(context);

		this.localContainer.addView(cameraSurface);

		new Thread(new AxImRunnable(this)).start();

		// Always 0, whatever the background thread later does.
		return 0;
	}

	public int stopAgent() {
		Log.d("COWORK", "Stop Agent......");

		int ret = 0;
		if (remoteRenderer != null) {
			// The remote renderer is hidden before localContainer is cleared because, when the
			// renderer has no container of its own, hiding removes it from localContainer.
			showRemoteRenderer((ViewGroup) null, false);
			remoteRenderer = null;
		}
		ret = jStopAgent();

		if (localContainer != null) {
			localContainer.removeAllViews();
			localContainer = null;
		}

		if (remoteContainer != null) {
			remoteContainer.removeAllViews();
			remoteContainer = null;
		}

		return ret;
	}

	public int showRemoteRenderer(ViewGroup vg, boolean show) {
		int ret = 0;
		Log.d("COWORK", "Show Remote Renderer......");

		if (show) {
			// Showing again first hides the current renderer, so at most one remote surface exists
			// at a time.
			if (remoteRenderer != null)
				showRemoteRenderer((ViewGroup) null, false);

			remoteContainer = vg;
			remoteRenderer = SurfaceViewFactory.createRenderer(context, false);

			// With a null container, as open passes, the surface goes into localContainer, so that
			// case needs startAgent to have set it.
			if (remoteContainer != null) {
				remoteContainer.addView(remoteRenderer);
			} else {
				localContainer.addView(remoteRenderer);
			}

			ret = jShowRemoteRenderer(remoteRenderer, true);
		} else {
			// The native hide runs only when a renderer is present, so a second hide in a row
			// makes no native call.
			if (remoteRenderer != null) {
				ret = jShowRemoteRenderer(null, false);
			}

			// A dedicated remote container is emptied entirely; inside the shared local container
			// only the remote surface is removed, so the camera view stays.
			if (remoteContainer != null) {
				remoteContainer.removeAllViews();
			} else if (remoteRenderer != null) {
				localContainer.removeView(remoteRenderer);
			}

			remoteRenderer = null;
			remoteContainer = null;
		}

		return ret;
	}

	/**
	 * Opens the remote party's video. With no container of its own it is shown inside the local
	 * container.
	 */
	public int open() {
		return showRemoteRenderer((ViewGroup) null, true);
	}

	public boolean isInService() {
		return jIsInService();
	}

	public List<ListItemInfo> getCameraDevices() {
		return CameraDeviceLister.listCameras();
	}

	public void setCallId(String callId) {
		this.callId = callId;
	}

	public int setCaptureCapability(CaptureCapability mediaCapability, boolean selected) {
		return jSetCaptureCapability(mediaCapability, selected);
	}

	public CaptureCapability[] getCaptureCapabilities() {
		return jGetCaptureCapabilities();
	}

	/**
	 * Duplicates are not checked, so adding the same listener twice stores it twice; the return
	 * value is the list size after adding, for example 1 for the first listener.
	 */
	public int addListener(CoworkListener listener) {
		if (listeners == null)
			listeners = new ArrayList<CoworkListener>();

		listeners.add(listener);
		return listeners.size();
	}

	public static int nativeStartAgent(AxIMAndroidAPI api, String serverAddress, int serverPort, String userName,
			String password, String guestName, String token, String accountId, String organization, String mode) {
		return api.jStartAgent(serverAddress, serverPort, userName, password, guestName, token, accountId,
				organization, mode);
	}

	public static int nativeSetCameraDeviceName(AxIMAndroidAPI api, String deviceName) {
		return api.jSetCameraDeviceName(deviceName);
	}

	/**
	 * These native methods are private; outside code reaches native start and camera selection
	 * only through the static wrappers above.
	 */
	private native boolean jNativeInit(Context context);

	private native int jStartAgent(String serverAddress, int serverPort, String userName, String password,
			String guestName, String token, String accountId, String organization, String mode);

	private native int jStopAgent();

	private native int jSetCameraDeviceName(String deviceName);

	private native CaptureCapability[] jGetCaptureCapabilities();

	private native int jSetCaptureCapability(CaptureCapability mediaCapability, boolean selected);

	private native int jShowRemoteRenderer(SurfaceView surfaceView, boolean show);

	private native boolean jIsInService();
}
