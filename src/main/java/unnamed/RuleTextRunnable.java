/*
 * Shows the text from XgsgRuleTask as a notice on the task's rule, run later through rule.post.
 */
package unnamed;

import com.evtanix.android.weituo.xgsgnew.XgsgPLNewRule;

class RuleTextRunnable implements Runnable {

	final XgsgRuleTask parent;
	final String text;

	RuleTextRunnable(XgsgRuleTask task, String str) {
		this.parent = task;
		this.text = str;
	}

	@Override
	public void run() {
		XgsgPLNewRule.showNotice(this.parent.rule, this.text);
	}
}
