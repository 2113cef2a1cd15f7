/*
 * Click handler for the cancel button of the detail dialog built by ShowDetailDialogTask; it just
 * dismisses that dialog and sends nothing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class DetailCancelClickListener implements View.OnClickListener {
	
	final ShowDetailDialogTask parentTask;
	final Dialog dialog;
	
	DetailCancelClickListener(ShowDetailDialogTask parentTask,Dialog dialog) {
			this.parentTask=parentTask;
			this.dialog=dialog;
		}

		@Override
		public void onClick(View view) {
			dialog.dismiss();
		}
	}
