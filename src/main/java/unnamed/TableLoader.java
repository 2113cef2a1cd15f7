/*
 * Generic contract for a named component that returns a ResettableSource built from a source, a
 * start position and a total item count.
 */
package unnamed;

public interface TableLoader<E> {

   public ResettableSource<E>  paginate(ResettableSource<E> source , int start , int totalItems);
   
   public String getName();
}
