package com.evtanix.android.component.fenshitab.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The row of a fast-rise sector group (config value 2 of BankuaiPage): a row of its own child view
 * type, so the list recycles it only for such groups; its cells are those of BankuaiItemView.
 */
public class BanKuaiZFItemView extends BankuaiItemView {

    public BanKuaiZFItemView(Context context) {
        super(context);
    }

    public BanKuaiZFItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
