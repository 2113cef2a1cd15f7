/*
 * Builds one row of the option table from three weighted parts: call cells with weight 2, the
 * strike with weight 1 and put cells with weight 2. Each side therefore gets two fifths of the row
 * width and the strike one fifth. setData keeps both items for the table's click handler, writes
 * the strike text and rebuilds each side through fillSide from the shared column config. Rows are
 * recycled by the list, so every setData replaces all cells and a row never keeps cells from
 * earlier data.
 */
package com.evtanix.android.component.hangqing.qiquan;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.QiQuanColumnConfig;
import unnamed.RankingData;

/**
 * 期权T型报价的一行：the call (认购) cells on the left, the strike price (field 280) in the
 * middle and the put (认沽) cells on the right. Each side shows config.count cells from the
 * roller column config.index on; a cell shows the fields of its column group (one or two lines).
 */
public class RollerShaftItemLineView extends LinearLayout {

    private LinearLayout callLayout;
    private TextView strikeView;
    private LinearLayout putLayout;
    /**
     * Kept so the table's click handler can tell which contract a tap hit; either may be null,
     * which setData and fillSide both handle.
     */
    private RankingData.RankingItem callItem;
    private RankingData.RankingItem putItem;

    public RollerShaftItemLineView(Context context) {
        super(context);
        initViews();
    }

    public RollerShaftItemLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 48 dp converted to pixels for the screen density, for example 144 px at a density of
        // 3.0.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setMinimumHeight(height);
        callLayout = new LinearLayout(getContext());
        putLayout = new LinearLayout(getContext());
        strikeView = createCell();
        addView(callLayout, new LayoutParams(0, LayoutParams.MATCH_PARENT, 2));
        addView(strikeView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(putLayout, new LayoutParams(0, LayoutParams.MATCH_PARENT, 2));
    }

    private TextView createCell() {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        return cell;
    }

    /**
     * @param callItem the call row (its fields are in altStrings/altInts)
     * @param putItem the put row (its fields are in primaryStrings/primaryInts)
     */
    public void setData(RankingData.RankingItem callItem, RankingData.RankingItem putItem, QiQuanColumnConfig config) {
        this.callItem = callItem;
        this.putItem = putItem;
        int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        strikeView.setTextColor(textColor);
        // The strike text comes from the call item, else from the put item, else "--" when neither
        // side exists.
        strikeView.setText(callItem != null ? callItem.value : putItem != null ? putItem.value : "--");
        fillSide(callLayout, callItem != null ? callItem.altStrings : null, callItem != null ? callItem.altInts : null, config, textColor);
        fillSide(putLayout, putItem != null ? putItem.primaryStrings : null, putItem != null ? putItem.primaryInts : null, config, textColor);
    }

    private void fillSide(LinearLayout side, HashMap<Integer, String> strings, HashMap<Integer, Integer> ints,
            QiQuanColumnConfig config, int textColor) {
        // Old cells are removed first, because a recycled row would otherwise keep them ahead of
        // the new ones; with no config or groups the side stays empty.
        side.removeAllViews();
        if (config == null || config.getGroups() == null) {
            return;
        }
        ArrayList<ArrayList<Integer>> groups = config.getGroups();
        // Only the visible window of columns is drawn, capped by the group count: with index 2,
        // count 4 and 5 groups, i runs 2, 3 and 4, so three cells are made.
        for (int i = config.index; i < config.index + config.count && i < groups.size(); i++) {
            TextView cell = createCell();
            StringBuilder text = new StringBuilder();
            // -1 means no colour has been found yet; the first field of the group with an entry in
            // ints sets the cell colour, otherwise the theme text colour is used.
            int color = -1;
            for (Integer id : groups.get(i)) {
                // The fields of one group are stacked one per line, and a missing value or a
                // missing strings map shows "--".
                if (text.length() > 0) {
                    text.append('\n');
                }
                String value = strings != null ? strings.get(id) : null;
                text.append(value == null ? "--" : value);
                if (color == -1 && ints != null && ints.get(id) != null) {
                    color = ints.get(id);
                }
            }
            cell.setText(text);
            cell.setTextColor(color == -1 ? textColor : HexinUtils.getTransformedColor(color, getContext()));
            side.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public RankingData.RankingItem getCallItem() {
        return callItem;
    }

    public RankingData.RankingItem getPutItem() {
        return putItem;
    }
}
