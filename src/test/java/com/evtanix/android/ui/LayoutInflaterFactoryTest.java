/*
 * Checks LayoutInflaterFactory.getSysLayoutId, which maps a page id to a layout resource id: three
 * known ids give their layouts, and id 2 gives 0.
 */
package com.evtanix.android.ui;

import static org.junit.Assert.assertEquals;

import com.evtanix.plat.android.R;
import org.junit.Test;

/** Page ids to the layouts that make up each page. */
public class LayoutInflaterFactoryTest {

    @Test
    public void pageIdsResolveToTheirLayouts() {
        assertEquals(R.layout.self_stock_common_all_page, LayoutInflaterFactory.getSysLayoutId(1));
        assertEquals(R.layout.page_gz_stock_price, LayoutInflaterFactory.getSysLayoutId(6));
        assertEquals(R.layout.component_hkustrade_login_double_code, LayoutInflaterFactory.getSysLayoutId(9226));
    }

    @Test
    public void anUnknownPageIdGivesNoLayout() {
        // 0 is never a valid resource id, so it stands for "no layout".
        assertEquals(0, LayoutInflaterFactory.getSysLayoutId(2));
    }
}
