/*
 * Value object for one share request: type, title, text, link, thumbnail path and tracking keys.
 * ShareDataBuilder creates it, SharePopWindow and the share helpers read it, and it is passed
 * between components as a Parcelable whose write order must match ShareDataCreator.readFromParcel.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import com.evtanix.middleware.MiddlewareProxy;

public class ShareData implements Parcelable {
    public static final Parcelable.Creator<ShareData> CREATOR = new ShareDataCreator();
    /**
     * Thumbnail file path; when it is null, getBitmap falls back to the default thumbnail.
     */
    String bitmapPath;
    String url;
    String webUrl;
    String title;
    int shareType;
    String content;
    private String imagePath;
    private String pageName;
    /**
     * SharePopWindow refuses to share when this is null, and it fills the %s of the behavior keys.
     */
    String actionKey;
    String extraInfo;

    public ShareData(int type, String title, String content, String bitmapPath, String url, String extraInfo, String actionKey) {
        this.shareType = type;
        this.title = title;
        this.content = content;
        this.url = url;
        this.extraInfo = extraInfo;
        this.actionKey = actionKey;
        // An empty path is stored as null, so getBitmap later uses the default thumbnail instead
        // of decoding an empty path.
        if (bitmapPath != null && !"".equals(bitmapPath)) {
            this.bitmapPath = bitmapPath;
        }
    }

    /**
     * Same as the other constructor, but also keeps imagePath, which shareToWeixinFriends appends
     * to the title for text shares.
     */
    public ShareData(int type, String title, String content, String imagePath, String bitmapPath, String url, String extraInfo, String actionKey) {
        this.shareType = type;
        this.title = title;
        this.content = content;
        this.imagePath = imagePath;
        this.url = url;
        this.extraInfo = extraInfo;
        this.actionKey = actionKey;
        if (bitmapPath != null && !"".equals(bitmapPath)) {
            this.bitmapPath = bitmapPath;
        }
    }

    public void setBitmapPath(String path) {
        this.bitmapPath = path;
    }

    /**
     * Decodes the file on each call; when the path is set but cannot be decoded, the decoder's
     * null is returned and there is no fallback.
     */
    public Bitmap getBitmap() {
        LogUtils.logInfo("AM_SHARE", "ShareHXDataModel getBitmap bitmapPath=" + this.bitmapPath);
        if (this.bitmapPath != null) {
            return BitmapFactory.decodeFile(this.bitmapPath);
        }
        return WeChatShare.getDefaultThumb(MiddlewareProxy.getUiManager().getActivity());
    }

    public int getType() {
        return this.shareType;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return this.content;
    }

    public String getImagePath() {
        return this.imagePath;
    }

    public String getUrl() {
        return this.url;
    }

    public String getActionKey() {
        return this.actionKey;
    }

    /**
     * Used by ShareDataCreator, which then assigns the fields directly.
     */
    public ShareData() {
    }


    public String getPageName() {
        return this.pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of these eight writes must stay in step with ShareDataCreator.readFromParcel,
     * which reads them back in the same sequence.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        LogUtils.logInfo("AM_SHARE", "ShareHXDataModel writeToParcel");
        parcel.writeInt(this.shareType);
        parcel.writeString(this.title);
        parcel.writeString(this.content);
        parcel.writeString(this.url);
        parcel.writeString(this.bitmapPath);
        parcel.writeString(this.webUrl);
        parcel.writeString(this.actionKey);
        parcel.writeString(this.extraInfo);
    }
}
