/*
 * Network task that loads account rows into the runtime data manager's Gdzh list. request sends
 * frame 2604, request 20501 with a fixed one-control body, but only when the function value
 * "jjphyw_first_query_sjwt" is 10000 and no Gdzh data is stored. receive passes every message to
 * the superclass. For a table reply, it turns each row into a GdzhListItem keyed by the column
 * ids, replaces the stored list and then notifies the listener.
 */
package unnamed;

import com.evtanix.common.net.NetWorkClientTask;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.android.weituo.jjphyw.jjphywFirstPage;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import java.util.ArrayList;

public class StuffTableRequest extends NetWorkClientTask {
	/**
	 * Each of these ids is read as a column and stored in every item under the same id; the array
	 * has nine entries.
	 */
	private static final int[] columnIds = { 2168, 2169, 2167, 2171, 2170, 2176, 2172, 2106, 2213 };
	private OnDataLoadedListener listener;

	@Override
	public void request() {
		// When the function is not configured the default is 0, so nothing is sent.
		if (MiddlewareProxy.getFunctionManager().getFunctionValue("jjphyw_first_query_sjwt", 0) == 10000) {
			RuntimeDataManager dataManager = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
			if (dataManager.getGdzhDatas() == null || dataManager.getGdzhDatas().size() == 0) {
				// sendRequest returns -1 when no instance id can be allocated, and the request is
				// still made with that value.
				MiddlewareProxy.request(2604, 20501, sendRequest(), "ctrlcount=1\nctrlid_0=36611\nctrlvalue_0=1");
			}
		}
	}

	@Override
	public void receive(StuffBaseStruct dataMessage) {
		super.receive(dataMessage);
		// Any message that is not a table goes only to the superclass; it is neither stored nor
		// reported.
		if (dataMessage != null && (dataMessage instanceof StuffTableStruct)) {
			StuffTableStruct stuffTableStruct = (StuffTableStruct) dataMessage;
			if (columnIds != null && columnIds.length > 0) {
				fillRecords(stuffTableStruct);
				// The listener runs after the new list is stored, so it reads the fresh data.
				if (listener != null) {
					listener.onDataLoaded();
				}
			}
		}
	}

	public void setListener(OnDataLoadedListener listener) {
		this.listener = listener;
	}

	private int sendRequest() {
		int i = -1;
		try {
			i = InstanceIdManager.allocateInstanceId(this);
		} catch (QueueFullException e) {
			// The full-queue exception is printed and swallowed, leaving the -1 initial value as
			// the result.
			e.printStackTrace();
		}
		return i;
	}

	private void fillRecords(StuffTableStruct stuffTableStruct) {
		ArrayList<jjphywFirstPage.GdzhListItem> arrayList = new ArrayList<>();
		int rowCount = stuffTableStruct.getRow();
		// Builds one item per reported row. With a row count of zero, an empty list still replaces
		// the stored data.
		for (int i = 0; i < rowCount; i++) {
			jjphywFirstPage.GdzhListItem fieldValueStore = new jjphywFirstPage.GdzhListItem();
			for (int i2 = 0; i2 < columnIds.length; i2++) {
				String[] column = stuffTableStruct.getData(columnIds[i2]);
				String value = null;
				// A missing or empty column gives a null field value, while a present column with
				// a null cell gives "". column[i] needs each present column to have at least
				// getRow() entries.
				if (column != null && column.length > 0) {
					value = column[i];
					if (value == null) {
						value = "";
					}
				}
				fieldValueStore.setDataValue(columnIds[i2], value);
			}
			arrayList.add(fieldValueStore);
		}
		AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setGdzhDatas(arrayList);
	}

	public interface OnDataLoadedListener {
		void onDataLoaded();
	}
}
