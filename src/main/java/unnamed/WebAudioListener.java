/*
 * Serves web-page requests for photos, video sessions, upload parameters and sharing. onPhotograph
 * takes the target URL from the map, copies its val query value into the photo file name and
 * appends it, then opens the picture/camera chooser in mode 3 when the URL's type is "3" and mode
 * 1 otherwise. onOpenVideo forwards identity, result URLs and video server fields to one of two
 * video activities with request code 102, at most once per second. The three share handlers return
 * false without acting.
 */
package unnamed;

import com.zalravel.tzt.android.widget.struct.deal.ActivityManager;
import com.zalravel.tzt.android.widget.webview.TztWebViewAudioListener;
import com.zalravel.zxsckh.android.app.MainActivity;
import com.zalravel.zxsckh.android.app.TztAnyChatVideoActivity;
import com.zalravel.zxsckh.android.app.TztSingleSelfVideoActivity;

import java.util.HashMap;
import java.util.Map;

public class WebAudioListener implements TztWebViewAudioListener {
  final MainActivity activity;

  public WebAudioListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onPhotograph(int paramInt, String paramString, Map<String, String> paramMap) {
    activity.m_sNextStepUrl = paramMap.get("url");

    // type=3 in the next-step URL selects chooser mode 3 further down.
    boolean bUpLoad = "3".equals(activity.getValueByUrl(
        activity.m_sNextStepUrl, "type"));
    if (activity.m_sNextStepUrl != null && activity.m_sNextStepUrl.length() > 0) {
      activity.m_sPhotoFileName = activity.getValueByUrl(activity.m_sNextStepUrl,
          "val");
      activity.m_sNextStepUrl += "&val=" + activity.m_sPhotoFileName;
    }
    // If the URL gave no name, the map's own "val" is used. With no URL at all, a non-empty name
    // from an earlier call is kept.
    if (activity.m_sPhotoFileName == null
        || activity.m_sPhotoFileName.length() < 1) {
      activity.m_sPhotoFileName = paramMap.get("val");
    }
    activity.onPopSelPicOrCamera(activity.pMianLayout,
        bUpLoad ? 3 : 1);
    return true;
  }

  @Override
  public boolean onOpenVideo(int paramInt, String paramString,
      Map<String, String> paramMap) {
    // 距上次打开超过1秒才再次打开视频
    if ((System.currentTimeMillis() - activity.m_lStartVideoTime > 1000L)) {
      // The clock resets only when a launch happens. Example: a tap 600 ms after the last launch
      // is ignored and does not extend the wait.
      activity.m_lStartVideoTime = System.currentTimeMillis();

      Map<String, String> parames = new HashMap<String, String>();
      // Keys are read in lower case, and the mobile number is renamed MobileCode for the video
      // activity.
      parames.put("MobileCode", paramMap.get("MobileNo".toLowerCase()));
      parames.put("CardId", paramMap.get("CardId".toLowerCase()));
      parames.put("apptype", paramMap.get("apptype".toLowerCase()));
      parames.put("userid", paramMap.get("userid".toLowerCase()));
      parames.put("fullname", paramMap.get("fullName".toLowerCase()));
      parames.put("urlfalse", paramMap.get("urlfalse"));
      parames.put("urltrue", paramMap.get("urltrue"));
      parames.put("tztvideourl", paramMap.get("tztvideourl".toLowerCase()));
      parames.put("tztvideoport", paramMap.get("tztvideoport".toLowerCase()));
      
      // A missing or empty tztvideotype opens the AnyChat video activity.
      if(paramMap.get("tztvideotype".toLowerCase()) == null || paramMap.get("tztvideotype".toLowerCase()).length() < 1) {
        ActivityManager.getInstance().startNextActivityForResult(TztAnyChatVideoActivity.class, parames, true, 102);
      }
      else {
        // Since empty was handled above, this matches only "1"; "11" or "2" fall to the AnyChat
        // activity.
        if("1".endsWith(paramMap.get("tztvideotype".toLowerCase())))
          ActivityManager.getInstance().startNextActivityForResult(TztSingleSelfVideoActivity.class, parames, true, 102);
        else
          ActivityManager.getInstance().startNextActivityForResult(TztAnyChatVideoActivity.class, parames, true, 102);
      }
    }
    // Returns false whether or not a video activity was started.
    return false;
  }

  @Override
  public Map<String, String> getUpLoadImageAddParam(byte[] paramArrayOfByte) {
    // Volume is the byte count and ContactID is the link's calculateCrc32 of the same bytes.
    // Example: a 1024-byte image gives Volume "1024".
    Map<String, String> Params = new HashMap<String, String>();
    Params.put("Volume", String.valueOf(paramArrayOfByte.length));
    Params.put("ContactID",
        String.valueOf(activity.record.getLink().calculateCrc32(paramArrayOfByte)));
    return Params;
  }

  @Override
  public boolean onShareWeiXin(int paramInt, String paramString,
      Map<String, String> paramMap) {
    return false;
  }

  @Override
  public boolean onShareSinaWeiBo(int paramInt, String paramString,
      Map<String, String> paramMap) {
    return false;
  }

  @Override
  public boolean onShareQQSpace(int paramInt, String paramString, Map<String, String> paramMap) {
    return false;
  }

}
