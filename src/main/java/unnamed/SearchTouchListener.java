package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.weituo.component.HexinStockSearchView;

public class SearchTouchListener implements View.OnTouchListener {
    final HexinStockSearchView view;

    public SearchTouchListener(HexinStockSearchView searchView) {
        view = searchView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Action 2 is ACTION_MOVE: scrolling the result list hides the keyboard. Returning false
        // leaves the scroll to the list.
        if ((v == HexinStockSearchView.getResultList(view)) && (2 == action)) {
            view.hideSoftKeyboard();
        }
        return false;
    }
}
