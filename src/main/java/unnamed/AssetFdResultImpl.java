/*
 * Wraps a wearable asset file-descriptor result: the base class holds the converted status and
 * descriptor, and release is passed on to the wrapped result.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import com.google.android.gms.wearable.DataApi;

final class AssetFdResultImpl extends WearDataApi.AssetResult {

  final DataApi.GetFdForAssetResult result;

  AssetFdResultImpl(DataApiResults.Status status, ParcelFileDescriptor fd, DataApi.GetFdForAssetResult result) {
    super(status, fd);
    this.result = result;
  }

  @Override
  public void release() {
    result.release();
  }
}
