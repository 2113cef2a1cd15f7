/*
 * Builds a voting screen for the selected shareholder account: parseRuntimeParam stores the
 * account table, and requestByPosition sends a motion query for one row of it. receive hands table
 * replies to MyHandler, whose handleTableData turns them into a TableStruct; packData then splits
 * the rows into a non-cumulative group and a cumulative group and shows them in an
 * ExpandableListView. Adapter callbacks (onkeyClick, onOnekeyBtnClick, onFeilijiBtnClick) change
 * the shared models' status strings in place. The commit button checks the non-cumulative motions
 * first, then the cumulative ones, and then shows a confirm dialog that sends both result strings.
 * init must run before any request or reply, because it creates the handler and the views those
 * steps write to.
 */
package com.evtanix.android.component.shvote;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.shvote.SHvoteExpandablelistAdapter.FeilijiBtnClickInterface;
import com.evtanix.android.component.shvote.SHvoteExpandablelistAdapter.OnOnekeyBtnClickInterface;
import com.evtanix.android.component.shvote.SHvoteExpandablelistAdapter.OnekeyClickInterface;
import com.evtanix.android.component.shvote.SHvoteExpandablelistAdapter.ShvoteDataModel;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.android.view.adapter.MTableAdapter.HeadStruct;
import com.evtanix.android.view.adapter.MTableAdapter.ItemStruct;
import com.evtanix.android.view.adapter.MTableAdapter.TableStruct;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.HexinSpinnerExpandViewWeiTuo;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 上海投票显示控件
 * 
 */
