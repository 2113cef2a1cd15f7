/*
 * Parcelable.Creator behind PushMessage.CREATOR. createFromParcel rebuilds a message through the
 * Parcel constructor, and newArray allocates a typed array whose slots start as null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class PushMessageCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return createMessage(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createArray(i);
    }

    public PushMessage createMessage(Parcel in) {
        return new PushMessage(in);
    }

    public PushMessage[] createArray(int size) {
        return new PushMessage[size];
    }
}
