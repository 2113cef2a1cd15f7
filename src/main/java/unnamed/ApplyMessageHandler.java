/*
 * Runs presenter updates on the looper it is given, mapping each message code sent by the request
 * callbacks to one presenter action.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffTextStruct;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.middleware.data.mobile.StuffTableStruct;

class ApplyMessageHandler extends Handler {
  final ApplyStockPresenter owner;

  ApplyMessageHandler(ApplyStockPresenter owner, Looper looper) {
      super(looper);
      this.owner = owner;
  }

  @Override
  public void handleMessage(Message msg) {
      switch (msg.what) {
          // Quota as text; message 9 below is the table form, and both end by updating the quota
          // tip and the stock view.
          case 1:
              owner.parseQuoteText((String) msg.obj);
              owner.stockApply.updateEDuView(owner.getApplyTip());
              owner.refreshStockView();
              break;
          // 请求申购数据列表(Table)
          case 2:
              owner.loadStockTable((StuffTableStruct) msg.obj);
              break;
          case 3:
              owner.showResultMessage((StuffTextStruct) msg.obj);
              break;
          case 5:
              owner.showOtherError((StuffTextStruct) msg.obj);
              break;
          case 6:
              owner.showLoading();
              break;
          case 7:
              owner.hideLoading();
              break;
          // Message 8 is the no-reply alert; the presenter removes any queued 8 when it starts
          // requests and once none are pending.
          case 8:
              owner.showNoResponseAlert();
              break;
          case 9: // 申购限额解析
              owner.parseQuoteTable((StuffTableStruct) msg.obj);
              // 解析申购额度
              owner.stockApply.updateEDuView(owner.getApplyTip());
              owner.refreshStockView();
              break;
          default:
              break;
      }
  }
}
