package unnamed;

import com.facebook.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Objects {
  /**
   * Returns a hash code for this set of objects.
   *
   * @param objects The objects used to hash
   * @return The hash code
   */
  public static int hashObjects(Object[] objects) {
    // A null array hashes to 0, and the order of the elements changes the result.
    return Arrays.hashCode(objects);
  }

  /**
   * Get a new {@link ToStringHelper} with the name of the {@link Class} provided.
   */
  public static ToStringHelper toStringHelper(Object instance) {
    return new ToStringHelper(instance);
  }

  /**
   * Returns {@code true} if the arguments are equal to each other and {@code false} otherwise.
   */
  public static boolean equal(Object a, Object b) {
    // Two nulls are equal; a null first argument never equals a non-null second one.
    return a == b || (a != null && a.equals(b));
  }

  /**
   * A {@link Object#toString()} builder for classes that have a reasonable toString method.
   */
  public static final class ToStringHelper {

    private final List<String> values;
    private final Object instance;

    private ToStringHelper(Object instance) {
      this.instance = Preconditions.checkNotNull(instance);
      this.values = new ArrayList<>();
    }

    /**
     * Add the variable and its value to the list of output.
     */
    public ToStringHelper add(String variable, Object value) {
      // The name must be non-null; a null value is printed as "null".
      values.add(Preconditions.checkNotNull(variable) + "=" + value);
      return this;
    }

    @Override
    public String toString() {
      StringBuffer sBuffer = new StringBuffer(120).
          append(instance.getClass().getSimpleName()).append('{');

      final int size = values.size();
      int i;
      // Every entry but the last gets a trailing separator. With no values, size - 1 is -1, so
      // neither branch appends and the output is "Name{}".
      for(i = 0; i < size - 1; i++) {
        sBuffer.append(values.get(i));
        sBuffer.append(", ");
      }
      if (i == size - 1) {
        sBuffer.append(values.get(i));
      }
      return sBuffer.append('}').toString();
    }
  }
}
