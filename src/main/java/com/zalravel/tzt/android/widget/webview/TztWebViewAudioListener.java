package com.zalravel.tzt.android.widget.webview;

import java.util.Map;

/**
 * The screen's handling of the camera, video and share actions a page asks for. The on... methods
 * return true when the screen took the action.
 */
public interface TztWebViewAudioListener {
	boolean onOpenVideo(int nCode, String strParams, Map<String, String> params);

	boolean onPhotograph(int nCode, String strParams, Map<String, String> params);

	boolean onShareWeiXin(int nCode, String strParams, Map<String, String> params);

	boolean onShareSinaWeiBo(int nCode, String strParams, Map<String, String> params);

	boolean onShareQQSpace(int nCode, String strParams, Map<String, String> params);

	/** Extra fields sent with an uploaded image. */
	Map<String, String> getUpLoadImageAddParam(byte[] data);
}
