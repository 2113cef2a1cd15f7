/*
 * Fixed groups of integer codes kept in public static arrays. The array references are final but
 * their elements can still be written, so a caller that changes an element changes it for every
 * reader.
 */
package unnamed;

/**
 * 定义代码分组
 */
public class CodeGroups {
    public static final int[] codeGroupA= {65,66,67};

    public static final int[] codeGroupB= {99,98,97};

    public static final int[] codeGroupC = {35,19};

    public static final int[] codeGroupD = {179, 177,178,180,181,182};

    public static final int[] codeGroupE = {168, 169, 170, 171, 184, 185, 186, 188, 189};

    public static final int[] codeGroupF = {22, 18, 17, 33, 34, 144,145,146, 20, 36};

    /**
     * Both codes here, 33 and 17, also appear in codeGroupF.
     */
    public static final int[] codeGroupG = {33,17};

    /**
     * 144 and 145 also appear in codeGroupF, but 150 does not.
     */
    public static final int[] codeGroupH = {144,145,150};

    public static final int[] codeGroupI = {41,81,218};
}
