/*
 * Table adapter for the owner's query results. For each row it paints the theme background and
 * fills the views named result0, result1 and so on with the dataId column at the same index,
 * colored by the table's color for that cell. Column 2139 also gets column 2140 appended after a
 * space. For column 2109, the cell text chooses a buy or sell icon in the bsflag image view.
 */
package unnamed;

import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.plat.android.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.etf.ETFCXWT;
import com.evtanix.util.HexinUtils;

public class ETFCXWTResultAdapter extends MTableAdapter {
    final ETFCXWT owner;

    public ETFCXWTResultAdapter(ETFCXWT owner, Context context, int tableId) {
        super(context, tableId);
        this.owner = owner;
    }

    @Override
    protected void setValue(ViewHolder viewHolder, MTableAdapter.ItemStruct rowInfo, int position) {
        viewHolder.getConvertView().setBackgroundColor(
                ThemeManager.getColor(owner.getContext(), 2131493659)
        );

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ETFCXWT.dataId.length; i++) {
            // Views are found by name at run time, so the layout must define result0 through
            // result(dataId.length - 1), or the cast view is null.
            int viewId = owner.getContext().getResources().getIdentifier(
                    "result" + i, "id", owner.getContext().getPackageName()
            );
            TextView tv = (TextView) viewHolder.getView(viewId);

            // The builder is reused across columns and reset each time, so no text from the
            // previous column carries over.
            sb.setLength(0);
            sb.append(mTable.getData(position, ETFCXWT.dataId[i]));
            if (2139 == ETFCXWT.dataId[i]) {
                sb.append(" ").append(mTable.getData(position, 2140));
            }
            tv.setText(sb);
            tv.setTextColor(HexinUtils.getTransformedColor(
                    mTable.getColor(position, ETFCXWT.dataId[i]), owner.getContext()
            ));

            if (2109 == ETFCXWT.dataId[i]) {
                ImageView iv = (ImageView) viewHolder.getView(R.id.bsflag);
                if (iv == null) {
                    // These returns end setValue, so columns after 2109 in dataId stay unfilled
                    // when the image view is missing or the flag is empty.
                    return;
                }
                String flag = mTable.getData(position, ETFCXWT.dataId[i]);
                if (TextUtils.isEmpty(flag)) {
                    iv.setVisibility(View.INVISIBLE);
                    return;
                }
                // A flag containing 买 (buy) picks the buy icon and one containing 卖 (sell) the
                // sell icon; buy is tested first, so text with both shows buy.
                if (flag.contains("买")) {
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageResource(ThemeManager.getDrawableRes(
                            owner.getContext(), 2130839883
                    ));
                } else if (flag.contains("卖")) {
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageResource(ThemeManager.getDrawableRes(
                            owner.getContext(), 2130839885
                    ));
                } else {
                    iv.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
