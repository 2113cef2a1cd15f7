package unnamed;

import android.view.View;

import com.evtanix.android.weituo.kfsjj.KFSJJjjcd;

public class RequestClickListener2 implements View.OnClickListener {
    
    final KFSJJjjcd owner;
    
    public RequestClickListener2(KFSJJjjcd page) {
        owner = page;
    }
    
    @Override
    public void onClick(View view) {
        // Any click on the view triggers the owner page's request.
        owner.request();
    }
}
