/*
 * Submit handler of the JHLCkh investor form. It copies every text field and spinner position into
 * the form data, which it reaches through a static getter. It then closes the dialog by a path
 * that depends on the entry type. Before each dismiss, the dialog's mShowing flag is set through
 * reflection on its superclass. When that flag is false, Dialog's dismiss skips closing, so the
 * form stays up. When it is true, the dialog closes as usual.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.jhlc.JHLCkh;

import java.lang.reflect.Field;

public class JhlcKhFormSubmitClickListener implements View.OnClickListener {

    final JHLCkh owner;
    final Dialog dialog;

    public JhlcKhFormSubmitClickListener(JHLCkh owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The form values are saved before the null-dialog check, so they are kept even when there
        // is no dialog to close.
        JHLCkh.getFormData().name = JHLCkh.getNameInput(this.owner).getText().toString();
        JHLCkh.getFormData().certNo = JHLCkh.getCertNoInput(this.owner).getText().toString();
        JHLCkh.getFormData().certTypeIndex = JHLCkh.getCertTypeSpinner(this.owner).getSelectedItemPosition();
        JHLCkh.getFormData().address = JHLCkh.getAddressInput(this.owner).getText().toString();
        JHLCkh.getFormData().genderIndex = JHLCkh.getGenderSpinner(this.owner).getSelectedItemPosition();
        JHLCkh.getFormData().nationalityIndex = JHLCkh.getNationalitySpinner(this.owner).getSelectedItemPosition();
        JHLCkh.getFormData().postcode = JHLCkh.getPostcodeInput(this.owner).getText().toString();
        JHLCkh.getFormData().phone = JHLCkh.getPhoneInput(this.owner).getText().toString();
        JHLCkh.getFormData().mobile = JHLCkh.getMobileInput(this.owner).getText().toString();
        JHLCkh.getFormData().email = JHLCkh.getEmailInput(this.owner).getText().toString();
        JHLCkh.getFormData().occupation = JHLCkh.getOccupationInput(this.owner).getText().toString();
        JHLCkh.getFormData().employer = JHLCkh.getEmployerInput(this.owner).getText().toString();
        JHLCkh.getFormData().contactName = JHLCkh.getContactNameInput(this.owner).getText().toString();
        JHLCkh.getFormData().contactPhone = JHLCkh.getContactPhoneInput(this.owner).getText().toString();
        JHLCkh.getFormData().educationIndex = JHLCkh.getEducationSpinner(this.owner).getSelectedItemPosition();

        if (this.dialog == null) {
            return;
        }

        // Any entry type other than 1 skips checkInput, then closes the dialog and confirms.
        if (JHLCkh.getEntryType() != 1) {
            // If the reflection fails, the exception is caught, and the dismiss and confirm after
            // it in this block do not run.
            try {
                Field field = this.dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                field.set(this.dialog, true);
                this.dialog.dismiss();
                JHLCkh.onInputConfirmed(this.owner);
            } catch (Exception e) {
            }
            return;
        }

        // When input fails the check, the form stays open for correction and onInputConfirmed is
        // not called.
        if (!JHLCkh.checkInput(this.owner)) {
            try {
                // prepareDismiss is called before the flag is set and before dismiss, on both
                // branches of entry type 1.
                JHLCkh.prepareDismiss(this.owner);
                Field field = this.dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                field.set(this.dialog, false);
                this.dialog.dismiss();
            } catch (Exception e) {
            }
        } else {
            try {
                JHLCkh.prepareDismiss(this.owner);
                Field field = this.dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                field.set(this.dialog, true);
                this.dialog.dismiss();
                // Confirmation comes only after the dialog has been dismissed.
                JHLCkh.onInputConfirmed(this.owner);
            } catch (Exception e) {
            }
        }
    }
}
