/*
 * Applies table data to the weiTuo's adapter on the looper given at construction, so data built on
 * another thread reaches the list on that looper's thread. Only message 1 is handled; any other
 * message is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.weituo.hkustrade.HkUsWeiTuo;

/**
 * 事件处理器子类：用于处理页面数据更新
 */
public class WeiTuoDataHandler extends Handler {
    final HkUsWeiTuo weiTuo;

    public WeiTuoDataHandler(HkUsWeiTuo wt, Looper looper) {
        super(looper);
        weiTuo = wt;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The message is ignored when no adapter exists yet or msg.obj is not a TableData.
                // Cells and numbers are both set before notifyDataSetChanged, so the redraw sees
                // both.
                if (HkUsWeiTuo.getAdapter(weiTuo) != null &&
                    msg.obj instanceof HkUsWeiTuo.TableData) {
                    HkUsWeiTuo.TableData tableData = (HkUsWeiTuo.TableData) msg.obj;
                    HkUsWeiTuo.getAdapter(weiTuo).setCells(tableData.getCells());
                    HkUsWeiTuo.getAdapter(weiTuo).setNumbers(tableData.getNumbers());
                    HkUsWeiTuo.getAdapter(weiTuo).notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }
}
