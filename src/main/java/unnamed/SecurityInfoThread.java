/*
 * Thread that, once started, calls the static a_2.a with the stored a_2 instance and the three
 * strings given to the constructor, so the call runs off the thread that started it.
 */
package unnamed;

import com.alipay.apmobilesecuritysdk.a.a_2;

public final class SecurityInfoThread extends Thread {

    final a_2 client;
    final String firstArg;
    final String secondArg;
    final String thirdArg;

    public SecurityInfoThread(a_2 owner, String s, String s1, String s2) {
        super();
        client = owner;
        firstArg = s;
        secondArg = s1;
        thirdArg = s2;
    }

    @Override
    public final void run() {
        a_2.a(client, firstArg, secondArg, thirdArg);
    }
}
