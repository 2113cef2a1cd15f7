/*
 * Builds a title bar from four children: a left button, a centered title text, a small progress
 * spinner and a right button. onInitView creates them, applies the stored type and parameter
 * settings to them, and then adds them in that order. setLeftViewType handles only type 11, which
 * gives the left button the short bar-button background and the text 返回; any other type leaves the
 * left parameters unchanged.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalravel.tzt.android.app.Activity10061;
import com.zalravel.tzt.android.widget.struct.deal.TztDealSystemView;
import com.zalravel.tzt.android.widget.title.TztTitleBarLayoutView;

/**
 * 左侧带返回按钮的标题栏
 */
public class BackTitleBarLayout extends TztTitleBarLayoutView{
    final Activity10061 activity;
    public BackTitleBarLayout(Activity10061 activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void setLeftViewType(int viewType) {
        switch (viewType) {
            // These calls only fill the left view parameters. onInitView calls this method before
            // setLeftViewParam, so the stored values reach the button afterwards.
            case 11:
                int resourceID = TztDealSystemView.getDrawabelID(getContext(), "tzt_titlebarbtnbackgroundshort");
                getLeftViewParams().setViewType(viewType);
                getLeftViewParams().setViewBackGroundID(resourceID);
                getLeftViewParams().setTextValue("返回");
                break;
        }
    }

    /*
     * 在实例化View时被调用
     */
    @Override
    public void onInitView(Context context) {
        this.setGravity(Gravity.CENTER_VERTICAL);
        int resourceID = TztDealSystemView.getDrawabelID(getContext(), "tzt_titlebarbackground");
        this.setBackgroundResource(resourceID);

        //左边显示按钮
        this.m_vTitleLeftView = new Button(this.getContext());
        LinearLayout.LayoutParams leftViewParams = new LinearLayout.LayoutParams(TztDealSystemView.castToDip(this.getContext(), 69),
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // The white color is overridden by setBackgroundResource(0) a few lines down, which clears
        // the background, so the button has none unless the left parameters later supply one.
        this.m_vTitleLeftView.setBackgroundColor(0xffffffff);
        this.m_vTitleLeftView.setLayoutParams(leftViewParams);
        this.m_vTitleLeftView.setGravity(Gravity.CENTER);
        this.m_vTitleLeftView.setPadding(TztDealSystemView.castToDip(this.getContext(), 10), 0, 0, 0);
        this.m_vTitleLeftView.setBackgroundResource(0);
        this.m_vTitleLeftView.setOnClickListener(mViewClkLis);

        //右边显示按钮
        this.m_vTitleRightView = new Button(this.getContext());
        LinearLayout.LayoutParams rightViewParams = new LinearLayout.LayoutParams(TztDealSystemView.castToDip(this.getContext(), 69),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        this.m_vTitleRightView.setLayoutParams(rightViewParams);
        this.m_vTitleRightView.setGravity(Gravity.CENTER);
        this.m_vTitleRightView.setBackgroundResource(0);
        this.m_vTitleRightView.setOnClickListener(mViewClkLis);

        //title
        this.m_vTitleCenterView = new TextView(this.getContext());
        LinearLayout.LayoutParams titleViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the title take the space left over after its fixed-size siblings, and
        // center gravity keeps its text in the middle of that space.
        titleViewParams.weight = 1;
        titleViewParams.gravity = Gravity.CENTER;
        this.m_vTitleCenterView.setLayoutParams(titleViewParams);


        this.m_vProgressBar = new ProgressBar(this.getContext());

        this.m_vProgressBar.setLayoutParams(new LinearLayout.LayoutParams(TztDealSystemView.castToDip(this.getContext(), 25),
                TztDealSystemView.castToDip(this.getContext(), 25)));
        // INVISIBLE rather than GONE keeps the spinner's 25-by-25 slot reserved, so showing it
        // later does not shift the title or the right button.
        this.m_vProgressBar.setVisibility(View.INVISIBLE);

        // Types are applied before params, so for type 11 the background and text set by
        // setLeftViewType are already in place when setLeftViewParam hands the parameters to the
        // button.
        this.setRightViewType(this.getRightViewParams().getViewType());
        this.setLeftViewType(this.getLeftViewParams().getViewType());
        this.setRightViewParam(this.getRightViewParams());
        this.setLeftViewParam(this.getLeftViewParams());
        this.setTitleViewParam(this.getTitleViewParam());


        // The order of these adds fixes the on-screen order: left button, title, spinner, right
        // button.
        this.addView(this.m_vTitleLeftView);
        this.addView(this.m_vTitleCenterView);
        this.addView(this.m_vProgressBar);
        this.addView(this.m_vTitleRightView);
    }
}
