/*
 * Runnable that sets the given SafetyManagementSzylxx's result text view to result_explain, with
 * the text fixed when the object is built.
 */
package unnamed;

import com.evtanix.android.weituo.component.aqgl.SafetyManagementSzylxx;

public class SetTextRunnable implements Runnable{
    final SafetyManagementSzylxx asmi;
    final String result_explain;
    public SetTextRunnable(SafetyManagementSzylxx safetyManagementSzylxx,String result_explain){
        this.asmi = safetyManagementSzylxx;
        this.result_explain = result_explain;
    }
    @Override
    public void run()
    {
        SafetyManagementSzylxx.getResultTextView(asmi)
                .setText(result_explain);

    }
}
