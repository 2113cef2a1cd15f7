/*
 * A list row that implements Checkable, so the ListView's multiple choice mode can drive its check
 * mark. setChecked and toggle both update a flag and copy it onto the CheckedTextView found after
 * inflation. setWeituoUserInfoModel builds a display name from a branch info object and writes it
 * to the name text view.
 */
package com.evtanix.android.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.evtanix.android.weituo.yyb.WeituoYYBInfo;

/**
 * 
 * 卖方管理项
 * 
 */
public class SalesSettingListItem extends LinearLayout implements Checkable {

    private boolean checked = false;
    private Drawable checkMarkDrawable;
    private CheckedTextView checkView;

    public SalesSettingListItem(Context paramContext) {
        super(paramContext);
    }

    public SalesSettingListItem(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void setChecked(boolean paramBoolean) {
        this.checked = paramBoolean;
        updateCheckState();
    }

    /**
     * checkView is assigned in onFinishInflate, so changing the check state needs inflation to
     * have finished.
     */
    private void updateCheckState() {
        if (checked) {   
            checkView.setChecked(true);
        }
        else {   
        	checkView.setChecked(false);
        }  
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.checkMarkDrawable = getContext().getResources().getDrawable(
                R.drawable.checkmark);
        this.checkView = (CheckedTextView) findViewById(R.id.check);
        this.checkView.setCheckMarkDrawable(checkMarkDrawable);
            
    }

    public void setWeituoUserInfoModel(WeituoYYBInfo localTextItemData) {
        if (localTextItemData == null) {
            return;
        }
        
        String displayName = buildDisplayName(localTextItemData);
        TextView textView = (TextView)findViewById(R.id.name);
        textView.setText(displayName);
        
    }
    
    /**
     * Four cases, with qsname as accountNo and yybname as displayName. An empty qsname returns
     * yybname. Equal names, or getzb equal to "1", return qsname. If yybname contains qsname, a
     * '-' is inserted after the first match, e.g. "AB" in "ABcd" gives "AB-cd". Otherwise every
     * '-' and '_' is stripped from yybname, the result is trimmed and prefixed with qsname and
     * '-', e.g. "AB" and "c_d-e " give "AB-cde".
     */
    private String buildDisplayName(WeituoYYBInfo tradeAccount){
        String accountNo = tradeAccount.qsname;
        String displayName = tradeAccount.yybname;
        
        if (accountNo == null || accountNo.length() <= 0) {
            return displayName;
        }

        if (accountNo.equals(displayName)
                || tradeAccount.getzb != null
                && tradeAccount.getzb.equals("1")) {
            return accountNo;
        }

        if(displayName.indexOf(accountNo) >= 0)
        {
            int index = displayName.indexOf(accountNo);
            StringBuilder sb = new StringBuilder(displayName);
            sb.insert(index + accountNo.length(), '-');
            return sb.toString();
        }
        
        String formatDisplayName = displayName;
        Pattern pattern = Pattern.compile("[-_]");
        Matcher matcher = pattern.matcher(formatDisplayName);
        formatDisplayName = matcher.replaceAll("");

        StringBuilder sb = new StringBuilder(
                accountNo);
        sb.append("-").append(formatDisplayName.trim());
        return sb.toString();
    }

    @Override
    public void toggle() {
        this.checked = (!this.checked);
        updateCheckState();
    }

}
