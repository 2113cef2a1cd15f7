/*
 * Runnable that moves input focus to the given EditText and unchecks the page's checkBox.
 * TextFocusTask does the opposite with the checkbox, setting it checked after filling a field.
 */
package unnamed;

import android.widget.EditText;

import com.evtanix.android.component.huafu.WeituoXYFirstPage;

/** Runnable 类，负责将EditText的焦点和记住密码的check物件进行设置 */
public class FocusUncheckTask implements Runnable
{
    final WeituoXYFirstPage page;
    final EditText focusField;

    public FocusUncheckTask(WeituoXYFirstPage page, EditText focusField)
    {
        this.page = page;
        this.focusField = focusField;
    }

    @Override
    public void run()
    {
        this.focusField.requestFocus();
        page.checkBox.setChecked(false);
    }

}
