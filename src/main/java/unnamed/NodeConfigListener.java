/*
 * Callback reporting whether node configuration data arrived.
 */
package unnamed;

public interface NodeConfigListener
{
    public abstract void notifyNodeConfigDataArrive(boolean result);
}
