/*
 * Syncs the GuoJin business-department list on a background thread from URLs configured in
 * resource arrays. It first fetches an update timestamp, falling back to trying every timestamp
 * URL in turn. It parses the timestamp, compares it with the value stored in shared preferences,
 * and downloads and writes the department data only when the timestamp is newer or nothing has
 * been stored yet. The fields currentAvailableIndex and pendingUpdatetime carry state from the
 * timestamp step into the department download step.
 */
package com.evtanix.android.service;

import android.content.Context;
import android.content.res.Resources;

import com.evtanix.android.component.qs.guojin.GuoJinDepartmentModel;
import com.evtanix.common.util.SPHelper;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HttpToolsOld;
import com.evtanix.util.Log;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.apache.http.client.ClientProtocolException;

/**
 * 该类主要实现国金营业部同步功能
 * 
 */
public class GuoJinDepartmentSyncManager {
	
	private static final String TAG = "GuoJinDepartmentSyncManager";
	private String[] udtimeUrl;
	private String[] yybUrl;
	private Context mContext;
	/**
	 * Set by checkAvailableUrl to the timestamp URL that answered, and reused as the index into
	 * yybUrl for the department fallback, so the two arrays are read in parallel.
	 */
	private int currentAvailableIndex = 0;
	private long pendingUpdatetime = -1L;
	public GuoJinDepartmentSyncManager(Context context) {
		this.mContext = context;
		udtimeUrl = context.getResources().getStringArray(R.array.guojin_yybutime_url);
		yybUrl = context.getResources().getStringArray(R.array.guojin_yyb_url);
	}
	public void syncDepartments(){
		HexinThreadPool.getThreadPool().execute(new Runnable() {
			
			@Override
			public void run() {
				try {
					String updatetime = null;
					try {
						updatetime = HttpToolsOld.getString(udtimeUrl[0], null, 1);
					} catch (IOException e) {
						e.printStackTrace();
					}
					if(updatetime == null || "".equals(updatetime)){
						//使用其它url获取
						updatetime = checkAvailableUrl();
					}
					Log.d(TAG, "updatetime="+updatetime);
					long updatetimems = parseDepartmentsUpdatetime(updatetime);
					long updatetimes = SPHelper.getLongSPValue(mContext, "_sp_syn_time_after_auth_success", 
							                                   "syn_guojin_departments");
					boolean isUpdateDepartments = false;
					// A stored 0 means no sync has happened yet. Otherwise the data is updated
					// only when the server time is strictly later; for example, stored 1000 and
					// parsed 2000 gives an update. An unparseable time gives -1, which is saved
					// and is then beaten by any valid time on the next run.
					if(updatetimes == 0L || (updatetimems - updatetimes) > 0 ){
						isUpdateDepartments = true;
					}
					// Stored here when no update follows; after an update it is stored once the
					// departments are written, so it becomes the baseline for the next comparison.
					pendingUpdatetime = updatetimems;
					if(!isUpdateDepartments){
						SPHelper.saveLongSPValue(mContext, "_sp_syn_time_after_auth_success", 
								                 "syn_guojin_departments", updatetimems);
					}
					//判断是否需要更新营业部数据
					isUpdateDepartments(isUpdateDepartments);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}
	private void isUpdateDepartments(boolean isUpdateDepartments) {
		if(isUpdateDepartments){
			String departments = null;
			try {
				try {
					departments = HttpToolsOld.getString(yybUrl[0], null, 1);
				} catch (IOException e) {
					e.printStackTrace();
				}
				if(departments == null || "".equals(departments)){
					//使用其它url获取
					departments = HttpToolsOld.getString(yybUrl[currentAvailableIndex], null, 1);
				}
				Log.d(TAG, "departments="+departments);
				// Only null stops here; an empty response still goes on to be written to file and
				// to advance the stored timestamp.
				if(departments == null){
					return;
				}
				GuoJinDepartmentModel model = new GuoJinDepartmentModel();
				model.writeDepartmentsToFile(mContext, departments.getBytes());
				// The timestamp is saved only after a successful write, so a failed download is
				// retried on the next sync.
				SPHelper.saveLongSPValue(mContext, "_sp_syn_time_after_auth_success", 
						                 "syn_guojin_departments", pendingUpdatetime);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Tries every timestamp URL in order, starting again from index 0, and returns the first
	 * non-empty body. If none answers, it returns the last attempt's result, which is null or
	 * empty.
	 */
	private String checkAvailableUrl() throws ClientProtocolException, Resources.NotFoundException, IOException {
		String url = null;
		for(int i=0;i<udtimeUrl.length;i++){
			try {
				url = HttpToolsOld.getString(udtimeUrl[i], null, 1);
			} catch (IOException e) {
				e.printStackTrace();
				url = null;
			}
			if(url != null && !"".equals(url)){
				currentAvailableIndex = i;
				break;
			}
		}
		return url;
	}
	/**
	 * Returns epoch milliseconds for a "yyyy-MM-dd HH:mm:ss" string, read in the device's default
	 * time zone. It returns -1 for null, empty or unparseable input.
	 */
	private long parseDepartmentsUpdatetime(String updatetime) {
		long ms = -1L;
		if(updatetime == null || "".equals(updatetime)){
			return ms;
		}
		if(updatetime != null || !"".equals(updatetime)){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				ms = sdf.parse(updatetime).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return ms;
	}
	
}
