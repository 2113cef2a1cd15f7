/*
 * Parcelable creator that rebuilds a ParcelItem by reading one Bundle from the parcel into a new
 * item; the untyped interface methods delegate to the typed helpers.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.platform.comjni.tools.ParcelItem;

public final class ParcelItemCreator implements Parcelable.Creator {
    public ParcelItem readFromParcel(Parcel source) {
        ParcelItem item = new ParcelItem();
        // Reads a single Bundle at the parcel's current position, so the writing side must have
        // written exactly one bundle there.
        item.setBundle(source.readBundle());
        return item;
    }

    public ParcelItem[] createArray(int size) {
        return new ParcelItem[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }
}
