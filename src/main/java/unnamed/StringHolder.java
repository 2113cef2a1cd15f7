/*
 * Carries one String in a public mutable field that starts as null.
 */
package unnamed;

/**
 * 用于要求final的地方将string改为可变形式传递。
 */
public class StringHolder {
    public String text;
}
