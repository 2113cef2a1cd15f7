/*
 * Action listener for the flash-order flow that turns buy, sell, cancel, trade and close choices
 * into an order dialog or a trade page request on the button. Buy and sell resolve an account from
 * the order type and stock. When there is an account, the market is outside group H, the account
 * is neither RZRQ step type and it has no valid cached image, they show the dialog and post the
 * focus runnable. Otherwise they call requestTrade. The no-account branches, cancel and close all
 * dismiss every flash-order view.
 */
package unnamed;

import com.evtanix.android.component.model.CbasJumpPageModel;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.android.weituo.yyb.AccountRZRQStepOne;
import com.evtanix.android.weituo.yyb.AccountRZRQStepTwo;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.android.component.GGButton;

public class GGButtonTradeCallback implements FlashOrderManager.FlashOrderActionListener {
    final GGButton returnValue;
    
    public GGButtonTradeCallback(GGButton button) {
        this.returnValue = button;
    }

    @Override
    public void onSell(EQBasicStockInfo stockInfo, int euitype) {
        HexinCBASUtil.logClick(1, String.format("fenshi_xiadan.%s", "kjmaichu"), stockInfo, false);

        // A null account, or a stock whose market is in group H, goes to the final branch, which
        // dismisses everything and requests the trade page.
        BaseAccount account = FlashOrderManager.getInstance().resolveAccount(euitype, stockInfo);
        if (account != null && !StockCodeClassifier.isCodeInGroupH(stockInfo.mMarket)) {

            // Accounts of either RZRQ step type, and accounts with a valid cached image, skip the
            // dialog and go straight to requestTrade.
            if (!(account instanceof AccountRZRQStepOne) && !(account instanceof AccountRZRQStepTwo)
                    && !ImageCacheUtil.hasValidImage(account)) {
                // Order type 2 is passed here, while onBuy passes 1. The button's flash-order
                // callback is handed to the dialog so it can report dismissal and closing.
                FlashOrderManager.getInstance().showOrderDialog(
                        returnValue,
                        returnValue
                                .getContext(),
                        stockInfo,
                        2,
                        account,
                        euitype,
                        GGButton.getFlashOrderCallback(returnValue));
                // The button's focus runnable is posted 300 ms later, after showOrderDialog has
                // returned.
                returnValue.postDelayed(GGButton.getFocusRunnable(returnValue), 300L);
            }
            else {
                // Every sell path uses trade mode 1, with the jump type taken from
                // resolveTradeType for the stock.
                returnValue.requestTrade(1, stockInfo.mStockName, stockInfo.mStockCode, stockInfo.mMarket,
                        QsJumpController.getInstance().resolveTradeType(stockInfo));
            }
        }
        else {
            // Any open flash-order views are dismissed before falling back to the trade page.
            FlashOrderManager.getInstance().dismissAll();
            int jumpType = QsJumpController.getInstance().resolveTradeType(stockInfo);
            returnValue.requestTrade(1, stockInfo.mStockName, stockInfo.mStockCode, stockInfo.mMarket, jumpType);
        }
    }

    @Override
    public void onBuy(EQBasicStockInfo stockInfo, int euitype) {
        // Follows the same branching as onSell, but with trade mode 0 and dialog order type 1.
        HexinCBASUtil.logClick(1, String.format("fenshi_xiadan.%s", "kjmairu"), stockInfo, false);

        BaseAccount account = FlashOrderManager.getInstance().resolveAccount(euitype, stockInfo);
        if (account != null
                && !StockCodeClassifier.isCodeInGroupH(stockInfo.mMarket)) {

            if (!(account instanceof AccountRZRQStepOne) && !(account instanceof AccountRZRQStepTwo)
                    && !ImageCacheUtil.hasValidImage(account)) {
                FlashOrderManager.getInstance().showOrderDialog(returnValue,
                        returnValue.getContext(), stockInfo, 1, account, euitype,
                        GGButton.getFlashOrderCallback(returnValue));
                returnValue.postDelayed(GGButton.getFocusRunnable(returnValue), 300L);
            }
            else {

                returnValue.requestTrade(0, stockInfo.mStockName, stockInfo.mStockCode, stockInfo.mMarket,
                        QsJumpController.getInstance().resolveTradeType(stockInfo));
            }
        }
        else {
            FlashOrderManager.getInstance().dismissAll();
            int jumpType = QsJumpController.getInstance().resolveTradeType(stockInfo);
            returnValue.requestTrade(0, stockInfo.mStockName, stockInfo.mStockCode, stockInfo.mMarket, jumpType);
        }
    }

    @Override
    public void onCancel() {
        // Unlike onBuy and onSell, no stock info is passed in, so the button's own stock info is
        // classified to obtain the type.
        HexinCBASUtil.logClick(1, String.format("fenshi_xiadan.%s", "chedan"), returnValue.stockInfo, false);
        int euiType = FlashOrderManager.getInstance().classifyStock(returnValue.stockInfo);
        BaseAccount account = FlashOrderManager.getInstance().resolveAccount(euiType, returnValue.stockInfo);
        // Dismissal happens on every path, before any trade request or no-cancel handling.
        FlashOrderManager.getInstance().dismissAll();
        // With no resolved account, the last logged-in account decides. If it is missing, has no
        // config or does not support cancelling, handleNoCancelAccount runs. Otherwise
        // requestTrade runs in mode 2 with the resolved jump type.
        if (account == null) {
            BaseAccount tempActiveAccount = WeituoAccountManager.getInstance().getLastLoginAccount();
            if (tempActiveAccount == null || tempActiveAccount.getAccountConfig() == null
                    || !tempActiveAccount.getAccountConfig().cancelSupported) {
                GGButton.handleNoCancelAccount(returnValue);
            }
            else {
                returnValue.requestTrade(2, returnValue.stockInfo.mStockName, returnValue.stockInfo.mStockCode, returnValue.stockInfo.mMarket,
                        QsJumpController.getInstance().resolveTradeType(returnValue.stockInfo));
            }
        }
        else {
            // With a resolved account, the fixed jump type 2683 is used instead of
            // resolveTradeType.
            returnValue.requestTrade(2, returnValue.stockInfo.mStockName, returnValue.stockInfo.mStockCode, returnValue.stockInfo.mMarket, 2683);

        }
    }

    @Override
    public void onTrade(EQBasicStockInfo stockInfo, int requestMode) {
        // The jump type is computed even for a null stockInfo. It becomes the page model's id for
        // the log call.
        int jumpType = QsJumpController.getInstance().resolveTradeType(stockInfo);
        CbasJumpPageModel item = new CbasJumpPageModel(String.valueOf(jumpType));
        // A null stockInfo is logged with an empty stock code.
        item.setmStockCode(stockInfo != null ? stockInfo.mStockCode : "");
        HexinCBASUtil.sendStandardJumpPageCbas(1, String.format("fenshi_xiadan.%s", "jiaoyi"), false, null,
                stockInfo, item);
        // Falls back to the button's stock info when none was passed. If both are null, only the
        // log call runs and no trade is requested.
        EQBasicStockInfo tradeInfo = stockInfo != null ? stockInfo : returnValue.stockInfo;
        if (tradeInfo != null) {
            returnValue.requestTrade(0, tradeInfo.mStockName, tradeInfo.mStockCode, tradeInfo.mMarket, jumpType);
        }
    }

    @Override
    public void onClose() {
        // Only dismisses. Nothing is logged and no trade is requested.
        FlashOrderManager.getInstance().dismissAll();

    }
}
