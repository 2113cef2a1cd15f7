/*
 * Counterpart to ProgressStartTask: calls StopProgress on the pWeblayout progress listener of the
 * server, if one is set.
 */
package unnamed;

import com.zalravel.tzt.android.widget.webserver.TztWebHttpServer;

public class ProgressStopTask implements Runnable {
	final TztWebHttpServer server;
	public ProgressStopTask(TztWebHttpServer tztWebHttpServer)
	{
		server =tztWebHttpServer;
	}
	@Override
	public void run(){
	if(server.pWeblayout.getTztWebViewProgressListener() != null)
		server.pWeblayout.getTztWebViewProgressListener().StopProgress();
	}
}
