/*
 * Contract for any type that can report a title as a string.
 */
package unnamed;

public interface Titled
{
    /**
     * 获取标题
     */
    String getTitle();
}
