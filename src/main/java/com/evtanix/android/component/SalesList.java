package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The branch list of AddSales: shows its SalesAdapter and narrows it to what is typed in the
 * search edit.
 */
public class SalesList extends ListView implements AddSales.SalesChangeListener {

    private AddSales.SalesAdapter salesAdapter;

    public SalesList(Context context) {
        super(context);
    }

    public SalesList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(AddSales.SalesAdapter adapter) {
        salesAdapter = adapter;
        setAdapter(adapter);
    }

    public AddSales.SalesAdapter getAndroidSalseAdapter() {
        return salesAdapter;
    }

    @Override
    public void changeSalesList(String str) {
        if (salesAdapter != null) {
            salesAdapter.filterByKeyword(str);
        }
    }
}
