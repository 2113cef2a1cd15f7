/*
 * MicroLoan page that sends no request of its own and reacts to a loan-type radio group. After
 * inflation it attaches LoanTypeCheckListener and checks the internet option; check() fires that
 * listener, so the initial type is applied right away. getInstanceId allocates an id from
 * InstanceIdManager on each call and returns -1 when the queue is full.
 */
package com.evtanix.android.weituo.microloan;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.evtanix.exception.QueueFullException;

import unnamed.InstanceIdManager;
import unnamed.LoanTypeCheckListener;

public class MicroLoanForUse extends MicroLoan {
	
	private RadioGroup loanTypeGroup;
    public MicroLoanForUse(Context context) {
        super(context);
    }


    public MicroLoanForUse(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public void request(){}

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loanTypeGroup = (RadioGroup)findViewById(R.id.rg_fp_loan_type);
        loanTypeGroup.setOnCheckedChangeListener(new LoanTypeCheckListener(this));
        loanTypeGroup.check(R.id.rb_fp_loan_type_internet);
    }
    
	@Override
	public int getInstanceId() {
		int instenceId = -1;
		try {
			instenceId = InstanceIdManager.allocateInstanceId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instenceId;
	 }

	

}
