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
        // Scrolling the result list hides the keyboard. Returning false
        // leaves the scroll to the list.
        if ((v == HexinStockSearchView.getResultList(view)) && (MotionEvent.ACTION_MOVE == action)) {
            view.hideSoftKeyboard();
        }
        return false;
    }
}