public class ShvoteVote extends LinearLayout implements Component, NetWorkClinet,
        OnekeyClickInterface, FeilijiBtnClickInterface, OnOnekeyBtnClickInterface, OnClickListener, OnItemClickListener,
        OnScrollListener {
    /**
     * Overlay frame at the top of the list that holds a pinned copy of a group header; onScroll
     * shows, hides and shifts it by changing its top margin.
     */
    private FrameLayout indicatorGroup;
    /**
     * Height of a group header row, measured in onScroll when a group row is at the top; while it
     * is zero, onScroll stops before any pinning.
     */
    private int indicatorGroupHeight;
    private TextView titleTv;
    private TextView gqdjTv;
    private TextView zhjyTv;
    private RelativeLayout codePicker;
    private ExpandableListView listview;
    private Button voteBtn;
    /**
     * Page id passed with both the motion query and the vote submission.
     */
    public int frameid = 3843;
    // 注意以下两个功能号
    public int SHVOTE_CXYANR = 22312;
    /**
     * Request id used only by the confirm dialog in showAlter to submit votes.
     */
    public int SHVOTE_VOTE = 22313;
    /**
     * A new popup and spinner view are built on each call to showPopWindow; onItemClick dismisses
     * the latest one.
     */
    private PopupWindow popupWindow;
    private HexinSpinnerExpandViewWeiTuo hexinSpinnerExpandView;

    /**
     * 更新数据表格
     */
    public static final int UPDATE_TABLE_DATA = 1;
    /**
     * 累计投票议案不合法
     */
    public static final int VOTE_LJILLEGA = 2;
    /**
     * 非累计投票议案不合法
     */
    public static final int VOTE_FLJILLEGA = 3;
    /**
     * 交易表格
     */
    private TableStruct table;
    /**
     * 交易表格
     */
    private TableStruct gddhtable;
    /**
     * 控件消息处理
     */
    private MyHandler mHandler;
    /**
     * 股东账号的key
     */
    private final int CODEKEY = 2102;
    /**
     * 股东代码名称的key
     */
    private final int CODENAMEKEY = 2103;
    /**
     * 日期的key
     */
    private final int DATEKEY = 2104;
    /**
     * Account-table column sent as the second control value of the motion query and also shown in
     * zhjyTv.
     */
    private final int ZHJYRKEY = 2305;
    /**
     * 股东名称
     */
    private final int GDDHBM = 3001;
    /**
     * 股权登记日
     */
    private final int GQDJR = 2304;
    /**
     * Account-table column whose value becomes the title text for the selected account.
     */
    private final int TITLEKEY = 2321;
    /**
     * STUFFID
     */
    private final int ALLOWCODE = 2167;
    /**
     * 议案类别
     */
    private final int TPLB = 2245;
    /**
     * 议案编号
     */
    private final int YABH = 2243;
    /**
     * 议案名称
     */
    private final int YAMC = 2244;
    /**
     * 可选票数
     */
    private final int YXPS = 3016;

    private LayoutInflater mInflater;
    /**
     * Created once, on the first packData; later packData calls only notify it. The adapter's
     * button callbacks are routed back to this view.
     */
    private SHvoteExpandablelistAdapter adapter;

    /**
     * Parallel to allowCodeName and to the rows of gddhtable, so a popup position is also a table
     * row index.
     */
    private String[] allowCode;
    private String[] allowCodeName;
    // group
    private String[] GROUPLIST = {
            "非累积投票议案", "累积投票议案",
    };
    // 子项
    private ArrayList<ArrayList<ShvoteDataModel>> childList = new ArrayList<ArrayList<ShvoteDataModel>>();
    /**
     * Non-cumulative motion models (type 1). While the one-key row is shown, oneKeyModel sits at
     * index 0.
     */
    private ArrayList<ShvoteDataModel> fljList = new ArrayList<ShvoteDataModel>();
    /**
     * Cumulative motion models: parents are type 3 and carry their allowed vote count as status,
     * and children are type 2.
     */
    private ArrayList<ShvoteDataModel> ljList = new ArrayList<ShvoteDataModel>();
    /**
     * Parent numbers of the form "N.00" built from non-cumulative children, e.g. child "2.01" adds
     * "2.00". A parent in this set gets its status from its children, so commit skips it.
     */
    private Set<String> fljnumList = new HashSet<String>();
    /**
     * Cumulative parent models, one per group; leijivoteCommit checks each one's child votes
     * against its status.
     */
    private ArrayList<ShvoteDataModel> ljnumList = new ArrayList<ShvoteDataModel>();
    private TextView spinnerCode;
    /**
     * Account row currently loaded; -1 until parseRuntimeParam. onItemClick re-requests only when
     * the chosen row differs.
     */
    private int currentPosition = -1;
    /**
     * 一键切换
     */
    private ShvoteDataModel oneKeyModel;
    /**
     * 是否为查询
     */
    public boolean isquery = false;
    /**
     * Built by the commit methods as "num:status;" per motion and sent by the confirm dialog.
     */
    private String fljvoteResult;
    private String ljvoteResult;
    /**
     * 累计议案未投票处理开关
     */
    private int lj_kwk = 0;
    /**
     * Set when an unvoted cumulative child is counted as an abstention, so the confirm text can
     * warn about it; both dialog buttons clear it.
     */
    private boolean hasnulllj = false;

    /**
     * Group currently drawn in the pinned header, or -1 if none has been drawn yet.
     */
    private int indicatorGroupId = -1;

    public ShvoteVote(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before parseRuntimeParam or any reply, because requestByPosition and the reply
     * handling use the handler and views assigned here.
     */
    public void init() {
        mHandler = new MyHandler();
        titleTv = (TextView) findViewById(R.id.shvote_tp_title);
        gqdjTv = (TextView) findViewById(R.id.shvote_gqdjr);
        zhjyTv = (TextView) findViewById(R.id.shvote_zhjyr);
        listview = (ExpandableListView) findViewById(R.id.shvote_list);
        listview.setGroupIndicator(null);
        listview.setOnScrollListener(this);
        listview.setFocusable(false);
        // Type 0 tells the adapter to draw this model as the one-key switch row rather than a
        // motion.
        oneKeyModel = new ShvoteDataModel();
        oneKeyModel.setType(0);

        codePicker = (RelativeLayout) findViewById(R.id.code_picker);
        codePicker.setOnClickListener(this);
        spinnerCode = (TextView) codePicker.findViewById(R.id.code_picker_text);
        voteBtn = (Button) findViewById(R.id.shvote_commit);
        voteBtn.setOnClickListener(this);

        // isquery is read only here and in packData, so it has to be set before init for the vote
        // button to be hidden.
        if (isquery) {
            voteBtn.setVisibility(View.GONE);
        }

        indicatorGroup = (FrameLayout) findViewById(R.id.indicator);
        mInflater = (LayoutInflater) this.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // The inflated header becomes child 0 of the overlay; onScroll passes it to
        // adapter.getGroupView as the view to redraw.
        mInflater.inflate(R.layout.shvote_groupitem, indicatorGroup, true);
        ThemeManager.setBackgroundColor(indicatorGroup.findViewById(R.id.group_layout),
                R.color.text_background_gray);
        // A value of 10000 makes leijivoteCommit count unvoted cumulative children as abstentions;
        // the default 0 makes them block submission.
        lj_kwk = MiddlewareProxy.getFunctionManager().getProperty("hf_wltp_lj_kwk", 0);
    }

    @Override
    public void receive(StuffBaseStruct stuff) {
        if (stuff instanceof StuffTableStruct) {
            StuffTableStruct table = (StuffTableStruct) stuff;
            Message msg = new Message();
            msg.what = ShvoteVote.UPDATE_TABLE_DATA;
            msg.obj = table;
            mHandler.sendMessage(msg);
        }
        else if (stuff instanceof StuffTextStruct) {
            // Text replies, such as the answer to a submitted vote, are shown in a one-button
            // dialog.
            final String content = ((StuffTextStruct) stuff).getContent();
            post(new Runnable() {
                public void run() {
                    new AlertDialog.Builder(getContext())
                            .setTitle(getResources().getString(R.string.revise_notice))
                            .setMessage(content)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            })
                            .create().show();
                }
            });
        }
    }

    /**
     * update table data
     * 
     * @param stuffTableStruct
     */
    private void handleTableData(
            StuffTableStruct stuffTableStruct) {
        int row = stuffTableStruct.getRow();
        int col = stuffTableStruct.getCol();
        String[] head = stuffTableStruct.getTableHead();
        int[] headId = stuffTableStruct.getTableHeadId();
        // A null head or a negative row count leaves the current table and lists untouched.
        if (headId == null || row < 0) {
            // 无效的数据
            return;
        }
        int[] colors = new int[headId.length];
        for (int i = 0; i < headId.length; i++) {
            // Each column color defaults to opaque black.
            colors[i] = 0xff000000;
        }
        this.table = null;
        table = new TableStruct();
        HeadStruct headStruct = new HeadStruct();
        headStruct.columnColors = colors;
        headStruct.tableHead = head;
        headStruct.tableIds = headId;
        table.mHead = headStruct;

        List<ItemStruct> mItems = new ArrayList<MTableAdapter.ItemStruct>();
        int count = headId.length;
        for (int i = 0; i < row; i++) {
            ItemStruct itemStruct = new ItemStruct();
            itemStruct.values = new String[count];
            itemStruct.colors = new int[count];
            for (int j = 0; j < count; j++) {
                int id = headId[j];
                String[] data = stuffTableStruct.getData(id);
                int[] color = stuffTableStruct.getDataColor(id);
                if (data != null) {
                    itemStruct.values[j] = data[i];
                }
                if (color != null) {
                    itemStruct.colors[j] = color[i];
                }
            }
            mItems.add(itemStruct);
        }
        table.mItems = mItems;
        // With no rows or no columns the user only gets a notice; packData is not called, so the
        // lists from the previous account stay as they were.
        if (row == 0 || col == 0) {
            new AlertDialog.Builder(getContext())
                    .setTitle(getResources().getString(R.string.revise_notice))
                    .setMessage("没有可投票的议案")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    })
                    .create().show();
        }
        else {
            packData();
        }
    }

    /**
     * Account codes and names are copied in table row order, so each array index matches its
     * row.
     */
    private void getCodeList() {
        // gddhtable must already be set, as parseRuntimeParam does just before calling this.
        int size = gddhtable.mItems.size();
        allowCode = new String[size];
        allowCodeName = new String[size];
        for (int i = 0; i < size; i++) {
            allowCode[i] = gddhtable.getData(i, CODEKEY);
            allowCodeName[i] = gddhtable.getData(i, CODENAMEKEY);
        }
    }

    /**
     * Clears and refills the four motion lists from table. This also drops the one-key row if it
     * was showing.
     */
    private void packData() {
        fljList.clear();
        ljList.clear();
        fljnumList.clear();
        ljnumList.clear();
        // 数据分类
        for (int i = 0; i < table.mItems.size(); i++) {
            ShvoteDataModel model = new ShvoteDataModel();
            String num = table.getData(i, YABH);
            model.setNum(num);
            model.setTitle(table.getData(i, YAMC));
            model.setStock(table.getData(i, ALLOWCODE));
            // TPLB "0" marks a non-cumulative motion; every other value goes to the cumulative
            // group.
            if ("0".equals(table.getData(i, TPLB))) {
                model.setType(1);
                fljList.add(model);
                if (isquery) {
                    model.setStatus(table.getData(i, YXPS));
                }

            }
            else {
                // A cumulative parent such as "3.00" always carries YXPS as status, its allowed
                // vote count, which leijivoteCommit checks against. A child such as "3.01" gets
                // YXPS only in query mode, for display.
                if (!isChildMotion(num)) {
                    model.setType(3);// 累积议案
                    model.setStatus(table.getData(i, YXPS));
                }
                else {
                    model.setType(2);
                    if (isquery) {
                        model.setStatus(table.getData(i, YXPS));
                    }
                }
                ljList.add(model);
            }
        }

        // Each non-cumulative child adds its parent key, e.g. "4.02" adds "4.00". Duplicates
        // collapse in the set.
        for (int i = 0; i < fljList.size(); i++) {
            String num = fljList.get(i).getNum();
            if (isChildMotion(num)) {
                String temp[] = num.split("\\.");
                String result = temp[0] + ".00";
                fljnumList.add(result);
            }
        }
        for (int i = 0; i < ljList.size(); i++) {
            if (!isChildMotion(ljList.get(i).getNum())) {
                ljnumList.add(ljList.get(i));
            }
        }
        // childList index 0 is the non-cumulative group and index 1 the cumulative one, in the
        // same order as GROUPLIST.
        childList.clear();
        childList.add(fljList);
        childList.add(ljList);
        if (adapter == null) {
            adapter = new SHvoteExpandablelistAdapter(GROUPLIST,
                    childList, getContext(), isquery);
            adapter.setOnekeyClickInterface(this);
            adapter.setOnOnekeyBtnClickInterface(this);
            adapter.setFeilijiBtnClickInterface(this);
            listview.setAdapter(adapter);
        }
        else {
            adapter.notifyDatasetChanged();
        }
        listview.expandGroup(0);
        listview.expandGroup(1);
    }

    @Override
    public void onkeyClick(boolean ischecked, boolean isreset) {
        if (childList.get(0) == null || childList.get(0).size() == 0) {
            return;
        }
        if (isreset) {
            for (int i = 0; i < childList.get(0).size(); i++) {
                childList.get(0).get(i).setStatus("");
            }
        }
        else {
            if (ischecked) {
                childList.get(0).add(0, oneKeyModel);
            }
            else {
                childList.get(0).remove(0);
            }
        }
        // Collapsing and re-expanding the group makes the list redraw its rows with the changed
        // models.
        listview.collapseGroup(0);
        listview.expandGroup(0);
    }

    @Override
    public void onOnekeyBtnClick(int type) {
        if (type == 4) {// 取消，只移除一键切换项
            childList.get(0).remove(0);
        }
        else {
            childList.get(0).remove(0);
            for (int i = 0; i < childList.get(0).size(); i++) {
                childList.get(0).get(i).setStatus(String.valueOf(type));
            }
        }
        listview.collapseGroup(0);
        listview.expandGroup(0);

    }

    @Override
    public void onFeilijiBtnClick(int whichBtn, String num) {
        if (isChildMotion(num)) {
            int pos = -1;
            int allvoted = 1;
            int isEqual = 1;
            String status = "";
            for (int i = 0; i < fljList.size(); i++) {
                String tempNum = fljList.get(i).getNum();
                status = fljList.get(i).getStatus();
                // The parent is recorded as pos. The first child with an empty status stops the
                // scan, and any child whose status differs from whichBtn clears isEqual.
                if (isSameMotion(num, tempNum)) {
                    if (!isChildMotion(tempNum)) {
                        pos = i;
                    }
                    else {
                        if (status == null || "".equals(status)) {
                            allvoted = 0;
                            break;
                        }
                        if (!String.valueOf(whichBtn).equals(status)) {
                            isEqual = 0;
                        }
                    }
                }
            }
            // The parent gets "5" if some child is unvoted, or whichBtn if all children match it;
            // mixed votes give "4". E.g. children "1" and "1" with whichBtn 1 give "1", while "1"
            // and "2" give "4".
            if (pos < 0) {
                // 所属议案不在列表中，不更新
            }
            else if (allvoted == 0) {
                fljList.get(pos).setStatus("5");// 设置所属议案对应的status
            }
            else {
                if (isEqual != 0) {
                    fljList.get(pos).setStatus(String.valueOf(whichBtn));
                }
                else {
                    fljList.get(pos).setStatus("4");
                }
            }
            listview.collapseGroup(0);
            listview.expandGroup(0);
        }
        else {
            // 点击父议案上的按钮，同一议案下的子议案都切换成相同结果
            if (fljnumList.contains(num)) {
                for (int i = 0; i < fljList.size(); i++) {
                    String sameNum = fljList.get(i).getNum();
                    if (isSameMotion(num, sameNum)) {
                        fljList.get(i).setStatus(String.valueOf(whichBtn));
                    }
                }
                listview.collapseGroup(0);
                listview.expandGroup(0);
            }
        }
    }

    /**
     * True when the text before the first dot matches, e.g. "2.01" and "2.00", or "2" and "2.03".
     * A null or empty argument gives false.
     */
    private boolean isSameMotion(String num, String sameNum) {
        if (num != null && !"".equals(num) && sameNum != null && !"".equals(sameNum)) {
            String temp1[] = num.split("\\.");
            String temp2[] = sameNum.split("\\.");
            if (temp1[0].equals(temp2[0])) {
                return true;
            }

        }
        return false;
    }

    /**
     * 是否为子议案
     * 
     * @param num
     * @return
     */
    private boolean isChildMotion(String num) {
        if (num == null || "".equals(num)) {
            return false;
        }
        String temp[] = num.split("\\.");
        if (temp.length <= 1) {
            return false;
        }
        String value = temp[1];
        int toIntValue = 0;
        try {
            toIntValue = Integer.parseInt(value);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return toIntValue != 0;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.code_picker) {// 股东代码picker
            showPopWindow();
        }
        else if (id == R.id.shvote_commit) {
            feilijivoteCommit();
        }

    }

    /**
     * Non-cumulative motions are checked first, and only a pass continues to leijivoteCommit. An
     * empty list goes straight to it, with fljvoteResult left empty.
     */
    private void feilijivoteCommit() {
        fljvoteResult = "";
        // 每个议案都有结果才可以执行commit
        if (fljList.size() == 0) {
            leijivoteCommit();
            return;
        }
        // A first model with no number is the one-key row, so it is skipped for both the check and
        // the result.
        int startIndex = 0;
        if (fljList.get(0).getNum() == null || "".equals(fljList.get(0).getNum())) {
            startIndex = 1;
        }
        int vote = 1;
        // An empty status blocks the vote unless the model is a parent derived from children in
        // fljnumList.
        for (int i = startIndex; i < fljList.size(); i++) {
            if (fljList.get(i).getStatus() == null || "".equals(fljList.get(i).getStatus())) {
                // 数据不合法 不可投票
                if (!fljnumList.contains(fljList.get(i).getNum())) {
                    vote = 0;
                    break;
                }

            }
        }
        if (vote != 0) {
            // Derived parents are left out. E.g. "1.00" at "1", and parent "2.00" with child
            // "2.01" at "2", give "1.00:1;2.01:2;".
            for (int i = startIndex; i < fljList.size(); i++) {
                if (!fljnumList.contains(fljList.get(i).getNum())) {
                    fljvoteResult = fljvoteResult + fljList.get(i).getNum() + ":"
                            + fljList.get(i).getStatus() + ";";
                }
            }
            leijivoteCommit();
        }
        else {
            Message msg = new Message();
            msg.what = VOTE_FLJILLEGA;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Runs after the non-cumulative check passes. The first cumulative parent that fails stops the
     * loop and is reported through VOTE_LJILLEGA.
     */
    private void leijivoteCommit() {
        // 累积投票验证
        // 累计投票按对应的可选票数验证，不合法则提示，合法则弹出确认框
        ljvoteResult = "";
        String errorMsg = "";
        boolean pass = true;
        for (int i = 0; i < ljnumList.size(); i++) {
            String svote = ljnumList.get(i).getStatus();
            String sProvider = ljnumList.get(i).getNum();
            if (svote == null || "".equals(svote) || "".equals(sProvider)) {
                return;
            }
            // The parent's status holds how many of its children must carry a vote. For example,
            // status "3" with children "5.01" to "5.03" all voted gives voteCount 3 and passes; a
            // fourth voted child fails as too many. If any parent has a null or empty status or an
            // empty number, the method returns with no message and no dialog.
            int totalVote = Integer.valueOf(svote);
            int voteCount = 0;
            for (int k = 0; k < ljList.size(); k++) {
                if (isChildMotion(ljList.get(k).getNum())) {
                    if (isSameMotion(sProvider, ljList.get(k).getNum())) {
                        // Under switch 10000 an unvoted child counts toward voteCount with its
                        // status set to "". Under any other value it is not counted, so the total
                        // falls short.
                        if (ljList.get(k).getStatus() == null
                                || "".equals(ljList.get(k).getStatus())) {
                            if (lj_kwk == 10000) {
                                ljList.get(k).setStatus("");// 如果累计可委托开关为10000，则给为空的status赋值为空，按弃权来处理
                                voteCount++;
                                hasnulllj = true;
                            }
                        }
                        else {
                            voteCount++;
                        }
                    }
                }
            }

            if (voteCount != totalVote) {
                if (voteCount > totalVote) {
                    errorMsg = "累计投票人数不能高于应选人数";
                }
                else {
                    errorMsg = "请对所有议案进行投票";
                }
                pass = false;
                break;
            }

        }
        // The result lists every cumulative child and no parent, e.g. "5.01:2;5.02:;" when 5.02 is
        // an abstention.
        if (pass) {
            for (int i = 0; i < ljList.size(); i++) {
                if (isChildMotion(ljList.get(i).getNum())) {
                    ljvoteResult = ljvoteResult + ljList.get(i).getNum() + ":"
                            + ljList.get(i).getStatus() + ";";
                }
            }
            showAlter();
        }
        else {
            Message msg = new Message();
            msg.what = VOTE_LJILLEGA;
            msg.obj = errorMsg;
            mHandler.sendMessage(msg);
        }

    }

    /**
     * The list is filled from allowCode and allowCodeName in account-row order, and taps go to
     * onItemClick. The popup is as wide as the picker and opens below it.
     */
    private void showPopWindow() {
        hexinSpinnerExpandView = (HexinSpinnerExpandViewWeiTuo) LayoutInflater
                .from(getContext()).inflate(
                        R.layout.component_weituo_spinner_expand_list, null);
        ListView listview = (ListView) hexinSpinnerExpandView
                .findViewById(R.id.spinner_listview);
        ShVoteListAdapter shVoteListAdapter = new ShVoteListAdapter(allowCode,
                allowCodeName, this.getContext());
        listview.setAdapter(shVoteListAdapter);
        listview.setOnItemClickListener(this);
        popupWindow = new PopupWindow(codePicker);
        popupWindow.setWidth(codePicker.getWidth());
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(hexinSpinnerExpandView);

        popupWindow.showAsDropDown(codePicker, 0, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popupWindow.dismiss();
        if (position != currentPosition) {
            requestByPosition(position);
            currentPosition = position;
        }

    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void request() {

    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onPageFinishInflate() {
        this.init();
        this.initTheme();
    }

    public void onForeground() {
    }

    public void onBackground() {
    }

    @Override
    public void onRemove() {
    }

    /**
     * 主题切换变化
     */
    private void initTheme() {
        ThemeManager.setGlobalBackground(this);
        ThemeManager.setTextDarkColorIn((TextView) findViewById(R.id.shvote_tp_title));
        ThemeManager.setTextDarkColorIn((TextView) findViewById(R.id.tpdm_title));
        voteBtn.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.new_yellow));
        ThemeManager.setBackgroundColor(findViewById(R.id.line1),
                R.color.micro_loan_font_gray_background);
        ThemeManager.setBackgroundColor(findViewById(R.id.line2),
                R.color.micro_loan_font_gray_background);
        ThemeManager.setBackgroundDrawableRes(codePicker, R.drawable.jiaoyi_login_round_rectangle_bg);
    }

    /**
     * 适配框架配置的值
     */
    @Override
    public void parseRuntimeParam(EQParam param) {
        if (param.getValue() != null) {
            this.gddhtable = (TableStruct) (param.getValue());
            getCodeList();
            requestByPosition(0);
            currentPosition = 0;
        }
    }

    /**
     * 向服务端发送请求
     * 
     * @param position
     */
    private void requestByPosition(int position) {
        if (gddhtable.getData(position, CODEKEY) != null &&
                gddhtable.getData(position, DATEKEY) != null &&
                gddhtable.getData(position, ZHJYRKEY) != null &&
                gddhtable.getData(position, GDDHBM) != null) {
            String param = "ctrlcount=4\n" + "ctrlid_0=" + 36785 + "\nctrlvalue_0="
                    + gddhtable.getData(position, GDDHBM) + "\n" + "ctrlid_1=" + 36786
                    + "\nctrlvalue_1=" + gddhtable.getData(position, ZHJYRKEY) + "\n"
                    + "ctrlid_2=" + 36787 + "\nctrlvalue_2="
                    + gddhtable.getData(position, DATEKEY) + "\n" + "ctrlid_3=" + 36788
                    + "\nctrlvalue_3=" + gddhtable.getData(position, CODEKEY);
            MiddlewareProxy.request(frameid, SHVOTE_CXYANR, getInstanceId(), param);
        }
        titleTv.setText(gddhtable.getData(position, TITLEKEY));
        gqdjTv.setText(gddhtable.getData(position, GQDJR));
        zhjyTv.setText(gddhtable.getData(position, ZHJYRKEY));
        if (allowCode != null && allowCodeName != null) {
            spinnerCode.setText(allowCode[position] + "   "
                    + allowCodeName[position]);
        }
    }

    /**
     * Returns -1 if the queue is full and no id could be issued.
     */
    private int getInstanceId() {
        int instanceId = -1;
        try {
            instanceId = QueueManagement.getId(this);
        }
        catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    /**
     * Bound to the looper of the thread that ran init, so each case below touches views on that
     * thread.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_TABLE_DATA:
                    if (msg.obj instanceof StuffTableStruct) {
                        StuffTableStruct table = (StuffTableStruct) msg.obj;
                        handleTableData(table);
                    }
                    break;
                case VOTE_LJILLEGA:
                    // VOTE_LJILLEGA carries its message text in msg.obj, set by leijivoteCommit.
                    HXToast.makeText(getContext(), msg.obj.toString(), 4000, 1)
                            .show();
                    break;
                case VOTE_FLJILLEGA:
                    String notice = getContext().getResources().getString(R.string.shvote_illegal);
                    HXToast.makeText(getContext(), notice, 4000, 1).show();
                    break;
            }
        }
    }

    @Override
    public int OnNotifyProcess(String text) {
        return 0;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, final int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        final ExpandableListView elv = (ExpandableListView) view;
        int group = view.pointToPosition(0, 0);
        if (group == -1)
            return;
        // Get the position & ID:
        long pos = elv.getExpandableListPosition(group);
        int childpos = ExpandableListView.getPackedPositionChild(pos);
        int groupPos = ExpandableListView.getPackedPositionGroup(pos);
        if (childpos == -1) {
            // Get the height of the top visible
            View firstVisibileView = elv.getChildAt(group
                    - elv.getFirstVisiblePosition());
            indicatorGroupHeight = firstVisibileView.getHeight();
            indicatorGroup.setVisibility(View.GONE);
        }
        else {
            adapter.getGroupView(groupPos, elv.isGroupExpanded(groupPos),
                    indicatorGroup.getChildAt(0), null);
            indicatorGroup.setVisibility(View.VISIBLE);
        }
        // Stops until a group row has been measured, because the margin math below needs its
        // height.
        if (indicatorGroupHeight == 0) {
            return;
        }
        // When the pinned group changes, its header is redrawn and a tap on the overlay collapses
        // that group.
        if (groupPos != indicatorGroupId) {
            adapter.getGroupView(groupPos, elv.isGroupExpanded(groupPos),
                    indicatorGroup.getChildAt(0), null);
            indicatorGroupId = groupPos;

            indicatorGroup.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    elv.collapseGroup(indicatorGroupId);
                }

            });
        }
        if (indicatorGroupId == -1) {
            return;
        }
        int showHeight = indicatorGroupHeight;

        // 第二个参数不能为0，否则当指定位置为组时，返回值是下一个子项，而不是组
        group = elv.pointToPosition(0, showHeight);
        if (group == -1)
            return;

        long groupPosition = elv.getExpandableListPosition(group);
        // 判断指定位置所属的组
        groupPos = ExpandableListView.getPackedPositionGroup(groupPosition);
        int offsetTop = showHeight;

        // E.g. with header height 60 and the next header's top at 40, offsetTop becomes 40 and
        // topMargin -20, so the overlay slides up. With the same group, offsetTop stays 60 and the
        // margin is 0.
        if (groupPos != indicatorGroupId) {
            View firstVisibileView = elv.getChildAt(group - elv.getFirstVisiblePosition());
            offsetTop = firstVisibileView.getTop();
        }
        MarginLayoutParams layoutParams = (MarginLayoutParams) indicatorGroup
                .getLayoutParams();
        layoutParams.topMargin = -(indicatorGroupHeight - offsetTop);
        indicatorGroup.setLayoutParams(layoutParams);
    }

    /**
     * The OK button submits both result strings for the currentPosition account. Both buttons
     * clear hasnulllj, so the abstention warning shows only for this attempt.
     */
    private void showAlter() {
        String msg = "是否确定提交投票委托？";
        if (hasnulllj) {
            msg += "\n 您目前还有未投票的累积议案，不投票将按照默认弃权处理";
        }
        final Dialog dialog = DialogFactory.getTwoBtnDialog(this.getContext(), "提示", msg,
                "取消", "确定");
        View btn = dialog.findViewById(R.id.ok_btn);
        btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    // 非累积议案结果与累计议案结果均以";"分隔
                    String params = "ctrlcount=4\n" + "ctrlid_0=" + 36785 + "\nctrlvalue_0="
                            + gddhtable.getData(currentPosition, GDDHBM) + "\n" + "ctrlid_1="
                            + 36789 + "\nctrlvalue_1=" + fljvoteResult + "\n"
                            + "ctrlid_2=" + 36790 + "\nctrlvalue_2=" + ljvoteResult + "\n"
                            + "ctrlid_3=" + 36788 + "\nctrlvalue_3="
                            + gddhtable.getData(currentPosition, CODEKEY);
                    MiddlewareProxy.request(frameid, SHVOTE_VOTE, getInstanceId(), params);
                    dialog.dismiss();
                    hasnulllj = false;
                }
            }
        });
        btn = dialog.findViewById(R.id.cancel_btn);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                hasnulllj = false;

            }
        });

        dialog.show();
    }

    /**
     * For the separate pinned-header click listener: the group pinned at the top.
     */
    public static int getExpandedGroupPosition(ShvoteVote vote) {
        return vote.indicatorGroupId;
    }
}
