/*
 * Runnable that copies the given items into page.fundAccounts, picks the selected index and shows
 * that item in hintView2 followed by " >".
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoAddAccountPage;

public class AddAccountSpinnerTask implements Runnable {
	
	final WeituoAddAccountPage page;
	final String[] items;
	final int selectedIndex;
	
	public AddAccountSpinnerTask(WeituoAddAccountPage page, String[] items,
			int selectedIndex)
	{
		this.page = page;
		this.items = items;
		this.selectedIndex = selectedIndex;
	}
	
	@Override
	public void run() {
		// An empty array sets fundAccounts to null and blanks the hint, and accountIndex keeps its
		// old value.
		if (this.items.length == 0) {
			this.page.fundAccounts = null;
			this.page.hintView2.setText("");
		}
		else {
			this.page.fundAccounts = new String[this.items.length];
			for (int i = 0; i < this.items.length; i++) {
				this.page.fundAccounts[i] = this.items[i];
			}
			// Caps the index at the last item: a selectedIndex of 5 with three items gives 2, so
			// hintView2 shows items[2] + " >".
			this.page.accountIndex = Math.min(this.selectedIndex, this.items.length - 1);
			this.page.hintView2.setText(this.items
					[this.page.accountIndex] + " >");
		}
	}
}
