/*
 * Countdown that keeps the owner's confirm button disabled while it counts, shows the seconds
 * left, and re-enables the button with its plain label when time runs out.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.os.CountDownTimer;

import com.evtanix.android.weituo.component.WeiTuoFxgpjyXYQS;

//计数器。
public class ConfirmCountdownTimer extends CountDownTimer {
    final WeiTuoFxgpjyXYQS owner;

    /**
     * The first argument goes to CountDownTimer as the total duration and the second as the tick
     * spacing, both in milliseconds.
     */
    public ConfirmCountdownTimer(WeiTuoFxgpjyXYQS owner, long countDownInterval, long interval) {
        super(countDownInterval, interval);
        this.owner = owner;
    }
    @Override
    public void onTick(long millisUntilFinished) {
        // The cast binds before the division, so 4999 ms left becomes 4999 / 1000 = 4 and the
        // label reads 确定(4s); fractions are dropped.
        WeiTuoFxgpjyXYQS.getConfirmButton(owner).setText("确定(" + (int) millisUntilFinished / 1000 + "s)");
        WeiTuoFxgpjyXYQS.getConfirmButton(owner).setTextColor(owner.getResources().getColor(R.color.dialog_comfirm_clickbutton_bg));
        // Clickability and enabled state are set again on every tick, so the button stays locked
        // for the whole countdown.
        WeiTuoFxgpjyXYQS.getConfirmContainer(owner).setClickable(false);
        WeiTuoFxgpjyXYQS.getConfirmButton(owner).setEnabled(false);
    }


    @Override
    public void onFinish() {
        WeiTuoFxgpjyXYQS.getConfirmButton(owner).setText("确定");
        // The container becomes clickable and the button enabled again here.
        WeiTuoFxgpjyXYQS.getConfirmContainer(owner).setClickable(true);
        WeiTuoFxgpjyXYQS.getConfirmButton(owner).setEnabled(true);
    }
}
