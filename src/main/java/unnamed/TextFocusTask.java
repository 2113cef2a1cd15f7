/*
 * Runnable that fills textField with the given text, then moves focus to nextField and sets the
 * page's checkBox to checked. FocusUncheckTask is its counterpart: it focuses a field and unchecks
 * the box.
 */
package unnamed;

import android.widget.EditText;

import com.evtanix.android.component.huafu.WeituoXYFirstPage;

/** Runnable 类，具有输入字段实例变量 和 WeituoXYFirstPage 实例 */
public class TextFocusTask implements Runnable
{
    final WeituoXYFirstPage page;
    final EditText textField;
    final String text;
    final EditText nextField;
    
    public TextFocusTask(WeituoXYFirstPage page, EditText textField, String text, EditText nextField)
    {
        this.page = page;
        this.textField = textField;
        this.text = text;
        this.nextField = nextField;
    }
    
    @Override
    public void run()
    {
        this.textField.setText(text);
        this.nextField.requestFocus();
        page.checkBox.setChecked(true);
    }
}
