/*
 * Parcelable creator that rebuilds ShareData by reading the same eight values in the order
 * writeToParcel wrote them. The overridden methods delegate to typed helpers that callers can use
 * directly.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class ShareDataCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public ShareData readFromParcel(Parcel parcel) {
        LogUtils.logInfo("AM_SHARE", "ShareHXDataModel createFromParcel");
        // Fields are assigned directly, so the constructor's rule that an empty bitmap path
        // becomes null does not apply here.
        ShareData shareData = new ShareData();
        shareData.shareType = parcel.readInt();
        shareData.title = parcel.readString();
        shareData.content = parcel.readString();
        shareData.url = parcel.readString();
        shareData.bitmapPath = parcel.readString();
        shareData.webUrl = parcel.readString();
        shareData.actionKey = parcel.readString();
        shareData.extraInfo = parcel.readString();
        return shareData;
    }

    public ShareData[] createArray(int size) {
        return new ShareData[size];
    }
}
