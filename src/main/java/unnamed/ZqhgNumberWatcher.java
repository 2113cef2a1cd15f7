/*
 * Checks each edit of a ZqhgRzAndRqHg price field for decimal point errors and, when a function
 * switch is 10000, shows volume times price as an amount. beforeTextChanged saves the old text and
 * cursor. afterTextChanged rejects text that starts with '.' or holds two points by restoring the
 * old text and showing a toast; otherwise it may update the amount view. The checked text is then
 * posted to the page's onInputChanged through ReplaceTextRunnable.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;

import com.evtanix.android.weituo.zqhg.ZqhgRzAndRqHg;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 证券回购输入检测：校验小数点，并按数量计算金额
 *
 */
public class ZqhgNumberWatcher implements TextWatcher {
	/**
	 * Text before the current edit, saved in beforeTextChanged and written back when an edit is
	 * rejected.
	 */
	private String previousText;
	/**
	 * Holds the restored text only while setText runs, so the nested callback that setText fires
	 * sees equal text and skips all work; it is reset to null right after.
	 */
	private String lastText;
	/**
	 * Cursor start read from the price field in beforeTextChanged.
	 */
	private int selectionStart;

	final ZqhgRzAndRqHg owner;

	/**
	 * @param page 委托页面
	 */
	public ZqhgNumberWatcher(ZqhgRzAndRqHg page) {
		this.owner = page;
		this.lastText = null;
		this.previousText = null;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		selectionStart = ZqhgRzAndRqHg.getPriceEdit(owner).getSelectionStart();
		previousText = s.toString();
	}

	@Override
	public void afterTextChanged(final Editable s) {
		String inputText = s.toString();
		final int inputLength = inputText.length();
		StringBuffer errorMessage = new StringBuffer();
		if (inputText != null) {
			if (!inputText.equals(lastText)) {
				boolean isErrorInput = false;
				int pointCount = 0;
				// The scan stops at the first error: a '.' at index 0 fails at once, and a second
				// '.' fails when pointCount reaches 2, so "1.2.3" fails at index 3.
				for (int index = 0; index < inputText.length(); index++) {
					if (inputText.charAt(index) == '.') {
						if (index == 0) {
							errorMessage.append(owner.getResources().getString(R.string.input_check_point_start));
							isErrorInput = true;
							break;
						}
						pointCount++;
					}
					if (pointCount > 1) {
						errorMessage.append(owner.getResources().getString(R.string.input_check_point_size));
						isErrorInput = true;
						break;
					}
				}

				if (isErrorInput) {
					lastText = previousText;
					// diff is how many chars the rejected edit added: typing '.' after "1.5" gives
					// "1.5." and diff 1.
					int diff = inputLength - lastText.length();

					ZqhgRzAndRqHg.getPriceEdit(owner).setText(lastText);
					lastText = null;
					Editable sa = ZqhgRzAndRqHg.getPriceEdit(owner).getText();
					if (sa != null) {
						// The cursor moves back by diff and is clamped to between 0 and the length
						// of the restored text.
						Selection.setSelection(sa, Math.max(0, Math.min(selectionStart - diff, sa.toString().length())));
						ZqhgRzAndRqHg.getPriceEdit(owner).invalidate();
						ToastWindow.makeToast(owner.getContext(), errorMessage.toString(), 4000, 0).show();
					}
				} else {
					// The amount is shown or hidden only when this switch is 10000; with any other
					// value the amount view is left as it was.
					int couldBuyShowInt = MiddlewareProxy.getFunctionManager().getFunctionValue("rzrq_rzhg_couldbuy_volumn_visible", 0);
					if (couldBuyShowInt == 10000) {
						String volumeText = ZqhgRzAndRqHg.getVolumeEdit(owner).getText().toString();
						// An empty price or an empty volume hides the amount.
						if (!"".equals(inputText) && !"".equals(volumeText)) {
							try {
								double inputDouble = Double.parseDouble(inputText);
								int volumeInt = Integer.parseInt(volumeText);
								// The amount is volume times price: 100 × 1.5 gives 150.0, shown
								// with a "￥" prefix. Non-numeric input hides the amount.
								double totalValue = volumeInt * inputDouble;
								String totalValueStr = "￥" + ZqhgRzAndRqHg.getAmountFormat(owner, inputText).format(totalValue);
								ZqhgRzAndRqHg.getAmountView(owner).setText(totalValueStr);
								ZqhgRzAndRqHg.getAmountView(owner).setVisibility(View.VISIBLE);
							} catch (NumberFormatException e) {
								e.printStackTrace();
								ZqhgRzAndRqHg.getAmountView(owner).setVisibility(View.INVISIBLE);
							}
						} else {
							ZqhgRzAndRqHg.getAmountView(owner).setVisibility(View.INVISIBLE);
						}
					}
				}
				
				// Posting runs onInputChanged later on the page's message queue, after this
				// callback returns.
				owner.post(new ReplaceTextRunnable(this, inputText));
			}
		}
	}
}
