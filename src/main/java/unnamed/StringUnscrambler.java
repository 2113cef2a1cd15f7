/*
 * Reorders up to the first seven characters of a string by the fixed shuffleOrder, moving the
 * character at index i to index order[i]-1.
 */
package unnamed;

public class StringUnscrambler {
    
	/**
	 * shuffleOrder 默认为“3,6,5,7,4,1,2”， 原来字符串位置1－7，
	 * 对应的新位置为3,6,5,7,4,1,2
	 */
	private static String shuffleOrder = "3,6,5,7,4,1,2";
	
	/**
	 * @param s 原始字符串
	 * @return 按shuffleOrder换位后的新字符串
	 */
	public static String unscramble(String s) {
		String[] order = shuffleOrder.split(",");
		char[] source = s.toCharArray();
		char[] newStr = s.toCharArray();
		
		for (int i = 0; i<order.length&&i<s.length(); i++) {
			int pos = Integer.parseInt(order[i]);
			
			if (pos<s.length()&&pos<=order.length) {
				// For example, "abcdefgh" becomes "fgaecbdh"; index 7 ('h') is untouched.
				newStr[pos-1] = source[i];
			}
		}
		
		return new String(newStr);
	}
}
