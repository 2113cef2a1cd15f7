/*
 * Back handler for the user-info form: it leaves edit mode, blanks the name and id-number fields
 * and resets the id-type spinner to its prompt text. It returns true every time.
 */
package unnamed;

import com.evtanix.android.view.TitleBar;
import com.evtanix.android.weituo.component.UserInfoModify;

public class TitleBarBackListener implements TitleBar.OnBackActionOnTopListener {
    final UserInfoModify modify;

    public TitleBarBackListener(UserInfoModify um) {
        this.modify = um;
    }

    @Override
    public boolean onBackAction() {
        UserInfoModify.applyEditMode(modify, false);
        UserInfoModify.getNameEdit(modify).setText("");
        UserInfoModify.getIdTypeSpinner(modify).updateSpinnerText("请选择");
        UserInfoModify.getIdNumberEdit(modify).setText("");
        return true;
    }
}
