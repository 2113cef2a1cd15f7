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
            // Fields 6 and 11 to 14 are DAY_OF_YEAR, HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND;
            // the lenient calendar rolls December 31 into the next year.
            tomorrow.set(6, now.get(6) + 1);
            tomorrow.set(11, 0);
            tomorrow.set(12, 0);
            tomorrow.set(13, 0);
            tomorrow.set(14, 0);
            // For example, a click at 22:30:00 gives 5400 seconds, so the tag expires at midnight.
            int secondsUntil = Long.valueOf((tomorrow.getTimeInMillis() - now.getTimeInMillis()) / 1000).intValue();
            TipRecordStore.getInstance(owner.hexin).put(dateTag, dateTag, secondsUntil);
        }
        Hexin.getTipDialog(owner.hexin).cancel();
        owner.hexin.tryShowPendingDialog();
    }
}
