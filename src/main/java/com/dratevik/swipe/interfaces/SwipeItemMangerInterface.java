/*
 * Declares operations for opening, closing and querying swipeable rows, either by adapter position
 * or by SwipeLayout, plus reading and changing an Attributes.Mode.
 */
package com.dratevik.swipe.interfaces;

import com.dratevik.swipe.SwipeLayout;
import com.dratevik.swipe.util.Attributes;

import java.util.List;

/**
 * Contains methods used to manage swipeable cells.
 */
public interface SwipeItemMangerInterface {

	public void openItem(int position);

	public void closeItem(int position);

	public void closeAllExcept(SwipeLayout layout);

	public void closeAllItems();

	public List<Integer> getOpenItems();

	public List<SwipeLayout> getOpenLayouts();

	public void removeShownLayouts(SwipeLayout layout);

	public boolean isOpen(int position);

	public Attributes.Mode getMode();

	public void setMode(Attributes.Mode mode);
}
