package com.evtanix.android.component.huaxin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unnamed.JfShopCancelDialogListener;
import unnamed.JfShopExchangeClickListener;
import unnamed.JfShopExchangeDialogListener;
import unnamed.LogUtils;

/**
 * Points page: the 积分商城, a list of products, each with an exchange button (JfShopExchangeClickListener: enough
 * points, WebServiceClient.getRequestId(), opens the exchange dialog). The dialog asks for the phone number the
 * product goes to; its confirm button (JfShopExchangeDialogListener) checks the number and exchanges one item, and
 * the dialog stays open until then (canCloseDialog).
 * The code names neither the query object of the product list nor the biz process of an exchange
 * (WebServiceClient.execBizProcess), so neither request is sent: the list holds no product and exchange() only logs.
 */
public class JfShop extends LinearLayout implements Component {

    /** A product of the shop: its id, name and price in points (a whole number). */
    public static class Product {
        public String productId;
        public String name;
        public String price;
    }

    /** The views of one product row. */
    public static class ProductHolder {
        public final JfShop shop;
        TextView nameView;
        TextView priceView;
        Button exchangeButton;

        ProductHolder(JfShop shop) {
            this.shop = shop;
        }
    }

    /** The exchange dialog's form: the phone number to exchange for. */
    public static class ExchangeForm {
        public final EditText phoneEdit;

        ExchangeForm(Context context) {
            phoneEdit = new EditText(context);
            phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        }
    }

    private ListView listView;
    private List<Product> products = new ArrayList<Product>();

    public JfShop(Context context) {
        super(context);
    }

    public JfShop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(new ProductAdapter());
    }

    /** Opens the exchange dialog for the product. */
    public static void showExchangeDialog(JfShop shop, Product item) {
        ExchangeForm form = new ExchangeForm(shop.getContext());
        new AlertDialog.Builder(shop.getContext())
                .setTitle(item.name)
                .setView(form.phoneEdit)
                .setPositiveButton(shop.getResources().getString(R.string.alert_dialog_ok),
                        new JfShopExchangeDialogListener(shop, form, item))
                .setNegativeButton(shop.getResources().getString(R.string.alert_dialog_cancel),
                        new JfShopCancelDialogListener(shop))
                .show();
    }

    /** Exchanges count items of the product at the price for the phone number (no request: see the class comment). */
    public static void exchange(JfShop shop, String productId, int count, String price, String phone) {
        LogUtils.logError("TAG", "exchange " + productId + " x" + count + " " + price + " " + phone);
    }

    /**
     * Lets the dialog close on its button click, or keeps it open: the dialog's showing flag is cleared so that the
     * dismiss after the click does nothing, and set again to let it close.
     */
    public void canCloseDialog(DialogInterface dialog, boolean close) {
        try {
            Field field = Dialog.class.getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, close);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class ProductAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public Object getItem(int position) {
            return products.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProductHolder holder;
            if (convertView == null) {
                LinearLayout row = new LinearLayout(getContext());
                holder = new ProductHolder(JfShop.this);
                holder.nameView = new TextView(getContext());
                holder.priceView = new TextView(getContext());
                holder.exchangeButton = new Button(getContext());
                holder.exchangeButton.setText("兑换");
                row.addView(holder.nameView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                row.addView(holder.priceView);
                row.addView(holder.exchangeButton);
                row.setTag(holder);
                convertView = row;
            } else {
                holder = (ProductHolder) convertView.getTag();
            }
            Product item = products.get(position);
            holder.nameView.setText(item.name);
            holder.priceView.setText(item.price + "积分");
            holder.exchangeButton.setOnClickListener(new JfShopExchangeClickListener(holder, item));
            return convertView;
        }
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }

    @Override
    public int OnNotifyProcess(String notice) {
        return 0;
    }
}
