/*
 * Records which adapter positions are open in a set, so the state survives when rows are recycled
 * for other positions. bind() finds the row's SwipeLayout, attaches one PositionListener to it,
 * stores the current position in that listener and opens or closes the layout to match the set.
 * The listener writes user swipes back into the set. openItem and closeItem edit the set and ask
 * the adapter to rebind. mShownLayouts holds every layout bind has registered, and closeAllExcept
 * and closeAllItems walk it to close rows on screen.
 */
package com.dratevik.swipe.implments;

import android.view.View;

import com.dratevik.swipe.SwipeLayout;
import com.dratevik.swipe.interfaces.SwipeAdapterInterface;
import com.dratevik.swipe.interfaces.SwipeItemMangerInterface;
import com.dratevik.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps which items of an adapter are open across view recycling: bind() ties a row's
 * SwipeLayout to its position and shows it open or closed as recorded. In Single mode opening
 * one item closes the others.
 */
public class SwipeItemMangerImpl implements SwipeItemMangerInterface {
	private final SwipeAdapterInterface mAdapter;
	private Attributes.Mode mMode = Attributes.Mode.Single;
	private final Set<Integer> mOpenPositions = new HashSet<Integer>();
	private final Set<SwipeLayout> mShownLayouts = new HashSet<SwipeLayout>();

	public SwipeItemMangerImpl(SwipeAdapterInterface adapter) {
		mAdapter = adapter;
	}

	/** The row's swipe layout follows its position's state; the row's position is kept with it. */
	public void bind(View view, int position) {
		// The adapter names the SwipeLayout's id for this position. A row without a SwipeLayout
		// under that id is left alone.
		int resId = mAdapter.getSwipeLayoutResourceId(position);
		View found = view.findViewById(resId);
		if (!(found instanceof SwipeLayout)) {
			return;
		}
		SwipeLayout layout = (SwipeLayout) found;
		// The listener is stored as a tag keyed by the same id. A recycled row therefore reuses
		// its listener instead of stacking a new one on each bind, and the layout enters
		// mShownLayouts only on its first bind.
		Object tag = layout.getTag(resId);
		PositionListener listener;
		if (tag instanceof PositionListener) {
			listener = (PositionListener) tag;
		} else {
			listener = new PositionListener();
			layout.addSwipeListener(listener);
			layout.setTag(resId, listener);
			mShownLayouts.add(layout);
		}
		// Must be set before the state is applied, so that swipe callbacks from this recycled row
		// update the new position and not the one it showed before.
		listener.position = position;
		// The recorded state is applied on every bind, so a recycled row does not keep the open or
		// closed look of the item it showed earlier.
		if (isOpen(position)) {
			layout.open(false);
		} else {
			layout.close(false);
		}
	}

	private class PositionListener implements SwipeLayout.SwipeListener {
		int position;

		@Override
		public void onOpen(SwipeLayout layout) {
			// In Single mode the set is emptied and every other shown layout is closed. Their
			// onClose calls then remove positions that are already gone, and only this position is
			// added back.
			if (mMode == Attributes.Mode.Single) {
				mOpenPositions.clear();
				closeAllExcept(layout);
			}
			mOpenPositions.add(position);
		}

		@Override
		public void onClose(SwipeLayout layout) {
			mOpenPositions.remove(position);
		}
	}

	@Override
	public void openItem(int position) {
		// Layouts are not touched here. The adapter rebinds its rows, and bind opens or closes
		// each row from the updated set.
		if (mMode == Attributes.Mode.Single) {
			mOpenPositions.clear();
		}
		mOpenPositions.add(position);
		mAdapter.notifyDatasetChanged();
	}

	@Override
	public void closeItem(int position) {
		mOpenPositions.remove(position);
		mAdapter.notifyDatasetChanged();
	}

	@Override
	public void closeAllExcept(SwipeLayout layout) {
		// Iterates a snapshot, so a callback fired by close() can change mShownLayouts without
		// breaking the loop.
		for (SwipeLayout s : new ArrayList<SwipeLayout>(mShownLayouts)) {
			if (s != layout) {
				s.close();
			}
		}
	}

	@Override
	public void closeAllItems() {
		// Emptied before the layouts close, so their onClose removals find nothing left to remove.
		mOpenPositions.clear();
		for (SwipeLayout s : new ArrayList<SwipeLayout>(mShownLayouts)) {
			s.close();
		}
	}

	@Override
	public List<Integer> getOpenItems() {
		// A new list, so callers cannot change the set. Its order is whatever order the HashSet
		// gives.
		return new ArrayList<Integer>(mOpenPositions);
	}

	@Override
	public List<SwipeLayout> getOpenLayouts() {
		List<SwipeLayout> open = new ArrayList<SwipeLayout>();
		for (SwipeLayout s : mShownLayouts) {
			// Reads each layout's live status, not mOpenPositions, so only layouts shown open
			// right now are counted.
			if (s.getOpenStatus() == SwipeLayout.Status.Open) {
				open.add(s);
			}
		}
		return open;
	}

	@Override
	public void removeShownLayouts(SwipeLayout layout) {
		mShownLayouts.remove(layout);
	}

	@Override
	public boolean isOpen(int position) {
		return mOpenPositions.contains(position);
	}

	@Override
	public Attributes.Mode getMode() {
		return mMode;
	}

	@Override
	public void setMode(Attributes.Mode mode) {
		mMode = mode;
		mOpenPositions.clear();
		// Switching mode forgets both the open positions and the registered layouts.
		mShownLayouts.clear();
	}
}
