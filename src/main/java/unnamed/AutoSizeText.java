package unnamed;

import android.widget.TextView;

/**
 * 自适应TextView，当观察到TextView长度过长时会自动减小字体大小
 */
public class AutoSizeText {
	/**
	 * 根据设定字符串是否超过参照宽度决定是否调小字体
	 * @param textview textView控件
	 * @param text    文本值
	 * @param textSize 初始字体
	 * @param maxwidth 最大容纳宽度
	 */
	public static void fitTextSize(TextView textview, String text,
			float textSize, float maxwidth) {
		float textwidth = measureTextWidth(textview, text);
		if (textwidth + 5 >= maxwidth && textSize - 1 > 0) {
			textSize -= 1;
			textview.setTextSize(textSize);
			fitTextSize(textview, text, textSize, maxwidth);
		}
	}
	
	
	/**
	 * 计算一个TextView的文字宽度，包括paddingleft, paddingright，但是不包括marginleft, marginright，如果需要同时考虑到margin，请自行根据返回值计算
	 * @param textview
	 * @return
	 */
	private static float measureTextWidth(TextView textview,String text){
		float textWidth = 0.0f;
		if (null != textview) {
			textWidth+=textview.getPaint().measureText(text);
			textWidth+=((float) (textview.getPaddingLeft() + textview.getPaddingRight()));
			
		}
		return textWidth;
		
	}

}
