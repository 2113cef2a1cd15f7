/*
 * Stand-in for the wearable SDK's client classes under the names this project's package unnamed gives them,
 * written from this project's callers (WearConnectionHelper and its callbacks): it finds no wearable service,
 * never connects and answers no request.
 */
package unnamed;

import java.util.List;

public class NodeApiResults {

    public interface ConnectedNodesResult {

        List<Node2> getNodes();
    }
}
