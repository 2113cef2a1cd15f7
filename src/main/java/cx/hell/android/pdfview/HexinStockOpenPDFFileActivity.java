/*
 * Shows a local PDF file, named by the file URI of the launching intent, in a page view under a
 * themed title bar, with a page-number label that refreshes on touch. onCreate attaches the page
 * view and opens the document through startPDF and getPDF; if no valid document results, it
 * finishes at once. onResume then sets up the view and the page provider and shows the label.
 * showPageNumber writes a "current/total" label and reposts a delayed runnable, and fadePage plays
 * the loaded animation on the label. onDestroy stops rendering and frees the document only when
 * needFree was set for a valid document.
 */
package cx.hell.android.pdfview;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.RazorActivity;
import com.evtanix.util.HexinUtils;

import cx.hell.android.lib.pagesview.AMPagesView;
import cx.hell.android.lib.pagesview.ShowPageNumberInterface;
import cx.hell.android.lib.pdf.PDF;

import java.io.File;

import unnamed.ContextInitializer;
import unnamed.PageNumberHider;
import unnamed.BackButtonListener;

public class HexinStockOpenPDFFileActivity extends RazorActivity implements ShowPageNumberInterface {

    private PDF pdf = null;
    private AMPagesView pagesView = null;
    private PDFPagesProvider pdfPagesProvider = null;
    private Actions actions = null;
    private Handler pageHandler = null;
    private Runnable pageRunnable = null;
    private TextView pageNumberTextView;
    private Animation pageNumberAnim;
    private String filePath = "/";
    /**
     * Delay in milliseconds before showPageNumber's posted runnable runs; each refresh of the
     * label restarts this wait.
     */
    private int fadeStartOffset = 1000;
    /**
     * Value passed to setDoubleTap on each resume.
     */
    private static final int box = 2;
    /**
     * Set only after a valid document is opened; onDestroy checks it before touching the provider
     * or the PDF.
     */
    private boolean needFree = false;
    private TextView pageTitle = null;
    /**
     * Four animation resources; onResume loads only the one at index 3.
     */
    private static final int[] pageNumberAnimations = {R.anim.page_number_enter, R.anim.page_number_exit, R.anim.page_number_showed, R.anim.page_number_showed_new};

