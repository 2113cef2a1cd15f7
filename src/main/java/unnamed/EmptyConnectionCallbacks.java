/*
 * Implements StateCallbacks with methods that all do nothing.
 */
package unnamed;

class EmptyConnectionCallbacks
  implements StateCallbacks
{
  @Override
  public void onStart()
  {
  }

  @Override
  public void onStop()
  {
  }

  @Override
  public void onReset()
  {
  }
}
