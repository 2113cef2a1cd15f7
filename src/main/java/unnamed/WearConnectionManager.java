package unnamed;

import com.evtanix.middleware.session.AuthProcessListener;

/**
 * Stand-in for the watch (wearable) connection manager: wearable service is not rebuilt here, so
 * it reaches no device. No watch is ever connected, so it never works, holds only the instance id
 * the self-stock tab gives it, and ignores authentication results.
 */
public class WearConnectionManager implements AuthProcessListener {

	private static final int NO_INSTANCE = -1;

	private int indexInstanceId = NO_INSTANCE;

	/**
	 * Whether a watch is using the connection; never, since none connects.
	 */
	public boolean isWorking() {
		return false;
	}

	public void onWearDisconnected(String source) {
		LogUtils.logInfo("AM_WEAR", "WearConnectionManager_onWearDisconnected():" + source);
	}

	public void setIndexInstanceId(int instanceId) {
		indexInstanceId = instanceId;
	}

	/**
	 * The instance ids that get realtime data: only the self-stock tab's, as no watch adds any;
	 * null before setIndexInstanceId.
	 */
	public int[] getAllRealtimeInstances() {
		if (indexInstanceId == NO_INSTANCE) {
			return null;
		}
		return new int[] { indexInstanceId };
	}

	@Override
	public void onAuthSuccess(boolean isSuccess) {
	}

	@Override
	public String getUserLicense() {
		return "WearConnectionManager";
	}

	@Override
	public boolean isMultiable() {
		return false;
	}
}
