/*
 * Drives an ExpandableListView of voting rows. Group headers come from a String array, and each
 * child row's layout is chosen by its ShvoteDataModel type (ONEKEYLAYOUT, FEILEIJILAYOUT,
 * LEIJILAYOUT or LEIJITITLELAYOUT). getChildView builds a row through generateView only when no
 * recycled view is given, then setChildData refills it from the model on every call. Row controls
 * write back into the models: swipe buttons on FEILEIJILAYOUT rows set status in group 0 through
 * setFeilijiVote, and typing in LEIJILAYOUT rows sets status in group 1 through setLeijiVote. The
 * group-0 header button and the ONEKEYLAYOUT buttons share the isshow and oneKeyVote flags in
 * onClick and report to the registered listeners, while swipe open and close state is delegated to
 * mItemManger.
 */
package com.evtanix.android.component.shvote;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.dratevik.swipe.SwipeLayout;
import com.dratevik.swipe.implments.SwipeItemMangerImpl;
import com.dratevik.swipe.interfaces.SwipeAdapterInterface;
import com.dratevik.swipe.interfaces.SwipeItemMangerInterface;
import com.dratevik.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.List;

/**
 * 投票 ExpandableListView适配器
 *
 */
public class SHvoteExpandablelistAdapter extends BaseExpandableListAdapter implements View.OnClickListener,
        SwipeAdapterInterface, SwipeItemMangerInterface {
    /**
     * Values returned by getChildType; they must stay in 0..3 because getChildTypeCount reports 4
     * view types and recycled views are matched by type.
     */
    public static final int ONEKEYLAYOUT = 0;
    public static final int FEILEIJILAYOUT = 1;
    public static final int LEIJILAYOUT = 2;
    public static final int LEIJITITLELAYOUT = 3;
    /**
     * Tracks which swipe rows are open; every SwipeItemMangerInterface method below forwards to
     * it, and getChildView binds only group-0 rows past position 0.
     */
    protected SwipeItemMangerImpl mItemManger = new SwipeItemMangerImpl(this);
    /**
     * Outer index is the group position and inner index the child position; setFeilijiVote edits
     * group 0 and setLeijiVote edits group 1 in place.
     */
    public ArrayList<ArrayList<ShvoteDataModel>> child;
    /*
     * 一键按钮监听
     */
    private OnekeyClickInterface onekeylisner;
    private OnOnekeyBtnClickInterface onekeyBtnlistener;
    private FeilijiBtnClickInterface feileijilistener;
    private String[] group;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Toggled by the one-key actions in onClick and passed to OnekeyClickInterface; nothing else
     * in the adapter reads it.
     */
    private boolean isshow = false;
    /**
     * Button from the group-0 header, captured in getGroupView; onClick relabels it, so the
     * group-0 header must have been built before any one-key action runs.
     */
    private Button oneKeyBtn;

    /**
     * Set by the agree, disagree and give-up one-key buttons; it chooses the header label and
     * whether the next header click toggles isshow or ends vote mode.
     */
    public boolean oneKeyVote = false;
    /**
     * Read-only mode: hides the one-key button and disables swiping and editing in rows.
     */
    private boolean isQuery = false;

    /**
     * Keeps the given group array and child lists by reference, so status edits made by
     * setFeilijiVote and setLeijiVote show up in the caller's lists.
     */
    SHvoteExpandablelistAdapter(String[] group, ArrayList<ArrayList<ShvoteDataModel>> child, Context context,
            boolean isQuery) {
        this.group = group;
        this.child = child;
        this.context = context;
        this.isQuery = isQuery;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * One row: Type selects the layout, num is the key that vote updates match on, and status is
     * shown or edited according to the layout.
     */
    public static class ShvoteDataModel {
        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        private int Type;
        private String num;
        private String title;
        private String stock;
        private String status; // 1：同意 2：反对 3：弃权 4：已投票 其他：未投票

        public int getType() {
            return Type;
        }

        public void setType(int type) {
            Type = type;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

    }

    /**
     * Receives header button clicks with the current isshow and the value oneKeyVote had before
     * onClick resets it.
     */
    public interface OnekeyClickInterface {
        void onkeyClick(boolean isShow, boolean oneKeyVote);
    }

    /**
     * Receives 1, 2 and 3 for the agree, disagree and give-up one-key buttons, and 4 for the
     * cancel button.
     */
    public interface OnOnekeyBtnClickInterface {
        void onOnekeyBtnClick(int type);
    }

    /**
     * Receives the stored status (1 to 3) and the row's num text after a swipe-menu vote.
     */
    public interface FeilijiBtnClickInterface {
        void onFeilijiBtnClick(int type, String num);
    }

    /**
     * Caches a row's three text views as the view tag; in LEIJILAYOUT rows statusTv is the
     * EditText.
     */
    class Viewholder {
        private TextView numTv;
        private TextView titleTv;
        private TextView statusTv;

        public TextView getNumTv() {
            return numTv;
        }

        public void setNumTv(TextView numTv) {
            this.numTv = numTv;
        }

        public TextView getTitleTv() {
            return titleTv;
        }

        public void setTitleTv(TextView titleTv) {
            this.titleTv = titleTv;
        }

        public TextView getStatusTv() {
            return statusTv;
        }

        public void setStatusTv(TextView statusTv) {
            this.statusTv = statusTv;
        }

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return child.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        // A constant id fits with hasStableIds returning false.
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        // Only a null convertView gets a newly inflated row; the list recycles views per child
        // type, so a reused view already has the matching layout and tag.
        if (convertView == null) {
            convertView = generateView(childPosition, parent, groupPosition,
                    getChildType(groupPosition, childPosition));
        }

        // Only group-0 rows after the first are registered with the swipe manager, keyed by child
        // position alone.
        if (groupPosition == 0) {
            if (childPosition != 0) {
                mItemManger.bind(convertView, childPosition);
            }
        }

        // Data is refilled on every call because a recycled view still shows its previous row.
        setChildData(groupPosition, childPosition, convertView);
        return convertView;
    }

    /**
     * 填充数据到convertview中
     *
     * @param groupPosition
     * @param childPosition
     * @param convertView
     */
    private void setChildData(int groupPosition, int childPosition, View convertView) {

        // ONEKEYLAYOUT rows have no tag and no data to fill, so no case handles them.
        int confriType = getChildType(groupPosition, childPosition);
        switch (confriType) {
        case LEIJITITLELAYOUT: {
            final Viewholder mviewHolder = (Viewholder) convertView.getTag();

            mviewHolder.getNumTv().setText(child.get(groupPosition).get(childPosition).getNum());
            mviewHolder.getTitleTv().setText(child.get(groupPosition).get(childPosition).getTitle());
            // Here the status field holds a count shown with the 人 suffix; for example status "12"
            // is shown as "12人".
            mviewHolder.getStatusTv().setText(child.get(groupPosition).get(childPosition).getStatus() + "人");

            ThemeManager.setTextDarkColorIn(mviewHolder.getNumTv());
            ThemeManager.setTextDarkColorIn(mviewHolder.getTitleTv());
            ThemeManager.setTextDarkColorIn(mviewHolder.getStatusTv());
            break;
        }
        case LEIJILAYOUT: {
            final Viewholder mviewHolder = (Viewholder) convertView.getTag();

            // Num is set before status because setting the EditText fires the TextWatcher from
            // generateView, which writes the text back into the group-1 model whose num matches
            // numTv; a null status therefore ends up stored as an empty string.
            mviewHolder.getNumTv().setText(child.get(groupPosition).get(childPosition).getNum());
            mviewHolder.getTitleTv().setText(child.get(groupPosition).get(childPosition).getTitle());
            mviewHolder.getStatusTv().setText(child.get(groupPosition).get(childPosition).getStatus());

            ThemeManager.setTextDarkColorIn(mviewHolder.getNumTv());
            ThemeManager.setTextDarkColorIn(mviewHolder.getTitleTv());
            ThemeManager.setTextDarkColorIn(mviewHolder.getStatusTv());

            break;
        }
        case FEILEIJILAYOUT: {
            final Viewholder mviewHolder = (Viewholder) convertView.getTag();

            mviewHolder.getNumTv().setText(child.get(groupPosition).get(childPosition).getNum());
            mviewHolder.getTitleTv().setText(child.get(groupPosition).get(childPosition).getTitle());

            ThemeManager.setTextDarkColorIn(mviewHolder.getNumTv());
            ThemeManager.setTextDarkColorIn(mviewHolder.getTitleTv());

            // Status codes map to labels: null or empty gives 未投票, "1" to "4" give the agree,
            // disagree, give-up and voted strings, and any other value gives the unvoted string.
            String status = child.get(groupPosition).get(childPosition).getStatus();
            if (status == null || "".equals(status)) {
                mviewHolder.getStatusTv().setText("未投票");
            } else {
                if ("1".equals(status)) {
                    mviewHolder.getStatusTv().setText(context.getString(R.string.shvote_agree));
                } else if ("2".equals(status)) {
                    mviewHolder.getStatusTv().setText(context.getString(R.string.shvote_disagree));
                } else if ("3".equals(status)) {
                    mviewHolder.getStatusTv().setText(context.getString(R.string.shvote_give_up));
                } else if ("4".equals(status)) {
                    mviewHolder.getStatusTv().setText(context.getString(R.string.shvoted));
                } else {
                    mviewHolder.getStatusTv().setText(context.getString(R.string.unshvoted));
                }
            }
            ThemeManager.setTextColor(mviewHolder.getStatusTv(), R.color.new_blue);

            break;
        }
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        return child.get(groupPosition).size();
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {

        // Returns the model's Type unchanged; the same value is passed to generateView as the
        // layout choice.
        return Integer.valueOf(child.get(groupPosition).get(childPosition).getType());
    }

    @Override
    public Object getGroup(int groupPosition) {

        return group[groupPosition];
    }

    @Override
    public int getGroupCount() {
        return group.length;
    }

    @Override
    public long getGroupId(int groupPosition) {

        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.shvote_groupitem, null);
        }
        convertView.setBackgroundColor(ThemeManager.getColor(MiddlewareProxy.getHexin(),
                R.color.text_background_gray));
        ImageView arrowIv;
        TextView groupTv = (TextView) convertView.findViewById(R.id.group_item);
        groupTv.setText(group[groupPosition]);
        ThemeManager.setTextDarkColorIn(groupTv);
        arrowIv = (ImageView) convertView.findViewById(R.id.shvote_arrow);
        if (isExpanded) {
            arrowIv.setImageResource(R.drawable.jiaoyi_login_arrow_down);
        } else {
            arrowIv.setImageResource(R.drawable.param_list_arrow);
        }
        // Only the first group header carries the one-key button; its reference is kept in
        // oneKeyBtn and its label follows oneKeyVote.
        if (groupPosition == 0) {
            oneKeyBtn = (Button) convertView.findViewById(R.id.one_key_btn);
            oneKeyBtn.setOnClickListener(this);
            oneKeyBtn.setVisibility(View.VISIBLE);
            oneKeyBtn.setTextColor(ThemeManager.getColor(MiddlewareProxy.getHexin(), R.color.new_blue));
            if (isQuery) {
                oneKeyBtn.setVisibility(View.GONE);
            }
            if (oneKeyVote) {
                oneKeyBtn.setText("一键取消");
            } else {
                oneKeyBtn.setText("一键表决");
            }

        } else {
            // Header views are recycled across groups, so the button is hidden explicitly for
            // every other group.
            convertView.findViewById(R.id.one_key_btn).setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {

        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return false;
    }

    /**
     * Handles the header button and the four ONEKEYLAYOUT buttons. Starting from isshow=false and
     * oneKeyVote=false: a header click makes isshow true and reports (true, false); agree then
     * makes isshow false and oneKeyVote true, relabels to 一键取消 and reports 1; a second header
     * click leaves isshow false, reports (false, true), then resets oneKeyVote and the label.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.one_key_btn) {
            // 单独一键表决按钮点击操作
            if (!oneKeyVote)
            {
                // Outside one-key vote mode, a header click toggles isshow and closes every open
                // swipe row.
                isshow = !isshow;
                closeAllItems();
            }
            if (onekeylisner != null) {
                onekeylisner.onkeyClick(isshow, oneKeyVote);
                // The reset back to 一键表决 happens only when a listener is registered.
                if (oneKeyVote)
                {
                    oneKeyVote = false;
                    oneKeyBtn.setText("一键表决");
                }
            }
        } else if (id == R.id.one_key_agree) {
            isshow = !isshow;
            oneKeyVote = true;
            oneKeyBtn.setText("一键取消");
            if (onekeyBtnlistener != null) {
                onekeyBtnlistener.onOnekeyBtnClick(1);
            }
        } else if (id == R.id.one_key_disagree) {
            isshow = !isshow;
            oneKeyVote = true;
            oneKeyBtn.setText("一键取消");
            if (onekeyBtnlistener != null) {
                onekeyBtnlistener.onOnekeyBtnClick(2);
            }
        } else if (id == R.id.one_key_giveup) {
            isshow = !isshow;
            oneKeyVote = true;
            oneKeyBtn.setText("一键取消");
            if (onekeyBtnlistener != null)
            {
                onekeyBtnlistener.onOnekeyBtnClick(3);
            }
        } else if (id == R.id.one_key_cancel) {
            // Cancel toggles isshow but leaves oneKeyVote and the button label unchanged.
            isshow = !isshow;
            if (onekeyBtnlistener != null) {
                onekeyBtnlistener.onOnekeyBtnClick(4);
            }

        }
    }

    @Override
    public int getChildTypeCount() {

        // Must equal the number of layout constants so the list keeps one recycle pool per type.
        return 4;
    }

    public void setOnekeyClickInterface(OnekeyClickInterface clickInterface) {
        this.onekeylisner = clickInterface;
    }

    public void setOnOnekeyBtnClickInterface(OnOnekeyBtnClickInterface onOnekeyBtnClickInterface) {
        this.onekeyBtnlistener = onOnekeyBtnClickInterface;
    }

    public void setFeilijiBtnClickInterface(FeilijiBtnClickInterface feilijiBtnClickInterface) {
        this.feileijilistener = feilijiBtnClickInterface;
    }

    /**
     * Stores voteStatu in every group-0 model whose num equals the holder's numTv text, relabels
     * the status view for 1 to 3, and reports the vote. The holder is the one shared with the
     * tapped row, so it identifies the row currently bound there; other voteStatu values are still
     * stored but leave the label unchanged.
     */
    public void setFeilijiVote(final Viewholder mviewHolder, int voteStatu) {
        int len;
        if (mviewHolder.getNumTv().getText() == null) {
            return;
        }
        // Linear scan with no break, so every model with a duplicate num receives the vote.
        len = child.get(0).size();
        for (int i = 0; i < len; i++) {
            if (mviewHolder.getNumTv().getText().equals(child.get(0).get(i).num))
            {
                child.get(0).get(i).status = String.valueOf(voteStatu);
            }
        }
        switch (voteStatu) {
        case 1:
            // 同意投票
            mviewHolder.getStatusTv().setText("同意");
            break;
        case 2:
            // 反对投票
            mviewHolder.getStatusTv().setText("反对");
            break;
        case 3:
            // 弃权 投票
            mviewHolder.getStatusTv().setText("弃权");
            break;
        }

        if (feileijilistener != null) {
            feileijilistener.onFeilijiBtnClick(voteStatu, mviewHolder.getNumTv().getText().toString());
        }
    }

    /**
     * 设置累计投票结果
     *
     * @param mviewHolder
     * @param text
     */
    private void setLeijiVote(final Viewholder mviewHolder, String text) {
        int len;
        if (mviewHolder.getNumTv().getText() == null) {
            return;
        }
        // Same matching as setFeilijiVote, but on group 1 and storing the raw typed text; no view
        // is updated and no listener is told, so the edit reaches only the model.
        len = child.get(1).size();
        for (int i = 0; i < len; i++) {
            if (mviewHolder.getNumTv().getText().equals(child.get(1).get(i).num))
            {
                child.get(1).get(i).status = text;
            }
        }
    }


    /**
     * Required by SwipeAdapterInterface; it forwards to the standard notifyDataSetChanged.
     */
    @Override
    public void notifyDatasetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Inflates the layout for ViewFlag and wires its controls once; any value other than the first
     * three constants takes the LEIJILAYOUT branch. childPosition is used only to look up the
     * swipe layout id, and groupPosition is not used.
     */
    public View generateView(int childPosition, ViewGroup parent, final int groupPosition, int ViewFlag) {
        View rowView = null;
        // A new holder per inflated view; the listeners below capture it and setChildData later
        // rebinds its text views, so they act on whatever row the view currently shows.
        final Viewholder mviewHolder = new Viewholder();
        if (ViewFlag == ONEKEYLAYOUT) {
            // The four one-key buttons route to this adapter's onClick; no holder tag is set for
            // this layout.
            rowView = inflater.inflate(R.layout.shvote_one_key_layout, null);
            rowView.findViewById(R.id.one_key_agree).setOnClickListener(this);
            rowView.findViewById(R.id.one_key_disagree).setOnClickListener(this);
            rowView.findViewById(R.id.one_key_giveup).setOnClickListener(this);
            rowView.findViewById(R.id.one_key_cancel).setOnClickListener(this);
        } else if (ViewFlag == FEILEIJILAYOUT) {
            rowView = inflater.inflate(R.layout.shvote_listview_item, null);
            final SwipeLayout swipeLayout = (SwipeLayout) rowView.findViewById(getSwipeLayoutResourceId(childPosition));
            final TextView statusTv = (TextView) rowView.findViewById(R.id.shvote_status);
            mviewHolder.setNumTv((TextView) rowView.findViewById(R.id.shvote_number));
            mviewHolder.setTitleTv((TextView) rowView.findViewById(R.id.shvote_title));
            mviewHolder.setStatusTv((TextView) rowView.findViewById(R.id.shvote_status));
            rowView.setTag(mviewHolder);
            rowView.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFeilijiVote(mviewHolder, 1);
                    closeAllItems();
                }
            });
            rowView.findViewById(R.id.disagree).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFeilijiVote(mviewHolder, 2);
                    closeAllItems();
                }
            });
            rowView.findViewById(R.id.give_up).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFeilijiVote(mviewHolder, 3);
                    closeAllItems();
                }
            });

            // Tapping the status text opens this row's swipe menu, the same as swiping it.
            statusTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 打开滑动菜单
                    swipeLayout.open();
                }
            });

            // In query mode the row can't be swiped or opened from the status text.
            if (isQuery) {
                swipeLayout.setSwipeEnabled(false);
                statusTv.setTextColor(context.getResources().getColor(R.color.new_gray_font_2));
                statusTv.setClickable(false);
            }

        } else if (ViewFlag == LEIJITITLELAYOUT) {
            rowView = inflater.inflate(R.layout.shvote_leiji_title, null);
            mviewHolder.setNumTv((TextView) rowView.findViewById(R.id.shvote_number));
            mviewHolder.setTitleTv((TextView) rowView.findViewById(R.id.shvote_title));
            mviewHolder.setStatusTv((TextView) rowView.findViewById(R.id.shvote_status));
            rowView.setTag(mviewHolder);
        } else {
            rowView = inflater.inflate(R.layout.shvote_leiji, null);
            mviewHolder.setNumTv((TextView) rowView.findViewById(R.id.shvote_number));
            mviewHolder.setTitleTv((TextView) rowView.findViewById(R.id.shvote_title));
            mviewHolder.setStatusTv((TextView) rowView.findViewById(R.id.shvote_status));
            rowView.setTag(mviewHolder);

            EditText statusET = (EditText) rowView.findViewById(R.id.shvote_status);
            statusET.addTextChangedListener(new TextWatcher() {

                // Keeps the full text after each change so afterTextChanged can store it.
                String temp;
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    temp = s.toString();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override public void afterTextChanged(Editable s) {
                    setLeijiVote(mviewHolder, temp);
                }
            });
            // Query mode makes the field unfocusable so it can't be typed in, but it still shows
            // the stored text.
            if (isQuery) {
                statusET.setFocusable(false);
                statusET.setTextColor(context.getResources().getColor(R.color.new_gray_font_2));
            }
        }

        return rowView;
    }

    @Override
    public void openItem(int position) {
        mItemManger.openItem(position);
    }

    @Override
    public void closeItem(int position) {
        mItemManger.closeItem(position);
    }

    @Override
    public void closeAllExcept(SwipeLayout layout) {
        mItemManger.closeAllExcept(layout);
    }

    @Override
    public void closeAllItems() {
        mItemManger.closeAllItems();
    }

    @Override
    public List<Integer> getOpenItems() {
        return mItemManger.getOpenItems();
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        return mItemManger.getOpenLayouts();
    }

    @Override
    public void removeShownLayouts(SwipeLayout layout) {
        mItemManger.removeShownLayouts(layout);
    }

    @Override
    public boolean isOpen(int position) {
        return mItemManger.isOpen(position);
    }

    @Override
    public Attributes.Mode getMode() {
        return mItemManger.getMode();
    }

    @Override
    public void setMode(Attributes.Mode mode) {
        mItemManger.setMode(mode);
    }

    /**
     * Same id for every position; generateView uses it to find the row's SwipeLayout.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

}
