/*
 * Formats a number with the given NumberFormat and writes the text into a TextView inside the
 * intent's loading dialog.
 */
package unnamed;

import android.widget.TextView;

import com.evtanix.middleware.HxURLIntent;

import java.text.NumberFormat;

public class NumberTextUpdateTask implements Runnable {
    final HxURLIntent intent;
    final NumberFormat format;
    final double number;

    public NumberTextUpdateTask(HxURLIntent intent, NumberFormat format, double number) {
        this.intent = intent;
        this.format = format;
        this.number = number;
    }

    @Override
    public void run() {
        // mLoadDialog must already exist, since it is used without a check. If the view lookup
        // finds nothing, the update is simply skipped.
        TextView textView = (TextView)intent.mLoadDialog.findViewById(2131558593);
        if (textView != null) {
            String str = format.format(number);
            textView.setText(str);
        }
    }
}
