package com.evtanix.plat.android;

/**
 * The VIP news page (EQGotoActivityAction id 2): a web page activity that loads the news URL
 * given in the "param" extra.
 */
public class ThsVipNewsActivity extends WebViewActivity {
}
