/*
 * Shares a web page or an image to WeChat through its open SDK, to a chat when shareType is 1 or
 * to the timeline when it is 2. The constructor creates and registers the IWXAPI handle both share
 * methods use; each first checks that the app is installed and supports the API, and otherwise
 * calls showTipToast, which records a failure behaviour string and shows a toast. Thumbnails are
 * scaled copies turned into PNG bytes by bitmapToBytes. shareCallback is a static slot set through
 * setShareCallback and shared by all instances.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.cache.BitmapCacheManager;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class WeChatShare
{
  private Context context;
  private IWXAPI api;
  public static JumpFromOtherAppData shareCallback = null;

  public WeChatShare(Context context)
  {
    this.context = context;
    // The same app id goes to createWXAPI and registerApp; the true argument asks the SDK to check
    // the app signature.
    this.api = WXAPIFactory.createWXAPI(context, ShareConstants.shareAppName, true);
    this.api.registerApp(ShareConstants.shareAppName);
  }

  public static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle)
  {
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    // PNG ignores the quality argument; with recycle set the passed bitmap is freed and must not
    // be used afterwards.
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
    if (recycle)
      bitmap.recycle();
    byte[] image = outputStream.toByteArray();
    try
    {
      outputStream.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return image;
  }

  public boolean shareWebPage2(ShareData shareData, int shareType)
  {
    LogUtils.logInfo("AM_SHARE", "WeiXinShare shareWebPage()");
    boolean result = true;
    if ((this.api.isWXAppInstalled()) && (this.api.isWXAppSupportAPI()) && (shareData != null))
    {
      WXWebpageObject object = new WXWebpageObject();
      // A missing URL falls back to a string resource.
      object.webpageUrl = (shareData.getUrl() != null ? shareData.getUrl() : this.context.getResources().getString(2131168996));
      WXMediaMessage weiXinMessage = new WXMediaMessage(object);
      Bitmap bitmap = shareData.getBitmap();
      // A null or recycled source falls back to the default thumb; either way the bitmap is scaled
      // to 100x100 and the scaled one is recycled after encoding.
      weiXinMessage.thumbData = bitmapToBytes(bitmap == null || bitmap.isRecycled() ? Bitmap.createScaledBitmap(getDefaultThumb(this.context), 100, 100, true) : Bitmap.createScaledBitmap(bitmap, 100, 100, true), true);
      SendMessageToWX.Req req = new SendMessageToWX.Req();
      int wxSdkVersion = this.api.getWXAppSupportAPI();
      // Timeline shares carry no description here, so text is folded into the title: title plus
      // image path, or else title, a space and the content.
      if (2 == shareType)
      {
        if (shareData.getTitle() != null)
          weiXinMessage.title = shareData.getTitle();
        else
          weiXinMessage.title = this.context.getResources().getString(2131166657);
        if (!TextUtils.isEmpty(shareData.getImagePath()))
        {
          StringBuilder builder = new StringBuilder();
          builder.append(weiXinMessage.title);
          builder.append(shareData.getImagePath());
          weiXinMessage.title = builder.toString();
        }
        else if (shareData.getContent() != null)
        {
          StringBuilder builder = new StringBuilder();
          builder.append(weiXinMessage.title);
          builder.append(" ");
          builder.append(shareData.getContent());
          weiXinMessage.title = builder.toString();
        }
        // The timeline needs the installed app to report at least this API level; older ones get a
        // toast and false before anything is sent.
        if (wxSdkVersion < 553779201)
        {
          showTipToast("您当前微信版本不支持分享朋友圈", shareData.getActionKey());
          return false;
        }
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
      }
      else if (1 == shareType)
      {
        // A chat share keeps title and content apart as title and description; shareType values
        // other than 1 and 2 send with no scene or title set here.
        if (shareData.getTitle() != null)
          weiXinMessage.title = shareData.getTitle();
        else
          weiXinMessage.title = this.context.getResources().getString(2131166657);
        weiXinMessage.description = (shareData.getContent());
        req.scene = SendMessageToWX.Req.WXSceneSession;
      }
      req.message = weiXinMessage;
      // The transaction is the action name followed by the millisecond clock, so consecutive
      // shares get distinct values.
      req.transaction = createTransaction("webpage");
      // The result is sendReq's return value, not the user's eventual choice in the app.
      result = this.api.sendReq(req);
      LogUtils.logInfo("AM_SHARE", "WeiXinShare shareWebPage result=" + result);
      return result;
    }
    else
    {
      showTipToast("您没有安装微信或者您当前版本不支持分享功能", shareData != null ? shareData.getActionKey() : null);
      return false;
    }
  }

  private String createTransaction(String action)
  {
    return action == null ? String.valueOf(System.currentTimeMillis()) : (action + String.valueOf(System.currentTimeMillis()));
  }

  public boolean sharePic2(ShareData shareData, int shareType)
  {
    LogUtils.logInfo("AM_SHARE", "WeiXinShare sharePic()");
    if ((this.api.isWXAppInstalled()) && (this.api.isWXAppSupportAPI()) && (shareData != null))
    {
      Bitmap bmp = shareData.getBitmap();
      // The image is passed through JPEG at quality 100 and decoded again to get the bitmap handed
      // to WXImageObject.
      ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
      bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
      Bitmap imageBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(outputStream.toByteArray()));
      WXImageObject imageObject = new WXImageObject(imageBitmap);
      WXMediaMessage msg = new WXMediaMessage();
      msg.mediaObject = imageObject;
      // A 150x150 scaled version becomes the thumbnail.
      msg.thumbData = bitmapToBytes(Bitmap.createScaledBitmap(bmp, 150, 150, true), true);
      SendMessageToWX.Req req = new SendMessageToWX.Req();
      // This title-based transaction is overwritten further down by createTransaction.
      req.transaction = shareData.getTitle();
      req.message = msg;
      int wxSdkVersion = this.api.getWXAppSupportAPI();
      if (2 == shareType)
      {
        if (wxSdkVersion < 553779201)
        {
          showTipToast("您当前微信版本不支持分享朋友圈", shareData.getActionKey());
          return false;
        }
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
      }
      else if (1 == shareType)
      {
        req.scene = SendMessageToWX.Req.WXSceneSession;
      }
      req.transaction = createTransaction("sharepic");
      boolean result = this.api.sendReq(req);
      LogUtils.logInfo("AM_SHARE", "WeiXinShare sharePic result=" + result);
      return result;
    }
    else
    {
      showTipToast("您没有安装微信或者您当前版本不支持分享功能", shareData != null ? shareData.getActionKey() : null);
    }
    return false;
  }

  private void showTipToast(String tip, String actionKey)
  {
    // KEY_SHARE_FAIL is formatted with the action key, which is null when no share data was given,
    // and saved before the toast appears.
    MiddlewareProxy.saveBehaviorStr((String.format(ShareConstants.KEY_SHARE_FAIL, actionKey)));
    ToastWindow toastWindow = ToastWindow.makeToast(this.context, tip, 2000, 3);
    toastWindow.showAndScheduleHide();
  }

  public static Bitmap getDefaultThumb(Context context)
  {
    return BitmapCacheManager.getInstance().getBitmap(context, 2130839048);
  }

  public static void setShareCallback(JumpFromOtherAppData callback)
  {
    WeChatShare.shareCallback = callback;
  }
}
