/*
 * Exposes a wearable connected-nodes result through this package's result interface, converting
 * each node and the status with ResultConverter on every call.
 */
package unnamed;

import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;

import java.util.ArrayList;
import java.util.List;

final class ConnectedNodesResultImpl implements NodeApiResults.ConnectedNodesResult {

  final NodeApi.GetConnectedNodesResult result;

  ConnectedNodesResultImpl(NodeApi.GetConnectedNodesResult result) {
    this.result = result;
  }

  @Override
  public List<Node2> getNodes() {
    // Stays null when the wrapped result has no node list, so callers get null rather than an
    // empty list; an empty source list still yields an empty list.
    List<Node2> nodes = null;
    if (result.getNodes() != null) {
      nodes = new ArrayList<>();
      for (Node node : result.getNodes()) {
        nodes.add(ResultConverter.convertNode(node));
      }
    }
    return nodes;
  }

  @Override
  public DataApiResults.Status getStatus() {
    return ResultConverter.convertStatus(result.getStatus());
  }
}
