package unnamed;

import android.widget.TextView;

import com.evtanix.android.weituo.component.PDFPage;

import java.text.NumberFormat;

/**
 * Runnable that formats the amount with the given NumberFormat and writes it into a text view
 * inside the page's current dialog. It needs that dialog to be set first, as ShowPageRunnable
 * does.
 */
public class UpdateAmountTextRunnable implements Runnable {
    final PDFPage page;
    final NumberFormat format;
    final double amount;

    public UpdateAmountTextRunnable(PDFPage page, NumberFormat format,
            double amount) {
        this.page = page;
        this.format = format;
        this.amount = amount;
    }

    @Override
    public void run() {
        TextView textView = (TextView) PDFPage.getDialog(this.page).findViewById(
                2131558593);
        // If the dialog's layout lacks this view, the update is skipped.
        if (textView != null) {
            textView.setText(this.format.format(this.amount));
        }
    }
}
