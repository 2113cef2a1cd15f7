/*
 * Declares the layout lookup and change notice a swipe adapter provides.
 */
package com.dratevik.swipe.interfaces;

public interface SwipeAdapterInterface {

	public int getSwipeLayoutResourceId(int position);

	public void notifyDatasetChanged();

}
