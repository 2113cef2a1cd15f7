/*
 * A marker interface that marks types as parcelable wearable data.
 */
package unnamed;

import android.os.Parcelable;

public interface WearableParcelable extends Parcelable {}
