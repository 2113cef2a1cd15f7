/*
 * Prepared-order list for margin trading. Prepay objects are read from rzrq_prepay.dat in the app
 * files directory each time the page comes to the foreground. They are filtered into indexList by
 * trade type and shown through PrepayAdapter. addPrepay appends an order, and saving runs on a
 * background thread that then posts an index rebuild to the UI thread. Confirming sends every
 * visible order to frame 2604, marks it deleted and saves again. The monitor of prepayList guards
 * loading, adding, saving, sending and index rebuilding, and both lists are reachable from outside
 * through the static accessors.
 */
package com.evtanix.android.weituo.rzrq;

import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

import unnamed.DialogFactory;
import unnamed.InstanceIdManager;
import unnamed.PrepayConfirmClickListener;
import unnamed.PrepayDialogDismissListener;
import unnamed.PrepayDismissClickListener;
import unnamed.PrepayDismissHandler;
import unnamed.PrepaySaveTask;
import unnamed.PrepaySpinnerItemListener;

/**
 * 融资融券预埋单：预先填好的委托存在本地文件，可按买卖类别筛选，确认后把显示着的预埋单按
 * 融资融券交易页的委托格式逐条发出(2604/类别功能号)，发出的从列表中去掉。
 */
public class RzrqPrepay extends LinearLayout implements Component, NetWorkClinet, View.OnClickListener {

    /**
     * Name of the file inside getFilesDir() that holds the serialized Prepay objects one after
     * another.
     */
    private static final String FILE_NAME = "rzrq_prepay.dat";
    /** 限价委托的 reqctrl，与融资融券交易页相同 */
    private static final String LIMIT_REQCTRL = "5113";
    /** 市价委托的价格值 */
    private static final String PRICE_TYPE_RTM = "-1";

    /**
     * Every loaded order, including those marked deleted; indexList stores positions in this list.
     */
    private ArrayList<Prepay> prepayList = new ArrayList<Prepay>();
    /**
     * Positions in prepayList of the rows shown, in list order; rebuilt after each load, save and
     * filter change.
     */
    private ArrayList<Integer> indexList = new ArrayList<Integer>();
    private String filePath;
    private ListView listView;
    private PrepayAdapter adapter;
    private View typeLayout;
    private TextView typeView;
    private PopupWindow popupWindow;
    private HexinSpinnerExpandView expandView;
    /** 0 全部，其后依次是 RzrqPrepayAdd.TYPE_CODES */
    private int selectedType = 0;
    /**
     * Last id from InstanceIdManager; it keeps its previous value, initially -1, when allocation
     * fails.
     */
    private int instanceId = -1;

    // 以下静态方法供外部回调类调用
    public static ArrayList<Integer> getIndexList(RzrqPrepay prepay) {
        return prepay.indexList;
    }

    public static ArrayList getPrepayList(RzrqPrepay prepay) {
        return prepay.prepayList;
    }

    public static String getFilePath(RzrqPrepay prepay) {
        return prepay.filePath;
    }

    /**
     * Sends every visible order; it is static so outside code holding the page can trigger it.
     */
    public static void handleConfirm(RzrqPrepay prepay) {
        prepay.sendPrepays();
    }

    public static HexinSpinnerExpandView getExpandView(RzrqPrepay prepay) {
        return prepay.expandView;
    }

    public static void setExpandView(RzrqPrepay prepay, HexinSpinnerExpandView view) {
        prepay.expandView = view;
    }

    public static PopupWindow getPopupWindow(RzrqPrepay prepay) {
        return prepay.popupWindow;
    }

    public static void selectSpinnerItem(RzrqPrepay prepay, int position) {
        // position indexes typeNames(), so 0 means all types and n means TYPE_CODES[n-1]; the
        // label and the visible rows update immediately.
        prepay.selectedType = position;
        prepay.typeView.setText(prepay.typeNames()[position]);
        prepay.rebuildIndex();
    }

    public RzrqPrepay(Context context) {
        super(context);
    }

