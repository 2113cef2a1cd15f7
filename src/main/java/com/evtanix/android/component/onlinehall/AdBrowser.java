/*
 * Loads a URL, or an AdEntity, passed in as a runtime parameter into a NetWorkHallBrowser and
 * remembers the entity's title for the title bar. parseRuntimeParam acts only on value type 19. It
 * loads URL cookies first, then loads a plain string or the entity's url; createAdEntity builds
 * such an entity. getTitleStruct reads the stored title, so the title appears only if the
 * container asks for the title struct after the parameter has arrived.
 */
package com.evtanix.android.component.onlinehall;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.LinearLayout;

import unnamed.AdEntity;
import com.evtanix.app.AppNetOperationManager;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.android.weituo.component.NetWorkHallBrowser;

public class AdBrowser extends LinearLayout implements Component,ComponentContainer {
    public AdBrowser(Context context) {
        super(context);
    }
	public AdBrowser(Context context, AttributeSet attrs) {
		super(context, attrs);
	}	
	
    private NetWorkHallBrowser browser;
    private String title;
	@Override
	public void onPageFinishInflate() {
		// The browser is bound here, and parseRuntimeParam loads into it, so this has to run
		// first.
		browser = (NetWorkHallBrowser)findViewById(R.id.jczhBrowser);
		
	}

	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onRemove() {

	}

	@Override
	public void onActivity() {

	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {
	}

	@Override
	public void parseRuntimeParam(EQParam data) {
        if (data != null && data.getValueType() == 19) {
            // Cookies are loaded before either branch calls loadUrl.
            AppNetOperationManager.getInstance().loadUrlCookie();
            Object object =  data.getValue();
            if (object instanceof String){
                String url= object.toString();
                // Empty strings are ignored and nothing is loaded.
                if(null!=url&&!"".equals(url)){
                    browser.loadUrl(url);
                }
            }else if (object instanceof AdEntity){
                AdEntity adEntity= (AdEntity) object;
                // An entity with an empty url is ignored entirely, title included; a null title
                // keeps the previous one.
                if (!TextUtils.isEmpty(adEntity.url)) {
                    browser.loadUrl(adEntity.url);
                    if (adEntity.title != null) {
                        setTitle(adEntity.title);
                    }
                }
            }
        }
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct config = new TitleBarStruct();
		
		// An empty title leaves the TitleBarStruct at its defaults.
		if (!TextUtils.isEmpty(title)) {
			config.setTitle(title);
		}
		return config;
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void onComponentContainerBackground() {
		
	}

	@Override
	public void onComponentContainerForeground() {
		
	}

	@Override
	public void onComponentContainerRemove() {
		
	}

    public void setTitle(String title) {
        this.title = title;
    }

	/**
	 * 创建url跳转的实体类
	 *
	 * @param url
	 *            web链接地址
	 */
	public static AdEntity createAdEntity(String title, String url) {
		// Fields are set directly, with no checks; AdBrowser skips entities whose url is empty.
		AdEntity e = new AdEntity();
        e.title=title;
		e.url = url;
		return e;
	}

}
