/*
 * Stores a date picked in a dialog on the financing mark screen, as display text and as a value
 * built from the same year, month and day, and then shows that text in the screen's date view.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.component.rzrq.GuoJinRzrqFinancingMark;

public class FinancingMarkDateListener implements DatePickerDialog.OnDateSetListener{

	final GuoJinRzrqFinancingMark mark;

	/**
	 * 实例化时,带入GuoJinRzrqFinancingMark
	 */
	public FinancingMarkDateListener(GuoJinRzrqFinancingMark guoJinRzrqFinancingMark){
		this.mark = guoJinRzrqFinancingMark;
	}

	/**
	 * 获得选择的日期
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		GuoJinRzrqFinancingMark.setDateText(mark, GuoJinRzrqFinancingMark.buildDateText(mark, year, monthOfYear, dayOfMonth));
		// Both stored forms come from the same three arguments. monthOfYear arrives zero-based
		// from the picker (0 for January) and is passed to the builders unchanged.
		GuoJinRzrqFinancingMark.setDateValue(mark, GuoJinRzrqFinancingMark.buildDateValue(mark, year, monthOfYear, dayOfMonth));
		//设置日期的显示  
		GuoJinRzrqFinancingMark.getDateView(mark).setText(GuoJinRzrqFinancingMark.getDateText(mark));
	}
}
