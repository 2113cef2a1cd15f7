/*
 * Completes WearConnectionHelper.sendTextToAll. When the connected-node query returns, it passes
 * the stored path and text to sendText for each node. sendText rejects an empty value and then
 * forwards the bytes to sendMessage.
 */
package unnamed;

import java.util.List;

class SendTextAllCallback
  implements ApiResultCallback<NodeApiResults.ConnectedNodesResult>
{
  final WearConnectionHelper connectionHelper;
  final String path;
  final String value;

  SendTextAllCallback(WearConnectionHelper connectionHelper, String path, String value)
  {
    this.connectionHelper = connectionHelper;
    this.path = path;
    this.value = value;
  }

  @Override
  public void onResult(NodeApiResults.ConnectedNodesResult result)
  {
    List<Node2> nodes = result.getNodes();
    // A null or empty node list sends nothing and only logs an error.
    if ((nodes != null) && (nodes.size() > 0))
    {
      int size = nodes.size();
      for (int i = 0; i < size; ++i)
      {
        Node2 node = nodes.get(i);
        this.connectionHelper.sendText(node.getId(), this.path, this.value);
        // The log line is repeated once for each node the text is handed to.
        LogUtils.logInfo("AM_WEAR", "HxWConnectionHelp_sendMessageAll():nodeid=" + node.getId() + ", path=" + this.path + ", value=" + this.value);
      }
      return;
    }
    LogUtils.logError("AM_WEAR", "HxWConnectionHelp_sendMessageAll():nodes is empty");
  }
}
