package com.evtanix.android.weituo.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.app.AppEntryHolder;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.LanguageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Hashtable;

/**
 * The bank-to-stock transfer page: the trade server's control answer brings the bank list, hides the fields the
 * broker doesn't use and gives the hint; a transfer is refused with a tip while a shown field is empty, and no
 * click counts before the bank list has come.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiTuoBankToStockLayoutQsTest {

    private static StuffCtrlStruct controlAnswer() {
        return new StuffCtrlStruct() {
            {
                contentTable = new Hashtable<>();
                typeTable = new Hashtable<>();
                contentTable.put(116, "工商银行\n建设银行");
                typeTable.put(96, 0x08000000);
                contentTable.put(97, "");
                contentTable.put(104, "转入\n单笔最多转入5万\n");
            }
        };
    }

    @Test
    public void theControlAnswerSetsUpTheFormAndAnEmptyAmountIsRefused() {
        LanguageUtils.init(RuntimeEnvironment.getApplication());
        AppEntryHolder.getEQAppFrame().initRes();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup root = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.page_weituo_bankto_stock, null);
        activity.setContentView(root);
        WeiTuoBankToStockLayoutQs page = (WeiTuoBankToStockLayoutQs) root.getChildAt(0);
        View transfer = page.findViewById(R.id.db_search_btn);

        transfer.performClick();
        assertNull(ShadowDialog.getLatestDialog());

        page.receive(controlAnswer());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("工商银行", ((TextView) page.findViewById(R.id.spinner_select_text)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.money_account_edt).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.money_count_edt).getVisibility());
        assertEquals("单笔最多转入5万", ((TextView) page.findViewById(R.id.tv_tip)).getText().toString());

        // the hidden account field is not asked for; the empty amount is
        transfer.performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.tip_null_money_count),
                ((TextView) tip.findViewById(2131559025)).getText().toString());
    }
}