    private RelativeLayout topLayout;
    private ImageView mBackBtn;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hexin_pdfview_main);
        // PDF receives the context here, before startPDF constructs any PDF object.
        PDF.setApplicationContext(HexinStockOpenPDFFileActivity.this);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        pagesView = new AMPagesView(this);

        FrameLayout fl = (FrameLayout) findViewById(R.id.pagerlayout);
        fl.addView(pagesView);
        // Runs after pagesView is created, because a valid document's provider is attached to it;
        // afterwards pdf may be null or an invalid document.
        startPDF();

        if (pdf != null && pdf.isValid()) {
            needFree = true;
            pagesView.setFocusable(true);
            pagesView.setFocusableInTouchMode(true);
            // the volume and page keys reach the page view only when it has the focus
            pagesView.requestFocus();
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            pageNumberTextView = (TextView) findViewById(R.id.pageNumber);
            // The single-argument setTextSize uses sp, so on a density 2.0 screen this passes 16.
            pageNumberTextView.setTextSize(metrics.density * 8);
            pageHandler = new Handler();
            // This runnable is what showPageNumber posts after fadeStartOffset.
            pageRunnable = new PageNumberHider(this);
            initView();
            ContextInitializer.init(getApplicationContext());
        } else {
            needFree = false;
            // No views beyond the page view are set up on this path, and needFree stays false so
            // onDestroy skips the release.
            finish();
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        this.topLayout = (RelativeLayout) findViewById(R.id.topLayout);

        this.mBackBtn = (ImageView) findViewById(R.id.backButton);
        mBackBtn.setImageResource(ThemeManager.getDrawableRes(getApplicationContext(), R.drawable.hexinlogo));
        mBackBtn.setBackgroundResource(ThemeManager.getDrawableRes(getApplicationContext(), R.drawable.button_hander_bg));
        mBackBtn.setOnClickListener(new BackButtonListener(this));

        int red_bg = ThemeManager.getDrawableRes(getApplicationContext(), R.drawable.app_frame_red_bg);
        // VIP users on theme 0 get the VIP background instead of the themed red one.
        if (HexinUtils.isUserVIP() && ThemeManager.getCurrentTheme() == 0) {
            red_bg = R.drawable.vip_app_frame_red_bg;
        }
        this.topLayout.setBackgroundResource(red_bg);
        this.topLayout.setBackgroundResource(ThemeManager.getDrawableRes(getApplicationContext(), R.drawable.app_frame_red_bg));

        pageTitle = (TextView) findViewById(R.id.pageTitle);
        Intent intent = getIntent();
        // The optional "title" extra replaces the title text; a missing or empty value keeps the
        // layout's text.
        if (null != intent) {// 获取Intent中的title
            String title = intent.getStringExtra("title");
            if (!TextUtils.isEmpty(title)) {
                pageTitle.setText(title);
            }
        }
    }

    /**
     * 屏幕方向转换时
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // topLayout is assigned only by initView, which runs only for a valid document.
        if (null != topLayout && null != pagesView) {
            // Landscape hides the title bar and zooms in; any other orientation shows it and zooms
            // out.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                topLayout.setVisibility(View.GONE);
                pagesView.setZoomInOut(AMPagesView.ZOOM_BIGGER);
            } else {
                topLayout.setVisibility(View.VISIBLE);
                pagesView.setZoomInOut(AMPagesView.ZOOM_SMALLER);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Creates a new Actions object and reapplies the view and provider settings on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        actions = new Actions();
        pagesView.setActions(actions);
        pagesView.setTopMargin(0);
        pagesView.setDoubleTap(box);
        pdfPagesProvider.setExtraCache(0);
        pdfPagesProvider.setOmitImages(false);
        pagesView.setSideMargins(10);
        pagesView.setTopMargin(10);
        pagesView.setDoubleTap(box);
        pagesView.setBackgroundColor(Color.WHITE);
        pdfPagesProvider.setRenderAhead(true);
        pagesView.setVerticalScrollLock(false);
        pagesView.invalidate();
        int i = 3;
        // Index 3 selects page_number_showed_new from the table.
        i = pageNumberAnimations[i];
        pageNumberAnim = AnimationUtils.loadAnimation(this, i);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        pageNumberTextView.setVisibility(pageNumberAnim == null ? View.GONE : View.VISIBLE);
        // Shows the current page number right away and starts the hide delay.
        showAnimated(true);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Rendering is stopped before the document's memory is freed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (needFree) {
            if (pdfPagesProvider != null) {
                pdfPagesProvider.setRenderPageStop(true);
            }
            pdf.freeMemory();
        }
    }

    /**
     * An invalid document gets a toast that tells a password-protected file apart from any other
     * failure. pdf keeps the object either way, and onCreate's isValid check decides what happens
     * next.
     */
    private void startPDF() {
        pdf = this.getPDF();
        if (pdf != null) {
            if (!pdf.isValid()) {
                if (pdf.isInvalidPassword()) {
                    Toast.makeText(this, "PDF文档需要密码", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "无效的PDF文档", Toast.LENGTH_SHORT).show();
                }
            } else {
                pdfPagesProvider = new PDFPagesProvider(this, pdf, false, true);
                pagesView.setPagesProvider(pdfPagesProvider);
            }
        }
    }

    /**
     * Opens only "file" URIs with a non-empty path; a missing intent, missing data or any other
     * scheme yields null. filePath is updated as a side effect, and becomes null when the intent
     * has no data.
     */
    private PDF getPDF() {
        Intent in = getIntent();
        if (in != null) {
            Uri uri = in.getData();
            filePath = uri == null ? null : uri.getPath();
            if (filePath != null && !filePath.equals("")) {
                if ("file".equals(uri.getScheme())) {// 普通文件系统读取
                    File file = new File(filePath);
                    return new PDF(file, 2);
                }
            }
        }
        return null;
    }

    /**
     * Only presses and releases refresh the label, not moves; every event is still dispatched
     * normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            showPageNumber(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The label is 1-based, so page index 4 of 12 shows "5/12". When the text changes or force is
     * set, the running animation is cleared and the pending runnable is replaced, so repeated
     * touches keep postponing it by fadeStartOffset.
     */
    @Override
    public void showPageNumber(boolean force) {
        if (pageNumberAnim == null) {
            pageNumberTextView.setVisibility(View.GONE);
        } else {
            pageNumberTextView.setVisibility(View.VISIBLE);
            String newText = (pagesView.getCurrentPage() + 1) + "/" + pdfPagesProvider.getPageCount();
            if (force || !newText.equals(pageNumberTextView.getText())) {
                pageNumberTextView.setText(newText);
                pageNumberTextView.clearAnimation();
                pageHandler.removeCallbacks(pageRunnable);
                pageHandler.postDelayed(pageRunnable, fadeStartOffset);
            }
        }
    }

    /**
     * Starts the animation at once, and fillAfter keeps the label in the animation's final state.
     */
    public final void fadePage() {
        if (pageNumberAnim == null) {
            pageNumberTextView.setVisibility(View.GONE);
        } else {
            pageNumberAnim.setStartOffset(0);
            pageNumberAnim.setFillAfter(true);
            pageNumberTextView.startAnimation(pageNumberAnim);
        }
    }

    /**
     * The argument is ignored; this always forces a refresh of the label.
     */
    public void showAnimated(boolean paramBoolean) {
        showPageNumber(true);
    }


}
