/*
 * Contract for a source of Z values that reports a size and can be reset.
 */
package unnamed;

public interface ResettableSource<Z> {
  void reset();

  Z get();

  int size();
}
