/*
 * Runnable that applies a grid of text strings and a parallel int grid of colors to a personal
 * capital item view through setTextData, holding both array references until it runs.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeiTuoChiCangPersonalCapitalItemView;

public class TextDataTask implements Runnable {
    final WeiTuoChiCangPersonalCapitalItemView itemView;
    final String[][] textData;
    final int[][] colorData;

    public TextDataTask(WeiTuoChiCangPersonalCapitalItemView itemView, String[][] textData, int[][] colorData) {
        this.itemView = itemView;
        this.textData = textData;
        this.colorData = colorData;
    }

    public void run() {
        this.itemView.setTextData(this.textData, this.colorData);
    }
}
