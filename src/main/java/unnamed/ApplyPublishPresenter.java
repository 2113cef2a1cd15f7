/*
 * Presenter that submits a two-value request through MiddlewareProxy and turns the reply into
 * updates on an ApplyPublishDataView. submitApply builds the request body and registers this
 * object for an instance id. A table reply reaching receive is parsed into PublishData rows sorted
 * by field 2198, and a text reply becomes an alert. Both results are posted to an ApplyHandler on
 * the main looper, which calls back handlePublishData or showAlert. After release the handler is
 * null, so later replies never reach the view.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evtanix.android.weituo.apply.ApplyPublishDataView;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

public class ApplyPublishPresenter implements NetWorkClinet{

	private Context context;

	/**
	 * Message codes 1 and 2 must match the cases that ApplyHandler switches on.
	 */
	private static final int SHOW_PUBLISH = 1;

	private static final int SHOW_NOTICE = 2;

	/**
	 * Set to null by release; each use first copies it into a local and checks for null.
	 */
	private Handler handler = new ApplyHandler(this, Looper.getMainLooper());;

	private ApplyPublishDataView publishView;

	public ApplyPublishPresenter(ApplyPublishDataView publishView, Context context) {
		this.publishView = publishView;
		this.context = context;
	}

	@Override
	public void request() {
	}

	public void submitApply(String value1, String value2) {
		String content = buildRequestBody(value1, value2);
		if (content != null) {
			// The third argument is the instance id from registerDataListener, or -1 if allocation
			// failed.
			MiddlewareProxy.request(2634, 22511, registerDataListener(), content);
		}
	}

	@Override
	public void receive(final StuffBaseStruct data) {
		// Read once into a local, so a release between the check and the send cannot null it.
		final Handler localHandler = handler;
		if (data instanceof StuffTableStruct) {
			// Table replies are parsed on the calling thread; only the finished PublishData is
			// posted.
			parseStuffTable((StuffTableStruct) data);

		}else if(data instanceof StuffTextStruct && localHandler != null){
			Message message = new Message();
			message.what = SHOW_NOTICE;
			message.obj = data;
			localHandler.sendMessage(message);
		}
	}

	public void release(){
		// After the instance id is released and the handler dropped, replies are no longer shown.
		InstanceIdManager.releaseInstanceId(this);
		handler = null;
	}

	private String buildRequestBody(String value1, String value2) {
		String content = null;
		if (!TextUtils.isEmpty(value1) && !TextUtils.isEmpty(value2)) {
			// Example: values "A" and "B" give five lines: ctrlcount=2, then id 36633 with value A
			// and id 36634 with value B.
			content = String.format("ctrlcount=2\n" + "ctrlid_0=36633\n" + "ctrlvalue_0=%1$s\n" + "ctrlid_1=36634\n" + "ctrlvalue_1=%2$s", value1, value2);
		} else {
			// If either value is empty, no body is built and submitApply sends nothing. The alert
			// gets a null title and uses the dialog title string as its content.
			if (publishView != null) {
				String dialogTitle = context.getResources().getString(R.string.myapply_dialog_title);
				publishView.showAlertDialog(null, dialogTitle);
			}
		}
		return content;
	}

	private int registerDataListener() {
		int iRet = -1;
		try {
			// On QueueFullException the stack trace is printed and -1 is returned.
			iRet = InstanceIdManager.allocateInstanceId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return iRet;
	}

	/**
	 * Called by ApplyHandler on the main looper with a text reply; a null reply is ignored.
	 */
	void showAlert(StuffTextStruct error) {
		if (error == null) {
			return;
		}
		String title = error.getCaption();
		String content = error.getContent();
		if (publishView != null) {
			publishView.showAlertDialog(title, content);
		}
	}

	/**
	 * Turns the column-major reply into row maps. For each field id, every row index below both
	 * the row count and that column's length gets an entry from id to value. Missing ids or
	 * headers return early and post nothing, so the view keeps its old state.
	 */
	private void parseStuffTable(StuffTableStruct stuffTableStruct) {
		int rows = stuffTableStruct.getRow();
		String headers[] = stuffTableStruct.getTableHead();
		int[] ids = stuffTableStruct.getTableDataIds();
		if (ids == null || headers == null) {
			return;
		}
		final int colsNum = ids.length;
		PublishData data = new PublishData();
		data.initRows(rows);
		data.headers = headers;
		data.fieldIds = ids;
		for (int col = 0; col < colsNum; col++) {
			int id = ids[col];
			String colDatas[] = stuffTableStruct.getData(id);
			if (colDatas != null) {
				// Example: with 3 rows and a column of 2 values, only rows 0 and 1 are filled, and
				// row 2 lacks that id.
				for (int row = 0; row < rows && row < colDatas.length; row++) {
					HashMap<Integer, String> rowData = data.getRow(row);
					// Rows are reached in index order, so a missing row always has index equal to
					// the list size, and setRow appends it at the end.
					if (rowData == null) {
						rowData = new HashMap<Integer, String>();
						data.setRow(row, rowData);
					}
					rowData.put(id, colDatas[row]);
				}
			}
		}
		// Sorting happens before posting, so the view gets rows ordered by field 2198, with empty
		// values first.
		data.sortRows();
		final Handler localHandler = handler;
		if(localHandler!=null){
			Message message = new Message();
			message.what = SHOW_PUBLISH;
			message.obj = data;
			localHandler.sendMessage(message);
		}
	}

	/**
	 * Shows the publish view only when there is at least one row; null or empty data hides it.
	 */
	void handlePublishData(PublishData data) {
		if (publishView != null) {
			if (data != null && data.getRowCount() > 0) {
				publishView.changePublishViewVisible(true);
				publishView.updatePublishView(data);
			} else {
				publishView.changePublishViewVisible(false);
			}
		}
	}

	/**
	 * Parsed reply: each row is a map from field id to text, alongside the reply's headers and
	 * field ids.
	 */
	public class PublishData {
		ArrayList<HashMap<Integer, String>> rows;
		public String headers[];

		public int fieldIds[];

		PublishData() {
			rows = new ArrayList<HashMap<Integer, String>>();
		}

		/**
		 * Replaces the row list with an empty one sized for rowCount; setRow adds the rows
		 * themselves.
		 */
		public void initRows(int rowCount) {
			rows = new ArrayList<HashMap<Integer, String>>(rowCount);
		}

		public HashMap<Integer, String> getRow(int index) {
			// Returns null for any index past the end, which tells parseStuffTable that the row
			// must be created.
			if (rows != null && rows.size() > index) {
				return rows.get(index);
			}
			return null;
		}

		public void setRow(int index, HashMap<Integer, String> rowData) {
			if (rows != null) {
				// List add inserts at index and shifts later rows; index must not exceed the
				// current size.
				rows.add(index, rowData);
			}
		}

		public int getRowCount() {
			if (rows != null) {
				return rows.size();
			}
			return 0;
		}

		public void sortRows() {
			Collections.sort(rows, new SortByCodeComparator());
		}

		/**
		 * Counts rows whose field 2198 equals value exactly; a null value matches rows that lack
		 * that field.
		 */
		public int countMatching(String value) {
			int count = 0;
			for (Iterator<HashMap<Integer, String>> iterator = rows.iterator(); iterator.hasNext();) {
				HashMap<Integer, String> hashMap = iterator.next();
				String code = hashMap.get(2198);
				if (TextUtils.equals(value, code)) {
					count++;
				}
			}
			return count;
		}

		/**
		 * Returns false as soon as any row has a null or empty field 2198, and true when there are
		 * no rows.
		 */
		public boolean allCodesFilled() {
			for (Iterator<HashMap<Integer, String>> iterator = rows.iterator(); iterator.hasNext();) {
				HashMap<Integer, String> hashMap = iterator.next();
				if (TextUtils.isEmpty(hashMap.get(2198))) {
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * Raw comparator over row maps: compare casts both objects and delegates to compareByCode.
	 */
	class SortByCodeComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			HashMap<Integer, String> left = (HashMap<Integer, String>) o1;
			HashMap<Integer, String> right = (HashMap<Integer, String>) o2;
			return compareByCode(left, right);
		}

		/**
		 * Compares the 2198 text lexically. Rows with an empty code are placed first.
		 */
		public int compareByCode(HashMap<Integer, String> left, HashMap<Integer, String> right) {
			String leftCode = left.get(2198);
			String rightCode = right.get(2198);
			boolean leftEmpty = TextUtils.isEmpty(leftCode);
			boolean rightEmpty = TextUtils.isEmpty(rightCode);
			if (leftEmpty || rightEmpty) {
				// Example: an empty value against "600000" gives -1, and two empty values give 0.
				// Otherwise String.compareTo decides, so "10" sorts before "9".
				return leftEmpty == rightEmpty ? 0 : (leftEmpty ? -1 : 1);
			}
			return leftCode.compareTo(rightCode);
		}
	}
}