    public RzrqPrepay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        filePath = getContext().getFilesDir() + File.separator + FILE_NAME;
        listView = (ListView) findViewById(R.id.listview);
        adapter = new PrepayAdapter();
        listView.setAdapter(adapter);
        typeLayout = findViewById(R.id.type_layout);
        typeView = (TextView) findViewById(R.id.type_text);
        typeView.setText(typeNames()[selectedType]);
        typeLayout.setOnClickListener(this);
        findViewById(R.id.add).setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
    }

    private String[] typeNames() {
        // Builds a new array on each call: 全部 at 0 followed by TYPE_NAMES, so with n type names it
        // has n+1 entries lining up with selectedType.
        String[] names = new String[RzrqPrepayAdd.TYPE_NAMES.length + 1];
        names[0] = "全部";
        System.arraycopy(RzrqPrepayAdd.TYPE_NAMES, 0, names, 1, RzrqPrepayAdd.TYPE_NAMES.length);
        return names;
    }

    /** 显示着的行：未删除且类别符合筛选的预埋单的下标 */
    private void rebuildIndex() {
        // Scanned under the lock so a save or send on another thread cannot change prepayList
        // mid-scan; the adapter is notified after the lock is released.
        synchronized (prepayList) {
        indexList.clear();
        for (int i = 0; i < prepayList.size(); i++) {
            Prepay prepay = prepayList.get(i);
            // e.g. selectedType 2 keeps only orders not marked deleted whose typeCode equals
            // TYPE_CODES[1].
            if (!prepay.deleted && (selectedType == 0
                    || prepay.typeCode == RzrqPrepayAdd.TYPE_CODES[selectedType - 1])) {
                indexList.add(Integer.valueOf(i));
            }
        }
        }
        adapter.notifyDataSetChanged();
    }

    private void loadPrepays() {
        synchronized (prepayList) {
        // Cleared first, so a missing file leaves the list empty; objects read before an I/O or
        // class error are kept.
        prepayList.clear();
        File file = new File(filePath);
        if (file.exists()) {
            ObjectInputStream in = null;
            try {
                in = new ObjectInputStream(new FileInputStream(file));
                // No count is stored, so objects are read until EOFException, which is the normal
                // end of the file.
                while (true) {
                    prepayList.add((Prepay) in.readObject());
                }
            } catch (EOFException e) {
                // 文件中的预埋单已读完
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        }
        // Rebuilt even when nothing loaded, so the list view empties too.
        rebuildIndex();
    }

    /** 新添的预埋单存入文件 */
    public void addPrepay(Prepay prepay) {
        synchronized (prepayList) {
            prepayList.add(prepay);
        }
        // The new row appears only after the save thread posts rebuildIndex.
        savePrepays();
    }

    private void savePrepays() {
        // PrepaySaveTask runs inside the prepayList lock, so no load, add or send interleaves with
        // it; the rebuild is then posted back to this view's UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (prepayList) {
                    new PrepaySaveTask(RzrqPrepay.this).run();
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        rebuildIndex();
                    }
                });
            }
        }).start();
    }

    /**
     * 显示着的预埋单逐条按交易页的委托格式发出：限价带 reqctrl 与价格，市价价格为 -1 且用市价功能号
     */
    private void sendPrepays() {
        synchronized (prepayList) {
        // Only orders shown under the current filter are sent, in display order.
        for (Integer index : indexList) {
            Prepay prepay = prepayList.get(index.intValue());
            // The quantity control id depends on the type: the first type code uses 36615, every
            // other type 36621.
            String countId = prepay.typeCode == RzrqPrepayAdd.TYPE_CODES[0] ? "36615" : "36621";
            StringBuilder request = new StringBuilder();
            int requestType = prepay.typeCode;
            if (prepay.marketPrice) {
                // 买入的市价功能号 1985，卖出没有市价功能号
                if (requestType == RzrqPrepayAdd.TYPE_CODES[0]) {
                    requestType = 1985;
                }
                // Market requests have no reqctrl line and carry PRICE_TYPE_RTM in the price
                // control 2127.
                request.append("ctrlcount=8\n")
                        .append("ctrlid_0=2102\nctrlvalue_0=").append(prepay.code).append("\n")
                        .append("ctrlid_1=2127\nctrlvalue_1=").append(PRICE_TYPE_RTM).append("\n")
                        .append("ctrlid_2=").append(countId).append("\nctrlvalue_2=").append(prepay.count);
            } else {
                request.append("reqctrl=").append(LIMIT_REQCTRL).append("\n")
                        .append("ctrlcount=8\n")
                        .append("ctrlid_0=2102\nctrlvalue_0=").append(prepay.code).append("\n")
                        .append("ctrlid_1=2127\nctrlvalue_1=").append(prepay.price).append("\n")
                        .append("ctrlid_2=").append(countId).append("\nctrlvalue_2=").append(prepay.count);
            }
            // The page id is the type code, or 1985 for a market order of the first type; e.g. a
            // market order of any other type still goes to 2604 with its own type code.
            MiddlewareProxy.request(2604, requestType, getInstanceId(), request.toString());
            // Marked deleted right after sending, whatever the reply, so the rebuild after the
            // save hides it.
            prepay.deleted = true;
        }
        }
        savePrepays();
    }

    @Override
    public void onClick(View v) {
        if (v == typeLayout) {
            showTypeSpinner();
        } else if (v.getId() == R.id.add) {
            showAddDialog();
        } else if (v.getId() == R.id.submit_btn && !indexList.isEmpty()) {
            showConfirmDialog();
        }
    }

    private void showTypeSpinner() {
        // A new expand view and popup are made on every tap, the popup as wide as typeLayout;
        // PrepaySpinnerItemListener receives the chosen position.
        expandView = (HexinSpinnerExpandView) LayoutInflater.from(getContext())
                .inflate(R.layout.weituo_spinner_expand, null);
        expandView.setAdapter(getContext(), typeNames(), 1, new PrepaySpinnerItemListener(this));
        popupWindow = new PopupWindow(typeLayout);
        popupWindow.setWidth(typeLayout.getWidth());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, even one without a bitmap, is needed for outside touches to
        // dismiss a PopupWindow on some Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(expandView);
        popupWindow.setOnDismissListener(new PrepayDismissHandler(this));
        popupWindow.showAsDropDown(typeLayout);
    }

    private void showAddDialog() {
        // Inflated on its own and bound to this page and its dialog before the dialog is shown.
        RzrqPrepayAdd add = (RzrqPrepayAdd) LayoutInflater.from(getContext()).inflate(R.layout.view_rzrq_prepay_add, null);
        Dialog dialog = new Dialog(getContext());
        dialog.setContentView(add);
        add.bind(this, dialog);
        dialog.setOnDismissListener(new PrepayDialogDismissListener(add));
        dialog.show();
    }

    private void showConfirmDialog() {
        AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        // show() must come first: an AlertDialog builds its window content when shown, so a
        // content view set earlier would be replaced.
        dialog.show();
        dialog.getWindow().setContentView(R.layout.component_weituo_custom_dialog);
        ((TextView) dialog.getWindow().findViewById(R.id.dialog_title)).setText(
                getResources().getString(R.string.dialog_default_title) + " " + indexList.size());
        dialog.getWindow().findViewById(R.id.middle_btn).setVisibility(View.GONE);
        dialog.getWindow().findViewById(R.id.ok_btn).setOnClickListener(new PrepayConfirmClickListener(this, dialog));
        dialog.getWindow().findViewById(R.id.cancel_btn).setOnClickListener(new PrepayDismissClickListener(this, dialog));
    }

    @Override
    public void receive(StuffBaseStruct data) {
        // Only text replies are handled, and null or empty content shows nothing; the dialog is
        // built inside post so it runs on the UI thread.
        if (data instanceof StuffTextStruct) {
            final StuffTextStruct text = (StuffTextStruct) data;
            post(new Runnable() {
                @Override
                public void run() {
                    String content = text.getContent();
                    if (content != null && !"".equals(content)) {
                        DialogFactory.createMessageDialog(getContext(), content,
                                getResources().getString(R.string.button_confirm)).show();
                    }
                }
            });
        }
    }

    /**
     * Nothing is requested on entry; the orders come only from the local file.
     */
    @Override
    public void request() {
    }

    private int getInstanceId() {
        try {
            // A new id is allocated for every order sent; on QueueFullException the previous
            // instanceId is returned.
            instanceId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    @Override
    public void onForeground() {
        // Each return to the foreground replaces the in-memory list with what the file holds.
        loadPrepays();
    }

    @Override
    public void onRemove() {
        InstanceIdManager.releaseInstanceId(this);
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }

    @Override
    public int OnNotifyProcess(String notice) {
        return 0;
    }

    /**
     * Adapter positions are visible rows; getItem maps each through indexList back into
     * prepayList.
     */
    private class PrepayAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return indexList.size();
        }

        @Override
        public Object getItem(int position) {
            return prepayList.get(indexList.get(position).intValue());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Reuses a row view when one is given; each row is a simple_list_item_1 TextView.
                convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, null);
            }
            Prepay prepay = (Prepay) getItem(position);
            ((TextView) convertView).setText(prepay.typeName + "  " + prepay.code + " " + prepay.name + "  "
                    + (prepay.marketPrice ? "市价" : prepay.price) + " × " + prepay.count);
            return convertView;
        }
    }
}
