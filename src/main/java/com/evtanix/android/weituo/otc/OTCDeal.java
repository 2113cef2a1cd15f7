/*
 * Shows one agreement PDF, chosen by an index taken from the view's XML attributes.
 * parseRuntimeParam sends request 22291, built either from a table row (type 6) or from a plain
 * string (type 5). The control reply lists three documents in controls 1 to 3, and
 * handleCtrlDataReply loads the one at dataIndex.
 */
package com.evtanix.android.weituo.otc;

import com.evtanix.android.view.adapter.MTableAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.PDFPage;

import com.evtanix.plat.android.R;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import unnamed.DealClickListener;
import com.evtanix.android.service.update.OnNotifyDownloadListener;
import unnamed.RequestParam;
import unnamed.RequestParamFactory;
import com.evtanix.app.event.param.EQParam;

public class OTCDeal extends PDFPage implements OnNotifyDownloadListener {
   
    private int dataIndex;

    public OTCDeal(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        init(paramContext, paramAttributeSet);
    }

    public void init(Context paramContext, AttributeSet paramAttributeSet) {
        TypedArray typedArray = paramContext.obtainStyledAttributes(paramAttributeSet, R.styleable.OTCDeal);
        // Reads attribute index 0 of the OTCDeal styleable, with a default of 0; recycle hands the
        // TypedArray back once it has been read.
        this.dataIndex = typedArray.getInt(0, 0);
        typedArray.recycle();
    }

    @Override
    public void initRequest() {}

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        Button button = (Button) findViewById(2131559040);
        int iIcon = ThemeManager.getDrawableRes(getContext(), 2130838497);        
        button.setBackgroundResource(iIcon);
        button.setOnClickListener(new DealClickListener(this));
    }

    @Override
    public void handleCtrlDataReply(StuffCtrlStruct paramCtrlDataReply) {
        String[] contents = new String[3];
        for (int i = 0; i < contents.length; ++i)
            contents[i] = paramCtrlDataReply.getCtrlContent(i + 1);
        // Only indexes 0 to 2 load a document; a larger index leaves the page empty.
        if (contents.length > this.dataIndex) {
            loadPdf(contents[this.dataIndex]);
        }
    }

    @Override
    public void parseRuntimeParam(EQParam paramRuntimeParam) {
        if (paramRuntimeParam.getValueType() == 6) {
            MTableAdapter.TableStruct rowSet = (MTableAdapter.TableStruct) paramRuntimeParam.getValue();
            String tmp = rowSet.getData(0, 2606);
            String tmp2 = rowSet.getData(0, 2631);
            RequestParam requestParam = RequestParamFactory.create(new int[]{36676, 36685}, new String[]{tmp, tmp2});
            request0(22291, requestParam.build());

        } else if (paramRuntimeParam.getValueType() == 5) {
            String tmp = (String) paramRuntimeParam.getValue();
            // A string parameter goes into control 36688, with the fixed value gdcp in 36682,
            // instead of the two row columns used for type 6.
            RequestParam requestParam = RequestParamFactory.create(new int[]{36688, 36682}, new String[]{tmp, "gdcp"});
            request0(22291, requestParam.build());
        }

    }
}
