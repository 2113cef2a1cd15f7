/*
 * Builds a home page of twelve tiles and turns each tap into a frame jump through the middleware.
 * The four static arrays are parallel and indexed by tile position. onFinishInflate wires a click
 * listener onto each id in RESOURCE_IMG_IDS. onClick maps the tapped view back to its index to
 * pick the frame id and, for frame 2102, a title from SELECT_NAME. getTitleStruct hides the left
 * and middle title areas and shows an inflated navigation bar on the right. Two helpers, an APK
 * copy-and-install launcher and a posted one-button dialog, sit outside the tile flow.
 */
package com.evtanix.android.component.changcheng;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.listener.PushUpdateListener;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.FileIOUtil;
import com.evtanix.util.io.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 定制首页
 * 页面模块加载
 *
 */
public class FirstPageForCc extends LinearLayout implements
        Component, ComponentContainer, View.OnClickListener, PushUpdateListener {
    /**
     * Captions in tile order; onClick reads one only for a 2102 tile, as the title of the page it
     * opens.
     */
    public static final String[] SELECT_NAME = { "我的自选", "委托交易", "自选资讯","个人中心",
        "大盘走势", "分类排名", "热门板块", "其它市场", "掌上乾坤", "烽火理财",
        "网上商城", "决策密码" };

    public static final int[] RESOURCEIDS = {
            R.drawable.sy_myself, //我的自选
            R.drawable.weituojiaoyi,//委托交易
            R.drawable.zixunzhongxin ,//资讯中心
            R.drawable.myaccount ,//个人中心
            R.drawable.dapanzoushi, // 大盘走势
            R.drawable.fenleipaiming,//分类排名
            R.drawable.bankuaifenxi, // 热门板块

            R.drawable.qitashichang,//其他市场
            R.drawable.zhangshangqiankun, // 掌上乾坤
            R.drawable.fenghuolicai, // 烽火理财
            R.drawable.wangshangshancheng,//网上商城
            R.drawable.juecemima
    };
    /**
     * The position of an id here is the tile index used for the other arrays, so reordering this
     * list reroutes taps unless FRAME_IDS and SELECT_NAME move with it.
     */
    public static final int[] RESOURCE_IMG_IDS = { R.id.img_0, R.id.img_1,
            R.id.img_2, R.id.img_3, R.id.img_4, R.id.img_5,R.id.img_6,
            R.id.img_7, R.id.img_8, R.id.img_9, R.id.img_10, R.id.img_11 };

    /**
     * Frame per tile index; 2102 appears at indices 8 and 9, which onClick tells apart by view id
     * to choose a different pforum.
     */
    public static final int[] FRAME_IDS = { 2201,
            2602, 1565, 2300, 2311, 2312, 2313, 2314, 2102, 2102, 2076, 2786 };


    public FirstPageForCc(Context context) {
        super(context);
    }

    public FirstPageForCc(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct tbs = new TitleBarStruct();
        View ren = LayoutInflater.from(getContext()).inflate(
                R.layout.component_firstpage_navibar_changcheng, null);
        tbs.setTitleBarLeftVisible(false);
        tbs.setTitleBarMiddleVisible(false);
        tbs.setRightView(ren);
        tbs.setTitleBarRightVisible(true);
        return tbs;
    }

    @Override
    public void onComponentContainerForeground() {
        // The UI manager or its title bar may be null, so the background is set only when both
        // exist.
        if(((MiddlewareProxy.getUiManager())!=null)&&((MiddlewareProxy.getUiManager().getTitleBar()))!=null){
            MiddlewareProxy.getUiManager().getTitleBar()
            .setBGBitmapRes(R.drawable.titlebar_normal_bg_img);
        }

    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerRemove() {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 添加页面背景色调整
        this.setBackgroundColor(ThemeManager.getColor(getContext(),
                R.color.global_bg));
        // Must follow super.onFinishInflate, once child views exist, since initView looks every
        // tile up by id.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        for (int i = 0; i < RESOURCE_IMG_IDS.length; i++) {
            // Each id must resolve to a RelativeLayout in this layout; a missing one yields null
            // and setClickable throws, stopping the remaining wiring.
            RelativeLayout relativeLayout = (RelativeLayout) this
                    .findViewById(RESOURCE_IMG_IDS[i]);
            relativeLayout.setClickable(true);
            relativeLayout.setFocusable(true);
            relativeLayout.setOnClickListener(this);
        }
    }
    /**
     * 判断手机是否安装某个apk应用
     */
    public boolean isApkExist(Context context, String pkgName) {
        // Null or empty names return false without a lookup, and NameNotFoundException also ends
        // in false. GET_UNINSTALLED_PACKAGES lets apps that were uninstalled with their data kept
        // count as present.
        if (pkgName != null && !"".equals(pkgName)) {
            try {
                PackageManager pManager = context.getPackageManager();
                pManager.getApplicationInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {

            }
        }
        return false;
    }
    /**
     * 安装apk并调用
     */
    public void installApkAndLoad(){
        // NEW_TASK is needed because getContext() need not be an Activity; the intent is started
        // only after the copy succeeds.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        InputStream in = null;
        FileOutputStream fos = null;
        try {
            // The bundled APK is copied in 1024-byte chunks into the app's files directory,
            // because the installer is handed the copied file rather than the asset.
            in = getClass().getResourceAsStream("/assets/Kaihu_zheshang1.apk");
            // Before N the installer reads it through a file URI, so it is made world-readable;
            // from N that mode throws and the file provider hands the private file over.
            fos = getContext().openFileOutput("Kaihu_zheshang1.apk", Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                    ? Context.MODE_WORLD_READABLE : Context.MODE_PRIVATE);
            byte[] buffer = new byte[1024];
            int count = 0;
            // read returns the number of bytes filled, up to 1024, or -1 at end of stream. Writing
            // only count bytes keeps the last partial chunk unpadded. A missing asset gives a null
            // stream and an exception that is caught below.
            while ((count = in.read(buffer)) != -1) {
                fos.write(buffer, 0, count);
            }
            fos.flush();
            in.close();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed copy returns before the installer is launched; the finally block still
            // runs.
            return;
        } finally {
            FileIOUtil.closeQuietly(in);
            FileIOUtil.closeQuietly(fos);
        }
        // Rebuilds the path of the file openFileOutput wrote under getFilesDir, so both file names
        // must stay identical.
        intent.setDataAndType(FileUtils.getUriFromFile(getContext(), new File(getContext().getFilesDir().getPath() + "/Kaihu_zheshang1.apk")), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        getContext().startActivity(intent);
    }
    @Override
    public void onClick(View v) {
        int id;
        id = v.getId();
        int index;
        // Linear search by view id; with no match, index ends equal to the array length and the
        // click is ignored.
        for (index = 0; index < RESOURCE_IMG_IDS.length; index++) {
            if (id == RESOURCE_IMG_IDS[index]) {
                break;
            }
        }
        if (index == RESOURCE_IMG_IDS.length) {
            return;
        }
        int frameId = FRAME_IDS[index];

        EQGotoParam param = null;

        // Only frame 2102 carries a parameter; other tiles jump with a null param. For example, a
        // tap on img_8 gives index 8, frame 2102, pforum "996012" and title "掌上乾坤", while img_9
        // gives the same frame with "800001" and "烽火理财".
        if (frameId == 2102) {
            int key_imageid = RESOURCE_IMG_IDS[index];
            String pforum = "";
            if (key_imageid == R.id.img_8) {
                pforum = "996012";
            } else if (key_imageid == R.id.img_9) {
                pforum = "800001";
            }
            Bundle bundle = new Bundle();
            bundle.putString("pforum", pforum);
            bundle.putString("forum", "");
            bundle.putString("title", SELECT_NAME[index]);
            param = new EQGotoParam(12, bundle);
        }

        EQGotoFrameAction action = new EQGotoFrameAction(
                0, frameId);
        action.setParam(param);

        MiddlewareProxy.executorAction(action);
    }


    public void showDialog(final String msg){
        // post queues the work on the view's UI thread, so showDialog may be called from any
        // thread; the dialog is built and shown there.
        post(new Runnable(){
            @Override
            public void run() {
                final Dialog dialog = DialogFactory.getOneBtnDialog(
                        getContext(), "提示", msg,
                        "确定");

            // Needs R.id.ok_btn in the dialog layout from DialogFactory; the listener set here
            // dismisses the dialog.
            final Button ok = (Button) dialog.findViewById(R.id.ok_btn);
                ok.setOnClickListener(new OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        if(dialog != null){
                            dialog.dismiss();
                        }
                    }
                    });
                dialog.show();
            }
        });
    }

    private void initData() {

    }

    private void initEvent() {

    }

    /**
     * The lifecycle callbacks below are empty; the page's data is static final and needs no
     * refresh.
     */
    @Override
    public void onActivity() {

    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void parseRuntimeParam(EQParam param) {

    }

    @Override
    public boolean onMenuItemSelected(final MenuItem item) {
        return false;
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public void onRemove() {

    }

    @Override
    public int OnNotifyProcess(String func) {
        return 0;
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void notityPushUpdate() {
    }
}
