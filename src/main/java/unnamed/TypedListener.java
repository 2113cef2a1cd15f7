/*
 * Names an Encoder of ResettableSource values; it adds no members.
 */
package unnamed;

public interface TypedListener<T> extends Encoder<ResettableSource<T>> {
}
