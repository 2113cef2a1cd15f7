/*
 * Exposes a wearable local-node result through this package's interface, converting only its
 * status with ResultConverter.
 */
package unnamed;

import com.google.android.gms.wearable.NodeApi;

final class LocalNodeResultImpl implements WearNodeApi.LocalNodeResult {

  final NodeApi.GetLocalNodeResult result;

  LocalNodeResultImpl(NodeApi.GetLocalNodeResult result) {
    this.result = result;
  }

  @Override
  public DataApiResults.Status getStatus() {
    return ResultConverter.convertStatus(result.getStatus());
  }
}
