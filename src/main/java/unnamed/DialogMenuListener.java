/*
 * A dialog button listener that dismisses the dialog, when present, then dispatches on actionType
 * for one account. Types 1, 5 and 6 first return any open slide view to its default position. They
 * then unbind the account, remove it through AccountManager and reload, or start a login check.
 * Type 2 adds an account, and type 3 clears the cancel-open-multi state and reloads. Type 4
 * requests verification for the page's current account, not for item. Other values only dismiss.
 */
package unnamed;

import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.ykfx.View.WeiTuoLoginBindListPage;

 public class DialogMenuListener implements View.OnClickListener {
    final WeiTuoLoginBindListPage page;
    final Dialog dialog;
    final int actionType;
    final BaseAccount item;

    public DialogMenuListener(WeiTuoLoginBindListPage weiTuoLoginBindListPage, Dialog dialog, int i, BaseAccount account) {
        this.page = weiTuoLoginBindListPage;
        this.dialog = dialog;
        actionType = i;
        item = account;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }

        if (actionType == 1) {
            if (WeiTuoLoginBindListPage.getOpenSlideView(page) != null) {
                WeiTuoLoginBindListPage.getOpenSlideView(page).goToDefault();
            }

            WeiTuoLoginBindListPage.unbindAccountFor(page, item);
        } else if (actionType == 2) {
            WeiTuoLoginBindListPage.addAccount(page);
        } else if (actionType == 3) {
            BindingAccountManager.getInstance().clearCancelOpenMulti();
            page.initData();
        } else if (actionType == 4) {
            WeiTuoLoginBindListPage.requestVerifyFor(page, WeiTuoLoginBindListPage.getCurrentAccount(page));
        } else if (actionType == 5) {
            if (WeiTuoLoginBindListPage.getOpenSlideView(page) != null) {
                WeiTuoLoginBindListPage.getOpenSlideView(page).goToDefault();
            }

            // With no account given, type 5 skips both the removal and the reload.
            if (item != null) {
                AccountManager.getInstance().removeAccount(item, true);

                page.initData();
            }
        } else if (actionType == 6) {
            if (WeiTuoLoginBindListPage.getOpenSlideView(page) != null) {
                WeiTuoLoginBindListPage.getOpenSlideView(page).goToDefault();
            }

            WeiTuoLoginBindListPage.startLoginCheckFor(page, item);
        }
    }
}
