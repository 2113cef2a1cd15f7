/*
 * Lazily built, process-wide client for three remote services: a bug-track log collector, a device
 * data report service and an app list command service. Each service is a proxy created once in the
 * constructor from a shared client configuration. Log upload and app list queries call their proxy
 * on the caller's thread and turn failures into false or null. A device report runs on a separate
 * thread and returns its result through the static volatile field g. The synchronized report
 * method clears g, then polls until it is filled or the wait runs out.
 */
package com.alipay.security.mobile.module.a;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.ad;
import com.alipay.android.phone.mrpc.core.e;
import com.alipay.android.phone.mrpc.core.o;
import com.alipay.security.mobile.module.a.a.a;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.vkeydfp.AppListCmdService;
import com.alipay.tscenter.biz.rpc.vkeydfp.DeviceDataReportService;
import com.alipay.tscenter.biz.rpc.vkeydfp.request.AppListCmdRequest;
import com.alipay.tscenter.biz.rpc.vkeydfp.request.DeviceDataReportRequest;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.AppListCmdResult;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.AppListResult;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.DeviceDataReportResult;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DeviceDataReportTask;

public final class b_2 implements a_2 {
    private static b_2 f = null;
    private Context a_4 = null;
    private ad b = null;
    private BugTrackMessageService c = null;
    private DeviceDataReportService d_3 = null;
    private AppListCmdService e = null;
    /**
     * Shared between the waiting report call and whichever thread stores a result through the
     * static setter; volatile so the polling loop sees that write without extra locking.
     */
    private static volatile DeviceDataReportResult g = null;
    
    private b_2(Context context) {
        this.a_4 = context;
        try {
            e clientConfig = new e();
            clientConfig.a = a.a();
            
            b = new o(context);
            c = b.a(BugTrackMessageService.class, clientConfig);
            d_3 = b.a(DeviceDataReportService.class, clientConfig);
            e = b.a(AppListCmdService.class, clientConfig);
        } catch (Exception e) {
            // If a proxy creation throws, the proxies after it are never created and stay null;
            // the report and log methods check their proxy for null before use.
            com.alipay.security.mobile.module.commonutils.d.a(e);
        }
    }

    /**
     * The first context passed wins: later calls return the same instance and ignore their
     * argument. Synchronized so two threads cannot build two clients.
     */
    public static synchronized b_2 a(Context context) {
        if (f == null) {
            f = new b_2(context);
        }

        return f;
    }

    /**
     * Gives outside code that holds an instance access to the private report service proxy.
     */
    public static DeviceDataReportService a(b_2 client) {
        return client.d_3;
    }

    @Override
    public final synchronized DeviceDataReportResult a(DeviceDataReportRequest request) {
        if (d_3 != null) {
            try {
            	// Cleared before the task starts so the loop below waits for this request's result
            	// instead of returning the previous one.
            	g = null;
            	
            	new Thread(new DeviceDataReportTask(this, request)).start();
            	// Poll for the background report result for up to five minutes.
            	int timeout = 300000;
 				// timeout steps 300000, 299950, … 0, so the loop sleeps at most 6001 times, about
 				// 300 seconds; if nothing arrives by then, g is still null and null is returned.
 				while (g == null && timeout >= 0) {
 					Thread.sleep(50);
 				    timeout -= 50;
 				}
            } catch (InterruptedException ie) {
                // Restores the interrupt flag; the method then returns whatever g holds, possibly
                // null.
                Thread.currentThread().interrupt();
            } catch (Exception e) {
                com.alipay.security.mobile.module.commonutils.d.a(e);
            }
        }
        return g;
    }
    
    @Override
    public final boolean a(String log) {
        boolean flag = false;
        
        if (!com.alipay.security.mobile.module.commonutils.a.a(log)) {
            if (c != null) {
                String response;
                try {
                	response = c.logCollect(com.alipay.security.mobile.module.commonutils.a.e(log));
                } catch (Exception e) {
                	response = null;
                }
                
                if (!com.alipay.security.mobile.module.commonutils.a.a(response)) {
                    try {
                        // A response without a success key throws JSONException, which is logged
                        // and leaves the result false.
                        flag = ((Boolean) new JSONObject(response).get("success")).booleanValue();
                    } catch (JSONException e) {
                        com.alipay.security.mobile.module.commonutils.d.a(e);
                        flag = false;
                    }
                }
            }
        }
        
        return flag;
    }

    @Override
    public final AppListResult a(String os, String userId,
			String token, String apdid) {
    	AppListCmdResult result = null;
    	
    	try{
    		AppListCmdRequest appListCmdRequest = new AppListCmdRequest();
			appListCmdRequest.os = os;
			appListCmdRequest.apdid = apdid;
			appListCmdRequest.userId = userId;
			appListCmdRequest.token = token;
			
			// Any exception from building the request or from the call is logged, and null is
			// returned instead.
			result = e.getAppListCmd(appListCmdRequest);
    	}catch(Exception e){
    		com.alipay.security.mobile.module.commonutils.d.a(e);
    	}
    	
		return result;
	}

	public static DeviceDataReportResult a() {
		return g;
	}

	/**
	 * Stores a report result for the polling loop in the report method and returns it unchanged; a
	 * non-null value ends that wait.
	 */
	public static DeviceDataReportResult a(DeviceDataReportResult report) {
		b_2.g = report;
		return report;
	}
}
