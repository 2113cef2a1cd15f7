/*
 * Runnable that holds four strings captured at construction. When run, it writes them in order to
 * the page's first through fourth value views, reaching the page through the holder's page field.
 */
package unnamed;

import com.evtanix.android.weituo.yhlc.YHLCcpsh;

/**
 * 将四个文本值填充到页面视图的任务。
 */
public class SetTextTask implements Runnable {
    final YHLCcpsh.ViewHolder holder;
    final String text1;
    final String text2;
    final String text3;
    final String text4;

    /**
     * 构造任务。
     *
     * @param holder 页面的内部持有者
     * @param text1  第一个文本值
     * @param text2  第二个文本值
     * @param text3  第三个文本值
     * @param text4  第四个文本值
     */
    public SetTextTask(YHLCcpsh.ViewHolder holder, String text1, String text2, String text3, String text4) {
        this.holder = holder;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
    }

    @Override
    public void run() {
        // The strings are fixed at construction, so later changes to the source values do not
        // affect what this task shows.
        YHLCcpsh.getFirstValueView(holder.page).setText(text1);
        YHLCcpsh.getSecondValueView(holder.page).setText(text2);
        YHLCcpsh.getThirdValueView(holder.page).setText(text3);
        YHLCcpsh.getFourthValueView(holder.page).setText(text4);
    }
}
