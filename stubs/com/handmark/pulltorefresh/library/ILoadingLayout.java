/*
 * Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh.library), which the registry does not
 * serve: written from this project's callers. The labels that a refresh header or footer shows.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

	void setPullLabel(CharSequence label);

	void setRefreshingLabel(CharSequence label);

	void setReleaseLabel(CharSequence label);
}
