/*
 * Runnable that calls showDialog on the stored SafetyManagementSzylxx with the type, title and
 * content captured at construction, so the values are fixed when it is created, not when it runs.
 */
package unnamed;

import com.evtanix.android.weituo.component.aqgl.SafetyManagementSzylxx;

public class ShowDialogTask3 implements Runnable
{
    final SafetyManagementSzylxx asmi;
    final int dialog_type;
    final String str_title;
    final String str_content;
    public ShowDialogTask3(SafetyManagementSzylxx safetyManagementSzylxx, int dialog_type,String str_title, String str_Content){
        this.asmi = safetyManagementSzylxx;
        this.dialog_type = dialog_type;
        this.str_title = str_title;
        this.str_content = str_Content;
    }
    @Override
    public void run()
    {
        asmi.showDialog(dialog_type, str_title, str_content);
    }
}
