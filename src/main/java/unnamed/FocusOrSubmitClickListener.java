/*
 * Keyboard action handler for the login dialog. An action from the account field moves focus to
 * the password field. An action from any other field submits the login with both fields' text, the
 * dialog and the two stored ints.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.dynamicwt.DynamicWeiTuoFirstPage;

public class FocusOrSubmitClickListener extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {
    private final DynamicWeiTuoFirstPage page;
    private final int firstValue;
    private final Dialog dialog1;
    private final int secondValue;

    /**
     * firstValue and secondValue are passed unchanged as the second and last arguments of
     * submitLoginFromPage.
     */
    public FocusOrSubmitClickListener(DynamicWeiTuoFirstPage page, int firstValue, Dialog dialog, int secondValue) {
        this.page = page;
        this.firstValue = firstValue;
        this.dialog1 = dialog;
        this.secondValue = secondValue;
    }


    @Override
    public void onHexinImeAction(int requestCode, View focusView) {
        // A reference comparison against the page's account field decides between moving focus and
        // submitting.
        if (focusView == DynamicWeiTuoFirstPage.getAccountEdit(page)) {
            DynamicWeiTuoFirstPage.getPasswordEdit(page).requestFocus();
        } else {
            DynamicWeiTuoFirstPage.submitLoginFromPage(page, firstValue, DynamicWeiTuoFirstPage.getPasswordEdit(page).getText().toString(),
                    dialog1, DynamicWeiTuoFirstPage.getAccountEdit(page).getText().toString(), secondValue);
        }
    }
}
