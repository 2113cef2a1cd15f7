/*
 * Runnable that calls the render_question JavaScript function in the test's WebView, passing
 * question as the raw argument text. For example, {"id":1} becomes
 * javascript:render_question({"id":1});, so question must already be valid JavaScript.
 */
package unnamed;

import com.evtanix.android.weituo.hkstock.GGTHtmlTest;

public class GGTHtmlTestJsRenderTask
    implements Runnable
{
    final String question;
    final com.evtanix.android.weituo.hkstock.GGTHtmlTest.JsInterface holder;

    public GGTHtmlTestJsRenderTask(com.evtanix.android.weituo.hkstock.GGTHtmlTest.JsInterface jsinterface, String question1)
    {
        holder = jsinterface;
        question = question1;
    }

    @Override
    public void run()
    {
        GGTHtmlTest.getWebView(holder.test).loadUrl((new StringBuilder()).append("javascript:render_question(").append(question).append(");").toString());
    }
}
