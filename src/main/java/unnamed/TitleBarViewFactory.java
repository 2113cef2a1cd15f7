/*
 * Static helpers that build views for a title bar: inflated titles and placeholders, single or
 * paired icons, text labels, a plain button, and an icon-divider-text group. Backgrounds and
 * colours come from ThemeManager. Icon bitmaps are loaded through the bitmap cache of the activity
 * held by MiddlewareProxy's UI manager. Without a UI manager or activity, icon views are still
 * built but get no image. Sizes come from dimension resources, and text sizes use the pixel unit
 * to match those pixel values.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.evtanix.android.component.TitleBarTextView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;

public class TitleBarViewFactory {

    /**
     * Inflated with no parent, so the root's layout attributes are not applied until a caller adds
     * it with its own params. The root must be a LinearLayout or the cast throws.
     */
    public static View createPlaceholderView(Context context) {
        return (LinearLayout) LayoutInflater.from(context).inflate(2130904836, null, false);
    }

    /**
     * Returns null when iconRes is -1, so callers must check the result. Otherwise it returns an
     * ImageView with the icon size, a themed background and, when an activity is available, the
     * icon bitmap.
     */
    public static View createIconView(Context context, int iconRes) {
        ImageView imageView = null;
        if (iconRes == -1) {
            return imageView;
        }

        imageView = new ImageView(context);
        Resources resources = context.getResources();
        // Width and height come from two separate dimensions, so the icon need not be square.
        LayoutParams layoutParams = new LayoutParams(resources.getDimensionPixelSize(2131232235),
                resources.getDimensionPixelSize(2131232233));
        imageView.setLayoutParams(layoutParams);
        imageView.setId(2131558449);
        imageView.setBackgroundResource(ThemeManager.getDrawableRes(context, 2130839547));
        // The activity is cast to Hexin to reach its bitmap cache. Both returns give the same
        // view, which differs only in whether the bitmap was set.
        if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getActivity() != null) {
            Bitmap bitmap = ThemeManager.getBitmap(context, ((Hexin) MiddlewareProxy.getUiManager().getActivity()).getBitmapCache(), iconRes);
            imageView.setImageBitmap(bitmap);
            return (View) imageView;
        }
        return (View) imageView;
    }

    /**
     * Inflates a TitleBarTextView and uses text for both the shown text and the content
     * description. The listener goes on an inner child found by id, not on the root, and a null
     * listener leaves that child without one.
     */
    public static View createTitleView(Context context,String text, int splitLine, View.OnClickListener listener) {
        TitleBarTextView titleView = (TitleBarTextView) LayoutInflater.from(context).inflate(2130904833, null, false);
        titleView.setText(text);
        titleView.setContentDescription(text);
        if (listener != null) {
            View clickView = titleView.findViewById(2131564149);
            clickView.setOnClickListener(listener);
        }
        titleView.setSplitLine(splitLine);
        return titleView;
    }

    /**
     * Like createTitleView, but also sets up a tips view from tips and tipsType before the split
     * line is set.
     */
    public static View createTitleWithTipsView(Context context,  String text, int splitLine, View.OnClickListener listener, int tipsType, String tips) {
        TitleBarTextView titleView = (TitleBarTextView) LayoutInflater.from(context).inflate(2130904833, null, false);
        titleView.setText(text);
        titleView.setContentDescription(text);
        if (listener != null) {
            View clickView = titleView.findViewById(2131564149);
            clickView.setOnClickListener(listener);
        }
        titleView.setTipsView(tips, tipsType);
        titleView.setSplitLine(splitLine);
        return titleView;
    }

    /**
     * Returns a TitleBarTextButton typed as TextView. It is clickable but has no listener yet, so
     * the caller must attach one.
     */
    public static View createTextView(Context context, String text) {
        // Wraps its width, fills the bar's height, centres its text and has no background.
        TextView textView = new TitleBarTextButton(context);
        textView.setGravity(Gravity.CENTER);
        textView.setId(2131558451);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(layoutParams);
        Resources resources = context.getResources();
        // The size unit is pixels, which matches the pixel dimension read here; a scaled unit would
        // scale it a second time.
        int textSize = resources.getDimensionPixelSize(2131232239);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        int textColor = ThemeManager.getColor(context, 2131493854);
        textView.setTextColor(textColor);
        // Resource 0 removes any background the button class would otherwise draw.
        textView.setBackgroundResource(0);
        textView.setClickable(true);
        textView.setText(text);
        return (View)textView;
    }

    /**
     * Builds a horizontal row of two icon views with different ids. Both icons share one
     * LayoutParams object and the same listener, so a shared listener must tell them apart by view
     * id. Unlike createIconView, -1 is not treated as no icon here.
     */
    public static View createDualIconView(Context context, int leftIconRes, int rightIconRes, OnClickListener listener) {
        LinearLayout linearLayout = new LinearLayout(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(layoutParams);

        Resources resources = context.getResources();
        LayoutParams iconLayoutParams = new LayoutParams(resources.getDimensionPixelSize(2131232235),
                resources.getDimensionPixelSize(2131232233));

        ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(ThemeManager.getDrawableRes(context, 2130839547));
        imageView.setLayoutParams(iconLayoutParams);
        imageView.setId(2131558452);
        if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getActivity() != null) {
            Bitmap bitmap = ThemeManager.getBitmap(context, ((Hexin) MiddlewareProxy.getUiManager().getActivity()).getBitmapCache(), leftIconRes);
            imageView.setImageBitmap(bitmap);
        }
        linearLayout.addView((View)imageView);
        // The variable is reused for the right icon. The left icon is already added, so the layout
        // keeps it.
        imageView = new ImageView(context);
        imageView.setBackgroundResource(ThemeManager.getDrawableRes(context, 2130839547));
        imageView.setLayoutParams(iconLayoutParams);
        imageView.setId(2131558453);
        if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getActivity() != null) {
            Bitmap rightBitmap = ThemeManager.getBitmap(context, ((Hexin) MiddlewareProxy.getUiManager().getActivity()).getBitmapCache(), rightIconRes);
            imageView.setImageBitmap(rightBitmap);
        }
        linearLayout.addView((View)imageView);
        if (listener != null) {
            // Children 0 and 1 are the left and right icons, in the order they were added.
            linearLayout.getChildAt(0).setOnClickListener(listener);
            linearLayout.getChildAt(1).setOnClickListener(listener);
        }
        return (View) linearLayout;
    }

    /**
     * An icon followed by an inflated placeholder. Only the icon, child 0, gets the listener, so
     * clicks on the placeholder area are not handled here.
     */
    public static View createIconWithPlaceholderView(Context context, int iconRes, OnClickListener listener) {
        LinearLayout linearLayout = new LinearLayout(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(layoutParams);

        Resources resources = context.getResources();
        LayoutParams iconLayoutParams = new LayoutParams(resources.getDimensionPixelSize(2131232235),
                resources.getDimensionPixelSize(2131232233));

        ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(ThemeManager.getDrawableRes(context, 2130839547));
        imageView.setLayoutParams(iconLayoutParams);
        imageView.setId(2131558452);
        if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getActivity() != null) {
            Bitmap bitmap = ThemeManager.getBitmap(context, ((Hexin) MiddlewareProxy.getUiManager().getActivity()).getBitmapCache(), iconRes);
            imageView.setImageBitmap(bitmap);
        }
        linearLayout.addView((View)imageView);
        linearLayout.addView(createPlaceholderView(context));
        if(listener != null){
            linearLayout.getChildAt(0).setOnClickListener(listener);
        }
        return (View)linearLayout;
    }

    /**
     * Builds a vertically centred row: an icon when a listener is given, then a divider, then a
     * text label. The icon and the text share the listener.
     */
    public static View createTextButtonView(Context context, OnClickListener listener) {
        LinearLayout linearLayout = new LinearLayout(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setVerticalGravity(Gravity.CENTER_VERTICAL);
        // The resource id passed is fixed and is not -1, so createIconView returns a view here and
        // the cast result is non-null.
        ImageView imageView = (ImageView)createIconView(context, 2130839545);
        Resources resources = context.getResources();
        int iconSize = resources.getDimensionPixelSize(2131232233);
        // The icon is square, with both sides taken from the icon height dimension.
        LayoutParams iconLayoutParams = new LayoutParams(iconSize, iconSize);
        imageView.setLayoutParams(iconLayoutParams);
        // The icon is added only when a listener is given. With a null listener the row starts
        // with the divider.
        if (imageView != null && listener != null) {
            imageView.setOnClickListener(listener);
            int paddingLeft = resources.getDimensionPixelSize(2131231307);
            imageView.setPadding(paddingLeft, 0, 0, 0);
            linearLayout.addView(imageView);
        }

        int dividerWidth = resources.getDimensionPixelSize(2131232237);
        int dividerHeight = resources.getDimensionPixelSize(2131232236);
        // The variable is reused for the divider, which is always added.
        imageView = new ImageView(context);
        LayoutParams dividerLayoutParams = new LayoutParams(dividerWidth, dividerHeight);
        imageView.setLayoutParams(dividerLayoutParams);
        int dividerRes = ThemeManager.getDrawableRes(context, 2130839528);
        imageView.setBackgroundResource(dividerRes);
        linearLayout.addView(imageView);

        TextView textView = null;
        // This id is set on the divider after it has been added to the row.
        imageView.setId(2131558448);
        textView = new TextView(context);
        // The text is as tall as the icon so the two line up in the centred row.
        LayoutParams textLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, iconSize);
        textView.setLayoutParams(textLayoutParams);
        // The same padding is used on both sides. getDimensionPixelOffset truncates, while
        // getDimensionPixelSize rounds.
        int padding = resources.getDimensionPixelOffset(2131231297);

        String text = resources.getString(2131165570);
        textView.setText(text);
        // This text view shares its id with the right icon in createDualIconView.
        textView.setId(2131558453);
        int textColor = ThemeManager.getColor(context, 2131493854);
        textView.setTextColor(textColor);
        int textSize = resources.getDimensionPixelSize(2131230952);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        int backgroundRes = ThemeManager.getDrawableRes(context, 2130839547);
        textView.setBackgroundResource(backgroundRes);
        textView.setPadding(padding, 0, padding, 0);
        linearLayout.addView(textView);

        int gravity = Gravity.CENTER;
        textView.setGravity(gravity);
        // Both returns give the same layout; the listener only adds a click handler on the text.
        if (listener != null) {
            textView.setOnClickListener(listener);
            return (View)linearLayout;
        }
        return (View)linearLayout;
    }

    /**
     * Inflates a fixed layout with no parent and returns it unchanged.
     */
    public static View createInflatedView(Context context, String text) {
        return LayoutInflater.from(context).inflate(2130904835, null, false);
    }

    /**
     * A plain Button as wide as its text and as tall as the title bar icon. It has the shared
     * themed background and text colour, and createIconView uses the same id.
     */
    public static View createButton(Context context, String text) {
        Button button = new Button(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, context.getResources().getDimensionPixelSize(2131232233));
        button.setLayoutParams(layoutParams);
        button.setId(2131558449);
        int backgroundRes = ThemeManager.getDrawableRes(context, 2130839547);
        button.setBackgroundResource(backgroundRes);
        button.setText(text);
        Resources resources = context.getResources();
        // A pixel size used with the pixel unit, as in createTextView.
        float textSize = resources.getDimensionPixelSize(2131230952);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        int textColor = ThemeManager.getColor(context, 2131493854);
        button.setTextColor(textColor);
        return (View)button;
    }

    // A title with no split line and no click handler (HbjjWtQuery, PageWebviewForZheshang,
    // HkStockPermissionOpenAfter)
    public static View createTitleView(Context context, String text) {
        return createTitleView(context, text, 0, null);
    }
}
