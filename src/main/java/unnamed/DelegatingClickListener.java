/*
 * Adapts a view click into a DialogInterface click for DialogUtils.show.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

final class DelegatingClickListener implements View.OnClickListener {
     final DialogInterface.OnClickListener listener;
     final Dialog dialog;
     
     DelegatingClickListener(DialogInterface.OnClickListener listener, Dialog dialog) {
         this.listener = listener;
         this.dialog = dialog;
     }

     @Override
     public void onClick(View v) {
         // Always reports BUTTON_POSITIVE, whichever view was clicked, and leaves dismissing to
         // the listener.
         this.listener.onClick(this.dialog, DialogInterface.BUTTON_POSITIVE);
     }
 }
