package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.evtanix.android.component.FirstPageNaviBarQs;

public class NaviKeyListener2 implements View.OnKeyListener {
    final FirstPageNaviBarQs returnValue;

    public NaviKeyListener2(FirstPageNaviBarQs navBar) {
        this.returnValue = navBar;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }
}
