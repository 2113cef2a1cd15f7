/*
 * A page with two radio buttons that switches one embedded WeiTuoPHAndZQ view between two queries.
 * Each switch passes it a value-type-5 parameter, 0 or 3006, and then calls request, so the
 * parameter must come first. The view is already loaded with 0 at inflation, before any button is
 * checked. The checked button's text turns white and the other turns red. The other Component and
 * container callbacks do nothing, the title struct is null and the bottom bar is reported hidden.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.R;

public class WeiTuoPHAndZQJihe extends LinearLayout implements Component,View.OnClickListener,ComponentContainer,
CompoundButton.OnCheckedChangeListener{

    public WeiTuoPHAndZQJihe(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeiTuoPHAndZQJihe(Context context) {
        super(context);
    }
    
    private RadioButton rbPeiHao;
    private RadioButton rbZhongQian;
    private WeiTuoPHAndZQ vPHZQ;
    
    @Override
    protected void onFinishInflate() {
        // The radio buttons and child view exist once inflated, so init runs before the superclass
        // call.
        init();
        super.onFinishInflate();
    }
    
    private void init(){
        rbPeiHao = (RadioButton) findViewById(R.id.rbPeiHao);
        rbZhongQian = (RadioButton) findViewById(R.id.rbZhongQian);
        vPHZQ = (WeiTuoPHAndZQ) findViewById(R.id.phzq);
        
        rbPeiHao.setOnCheckedChangeListener(this);
        rbZhongQian.setOnCheckedChangeListener(this);
        
        // Loads the first query without waiting for a check event.
        EQParam param = new EQParam(5,0);
        vPHZQ.parseRuntimeParam(param);
        vPHZQ.request();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      // Unchecking also fires this callback; only the button that became checked triggers a new
      // query.
      if(buttonView.getId() == R.id.rbPeiHao && isChecked){
          rbPeiHao.setTextColor(0xffffffff);
          rbZhongQian.setTextColor(0xffff0000);
          EQParam param = new EQParam(5,0);
          vPHZQ.parseRuntimeParam(param);
          vPHZQ.request();
      }else if(buttonView.getId() == R.id.rbZhongQian && isChecked){
          rbPeiHao.setTextColor(0xffff0000);
          rbZhongQian.setTextColor(0xffffffff);
          EQParam param = new EQParam(5,3006);
          vPHZQ.parseRuntimeParam(param);
          vPHZQ.request();
      }
    }

    @Override
    public int OnNotifyProcess(String str) {
        return 0;
    }

    @Override
    public void onForeground() {
        
    }

    @Override
    public void onRemove() {
        
    }

    @Override
    public void lock() {
        
    }

    @Override
    public void unlock() {
        
    }

    @Override
    public void onClick(View v) {
        
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        
    }

    @Override
    public void onPageFinishInflate() {
        
    }

    @Override
    public void onBackground() {
        
    }

    @Override
    public void onActivity() {
        
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        return null;
    }

    @Override
    public void onComponentContainerForeground() {
        
    }

    @Override
    public void onComponentContainerBackground() {
        
    }

    @Override
    public void onComponentContainerRemove() {
        
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

}
