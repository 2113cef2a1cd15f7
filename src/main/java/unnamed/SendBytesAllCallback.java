/*
 * Completes WearConnectionHelper.sendBytesToAll. When the connected-node query returns, it sends
 * the stored path and bytes to each node through sendMessage, which checks the arguments and the
 * connection again for every node.
 */
package unnamed;

import java.util.List;

class SendBytesAllCallback
  implements ApiResultCallback<NodeApiResults.ConnectedNodesResult>
{
  final WearConnectionHelper connectionHelper;
  final String path;
  final byte[] data;

  SendBytesAllCallback(WearConnectionHelper connectionHelper, String path, byte[] data)
  {
    this.connectionHelper = connectionHelper;
    this.path = path;
    this.data = data;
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
        this.connectionHelper.sendMessage(node.getId(), this.path, this.data);
        // Concatenating the byte array logs its type and hash, not its contents.
        LogUtils.logInfo("AM_WEAR", "HxWConnectionHelp_sendMessageAll():nodeid=" + node.getId() + ", path=" + this.path + ", value=" + this.data);
      }
      return;
    }
    LogUtils.logError("AM_WEAR", "HxWConnectionHelp_sendMessageAll():nodes is empty");
  }
}
