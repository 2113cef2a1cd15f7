/*
 * Query component whose page and frame ids come from layout attributes. When the runtime value is
 * 4643, it sends a fixed request text in place of the one the base class builds.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.evtanix.android.weituo.base.WeiTuoQueryComponentBase;

import com.evtanix.plat.android.R;
import com.evtanix.app.event.param.EQParam;

public class WeiTuoQueryBaseFromLua extends WeiTuoQueryComponentBase {
    private boolean isSpecialRequest = false;

    public WeiTuoQueryBaseFromLua(Context context) {
        super(context);
        init(context, null);
    }

    public WeiTuoQueryBaseFromLua(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        // attrs is null for the code-only constructor, so both ids then fall back to the default
        // 0.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WeiTuoQueryBaseFromLua);
        this.pageId = a.getInteger(0, 0);
        this.frameId = a.getInteger(1, 0);
        // Both values are read before recycle(), because the TypedArray must not be used after it.
        a.recycle();
    }

    @Override
    public void parseRuntimeParam(EQParam data) {
        super.parseRuntimeParam(data);
        // The check runs after the base class has parsed the same parameter.
        if(data != null && data.getValueType() == 5 && ((Integer)data.getValue()).intValue() == 4643){
            isSpecialRequest = true;
        }
    }

    @Override
    public String getRequestText() {
        if(isSpecialRequest){
            // Fixed request with a single control entry, sent in place of the base class's request
            // text.
            return "ctrlcount=1\r\nctrlid_0=2109\r\nctrlvalue_0=gznhg";
        }else{
            return super.getRequestText();
        }
    }
}
