/*
 * Runs on some thread the caller chooses and rebuilds the account-capital display held by a
 * DYHAccountCapitalQuery. It refreshes the tabs and picks which of three lists to apply from the
 * current tab. It then rebuilds the table model and passes it to the header and the list view.
 * When a table helper is present, it also pushes the model's heads and the model to that helper.
 */
package unnamed;

import com.evtanix.android.weituo.dyh.DYHAccountCapitalQuery;

public class AccountCapitalRefreshTask implements Runnable {
    final DYHAccountCapitalQuery query;

    public AccountCapitalRefreshTask(DYHAccountCapitalQuery query) {
        this.query = query;
    }

    @Override
    public void run() {
        DYHAccountCapitalQuery.refreshTabs(query);
        // 根据选中标签填充数据
        switch (DYHAccountCapitalQuery.getCurrentTab(query)) {
            // The break sits inside the if, so an empty first list falls through to case 2, and an
            // empty second list then falls through to the default.
            case 1: {
                if (DYHAccountCapitalQuery.getFirstList(query).size() > 0) {
                    DYHAccountCapitalQuery.applyValuesData(query, DYHAccountCapitalQuery.getFirstList(query));
                    break;
                }
            }
            case 2: {
                if (DYHAccountCapitalQuery.getSecondList(query).size() > 0) {
                    DYHAccountCapitalQuery.applyValuesData(query, DYHAccountCapitalQuery.getSecondList(query));
                    break;
                }
            }
            // The default is also reached by fall-through. It tries the third list, then the
            // first, and otherwise applies the second list even when it is empty. For example, tab
            // 1 with all three lists empty ends here and applies the empty second list.
            default: {
                if (DYHAccountCapitalQuery.getThirdList(query).size() > 0) {
                    DYHAccountCapitalQuery.applyValuesData(query, DYHAccountCapitalQuery.getThirdList(query));
                } else if (DYHAccountCapitalQuery.getFirstList(query).size() > 0) {
                    DYHAccountCapitalQuery.applyValuesData(query, DYHAccountCapitalQuery.getFirstList(query));
                } else {
                    DYHAccountCapitalQuery.applyValuesData(query, DYHAccountCapitalQuery.getSecondList(query));
                }
                break;
            }
        }
        // 刷新table
        DYHAccountCapitalQuery.refreshModel(query);
        // The header is given the rebuilt model before it is attached to the list view.
        query.header.setModel(query.model);
        query.listview.setListHeader(query.header);

        // The helper sync is skipped when no table helper exists.
        if (DYHAccountCapitalQuery.getTableHelper(query) != null) {
            query.setHeaderValues(query.model.tableHeads);
            DYHAccountCapitalQuery.getTableHelperCopy(query).setDataModel(query.model);
        }
    }
}
