/*
 * Handler that turns quota results for the NewStockEduQuery page into styled text rows. Message
 * what 1 builds the full layout: a Shanghai row, a divider, a Shenzhen row, a divider and the rule
 * texts. Message what 2 only refreshes the two market rows, and any other what value is ignored.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.evtanix.android.weituo.xgsgthree.NewStockEduQuery;

public class StockEduQueryHandler extends Handler {
    final NewStockEduQuery query;

    public StockEduQueryHandler(NewStockEduQuery query) {
        this.query = query;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // A null result on what 1 skips all rows, so nothing is added.
                if (message.obj != null) {
                    NewStockEduQuery.QuotaResult info = (NewStockEduQuery.QuotaResult) message.obj;
                    // The share count fills %s inside HTML with a grey label and an orange number.
                    // what 1 and what 2 pass the same view id for each market row.
                    NewStockEduQuery.invokeAddOrUpdateText(query, query, Html.fromHtml(String
                            .format("<font color='#494949'>上海市场&nbsp;:&nbsp;可申购&nbsp;</font><font color='#ff7200'>%s&nbsp;</font><font color='#494949'>股</font>",
                                    info.getShanghai())), R.id.searchable_xgsg_sh_eduquery);
                    NewStockEduQuery.invokeAddDivider(query, query);
                    NewStockEduQuery.invokeAddOrUpdateText(query, query, Html.fromHtml(String
                            .format("<font color='#494949'>深圳市场&nbsp;:&nbsp;可申购&nbsp;</font><font color='#ff7200'>%s&nbsp;</font><font color='#494949'>股</font>",
                                    info.getShenzhen())), R.id.searchable_xgsg_sz_eduquery);
                    NewStockEduQuery.invokeAddDivider(query, query);
                    NewStockEduQuery.invokeAddRuleTexts(query, query, query.getContext());
                }
                break;
            case 2:
                // what 2 has no null check, so obj must hold a non-null QuotaResult; this path
                // adds neither dividers nor rule texts.
                NewStockEduQuery.QuotaResult info = (NewStockEduQuery.QuotaResult) message.obj;
                NewStockEduQuery.invokeAddOrUpdateText(query, query, Html.fromHtml(String
                    .format("<font color='#494949'>上海市场&nbsp;:&nbsp;可申购&nbsp;</font><font color='#ff7200'>%s&nbsp;</font><font color='#494949'>股</font>",
                            info.getShanghai())), R.id.searchable_xgsg_sh_eduquery);
                NewStockEduQuery.invokeAddOrUpdateText(query, query, Html.fromHtml(String
                        .format("<font color='#494949'>深圳市场&nbsp;:&nbsp;可申购&nbsp;</font><font color='#ff7200'>%s&nbsp;</font><font color='#494949'>股</font>",
                                info.getShenzhen())), R.id.searchable_xgsg_sz_eduquery);
                break;
        }
    }
}
