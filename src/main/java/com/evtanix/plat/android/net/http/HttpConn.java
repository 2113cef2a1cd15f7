/*
 * Runs one pool worker that waits for queued elements and hands each one to the pool to connect,
 * post and receive. sendData adds an element, marks the worker busy and wakes it. run takes the
 * head element, starts a watchdog that closes the connection if the request still runs after 13000
 * ms, and afterwards always cancels the watchdog, clears the busy flag and tells the pool to send
 * the next element. stop sets the flag and wakes the worker so it returns.
 */
package com.evtanix.plat.android.net.http;

import com.evtanix.util.Log;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class HttpConn implements Runnable {

	private static final String TAG = "HttpConn";
	
	/**
	 * Passed to every pool call so the pool knows which worker handles the element.
	 */
	private int index;
	
	private volatile boolean stop;
	
	private ArrayList<HttpConnPool.QueueElement> queueElements = new ArrayList<HttpConnPool.QueueElement>();
	
	/**
	 * Held while an element is dequeued, connected and posted; receive runs outside it.
	 */
	private Byte[] synKey = new Byte[0];
	
	HttpConnHolder httpConnHolder = null;
	
	HttpConnPool.QueueElement queueElement = null;
	
	protected  TimerTask httpCircleTask;
	protected Timer httpCircleTimer;
	
	/**
	 * Set by sendData and cleared in run's finally block, so isUsing reports a worker with work
	 * queued or in progress.
	 */
	private boolean using;
	
	private HttpConnPool httpConnPool;
	
	public HttpConn(int index, HttpConnPool pHttpConnPool){
		this.index = index;
		httpCircleTimer = new Timer();
		httpConnPool = pHttpConnPool;
	}
	
	@Override
	public void run() {
		
		while (!stop) {
			synchronized (queueElements) {
				// Rechecks the stop flag and the queue after each wake; an interrupt is only
				// printed and the wait goes on.
				while (!stop && (queueElements == null || queueElements.isEmpty())) {
					
					try {
						queueElements.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			
			// stop() notifies the queue, so an idle worker wakes and sees the flag here.
			if (stop) {
				return;
			}
			
			try{
				synchronized (synKey) {
					if(!queueElements.isEmpty()){
						synchronized (queueElements) {
							queueElement = queueElements.remove(0);
						}
						
						if(queueElement != null){
							httpConnHolder = new HttpConnHolder();
							startCircleTimer(httpConnHolder);
							httpConnPool.connect(queueElement, index, httpConnHolder);
							httpConnPool.post(queueElement, index, httpConnHolder, true);
						}
					}					
				}
				
				// Runs outside the synKey lock. Any exception is logged, and finally always
				// cancels the watchdog, clears using and lets the pool send the next element.
				httpConnPool.receive(httpConnHolder,queueElement);
				
			}catch(Exception e){
				Log.e(TAG, "request failed, index=" + index + ", " + e);
			}finally{
				stopCircleTimer();
				using = false;
				httpConnPool.notifyToSend();
			}
			
		}	
	}

	public void stop(){
		synchronized (queueElements) {
			// Set under the queue lock, so a worker about to wait cannot miss the notify.
			stop = true;
			queueElements.notifyAll();
		}
		if (null != httpCircleTimer) {
			httpCircleTimer.cancel();
		}
	}
	
	public void closeHxHttpConnection() {
		httpConnPool.closeConnection(httpConnHolder);
		httpConnHolder = null;
		Log.e(TAG, "+++++++++++++++++++++++++++closeSingleConnection, index=" + index + ",frameid=" + queueElement.frameid + ",packageid=" + queueElement.packageid);
	}
	public void sendData(HttpConnPool.QueueElement pQueueElement) {
		synchronized (queueElements) {
			using = true;
			queueElements.add(pQueueElement);
			queueElements.notify();
		}
	}
	
	public boolean isUsing(){
		return using;
	}
	
	private void startCircleTimer(final HttpConnHolder httpConnHolder) {
		if (httpCircleTask != null) {
			// At most one watchdog is pending; stopCircleTimer nulls the task, so the next request
			// gets a new one.
			return;
		}
		
		httpCircleTask = new TimerTask() {
			@Override
			public void run() {
				httpConnPool.closeConnection(httpConnHolder);
			}
		};
		if(null != httpCircleTimer) {
			httpCircleTimer.schedule(httpCircleTask, 13000L);
		}
	}
	
	private void stopCircleTimer() {
		if (httpCircleTask != null) {
			httpCircleTask.cancel();
			httpCircleTask = null;
		}
	}

	public HttpConnPool getHttpConnPool() {
		return httpConnPool;
	}

	public void setHttpConnPool(HttpConnPool httpConnPool) {
		this.httpConnPool = httpConnPool;
	}
	
}
