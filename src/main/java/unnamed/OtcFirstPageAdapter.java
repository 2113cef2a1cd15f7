/*
 * Binds each row of the table the adapter holds to one product card and paints it with the colours
 * fixed at construction. The constructor only stores values; setValue does all the work per row,
 * reading mTable for the texts and the page for the grid's column ids, and on a tap it reads the
 * page's own table adapter to build what is sent to the next page.
 */
package unnamed;

import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.plat.android.R;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.evtanix.android.weituo.component.otc.base.GoPageHelper;
import com.evtanix.android.weituo.otc.OTCFirstPage;
import com.evtanix.app.event.param.EQGotoParam;

import java.util.List;

/**
 * Product rows of the OTC first page, bound as the page's other version does: "name(code)", the
 * column 1012 value with its head, the 2002 value, and a two-column grid of the columns the page
 * lists (getPageIconIds, read from its int array). A tap opens the product page (3643) with a
 * one-row table that shares the head.
 */
public class OtcFirstPageAdapter extends MTableAdapter {
    /**
     * The page supplies the context, the column ids for the grid and, at click time, the table
     * whose row is passed on.
     */
    final OTCFirstPage page;
    final int linkArrowId;
    final int bgColor;
    final int focusColor;
    final int borderColor;
    final int dividerColor;
    final int textColor;

    /**
     * The colour arguments are colour values, used directly by setTextColor and ColorDrawable;
     * linkArrowId is a drawable resource id.
     */
    public OtcFirstPageAdapter(OTCFirstPage page, Context context, int resource, int linkArrowId, int bgColor,
            int focusColor, int borderColor, int dividerColor, int textColor) {
        super(context, resource);
        this.page = page;
        this.linkArrowId = linkArrowId;
        this.bgColor = bgColor;
        this.focusColor = focusColor;
        this.borderColor = borderColor;
        this.dividerColor = dividerColor;
        this.textColor = textColor;
    }

    @Override
    protected void setValue(ViewHolder holder, MTableAdapter.ItemStruct row, final int position) {
        // Column 2607 is followed by column 2606 in brackets, so values "A" and "123" show as
        // "A(123)".
        holder.setText(R.id.name, mTable.getData(position, 2607) + "(" + mTable.getData(position, 2606) + ")");
        holder.setTextColor(R.id.name, textColor);
        holder.setText(R.id.return_rate, mTable.getData(position, 1012));
        holder.setText(R.id.return_mode, mTable.getHead(1012));
        holder.setText(R.id.more, mTable.getData(position, 2002));
        holder.setImageResource(R.id.arrow, linkArrowId);
        holder.setBackgroundColor(R.id.line, borderColor);
        holder.setBackgroundColor(R.id.divider, dividerColor);
        // A fresh drawable is built on each bind. The pressed state is added first because
        // StateListDrawable uses the first matching entry, and the empty state set matches every
        // state.
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(focusColor));
        background.addState(new int[0], new ColorDrawable(bgColor));
        holder.getConvertView().setBackgroundDrawable(background);

        List<String> values = mTable.getHeadADataShow(position, OTCFirstPage.getPageIconIds(page));
        GridView grid = (GridView) holder.getView(R.id.gridView);
        // Values fill the grid two per line, left then right, in the order getHeadADataShow
        // returns them.
        grid.setNumColumns(2);
        grid.setAdapter(new ArrayAdapter<String>(page.getContext(), R.layout.view_otc_cc_gridview_text, values) {
            @Override
            public View getView(int index, View view, ViewGroup parent) {
                View result = super.getView(index, view, parent);
                // Only TextView cells are recoloured; any other cell view keeps the layout's
                // colour.
                if (result instanceof TextView) {
                    ((TextView) result).setTextColor(textColor);
                }
                return result;
            }
        });

        // The listener is replaced on every bind, so a recycled view always opens the row it
        // currently shows.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MTableAdapter.TableStruct table = new MTableAdapter.TableStruct();
                // The row is taken from the page's table adapter at click time, not from this
                // adapter's mTable, so position must be valid in that table.
                MTableAdapter.TableStruct tableOld = OTCFirstPage.getTableAdapter(page).mTable;
                // The new table shares the old head and carries only the one tapped row.
                table.mHead = tableOld.mHead;
                table.mItems.add(tableOld.getItem(position));
                GoPageHelper.go(3643, new EQGotoParam(6, table));
            }
        });
    }
}
