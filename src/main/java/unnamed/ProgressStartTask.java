/*
 * Runnable that forwards a start-progress signal to the progress listener of the server's
 * pWeblayout, doing nothing when no listener is set.
 */
package unnamed;

import com.zalravel.tzt.android.widget.webserver.TztWebHttpServer;

public class ProgressStartTask implements Runnable{
		final TztWebHttpServer server;
		public ProgressStartTask(TztWebHttpServer tztWebHttpServer)
		{
			server = tztWebHttpServer;
		}
		@Override
		public void run(){
			if(server.pWeblayout.getTztWebViewProgressListener() != null)
				server.pWeblayout.getTztWebViewProgressListener().StartProgress();
		}
	}
