/*
 * Handler that reacts to a message only when e.a(owner) is false and message.obj equals
 * e.b(owner); it then routes by message.what to calls on the object returned by e.c(owner).
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.baidu.platform.comapi.map.base.e;

public class MapEventHandler extends Handler {
    final e owner;

    public MapEventHandler(e mapview) {
        this.owner = mapview;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // message.obj must hold an Integer: a null obj throws NullPointerException and another
        // type throws ClassCastException.
        if (!e.a(this.owner) && ((Integer) message.obj).intValue() == e.b(this.owner)) {
            // Code 4000 passes true to f.a when arg2 is 1 and false otherwise.
            if (message.what == 4000 && e.c(this.owner) != null && e.c(this.owner).f != null) {
                e.c(this.owner).f.a(message.arg2 == 1);
            }
            if (message.what == 39) {
                if (e.c(this.owner) != null) {
                    // For code 39, arg1 100 and 200 each end with e_2.a(owner.n()), any other arg1
                    // goes to owner.c.c, and in all three cases e_2.a() runs last when e_2 exists.
                    if (message.arg1 == 100) {
                        if (e.d(this.owner)) {
                            e.e(this.owner);
                        }
                        if (e.f(this.owner)) {
                            e.g(this.owner);
                        }
                        if (e.c(this.owner).e_2 != null) {
                            e.c(this.owner).e_2.c();
                            e.c(this.owner).e_2.a(this.owner.n());
                        }
                    } else if (message.arg1 == 200) {
                        if (e.c(this.owner).e_2 != null) {
                            e.c(this.owner).e_2.e();
                            e.c(this.owner).e_2.a(this.owner.n());
                        }
                    } else if (this.owner.c != null) {
                        this.owner.c.c(message.arg1);
                    }
                    if (e.c(this.owner).e_2 != null) {
                        e.c(this.owner).e_2.a();
                    }
                }
            }
            // Code 41 only refreshes e_2 with owner.n().
            if (message.what == 41 && e.c(this.owner) != null && e.c(this.owner).e_2 != null) {
                e.c(this.owner).e_2.a(this.owner.n());
            }
            // For code 49 only arg1 200 has an effect, calling e_2.f().
            if (message.what == 49) {
                if (message.arg1 == 100) {
                }
                if (message.arg1 == 200 && e.c(this.owner) != null && e.c(this.owner).e_2 != null) {
                    e.c(this.owner).e_2.f();
                }
            }
        }
    }
}
