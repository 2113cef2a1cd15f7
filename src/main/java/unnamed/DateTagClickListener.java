package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.evtanix.plat.android.Hexin;

import java.util.Calendar;
import java.util.Locale;

/**
 * Click listener for date tag views that stores the tag until the start
 * of the next day and closes the tip dialog.
 */
public class DateTagClickListener implements View.OnClickListener {

    final Hexin.MainHandler owner;

    public DateTagClickListener(Hexin.MainHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        // Non-String or empty tags store nothing, but the dialog is still closed below.
        if (tag != null && (tag instanceof String) && !TextUtils.isEmpty((String) tag)) {
            String dateTag = (String) tag;
            Calendar now = Calendar.getInstance(Locale.CHINA);
            Calendar tomorrow = Calendar.getInstance(Locale.CHINA);
            // The lenient calendar rolls December 31 into the next year.
            tomorrow.set(Calendar.DAY_OF_YEAR, now.get(Calendar.DAY_OF_YEAR) + 1);
            tomorrow.set(Calendar.HOUR_OF_DAY, 0);
            tomorrow.set(Calendar.MINUTE, 0);
            tomorrow.set(Calendar.SECOND, 0);
            tomorrow.set(Calendar.MILLISECOND, 0);
            // For example, a click at 22:30:00 gives 5400 seconds, so the tag expires at midnight.
            int secondsUntil = Long.valueOf((tomorrow.getTimeInMillis() - now.getTimeInMillis()) / 1000).intValue();
            TipRecordStore.getInstance(owner.hexin).put(dateTag, dateTag, secondsUntil);
        }
        Hexin.getTipDialog(owner.hexin).cancel();
        owner.hexin.tryShowPendingDialog();
    }
}
