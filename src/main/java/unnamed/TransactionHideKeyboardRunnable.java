/*
 * Closes the soft keyboard for a given view. The transaction screen serves only as the source of
 * the context for the input method service.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evtanix.android.weituo.rzrq.GuoJinRzrqTransaction;

public class TransactionHideKeyboardRunnable implements Runnable {
	   final GuoJinRzrqTransaction transaction;
	   final View view;

	   public TransactionHideKeyboardRunnable(GuoJinRzrqTransaction guojinrzrqtrade,View view)
	   {
	     this.transaction = guojinrzrqtrade;
	     this.view = view;
	   }
	   /**
	    * Hides the keyboard for the given view's window. A keyboard
	    * shown with SHOW_FORCED stays open.
	    */
	   public void run()
	   {
	     InputMethodManager imm = (InputMethodManager)this.transaction.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	     // The window token is read from the held view when this runs, so the view passed in
	     // decides which window's keyboard is closed.
	     imm.hideSoftInputFromWindow(this.view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	   }
}
