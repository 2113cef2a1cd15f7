package unnamed;

import java.util.List;

/**
 * Sends one text to every connected node. The path and value are captured when the node list is
 * requested.
 */
class SendTextAllCallback
  implements ApiResultCallback<NodeApiResults.ConnectedNodesResult>
{
  final WearConnectionHelper connectionHelper;
  final String path;
  final String value;

  SendTextAllCallback(WearConnectionHelper connectionHelper, String paramString1, String value)
  {
    this.connectionHelper = connectionHelper;
    this.path = paramString1;
    this.value = value;
  }

  @Override
  public void onResult(NodeApiResults.ConnectedNodesResult paramConnectedNodesResult)
  {
    List<Node2> localList = paramConnectedNodesResult.getNodes();
    // A null or empty node list sends nothing and logs one error.
    if ((localList != null) && (localList.size() > 0))
    {
      int size = localList.size();
      for (int i = 0; i < size; ++i)
      {
        Node2 localNode = localList.get(i);
        // sendText checks the value and the connection again for each node, so an empty value logs
        // one error per node.
        this.connectionHelper.sendText(localNode.getId(), this.path, this.value);
        LogUtils.logInfo("AM_WEAR", "HxWConnectionHelp_sendMessageAll():nodeid=" + localNode.getId() + ", path=" + this.path + ", value=" + this.value);
      }
      return;
    }
    LogUtils.logError("AM_WEAR", "HxWConnectionHelp_sendMessageAll():nodes is empty");
  }
}
