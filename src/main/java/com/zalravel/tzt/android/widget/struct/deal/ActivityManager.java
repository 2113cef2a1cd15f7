package com.zalravel.tzt.android.widget.struct.deal;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;
import java.util.Stack;

/**
 * The open screens of the account-opening part, newest on top (BaseActivity pushes itself when
 * made and pops itself when destroyed), and the way from one screen to the next: the parameters
 * go to the next screen as string extras.
 */
public class ActivityManager {
	private static ActivityManager sInstance;

	private final Stack<Activity> m_AyActivity = new Stack<Activity>();

	public static synchronized ActivityManager getInstance() {
		if (sInstance == null) {
			sInstance = new ActivityManager();
		}
		return sInstance;
	}

	public synchronized void pushActivity(Activity activity) {
		if (activity != null && !m_AyActivity.contains(activity)) {
			m_AyActivity.push(activity);
		}
	}

	public synchronized void popActivity(Activity activity) {
		m_AyActivity.remove(activity);
	}

	/** The screen on top, or null when none is open. */
	public synchronized Activity currentActivity() {
		return m_AyActivity.isEmpty() ? null : m_AyActivity.peek();
	}

	/** Closes every open screen. */
	public synchronized void popAllActivity() {
		while (!m_AyActivity.isEmpty()) {
			Activity activity = m_AyActivity.pop();
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/** Closes every open screen that is not of the given class. */
	public synchronized void popOtherActivity(Class<?> keep) {
		for (int i = m_AyActivity.size() - 1; i >= 0; i--) {
			Activity activity = m_AyActivity.get(i);
			if (activity.getClass() != keep) {
				m_AyActivity.remove(i);
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
		}
	}

	private Intent makeIntent(Activity from, Class<?> cls, Map<String, String> params) {
		Intent intent = new Intent(from, cls);
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				intent.putExtra(entry.getKey(), entry.getValue());
			}
		}
		return intent;
	}

	/** Opens cls from the top screen; the top screen stays open only when bKeepCurrent. */
	public void startNextActivity(Class<?> cls, Map<String, String> params, boolean bKeepCurrent) {
		Activity current = currentActivity();
		if (current == null) {
			return;
		}
		current.startActivity(makeIntent(current, cls, params));
		if (!bKeepCurrent) {
			current.finish();
		}
	}

	/** Opens cls for a result that comes back to the top screen with nRequestCode. */
	public void startNextActivityForResult(Class<?> cls, Map<String, String> params, boolean bKeepCurrent,
			int nRequestCode) {
		Activity current = currentActivity();
		if (current == null) {
			return;
		}
		current.startActivityForResult(makeIntent(current, cls, params), nRequestCode);
		if (!bKeepCurrent) {
			current.finish();
		}
	}
}
