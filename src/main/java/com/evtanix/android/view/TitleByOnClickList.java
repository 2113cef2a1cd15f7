package com.evtanix.android.view;

/**
 * Holds the listener through which the fund-flow (zjlx) tables are told that their title type
 * changed. No view of this name is in the layouts; only the listener is used.
 */
public class TitleByOnClickList {

    public interface ZjlxTitleTypeChangeListener {

        /**
         * Requests the table again for the title type ctrlId chosen at position.
         */
        void requestClassic(int ctrlId, int position);
    }
}
