/*
 * Builds and shows the order-modify confirm dialog from a StuffCtrlStruct of numbered order
 * fields. It closes any showing progress dialog and inflates the edit layout. It then stores the
 * new dialog and its price and amount edit boxes on the weiTuo and fills labels and edits from the
 * controls. Finally it wires confirm to submit, cancel to close, and show and dismiss to keyboard
 * handling. The stored dialog and edits are shared state that the listeners and later weiTuo calls
 * read back, so they must be set before anything fetches them.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.PositiveDigtalEditText;
import com.evtanix.android.weituo.hkustrade.HkUsWeiTuo;
import com.evtanix.plat.android.R;

/**
 * 内部类：改单确认对话框运行类
 */
public class OrderConfirmDialogRunnable implements Runnable {
    final HkUsWeiTuo weiTuo;
    // 改单对话框所需的数据
    final StuffCtrlStruct dataSource;
    public OrderConfirmDialogRunnable(HkUsWeiTuo wt, StuffCtrlStruct dr) {
        weiTuo = wt;
        dataSource = dr;
    }

    @Override
    public void run() {
        // The weiTuo has a single progress-dialog slot, so a visible dialog is closed before it is
        // replaced below; otherwise it would stay on screen with no stored reference left to close
        // it.
        if (HkUsWeiTuo.getProgressDialog(weiTuo) != null && HkUsWeiTuo.getProgressDialog(weiTuo).isShowing()) {
            HkUsWeiTuo.getProgressDialog(weiTuo).dismiss();
        }
        String confirmText = weiTuo.getResources().getString(R.string.label_ok);
        String cancelText = weiTuo.getResources().getString(R.string.button_cancel);

        // The layout is inflated with a null parent because it is handed to the dialog factory.
        // Fields are found in this layout, while the OK and cancel buttons are looked up through
        // the dialog later.
        View dialogLayout = LayoutInflater.from(weiTuo.getContext()).inflate(R.layout.wt_cz_edit, null);
        // 划线
        TextView amountOrigin = (TextView) dialogLayout.findViewById(R.id.amount_origin);
        // The original amount and price labels are drawn struck through so the old values read as
        // replaced. setFlags replaces every paint flag, which is why anti-aliasing is set again in
        // the same call.
        amountOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        TextView priceOrigin = (TextView) dialogLayout.findViewById(R.id.price_origin);
        priceOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // This must come before the button lookups and listener calls at the end, which reach the
        // dialog only through getProgressDialog.
        HkUsWeiTuo.setProgressDialog(weiTuo,
                DialogFactory.createTwoButtonViewDialogEx(weiTuo.getContext(), "改单确认", dialogLayout, cancelText, confirmText, true));

        // The reference price, stock name and my-price labels are tinted with the theme's new_blue
        // colour; below they receive text from controls 2102, 2103 and 3638.
        TextView priceRef = (TextView) dialogLayout.findViewById(R.id.price_ref);
        priceRef.setTextColor(ThemeManager.getColor(weiTuo.getContext(), R.color.new_blue));
        TextView priceName = (TextView) dialogLayout.findViewById(R.id.price_name);
        priceName.setTextColor(ThemeManager.getColor(weiTuo.getContext(), R.color.new_blue));
        TextView priceMy = (TextView) dialogLayout.findViewById(R.id.price_my);
        priceMy.setTextColor(ThemeManager.getColor(weiTuo.getContext(), R.color.new_blue));
        // The price edit is stored on the weiTuo, so the later calls in this method that use
        // getPriceEdit work on this dialog's box; the amount edit is handled the same way further
        // down.
        HkUsWeiTuo.setPriceEdit(weiTuo, (PositiveDigtalEditText) dialogLayout.findViewById(R.id.value_price));
        HkUsWeiTuo.getPriceEdit(weiTuo).setBackgroundResource(ThemeManager.getDrawableRes(weiTuo.getContext(), R.drawable.edit_cursor));
        HkUsWeiTuo.getPriceEdit(weiTuo).setTextColor(ThemeManager.getColor(weiTuo.getContext(), R.color.text_dark_color));
        // 增减价格
        TextView priceSub = (TextView) dialogLayout.findViewById(R.id.price_sub);
        priceSub.setBackgroundResource(ThemeManager.getDrawableRes(weiTuo.getContext(), R.drawable.page_text_selector));
        TextView priceAdd = (TextView) dialogLayout.findViewById(R.id.price_add);
        priceAdd.setBackgroundResource(ThemeManager.getDrawableRes(weiTuo.getContext(), R.drawable.weituo_view_all_btn));
        // priceSubTag is the same price_origin view as priceOrigin, and amountSubTag below is
        // amount_origin, so the struck-through labels also act as the original-value tags passed
        // on.
        TextView priceSubTag = (TextView) dialogLayout.findViewById(R.id.price_origin);
        HkUsWeiTuo.setAmountEdit(weiTuo, (PositiveDigtalEditText) dialogLayout.findViewById(R.id.value_amount));
        HkUsWeiTuo.getAmountEdit(weiTuo).setBackgroundResource(ThemeManager.getDrawableRes(weiTuo.getContext(), R.drawable.edit_cursor));
        HkUsWeiTuo.getAmountEdit(weiTuo).setTextColor(ThemeManager.getColor(weiTuo.getContext(), R.color.text_dark_color));
        // 增减数量
        TextView amountSub = (TextView) dialogLayout.findViewById(R.id.amount_sub);
        amountSub.setBackgroundResource(ThemeManager.getDrawableRes(weiTuo.getContext(), R.drawable.page_text_selector));
        TextView amountAdd = (TextView) dialogLayout.findViewById(R.id.amount_add);
        amountAdd.setBackgroundResource(ThemeManager.getDrawableRes(weiTuo.getContext(), R.drawable.weituo_view_all_btn));
        TextView amountSubTag = (TextView) dialogLayout.findViewById(R.id.amount_origin);

        // This is called after both edit boxes are stored, so the keyboard is set up for this
        // dialog's fields and not for those of an earlier dialog.
        HkUsWeiTuo.showKeyboardFor(weiTuo, HkUsWeiTuo.getPriceEdit(weiTuo), HkUsWeiTuo.getAmountEdit(weiTuo));

        // 每项数据取第二行作为显示值
        String ctrlBefore = dataSource.getCtrlContent(2102);
        // A null control leaves its label with whatever text the layout gives it.
        if (ctrlBefore != null) {
            String[] datas = ctrlBefore.split("\n");
            if (datas.length > 1) {
                ctrlBefore = datas[1];
            }
            if (priceRef != null) {
                priceRef.setText(ctrlBefore);
            }
        }
        String ctrlStockName = dataSource.getCtrlContent(2103);
        if (ctrlStockName != null) {
            String[] datas = ctrlStockName.split("\n");
            if (datas.length > 1) {
                ctrlStockName = datas[1];
            }
            if (priceName != null) {
                priceName.setText(ctrlStockName);
            }
        }
        // Despite the variable name, control 3638's value goes into the price_my label.
        String priceLimit = dataSource.getCtrlContent(3638);
        if (priceLimit != null) {
            String[] datas = priceLimit.split("\n");
            if (datas.length > 1) {
                priceLimit = datas[1];
            }
            if (priceMy != null) {
                priceMy.setText(priceLimit);
            }
        }
        // Control 2127 gives the editable price. applyEditField receives the reference label, the
        // price edit, the value, the original-price tag and both step buttons together, so the
        // price stepping is set up there.
        String refPrice = dataSource.getCtrlContent(2127);
        if (refPrice != null) {
            String[] datas = refPrice.split("\n");
            if (datas.length > 1) {
                refPrice = datas[1];
            }
            HkUsWeiTuo.applyEditField(weiTuo, priceRef, HkUsWeiTuo.getPriceEdit(weiTuo), refPrice, priceSubTag, priceAdd, priceSub);
        }
        // Control 2126 puts the same value in the amount edit and in its struck-through tag.
        // Clearing the step listeners runs only when this control is present.
        String amountRef = dataSource.getCtrlContent(2126);
        if (amountRef != null) {
            String[] datas = amountRef.split("\n");
            if (datas.length > 1) {
                amountRef = datas[1];
            }
            HkUsWeiTuo.getAmountEdit(weiTuo).setText(amountRef);
            amountSubTag.setText(amountRef);
            // 不能做增减股的操作
            amountAdd.setOnClickListener(null);
            amountSub.setOnClickListener(null);
        }
        // Control 4001 is handled after 2126, so its applyAmountField call runs last on the same
        // amount edit, tag and step buttons. With a single line, "1" is passed instead: "Qty\n300"
        // passes 300, but "300" alone passes 1.
        String cancelAmount = dataSource.getCtrlContent(4001);
        if (cancelAmount != null) {
            String[] datas = cancelAmount.split("\n");
            if (datas.length > 1) {
                cancelAmount = datas[1];
                HkUsWeiTuo.applyAmountField(weiTuo, cancelAmount, HkUsWeiTuo.getAmountEdit(weiTuo), amountSubTag, amountAdd, amountSub);
            } else {
                HkUsWeiTuo.applyAmountField(weiTuo, "1", HkUsWeiTuo.getAmountEdit(weiTuo), amountSubTag, amountAdd, amountSub);
            }
        }

        // 确认按钮
        Button buttonConfirm = (Button) HkUsWeiTuo.getProgressDialog(weiTuo).findViewById(R.id.dialog_ok);
        // Buttons come from the dialog, not from dialogLayout, so the dialog's view must contain
        // dialog_ok and dialog_cancel.
        buttonConfirm.setOnClickListener(new ModifyOrderClickListener(this));
        // 取消按钮
        Button buttonCancel = (Button) HkUsWeiTuo.getProgressDialog(weiTuo).findViewById(R.id.dialog_cancel);
        buttonCancel.setOnClickListener(new CancelOrderClickListener(this));
        // 关闭对话框
        HkUsWeiTuo.getProgressDialog(weiTuo).setOnDismissListener(new OrderDialogDismissListener(this));
        // 显示对话框
        HkUsWeiTuo.getProgressDialog(weiTuo).setOnShowListener(new OrderDialogShowListener(this));
        // The listeners are attached before show(), so the show listener hides the keyboard on
        // this display, and any dismissal clears the stored keyboard and logs the event.
        HkUsWeiTuo.getProgressDialog(weiTuo).show();
    }
}
