/*
 * Runnable that builds and shows a dialog saying the transfer agreement is unsigned and asking
 * whether to sign it. The positive button leads through SignPositiveClickListener to a frame jump.
 * The negative button only closes the dialog.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.AlertDialog;

import com.evtanix.android.weituo.component.WeiTuoChichangPersonalCapital;

//签订协议对话框。
public class SignAgreementDialogTask implements Runnable {
    final WeiTuoChichangPersonalCapital owner;
    final String title;

    public SignAgreementDialogTask(WeiTuoChichangPersonalCapital owner, String title) {
        this.owner = owner;
        this.title = title;
    }
    @Override
    public void run() {
        // The builder uses the owner's context, so the task must run where a dialog can be shown.
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getContext());
        builder.setTitle(title);
        builder.setMessage("您还未签署银证转账协议，暂时无法使用此功能。是否签署协议？");

        builder.setPositiveButton(owner.getContext().getResources().getString(R.string.button_ok), new SignPositiveClickListener(this));

        // The negative label is a resource id given as a raw number.
        builder.setNegativeButton(2131165208, new SignNegativeClickListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
