/*
 * Callback receiving node data as an untyped Object when it arrives.
 */
package unnamed;

public interface NodeDataListener
{
    public abstract void notifyNodeDataArrive(Object data);
}
