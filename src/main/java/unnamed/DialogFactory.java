/*
 * Builds themed Android dialogs from inflated layouts, with one static method per dialog shape and
 * no state shared between calls. Each full builder creates a Dialog, SafeDialog or TipDialog,
 * inflates a layout, and recolors its title, dividers, content and buttons through ThemeManager.
 * It then maps the label arguments onto button views, hides each button and its divider line when
 * its label is missing, and calls setContentView last. The shorter public methods fix some
 * arguments and delegate to a builder, for example createDialog and createViewDialog to
 * createOkCancelDialog, and the three-string createMessageDialog to createBaseDialog. Missing
 * required arguments make a builder return null, some after a LogUtils entry and some silently. No
 * method here shows the dialog and only some attach click listeners, so the caller shows the
 * result and wires any remaining buttons.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.BaseWebView;

import java.util.ArrayList;

public class DialogFactory
{
    /**
     * Caller callback for dialog buttons. createThreeButtonListenerDialog and the View-based
     * createConfirmDialog wrap it in a DialogButtonListener together with the dialog they build,
     * so the handler receives both the clicked view and the dialog that owns it.
     */
    public interface ButtonClickListener
    {
        public void onButtonClick(View view, Dialog dialog);
    }
    
    /**
     * Message-only dialog routed through createBaseDialog. Traced: the null title hides the title
     * view, message fills the content text, buttonText arrives as l0 and labels the cancel view
     * (btn1) that carries BaseDialogCancelClickListener, and the null l1 hides the sure view and
     * the divider, so exactly one button remains.
     */
    public static Dialog createMessageDialog(Context context, String message, String buttonText)
    {
        Dialog dlg = DialogFactory.createBaseDialog(
                context, null, message, null, buttonText, null);
        return dlg;
    }
    
    // Registers a global layout listener once the content is nested two levels deep
    private static void attachLayoutListener(final ViewGroup view)
    {
        // A view that is not attached anywhere has no parent, and the getParent().getParent() call
        // below would throw a NullPointerException without this early return.
        if (view.getParent() == null)
        {
            return;
        }
        
        // The caller runs this before setContentView, so the chain walked here is the one inside
        // the inflated layout. Whether a grandparent exists depends on how deeply the content
        // container is nested in that layout.
        final ViewParent viewParent = view.getParent().getParent();
        if (viewParent != null)
        {
            ViewTreeObserver observer = view.getViewTreeObserver();
            // DialogHeightListener receives the same view group and is registered on that view's
            // ViewTreeObserver, so it is called on global layout passes of the tree the view
            // belongs to.
            observer.addOnGlobalLayoutListener(new DialogHeightListener(view));
        }
    }
    
    /**
     * Dialog around a caller view that is always created as a TipDialog; assigning it to a
     * SafeDialog variable means TipDialog is a SafeDialog subtype. Returns null and logs when
     * context or msgView is null. A null or empty title only hides the title view. No click
     * listeners are set here, so every button still needs one from the caller.
     */
    public static SafeDialog createInteractDialog(Context context, String title, View msgView, String firstBtn, String secondBtn, String thirdBtn)
    {
        SafeDialog dlg = null;
        
        if (context != null && msgView != null)
        {
            // The second constructor argument is the Dialog theme resource. Every builder in this
            // class passes this same value except createCustomDialogSized, which takes it from its
            // caller.
            dlg = new TipDialog(context, 2131296265);

            View view = LayoutInflater.from(context).inflate(
                    2130903127, null);
            view.setBackgroundColor(ThemeManager.getColor(context, 2131493245));
            TextView dlgTitle = (TextView) view.findViewById(R.id.title);
            dlgTitle.setTextColor(ThemeManager.getColor(context, 2131493832));
            
            
            View titleDivder = view.findViewById(R.id.title_divider);
            titleDivder.setBackgroundColor(ThemeManager.getColor(context, 2131493505));
            
            
            View contDivder = view.findViewById(R.id.content_divider);
            contDivder.setBackgroundColor(ThemeManager.getColor(context, 2131493605));

            LinearLayout contentLy = (LinearLayout) view.findViewById(R.id.content);
            contentLy.setBackgroundColor(ThemeManager.getColor(context, 2131493245));

            // The view fills the width and takes its own height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // msgView is added as it is, so it must not already have a parent, because addView
            // throws IllegalStateException for such a child. createBaseDialog detaches the view
            // first; this method does not.
            contentLy.addView(msgView, params);
            
            
            // A hidden first child followed by a web view needs the layout listener
            if(msgView instanceof LinearLayout)
            {
                // getChildAt returns null for an index past the end, so a msgView with fewer than
                // two children skips the listener. An empty one fails on the null firstChild
                // before any visibility call is made.
                View firstChild = ((LinearLayout) msgView).getChildAt(0);
                View secondChild = ((LinearLayout) msgView).getChildAt(1);
                
                // Only this exact shape qualifies: the first child is GONE and the second is a
                // WebView or a subclass of it. A visible first child, or a web view in any other
                // position, adds no listener.
                if(firstChild!=null && firstChild.getVisibility()==View.GONE && secondChild instanceof WebView)
                {
                    // The content container is handed on instead of msgView, and because
                    // setContentView has not run yet, its parent chain is still the one inside the
                    // inflated layout.
                    attachLayoutListener(contentLy);
                }
            }
            
            
            // The version view is only recolored here; its text comes from the layout, because no
            // argument feeds it.
            TextView versionTextView = (TextView) view.findViewById(R.id.version);
            versionTextView.setTextColor(ThemeManager.getColor(context, 2131493832));
            
            // As in the other builders, btn_left and btn_center share one text color id and
            // btn_right gets its own color id, 2131493841.
            Button dlgBottomL = (Button) view.findViewById(R.id.btn_left);
            
            dlgBottomL.setBackgroundResource(ThemeManager.getDrawableRes(context, 2130838528));
            dlgBottomL.setTextColor(ThemeManager.getColor(context, 2131493605));

            Button dlgBottomC = (Button) view.findViewById(R.id.btn_center);
            dlgBottomC.setBackgroundResource(ThemeManager.getDrawableRes(context, 2130838528));
            dlgBottomC.setTextColor(ThemeManager.getColor(context, 2131493605));

            Button dlgBottomR = (Button) view.findViewById(R.id.btn_right);
            dlgBottomR.setBackgroundResource(ThemeManager.getDrawableRes(context, 2130838528));
            dlgBottomR.setTextColor(ThemeManager.getColor(context, 2131493841));
            
            View line1 = view.findViewById(R.id.line_above_btn_right);
            line1.setBackgroundColor(ThemeManager.getColor(context, 2131493605));
            
            View line2 = view.findViewById(R.id.line_above_btn_center);
            line2.setBackgroundColor(ThemeManager.getColor(context, 2131493605));


            // TextUtils.isEmpty treats null and "" the same way, so either value hides the title
            // instead of showing an empty row.
            if(TextUtils.isEmpty(title)){
                dlgTitle.setVisibility(View.GONE);
            }
            else{
                dlgTitle.setVisibility(View.VISIBLE);
                dlgTitle.setText(title);
            }
            // Label mapping: firstBtn goes to btn_right, secondBtn to btn_center and thirdBtn to
            // btn_left. A null firstBtn hides btn_right together with line_above_btn_right.
            if (firstBtn != null)
            {
                
                dlgBottomR.setText(firstBtn);
            }else
            {
                dlgBottomR.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
            }
            // The center button and its divider are given a visibility in both branches, so the
            // result does not depend on the layout's default for them.
            if (secondBtn != null)
            {
                dlgBottomC.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
                dlgBottomC.setText(secondBtn);
            }else
            {
                dlgBottomC.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
            }
            // A null thirdBtn leaves btn_left visible with whatever text the layout gives it. It
            // is the only one of the three labels whose absence does not hide its button.
            if (thirdBtn != null)
            {
                dlgBottomL.setText(thirdBtn);
            }
            
            
            
            
            // setContentView comes after every child is configured. No width from the dimension
            // resource is applied here, unlike createBaseDialog, createSingleButtonDialogEx and
            // the other sized builders.
            dlg.setContentView(view);
        }
        else
        {
            LogUtils.log("DialogFactory", "getInteractDialog -> params have null value");
        }
        
        return dlg;
    }
    
    /**
     * Plain Dialog with a title, web content and two buttons. All five arguments must be non-null,
     * otherwise null is returned without a log entry. Neither button gets a click listener here.
     */
    public static Dialog createWebDialog(Context context, String title, String webUrl, String leftTxt, String rightTxt)
    {
        Dialog dlg = null;
        
        if (context != null && title != null && webUrl != null && leftTxt != null && rightTxt != null)
        {
            dlg = new Dialog(context, 2131296265);
            View view = LayoutInflater.from(context).inflate(2130903217, null);
            view.setBackgroundColor(ThemeManager.getColor(context, 2131493245));
            TextView dlgTitle = (TextView) view.findViewById(R.id.title);
            dlgTitle.setTextColor(ThemeManager.getColor(context, 2131493832));
            View titleDivder = view.findViewById(R.id.title_divider);
            titleDivder.setBackgroundColor(ThemeManager.getColor(context, 2131493505));
            
            
            View contDivder = view.findViewById(R.id.content_divider);
            contDivder.setBackgroundColor(ThemeManager.getColor(context, 2131493605));

            
            // The content_web view is cast to BaseWebView, so the layout must hold a BaseWebView
            // at that id or a ClassCastException is thrown. After the cast it is used only through
            // WebView methods.
            WebView webView = (BaseWebView)view.findViewById(R.id.content_web);
            
            Button dlgBottomL = (Button) view.findViewById(R.id.btn_left);
            
            dlgBottomL.setBackgroundResource(ThemeManager.getDrawableRes(context, 2130838528));
            dlgBottomL.setTextColor(ThemeManager.getColor(context, 2131493605));

            Button dlgBottomC = (Button) view.findViewById(R.id.btn_right);
            dlgBottomC.setBackgroundResource(ThemeManager.getDrawableRes(context, 2130838528));
            dlgBottomC.setTextColor(ThemeManager.getColor(context, 2131493841));

            
            View line = view.findViewById(R.id.line_above_btn_right);
            line.setBackgroundColor(ThemeManager.getColor(context, 2131493605));


            dlgTitle.setText(title);
            // webUrl serves as either an address or markup. isNetworkUrl accepts http and https,
            // and isFileUrl accepts file URLs; anything else, such as "<p>Terms</p>", is rendered
            // as HTML with a null base URL, so relative references inside it have nothing to
            // resolve against.
            if(URLUtil.isNetworkUrl(webUrl) || URLUtil.isFileUrl(webUrl)){
                webView.loadUrl(webUrl);
            }
            else{
                webView.loadDataWithBaseURL(null, webUrl, "text/html", "utf-8", null);
            }
            // leftTxt labels the view looked up as btn_right (held in dlgBottomC), and rightTxt
            // labels btn_left. The argument names do not match the view ids they end up on.
            dlgBottomC.setText(leftTxt);
            dlgBottomL.setText(rightTxt);

            
            dlg.setContentView(view);
        }
        return dlg;
    }

    /**
     * Variant of createBaseDialog that takes a custom view in place of text. content is passed as
     * null, so a non-null msgView is always the one added to the content area.
     */
    public static Dialog createBaseViewDialog(Context context, String title, View msgView, String l0, String l1)
    {
        return createBaseDialog(context, title, null, msgView, l0, l1);
    }

    /**
     * Uses its own layout and ids (btn0, btn1, bottom, divider, content_textview), which differ
     * from the other builders. Only context is required; title, content, msgView and both labels
     * may each be null. The plain Dialog returned is sized to the fixed width.
     */
    public static Dialog createBaseDialog(Context context, String title,
            String content, View msgView, String l0, String l1)
    {
        Dialog dlg = null;
        if (context == null)
        {
            LogUtils.log("DialogFactory", "getBaseDialog -> context is null");
        }
        else
        {
            dlg = new Dialog(context, 2131296265);
            View dialogView = LayoutInflater.from(context).inflate(
                    2130903279, null);
            dialogView.setBackgroundColor(ThemeManager.getColor(context, 2131493245));

            // getDimension returns pixels as a float, and the cast drops the fraction, so 280.9
            // becomes 280. That value is used as the content width, and the height wraps the
            // content.
            int minWith = (int)context.getResources().getDimension(2131231173);
            LayoutParams lp = new LayoutParams(minWith, LayoutParams.WRAP_CONTENT);

            // The title and the content container are looked up by raw numeric ids, not through
            // R.id names.
            TextView titleltv = (TextView) dialogView.findViewById(2131559444);
            LinearLayout contentLy = (LinearLayout) dialogView.findViewById(2131559445);
            TextView contenttv = (TextView) dialogView.findViewById(R.id.content_textview);
            LinearLayout btnly = (LinearLayout) dialogView.findViewById(R.id.bottom);
            TextView sure = (TextView) dialogView.findViewById(R.id.btn0);
            View divider = dialogView.findViewById(R.id.divider);
            TextView cancel = (TextView) dialogView.findViewById(R.id.btn1);

            if (TextUtils.isEmpty(title))
            {
                titleltv.setVisibility(View.GONE);
            }
            else
            {
                titleltv.setText(title);
            }

            // Non-empty content is shown in the layout's own text view. For null or empty content
            // this method leaves that view's visibility as the layout defines it.
            if (!TextUtils.isEmpty(content))
            {
                contenttv.setVisibility(View.VISIBLE);
                contenttv.setText(content);
            }
            // Text content wins over the view: msgView is added only when content is null or
            // empty, and when both are given msgView is ignored.
            if ((msgView != null) && TextUtils.isEmpty(content))
            {
                // A view can have only one parent, and addView would throw IllegalStateException
                // otherwise. Detaching it first lets a caller reuse a view from an earlier dialog.
                // The cast assumes that parent is a ViewGroup.
                if(msgView.getParent()!=null){
                    ((ViewGroup)msgView.getParent()).removeView(msgView);
                }
                contentLy.addView(msgView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }

            // l0 labels the cancel view (btn1) and l1 labels the sure view (btn0). A null or empty
            // l0 hides cancel and the shared divider.
            if (TextUtils.isEmpty(l0))
            {
                cancel.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
            else if (l0 != null)
            {
                cancel.setText(l0);
            }
            // A null or empty l1 hides sure and the divider as well, so the divider survives only
            // when both labels are non-empty. Example: l0 "Cancel" with l1 null shows cancel
            // alone, with sure and the divider gone.
            if (!TextUtils.isEmpty(l1))
            {
                sure.setText(l1);
            }
            else
            {
                sure.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
            // With neither label, the whole bottom bar is hidden and the dialog has no button.
            if (TextUtils.isEmpty(l0) && TextUtils.isEmpty(l1))
            {
                btnly.setVisibility(View.GONE);
            }

            // The cancel listener is attached even when cancel is hidden. The sure view gets no
            // listener in this method.
            cancel.setOnClickListener(new BaseDialogCancelClickListener(dlg));

            // Passing LayoutParams here is what applies the fixed width. Without them the dialog
            // would fall back to the inflated view's own sizing.
            dlg.setContentView(dialogView, lp);
        }
        return dlg;
    }
    
    /**
     * Title plus three caller texts. title and textArray are required, and textArray must hold at
     * least three entries: indices 0, 1 and 2 are read without a length check, so a shorter array
     * throws ArrayIndexOutOfBoundsException, and any further entries are ignored. The buttons are
     * only styled; their labels come from the layout and no listeners are set.
     */
    public static SafeDialog createThreeTextDialog(Context context, String title, String []textArray)
    {
        SafeDialog dlg = null;
        if (context != null && title != null && textArray != null)
        {

            dlg = new SafeDialog(context, 2131296265);
            View view = LayoutInflater.from(context).inflate(
                    2130903885, null);
            view.setBackgroundColor(ThemeManager.getColor(context, 2131493245));
            
            TextView dlgTitle = (TextView) view.findViewById(R.id.title);
            dlgTitle.setTextColor(ThemeManager.getColor(context, 2131493832));
            dlgTitle.setText(title);
            
            View titleDivder = view.findViewById(R.id.title_divider);
            titleDivder.setBackgroundColor(ThemeManager.getColor(context, 2131493505));
            
            View contDivder = view.findViewById(R.id.content_divider);
            // Here the content divider takes the same color id as the title divider, 2131493505,
            // while most builders use 2131493605 for it.
            contDivder.setBackgroundColor(ThemeManager.getColor(context, 2131493505));
            
            
           LinearLayout ly = (LinearLayout)view.findViewById(R.id.content);
           ly.setBackgroundColor(ThemeManager.getColor(context, 2131493245));
           // txt0 through txt2 are only recolored and keep their layout text. The three textArray
           // entries go to the other three views set further down.
           TextView txt0 = (TextView)view.findViewById(R.id.txt0);
           txt0.setTextColor(ThemeManager.getColor(context, 2131493832));
           TextView txt1 = (TextView)view.findViewById(R.id.txt1);
           txt1.setTextColor(ThemeManager.getColor(context, 2131493832));
           TextView txt2 = (TextView)view.findViewById(R.id.txt2);
           txt2.setTextColor(ThemeManager.getColor(context, 2131493832));
           
           TextView textLeft = (TextView)view.findViewById(2131561132);
           textLeft.setTextColor(ThemeManager.getColor(context, 2131493832));
           
           TextView txtSmtWeb = (TextView)view.findViewById(R.id.txt_smt_web);
           txtSmtWeb.setTextColor(ThemeManager.getColor(context, 2131493832));
           
           TextView txtSmtAbout = (TextView)view.findViewById(R.id.txt_smt_about);
           txtSmtAbout.setTextColor(ThemeManager.getColor(context, 2131493832));
           
           textLeft.setText(textArray[0]);
           txtSmtWeb.setText(textArray[1]);
           txtSmtAbout.setText(textArray[2]);
           
           
           
            
            // These buttons use drawable ids 2130838493 and 2130838486, not the 2130838528 shared
            // by the other builders, and their text colors differ too.
            Button dlgBottomR = (Button) view.findViewById(R.id.btn_right);
            dlgBottomR.setBackgroundResource(ThemeManager.getDrawableRes(context, 2130838493));
            dlgBottomR.setTextColor(ThemeManager.getColor(context, 2131493832));

            Button dlgBottomL = (Button) view.findViewById(R.id.btn_left);
            dlgBottomL.setBackgroundResource(ThemeManager.getDrawableRes(context, 2130838486));
            dlgBottomL.setTextColor(ThemeManager.getColor(context, 2131493501));
            

            int minWith = (int)context.getResources().getDimension(2131231173);
            LayoutParams lp = new LayoutParams(minWith, LayoutParams.WRAP_CONTENT);
            // Sized like createBaseDialog: the truncated dimension becomes the width, and the
            // height wraps the content.
            dlg.setContentView(view, lp);
        }
        return dlg;
    }

    /**
     * Delegates to createThreeButtonListenerDialog with left and center null and left1 as right.
     * Result: btn_right keeps its layout text and gets DialogFactoryDismissClickListener, the
     * center button is hidden, and btn_left shows left1 and reports to listener. A null left1
     * hides btn_left. The null checks repeat the delegate's, so failures here are logged under
     * this method's message.
     */
    public static Dialog createButtonListenerDialog(Context context,
            String title, View msgView,  String left1, ButtonClickListener listener){
        Dialog dialog = null;
        if (context != null && title != null && msgView != null)
        {
            dialog = createThreeButtonListenerDialog(context, title, msgView,null, null, left1, listener);
        }
        else
        {
            LogUtils.log("DialogFactory", "getTwoBtnDialogByView -> params have null value");
        }

        return dialog;
    }
    
    /**
     * Only btn_left (fed by "right") reports to the caller's listener, together with the dialog.
     * btn_right is always shown and always gets DialogFactoryDismissClickListener. A null "left" keeps that
     * button's layout text instead of hiding it. The listener itself is not null-checked.
     */
    public static Dialog createThreeButtonListenerDialog(Context context,
            String title, View msgView, String left, String center, String right, ButtonClickListener listener){
        Dialog dlg = null;
        if (context != null && title != null && msgView != null)
        {

            // Built as a plain Dialog, unlike the SafeDialog that the neighbouring view builders
            // create.
            dlg = new Dialog(context, 2131296265);

            View view = LayoutInflater.from(context).inflate(
                    2130903218, null);
            view.setBackgroundColor(ThemeManager.getColor(context, 2131493245));
            TextView dlgTitle = (TextView) view.findViewById(R.id.title);
            dlgTitle.setTextColor(ThemeManager.getColor(context, 2131493832));
            
            
            View titleDivder = view.findViewById(R.id.title_divider);
            titleDivder.setBackgroundColor(ThemeManager.getColor(context, 2131493505));
            
            
            View contDivder = view.findViewById(R.id.content_divider);
            contDivder.setBackgroundColor(ThemeManager.getColor(context, 2131493605));

            LinearLayout contentLy = (LinearLayout) view.findViewById(R.id.content);
            contentLy.setBackgroundColor(ThemeManager.getColor(context, 2131493245));

            // Unlike the other builders, the content fills both width and height here.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            contentLy.addView(msgView, params);
            
            
            Button dlgBottomL = (Button) view.findViewById(R.id.btn_left);
            
            dlgBottomL.setBackgroundResource(ThemeManager.getDrawableRes(context, 2130838528));
            dlgBottomL.setTextColor(ThemeManager.getColor(context, 2131493605));

            Button dlgBottomC = (Button) view.findViewById(R.id.btn_center);
            dlgBottomC.setBackgroundResource(ThemeManager.getDrawableRes(context, 2130838528));
            dlgBottomC.setTextColor(ThemeManager.getColor(context, 2131493605));

            Button dlgBottomR = (Button) view.findViewById(R.id.btn_right);
            dlgBottomR.setBackgroundResource(ThemeManager.getDrawableRes(context, 2130838528));
            dlgBottomR.setTextColor(ThemeManager.getColor(context, 2131493841));
            
            View line2 = view.findViewById(R.id.line_above_btn_right);
            line2.setBackgroundColor(ThemeManager.getColor(context, 2131493605));
            
            View line1 = view.findViewById(R.id.line_above_btn_center);
            line1.setBackgroundColor(ThemeManager.getColor(context, 2131493605));


            dlgTitle.setText(title);
            // left labels btn_right. When left is null the button stays visible with its layout
            // text, because no branch here hides it.
            if (left != null)
            {
                dlgBottomR.setText(left);
            }
            // Attached whatever left is, since btn_right is never hidden in this method.
            dlgBottomR.setOnClickListener(new DialogFactoryDismissClickListener(dlg));
            

            if (center != null)
            {
                dlgBottomC.setVisibility(View.VISIBLE);
                line1.setVisibility(View.VISIBLE);
                dlgBottomC.setText(center);
            }
            else
            {
                dlgBottomC.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
            }

             // right labels btn_left, and this is the only place where the caller's listener is
             // attached. A null right hides btn_left along with line_above_btn_right.
             if(right != null)
             {
                 dlgBottomL.setText(right);
                 dlgBottomL.setOnClickListener(new DialogButtonListener(listener, dlg));
             }
             else{
                 dlgBottomL.setVisibility(View.GONE);
                 line2.setVisibility(View.GONE);
             }

            
            // No LayoutParams are passed, so this dialog does not get the fixed width that
            // createBaseDialog applies.
            dlg.setContentView(view);
        }
        else
        {
            LogUtils.log("DialogFactory", "getThreeBtnDialogByView -> params have null value");
        }

        return dlg;
    }
    

    /**
     * Delegates with autoLinkMask -1, which leaves the auto-link setting untouched, and isTipDlg
     * false, so the result is a SafeDialog.
     */
    public static SafeDialog createSingleButtonDialog(Context context,
            String title, String message, String buttonText)
    {

        return createSingleButtonDialogEx(context, title, message, buttonText, -1, false);
    }


    /**
     * Single-button text dialog. All four strings are required, and a null among them returns null
     * without a log entry. isTipDlg picks TipDialog over SafeDialog. The button gets its label but
     * no click listener here.
     */
    public static SafeDialog createSingleButtonDialogEx(Context context,
            String title, String message, String buttonText, int autoLinkMask, boolean isTipDlg)
    {
        SafeDialog dialog = null;
        if (context != null && title != null && message != null
                && buttonText != null)
        {
            if(isTipDlg){
                dialog = new TipDialog(context, 2131296265);
            }
            else{
                dialog = new SafeDialog(context, 2131296265);
            }
            

            View containerView = LayoutInflater.from(context).inflate(
                    2130903284, null);
            containerView.setBackgroundColor(ThemeManager.getColor(context, 2131493245));
            TextView dlgTitle = (TextView) containerView.findViewById(R.id.title);
            dlgTitle.setTextColor(ThemeManager.getColor(context, 2131493832));

            View titleDivder = containerView.findViewById(R.id.title_divider);
            titleDivder.setBackgroundColor(ThemeManager.getColor(context, 2131493505));


            View contDivder = containerView.findViewById(R.id.content_divider);
            contDivder.setBackgroundColor(ThemeManager.getColor(context,
                    2131493605));

            TextView dlgContent = (TextView) containerView
                    .findViewById(2131559025);
            dlgContent.setTextColor(ThemeManager.getColor(context, 2131493832));


            Button dlgBottomL = (Button) containerView
                    .findViewById(R.id.btn_left);

            dlgBottomL.setBackgroundResource(ThemeManager.getDrawableRes(
                    context, 2130838528));
            dlgBottomL.setTextColor(ThemeManager.getColor(context,
                    2131493605));

            dlgTitle.setText(title);
            
            // -1 keeps the layout's auto-link setting. Any other value, for example
            // Linkify.WEB_URLS, replaces it for the content view.
            if(autoLinkMask != -1){
                dlgContent.setAutoLinkMask(autoLinkMask);
            }

            // The text is set after the mask because TextView runs auto-linking inside setText.
            // Setting the mask after the text would leave the current text unlinked.
            dlgContent.setText(message);
            dlgBottomL.setText(buttonText);

            int minWith = (int)context.getResources().getDimension(2131231173);
            LayoutParams lp = new LayoutParams(minWith, LayoutParams.WRAP_CONTENT);
            // Sized to the truncated dimension width, the same as createBaseDialog.
            dialog.setContentView(containerView, lp);
        }

        return dialog;
    }

    /**
     * Dialog around a caller view that is always a SafeDialog. title and msgView are required, and
     * it uses the same layout id as createThreeButtonDialogEx and createListDialog. left labels
     * btn_right, center labels btn_center and right labels btn_left, and each null label hides its
     * button. A null left or a null right also hides line_above_btn_right. No listeners are set
     * and no fixed width is applied.
     */
    public static SafeDialog createThreeButtonViewDialog(Context context,
            String title, View msgView, String left, String center, String right)
    {
        SafeDialog dlg = null;
        if (context != null && title != null && msgView != null)
        {

            dlg = new SafeDialog(context, 2131296265);
            View view = LayoutInflater.from(context).inflate(
                    2130903220, null);
            view.setBackgroundColor(ThemeManager.getColor(context, 2131493245));
            TextView dlgTitle = (TextView) view.findViewById(R.id.title);
            dlgTitle.setTextColor(ThemeManager.getColor(context, 2131493832));
            
            
            View titleDivder = view.findViewById(R.id.title_divider);
            titleDivder.setBackgroundColor(ThemeManager.getColor(context, 2131493505));
            
            
            View contDivder = view.findViewById(R.id.content_divider);
            contDivder.setBackgroundColor(ThemeManager.getColor(context, 2131493605));

            LinearLayout contentLy = (LinearLayout) view.findViewById(R.id.content);
            contentLy.setBackgroundColor(ThemeManager.getColor(context, 2131493245));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            contentLy.addView(msgView, params);
            
            
            Button dlgBottomL = (Button) view.findViewById(R.id.btn_left);
            
            dlgBottomL.setBackgroundResource(ThemeManager.getDrawableRes(context, 2130838528));
            dlgBottomL.setTextColor(ThemeManager.getColor(context, 2131493605));

            Button dlgBottomC = (Button) view.findViewById(R.id.btn_center);
            dlgBottomC.setBackgroundResource(ThemeManager.getDrawableRes(context, 2130838528));
            dlgBottomC.setTextColor(ThemeManager.getColor(context, 2131493605));

            Button dlgBottomR = (Button) view.findViewById(R.id.btn_right);
            dlgBottomR.setBackgroundResource(ThemeManager.getDrawableRes(context, 2130838528));
            dlgBottomR.setTextColor(ThemeManager.getColor(context, 2131493841));
            
            View line2 = view.findViewById(R.id.line_above_btn_right);
            line2.setBackgroundColor(ThemeManager.getColor(context, 2131493605));
            
            View line1 = view.findViewById(R.id.line_above_btn_center);
            line1.setBackgroundColor(ThemeManager.getColor(context, 2131493605));


            dlgTitle.setText(title);
            if (left != null)
            {
                dlgBottomR.setText(left);
            }
            else
            {
                dlgBottomR.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
            }
           

            if (center != null)
            {
                dlgBottomC.setVisibility(View.VISIBLE);
                line1.setVisibility(View.VISIBLE);
                dlgBottomC.setText(center);
            }
            else
            {
                dlgBottomC.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
            }

            if(right != null)
            {
                dlgBottomL.setText(right);
            }
            else{
                dlgBottomL.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
            }

            
            dlg.setContentView(view);
        }
        else
        {
            LogUtils.log("DialogFactory", "getCustomDialogByView -> params have null value");
        }

        return dlg;
    }
    /**
     * Delegates with listPop false, so the result is a SafeDialog.
     */
    public static SafeDialog createTwoButtonDialog(Context context,
            String title, String msg, String left, String right){
        return createTwoButtonDialogEx(context, title, msg, left, right, false);
    }
    /**
     * Passes btn0 as left, with center and right null, so only btn_right stays visible, labelled
     * btn0. A null btn0 hides that button too and leaves none. The null checks repeat those of
     * createThreeButtonViewDialog.
     */
    public static SafeDialog createTwoButtonViewDialog(Context context, String title, View v127, String btn0){
        SafeDialog dialog = null;
        if (context != null && title != null && v127 != null)
        {
            dialog = createThreeButtonViewDialog(context, title, v127, btn0, null, null);
        }
        else
        {
            LogUtils.log("DialogFactory", "getTwoBtnDialogByView -> params have null value");
        }

        return dialog;
    }
    /**
     * In both branches btn0 goes to btn_right and btn1 to btn_left, and the center is hidden. The
     * flag picks the builder, not the dialog class, since both build a new SafeDialog. The custom
     * builder adds the fixed width and its own layout, and it keeps btn_right visible when btn0 is
     * null.
     */
    public static SafeDialog createTwoButtonViewDialogEx(Context context, String title, View v127, String btn0, String btn1, boolean isTipDlg){
        SafeDialog dialog = null;
        if (context != null && title != null && v127 != null)
        {
            if(isTipDlg){
                dialog = createThreeButtonViewDialog(context, title, v127, btn0, null, btn1);
            }
            else{
                dialog = createTwoButtonCustomDialog(context, title, v127, btn0, null, btn1);
            }
            
        }
        else
        {
            LogUtils.log("DialogFactory", "getTwoBtnDialogByView -> params have null value");
        }

        return dialog;
    }
    
    /**
     * Dialog around a caller view with no title handling. btn0 labels btn_right, and when it is
     * null btn_right keeps its layout text. btn1 labels the center button and btn2 labels
     * btn_left. A null btn2 hides btn_left and line_above_btn_right. No listeners are set and no
     * fixed width is applied.
     */
    public static SafeDialog createCustomViewDialog(Context context, View v127, String btn0, String btn1, String btn2){
        SafeDialog dialog = null;

        if (context != null && v127 != null)
        {
            dialog = new SafeDialog(context, 2131296265);
            View dialogView = LayoutInflater.from(context).inflate(2130903195, null);
            dialogView.setBackgroundColor(ThemeManager.getColor(context, 2131493245));
            
            View contDivder = dialogView.findViewById(R.id.content_divider);
            contDivder.setBackgroundColor(ThemeManager.getColor(context, 2131493605));

            LinearLayout contentLy = (LinearLayout) dialogView.findViewById(R.id.content);
            contentLy.setBackgroundColor(ThemeManager.getColor(context, 2131493245));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            contentLy.addView(v127, params);

            Button btn_left = (Button) dialogView.findViewById(R.id.btn_left);
            btn_left.setBackgroundResource(ThemeManager.getDrawableRes(context, 2130838528));
            btn_left.setTextColor(ThemeManager.getColor(context, 2131493605));

            Button btn_center = (Button) dialogView.findViewById(R.id.btn_center);
            btn_center.setBackgroundResource(ThemeManager.getDrawableRes(context, 2130838528));
            btn_center.setTextColor(ThemeManager.getColor(context, 2131493605));

            Button btn_right = (Button) dialogView.findViewById(R.id.btn_right);
            btn_right.setBackgroundResource(ThemeManager.getDrawableRes(context, 2130838528));
            btn_right.setTextColor(ThemeManager.getColor(context, 2131493841));

            View divider1 = dialogView.findViewById(R.id.line_above_btn_right);
            divider1.setBackgroundColor(ThemeManager.getColor(context, 2131493605));

            View divider2 = dialogView.findViewById(R.id.line_above_btn_center);
            divider2.setBackgroundColor(ThemeManager.getColor(context, 2131493605));

            if(btn0 != null)
            {
                btn_right.setText(btn0);
            }

            if (btn1 != null)
            {
                btn_center.setVisibility(View.VISIBLE);
                divider2.setVisibility(View.VISIBLE);
                btn_center.setText(btn1);
            }
            else
            {
                btn_center.setVisibility(View.GONE);
                divider2.setVisibility(View.GONE);
            }

            if(btn2 != null){
                btn_left.setText(btn2);
            }
            else{
                btn_left.setVisibility(View.GONE);
                divider1.setVisibility(View.GONE);
                
            }


            dialog.setContentView(dialogView);
        }
        else
        {
            LogUtils.log("DialogFactory", "getCustomDialogByView -> params have null value");
        }
        return dialog;
    }
    
    /**
     * Same button mapping as createCustomViewDialog, plus a required title and the fixed width.
     */
    public static SafeDialog createTwoButtonCustomDialog(Context context, String title, View v127, String btn0, String btn1, String btn2){

        SafeDialog dialog = null;
        if (context != null && title != null && v127 != null)
        {
            dialog = new SafeDialog(context, 2131296265);
            View dialogView = LayoutInflater.from(context).inflate(2130903219, null);
            dialogView.setBackgroundColor(ThemeManager.getColor(context, 2131493245));
            TextView title_tv = (TextView) dialogView.findViewById(R.id.title);
            title_tv.setTextColor(ThemeManager.getColor(context, 2131493832));

            View divider = dialogView.findViewById(R.id.title_divider);
            divider.setBackgroundColor(ThemeManager.getColor(context, 2131493505));

            View contDivder = dialogView.findViewById(R.id.content_divider);
            contDivder.setBackgroundColor(ThemeManager.getColor(context, 2131493605));

            LinearLayout contentLy = (LinearLayout) dialogView.findViewById(R.id.content);
            contentLy.setBackgroundColor(ThemeManager.getColor(context, 2131493245));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            contentLy.addView(v127, params);

            Button btn_left = (Button) dialogView.findViewById(R.id.btn_left);
            btn_left.setBackgroundResource(ThemeManager.getDrawableRes(context, 2130838528));
            btn_left.setTextColor(ThemeManager.getColor(context, 2131493605));

            Button btn_center = (Button) dialogView.findViewById(R.id.btn_center);
            btn_center.setBackgroundResource(ThemeManager.getDrawableRes(context, 2130838528));
            btn_center.setTextColor(ThemeManager.getColor(context, 2131493605));

            Button btn_right = (Button) dialogView.findViewById(R.id.btn_right);
            btn_right.setBackgroundResource(ThemeManager.getDrawableRes(context, 2130838528));
            btn_right.setTextColor(ThemeManager.getColor(context, 2131493841));

            View divider1 = dialogView.findViewById(R.id.line_above_btn_right);
            divider1.setBackgroundColor(ThemeManager.getColor(context, 2131493605));

            View divider2 = dialogView.findViewById(R.id.line_above_btn_center);
            divider2.setBackgroundColor(ThemeManager.getColor(context, 2131493605));


            title_tv.setText(title);
            if(btn0 != null)
            {
                btn_right.setText(btn0);
            }

            if (btn1 != null)
            {
                btn_center.setVisibility(View.VISIBLE);
                divider2.setVisibility(View.VISIBLE);
                btn_center.setText(btn1);
            }
            else
            {
                btn_center.setVisibility(View.GONE);
                divider2.setVisibility(View.GONE);
            }

            if(btn2 != null){
                btn_left.setText(btn2);
            }
            else{
                btn_left.setVisibility(View.GONE);
                divider1.setVisibility(View.GONE);
            }

            int minWith = (int)context.getResources().getDimension(2131231173);
            LayoutParams lp = new LayoutParams(minWith, LayoutParams.WRAP_CONTENT);
            dialog.setContentView(dialogView, lp);
        }
        else
        {
            LogUtils.log("DialogFactory", "getCustomDialogByView -> params have null value");
        }
        return dialog;
    }
    /**
     * Two buttons around a text message. All five strings are required, and a null among them
     * returns null silently. listPop picks TipDialog over SafeDialog.
     */
    public static SafeDialog createTwoButtonDialogEx(Context context,
            String title, String msg, String left, String right, boolean listPop)
    {
        SafeDialog dialog = null;
        if (context != null && title != null && msg != null && left != null
                && right != null)
        {
            
            if(listPop){
                dialog = new TipDialog(context, 2131296265);
            }else{
                dialog = new SafeDialog(context, 2131296265);
            }

            View dialogView = LayoutInflater.from(context).inflate(
                    2130903215, null);


            dialogView.setBackgroundColor(ThemeManager.getColor(context, 2131493245));
            TextView titleTv = (TextView) dialogView.findViewById(R.id.title);
            titleTv.setTextColor(ThemeManager.getColor(context, 2131493832));
            
            
            View titleDiv = dialogView.findViewById(R.id.title_divider);
            titleDiv.setBackgroundColor(ThemeManager.getColor(context, 2131493505));
            

            View div = dialogView.findViewById(R.id.content_divider);
            div.setBackgroundColor(ThemeManager.getColor(context, 2131493605));

            TextView contentTv = (TextView) dialogView.findViewById(2131559025);
            contentTv.setTextColor(ThemeManager.getColor(context, 2131493832));

            // The local names cross the view ids: btnRight holds btn_left and receives right,
            // while btnLeft holds btn_right, receives left and gets the distinct color 2131493841.
            Button btnRight = (Button) dialogView
                    .findViewById(R.id.btn_left);
            btnRight.setBackgroundResource(ThemeManager.getDrawableRes(context, 2130838528));
            btnRight.setTextColor(ThemeManager.getColor(context, 2131493605));

            Button btnLeft = (Button) dialogView
                    .findViewById(R.id.btn_right);
            btnLeft.setBackgroundResource(ThemeManager.getDrawableRes(context, 2130838528));
            btnLeft.setTextColor(ThemeManager.getColor(context, 2131493841));

            View line = dialogView.findViewById(R.id.line_above_btn_right);
            line.setBackgroundColor(ThemeManager.getColor(context, 2131493605));

            titleTv.setText(title);
            contentTv.setText(msg);
            btnRight.setText(right);
            btnLeft.setText(left);
            
            // Neither button gets a listener here, and no fixed width is applied.
            dialog.setContentView(dialogView);
        }

        return dialog;
    }

    public static SafeDialog createThreeButtonDialog(Context context,
            String title, String msg, String firstBtn, String secondBtn, String thirdBtn)
    {
        // Delegates with isTipDlg false, so the result is a SafeDialog.
        return createThreeButtonDialogEx(context, title, msg, firstBtn, secondBtn, thirdBtn, false);
    }

    /**
     * Three buttons around a text message. Every string argument is required, so all three buttons
     * always get labels. isTipDlg picks TipDialog over SafeDialog.
     */
    public static SafeDialog createThreeButtonDialogEx(Context context,
            String title, String msg, String firstBtn, String secondBtn, String thirdBtn, boolean isTipDlg)
    {
        SafeDialog dialog = null;
        if (context != null && title != null && msg != null && firstBtn != null
                && thirdBtn != null && secondBtn != null)
        {
            if(isTipDlg){
                dialog = new TipDialog(context, 2131296265);
            }else{
                dialog = new SafeDialog(context, 2131296265);
            }

            View dialogView = LayoutInflater.from(context).inflate(
                    2130903220, null);
            dialogView.setBackgroundColor(ThemeManager.getColor(context, 2131493245));
            TextView titleTv = (TextView) dialogView.findViewById(R.id.title);
            titleTv.setTextColor(ThemeManager.getColor(context, 2131493832));

            View titleDiv = dialogView.findViewById(R.id.title_divider);
            titleDiv.setBackgroundColor(ThemeManager.getColor(context, 2131493505));

            View div = dialogView.findViewById(R.id.content_divider);
            div.setBackgroundColor(ThemeManager.getColor(context, 2131493605));

            LinearLayout contentLy = (LinearLayout) dialogView.findViewById(R.id.content);
            contentLy.setBackgroundColor(ThemeManager.getColor(context, 2131493245));

            // The message goes into a TextView created in code and added to the content container,
            // so it gets no styling from the layout beyond the color set here.
            TextView contentTv = new TextView(context);
            contentTv.setText(msg);
            contentTv.setTextColor(ThemeManager.getColor(context, 2131493832));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            contentLy.addView(contentTv, params);

            Button dlgBottomL = (Button) dialogView.findViewById(R.id.btn_left);
            dlgBottomL.setBackgroundResource(ThemeManager.getDrawableRes(context, 2130838528));
            dlgBottomL.setTextColor(ThemeManager.getColor(context, 2131493605));

            Button dlgBottomC = (Button) dialogView.findViewById(R.id.btn_center);
            dlgBottomC.setBackgroundResource(ThemeManager.getDrawableRes(context, 2130838528));
            dlgBottomC.setTextColor(ThemeManager.getColor(context, 2131493605));

            Button dlgBottomR = (Button) dialogView.findViewById(R.id.btn_right);
            dlgBottomR.setBackgroundResource(ThemeManager.getDrawableRes(context, 2130838528));
            dlgBottomR.setTextColor(ThemeManager.getColor(context, 2131493841));

            View line2 = dialogView.findViewById(R.id.line_above_btn_right);
            line2.setBackgroundColor(ThemeManager.getColor(context, 2131493605));

            View line1 = dialogView.findViewById(R.id.line_above_btn_center);
            line1.setBackgroundColor(ThemeManager.getColor(context, 2131493605));

            titleTv.setText(title);
            // firstBtn labels btn_right, secondBtn labels btn_center, which is forced visible
            // together with line_above_btn_center, and thirdBtn labels btn_left.
            if (firstBtn != null)
            {
                dlgBottomR.setText(firstBtn);
            }
            if (secondBtn != null)
            {
                dlgBottomC.setVisibility(View.VISIBLE);
                line1.setVisibility(View.VISIBLE);
                dlgBottomC.setText(secondBtn);
            }
            if (thirdBtn != null)
            {
                dlgBottomL.setText(thirdBtn);
            }

            // No button listeners are attached and no fixed width is applied.
            dialog.setContentView(dialogView);
        }

        return dialog;
    }
    
    /**
     * Text dialog whose buttons are described by buttonInfo. All of them share the one
     * OnClickListener, which has to tell the buttons apart by the View it receives. title, msg,
     * listener and a non-empty list are all required, otherwise null is returned without a log
     * entry.
     */
    public static SafeDialog createListDialog(Context context,
            String title, String msg, ArrayList<DialogButtons.ButtonInfo> buttonInfo, OnClickListener listener)
    {
        SafeDialog dialog = null;
        
        if (context != null && title != null && msg != null && buttonInfo != null && listener!=null && buttonInfo.size()!=0 )
        {

            dialog = new SafeDialog(context, 2131296265);

            View dialogView = LayoutInflater.from(context).inflate(
                    2130903220, null);
            dialogView.setBackgroundColor(ThemeManager.getColor(context, 2131493245));
            TextView dlgTitle = (TextView) dialogView.findViewById(R.id.title);
            dlgTitle.setTextColor(ThemeManager.getColor(context, 2131493832));

            View titleDivder = dialogView.findViewById(R.id.title_divider);
            titleDivder.setBackgroundColor(ThemeManager.getColor(context, 2131493505));

            View contDivder = dialogView.findViewById(R.id.content_divider);
            contDivder.setBackgroundColor(ThemeManager.getColor(context, 2131493605));

            LinearLayout contentLy = (LinearLayout) dialogView.findViewById(R.id.content);
            contentLy.setBackgroundColor(ThemeManager.getColor(context, 2131493245));

            TextView contentTv = new TextView(context);
            contentTv.setText(msg);
            contentTv.setTextColor(ThemeManager.getColor(context, 2131493832));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            contentLy.addView(contentTv, params);


            Button dlgBottomL = (Button) dialogView.findViewById(R.id.btn_left);

            dlgBottomL.setBackgroundResource(ThemeManager.getDrawableRes(context, 2130838528));

            
            Button dlgBottomC = (Button) dialogView.findViewById(R.id.btn_center);
            dlgBottomC.setBackgroundResource(ThemeManager.getDrawableRes(context, 2130838528));

            
            Button dlgBottomR = (Button) dialogView.findViewById(R.id.btn_right);
            dlgBottomR.setBackgroundResource(ThemeManager.getDrawableRes(context, 2130838528));

            View line2 = dialogView.findViewById(R.id.line_above_btn_right);
            line2.setBackgroundColor(ThemeManager.getColor(context, 2131493605));

            View line1 = dialogView.findViewById(R.id.line_above_btn_center);
            line1.setBackgroundColor(ThemeManager.getColor(context, 2131493605));


            dlgTitle.setText(title);
            
            // Entry 0 must have non-null text. Otherwise the dialog built above is discarded and
            // null is returned, without setContentView ever running. The order of entries maps 0
            // to btn_right, 1 to btn_center and 2 to btn_left, and any entries after the third are
            // ignored.
            if (buttonInfo.size() >= 1 && buttonInfo.get(0).text != null)
            {
                dlgBottomR.setText(buttonInfo.get(0).text);
                dlgBottomR.setOnClickListener(listener);
                // The button text colors come from each ButtonInfo rather than from ThemeManager,
                // so every entry controls its own color.
                dlgBottomR.setTextColor(buttonInfo.get(0).getTextColor());

                // Example with two entries: btn_right and btn_center are shown, and the check
                // below then hides btn_left and line_above_btn_right.
                if (buttonInfo.size() >= 2)
                {
                    dlgBottomC.setVisibility(View.VISIBLE);
                    dlgBottomC.setText(buttonInfo.get(1).text);
                    dlgBottomC.setOnClickListener(listener);
                    dlgBottomC.setTextColor(buttonInfo.get(1).getTextColor());
                }
                else
                {
                    // The center button's divider is hidden only on this path. With two or more
                    // entries it keeps whatever visibility the layout gives it.
                    dlgBottomC.setVisibility(View.GONE);
                    line1.setVisibility(View.GONE);
                }

                if (buttonInfo.size() >= 3)
                {
                    line2.setVisibility(View.VISIBLE);
                    dlgBottomL.setText(buttonInfo.get(2).text);
                    dlgBottomL.setOnClickListener(listener);
                    dlgBottomL.setTextColor(buttonInfo.get(2).getTextColor());
                }
                else
                {
                    line2.setVisibility(View.GONE);
                    dlgBottomL.setVisibility(View.GONE);
                }

                dialog.setContentView(dialogView);
            }
            else
            {
                dialog = null;
            }
        }

        return dialog;
    }

    public static SafeDialog createCustomDialog(Context context, View layout)
    {
        // Delegates with the theme resource used everywhere else in this class, so the result
        // matches createCustomDialogSized with the default theme.
        return createCustomDialogSized(context, layout, 2131296265);
    }
    
    /**
     * Wraps a caller layout in a SafeDialog; the flag does not create a TipDialog. isTipDlg only
     * decides the sizing: false applies the fixed width, and true leaves the layout to size
     * itself.
     */
    public static SafeDialog createCustomDialogEx(Context context, View layout, boolean isTipDlg)
    {
        SafeDialog alertDialog = null;

        if (context != null && layout != null)
        {
            alertDialog = new SafeDialog(context, 2131296265);
            if(!isTipDlg){
                int minWith = (int)context.getResources().getDimension(2131231173);
                LayoutParams lp = new LayoutParams(minWith, LayoutParams.WRAP_CONTENT);
                alertDialog.setContentView(layout, lp);
            }
            else{
                alertDialog.setContentView(layout);
            }
                
        }
        else
        {
            LogUtils.log("DialogFactory", "getCustomDialogByView -> params have null value");
        }

        return alertDialog;
    }

    /**
     * Same as createCustomDialogEx with sizing on, except that the theme resource is supplied by
     * the caller and passed straight to the SafeDialog constructor.
     */
    public static SafeDialog createCustomDialogSized(Context context, View layout, int theme)
    {
        SafeDialog alertDialog = null;

        if (context != null && layout != null)
        {
            alertDialog = new SafeDialog(context, theme);
            int minWith = (int)context.getResources().getDimension(2131231173);
            LayoutParams lp = new LayoutParams(minWith, LayoutParams.WRAP_CONTENT);
            alertDialog.setContentView(layout, lp);
        }
        else
        {
            LogUtils.log("DialogFactory", "getCustomDialogByView -> params have null value");
        }

        return alertDialog;
    }

    /**
     * One-button text dialog. The button is the ok button (2131559040) and dismisses the dialog
     * until the caller sets its own listener on it.
     */
    public static Dialog createMessageDialog(Context context, String title, String message, String buttonText)
    {
        // Same call as the four-string createDialog below; both pass a null cancelText.
        return createDialog(context, title, message, null, buttonText);
    }

    /**
     * Identical in effect to createMessageDialog with four strings. The only visible button is ok.
     */
    public static Dialog createDialog(Context context, String title, String message, String okText)
    {
        return createDialog(context, title, message, null, okText);
    }

    /**
     * Both labels pass through unchanged, so a null cancelText turns this into the one-button
     * form.
     */
    public static Dialog createConfirmDialog(Context context, String title, String message, String cancelText, String okText)
    {
        return createDialog(context, title, message, cancelText, okText);
    }

    /**
     * Text dialog with a cancel button (2131559036) and an ok button (2131559040). Both dismiss the
     * dialog until the caller sets its own listeners. A null cancelText hides the cancel button and
     * its divider. Returns null and logs when context is null.
     */
    public static Dialog createDialog(Context context, String title, String message, String cancelText, String okText)
    {
        // msgView is null, so the message text path is taken, and isTipDlg is false, so the result
        // is a SafeDialog.
        return createOkCancelDialog(context, title, message, null, cancelText, okText, false);
    }

    public static Dialog createViewDialog(Context context, String title, View msgView, String cancelText, String okText)
    {
        // Delegates with isTipDlg false, so the result is a SafeDialog.
        return createViewDialog(context, title, msgView, cancelText, okText, false);
    }

    /**
     * createDialog around a caller view instead of text. isTipDlg picks TipDialog over SafeDialog.
     * Returns null and logs when msgView is null.
     */
    public static Dialog createViewDialog(Context context, String title, View msgView, String cancelText, String okText, boolean isTipDlg)
    {
        // The check is made here because createOkCancelDialog treats a null msgView as the text
        // case. Without it, a null view would produce a dialog with an empty message (message is
        // null on this path) instead of returning null.
        if (msgView == null)
        {
            LogUtils.log("DialogFactory", "createViewDialog -> msgView is null");
            return null;
        }
        return createOkCancelDialog(context, title, null, msgView, cancelText, okText, isTipDlg);
    }

    /**
     * Shared builder behind createDialog and createViewDialog. Only context is required. A
     * non-null msgView replaces the text view; otherwise message fills it. The layout is named
     * through R.layout, while the ok and cancel buttons are looked up by raw numeric ids. The
     * result is sized to the fixed width.
     */
    private static Dialog createOkCancelDialog(Context context, String title, String message, View msgView,
            String cancelText, String okText, boolean isTipDlg)
    {
        SafeDialog dlg = null;
        if (context == null)
        {
            LogUtils.log("DialogFactory", "createDialog -> context is null");
            return dlg;
        }
        // TipDialog is created only when isTipDlg is set. Either way the dialog is held as a
        // SafeDialog.
        dlg = isTipDlg ? new TipDialog(context, 2131296265) : new SafeDialog(context, 2131296265);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_factory_text_dialog, null);
        view.setBackgroundColor(ThemeManager.getColor(context, 2131493245));
        TextView dlgTitle = (TextView) view.findViewById(R.id.title);
        dlgTitle.setTextColor(ThemeManager.getColor(context, 2131493832));
        view.findViewById(R.id.title_divider).setBackgroundColor(ThemeManager.getColor(context, 2131493505));
        view.findViewById(R.id.content_divider).setBackgroundColor(ThemeManager.getColor(context, 2131493605));
        TextView dlgContent = (TextView) view.findViewById(2131559025);
        dlgContent.setTextColor(ThemeManager.getColor(context, 2131493832));

        Button cancel = (Button) view.findViewById(2131559036);
        cancel.setBackgroundResource(ThemeManager.getDrawableRes(context, 2130838528));
        cancel.setTextColor(ThemeManager.getColor(context, 2131493605));
        View line = view.findViewById(R.id.line_above_btn_right);
        line.setBackgroundColor(ThemeManager.getColor(context, 2131493605));
        Button ok = (Button) view.findViewById(2131559040);
        ok.setBackgroundResource(ThemeManager.getDrawableRes(context, 2130838528));
        ok.setTextColor(ThemeManager.getColor(context, 2131493841));

        if (TextUtils.isEmpty(title))
        {
            dlgTitle.setVisibility(View.GONE);
        }
        else
        {
            dlgTitle.setText(title);
        }
        // The test is on msgView, not on message, so a call from createViewDialog never uses the
        // message argument, which is null there anyway.
        if (msgView != null)
        {
            dlgContent.setVisibility(View.GONE);
            LinearLayout contentLy = (LinearLayout) view.findViewById(R.id.content);
            contentLy.addView(msgView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        else
        {
            dlgContent.setText(message);
        }
        // A null cancelText hides cancel together with line_above_btn_right, leaving ok alone
        // across the bar.
        if (cancelText != null)
        {
            cancel.setText(cancelText);
            cancel.setOnClickListener(new DialogFactoryDismissClickListener(dlg));
        }
        else
        {
            cancel.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        // The ok button is never hidden, so a null okText leaves it showing with empty text.
        ok.setText(okText);
        // Each button gets its own DialogFactoryDismissClickListener for the same dlg, so a caller
        // that replaces one listener leaves the other in place.
        ok.setOnClickListener(new DialogFactoryDismissClickListener(dlg));

        int minWith = (int)context.getResources().getDimension(2131231173);
        // The truncated dimension becomes the width, as in createBaseDialog, and the height wraps
        // the content.
        dlg.setContentView(view, new LayoutParams(minWith, LayoutParams.WRAP_CONTENT));
        return dlg;
    }

    /**
     * Dialog around a caller view. yes labels left_button and reports to the listener with the
     * dialog; no labels right_button, which dismisses the dialog. A null center hides the center
     * button, a null yes or no hides its button. Returns null and logs when context or msgView is
     * null.
     */
    public static Dialog createConfirmDialog(Context context, String title, View msgView,
            String yes, String center, String no, ButtonClickListener listener)
    {
        Dialog dlg = null;
        if (context == null || msgView == null)
        {
            LogUtils.log("DialogFactory", "createConfirmDialog -> params have null value");
            return dlg;
        }
        dlg = new SafeDialog(context, 2131296265);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_factory_confirm_dialog, null);
        view.setBackgroundColor(ThemeManager.getColor(context, 2131493245));
        TextView dlgTitle = (TextView) view.findViewById(R.id.title);
        dlgTitle.setTextColor(ThemeManager.getColor(context, 2131493832));
        view.findViewById(R.id.title_divider).setBackgroundColor(ThemeManager.getColor(context, 2131493505));
        view.findViewById(R.id.content_divider).setBackgroundColor(ThemeManager.getColor(context, 2131493605));
        LinearLayout contentLy = (LinearLayout) view.findViewById(R.id.content);
        // msgView is added without being detached first, so it must not already have a parent, or
        // addView throws IllegalStateException.
        contentLy.addView(msgView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        Button yesBtn = (Button) view.findViewById(R.id.left_button);
        Button centerBtn = (Button) view.findViewById(R.id.btn_center);
        Button noBtn = (Button) view.findViewById(R.id.right_button);
        View line1 = view.findViewById(R.id.line_above_btn_center);
        View line2 = view.findViewById(R.id.line_above_btn_right);
        // The loop gives all three buttons the shared background and text color. yes is recolored
        // to 2131493841 right after, and that order matters, because doing it before the loop
        // would be overwritten.
        Button[] buttons = {yesBtn, centerBtn, noBtn};
        for (Button b : buttons)
        {
            b.setBackgroundResource(ThemeManager.getDrawableRes(context, 2130838528));
            b.setTextColor(ThemeManager.getColor(context, 2131493605));
        }
        yesBtn.setTextColor(ThemeManager.getColor(context, 2131493841));
        line1.setBackgroundColor(ThemeManager.getColor(context, 2131493605));
        line2.setBackgroundColor(ThemeManager.getColor(context, 2131493605));

        if (TextUtils.isEmpty(title))
        {
            dlgTitle.setVisibility(View.GONE);
        }
        else
        {
            dlgTitle.setText(title);
        }
        // line_above_btn_center is tied to yes and line_above_btn_right to center, and no has no
        // line of its own. Example: yes "OK", center null and no "Cancel" hides the center button
        // and line_above_btn_right but keeps line_above_btn_center.
        if (yes != null)
        {
            yesBtn.setText(yes);
            // listener is handed to DialogButtonListener as it is, without a null check.
            yesBtn.setOnClickListener(new DialogButtonListener(listener, dlg));
        }
        else
        {
            yesBtn.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        }
        if (center != null)
        {
            centerBtn.setText(center);
            centerBtn.setOnClickListener(new DialogFactoryDismissClickListener(dlg));
        }
        else
        {
            centerBtn.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        }
        if (no != null)
        {
            noBtn.setText(no);
            // no labels right_button and gets its own DialogFactoryDismissClickListener, like the
            // center button.
            noBtn.setOnClickListener(new DialogFactoryDismissClickListener(dlg));
        }
        else
        {
            noBtn.setVisibility(View.GONE);
        }

        int minWith = (int)context.getResources().getDimension(2131231173);
        // Sized like the other fixed-width builders: the truncated dimension becomes the width,
        // and the height wraps the content.
        dlg.setContentView(view, new LayoutParams(minWith, LayoutParams.WRAP_CONTENT));
        return dlg;
    }
}
