/*
 * A filter option view that finds its text and image children after inflation. It switches between
 * a checked look (red text, checked background, visible check icon) and a normal look with the
 * icon hidden. Colors and drawables are resolved through ThemeManager for the current theme.
 */
package com.evtanix.android.component.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.media.R;

import com.evtanix.android.theme.ThemeManager;

 public class LiveFilterItem extends RelativeLayout
 {
        ImageView mImageView;
        TextView mTextView;
        public LiveFilterItem(Context context,AttributeSet attributeSet)
        {
            super(context, attributeSet);

        }

        @Override
        protected void onFinishInflate()
        {
            super.onFinishInflate();
            // The text view is found with androidx.media's R.id.text and the image with the app's
            // R.id.img; both must exist before either update method is called.
            mTextView = (TextView)findViewById(R.id.text);
            mImageView = (ImageView)findViewById(com.evtanix.plat.android.R.id.img);
        }
        public TextView getmTextView(){
            return mTextView;
        }
        public void updateUIForClick() {
            mTextView.setTextColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.red_E93030));
            setBackgroundResource(ThemeManager
                    .getDrawableRes(getContext(), com.evtanix.plat.android.R.drawable.live_filter_checked_bg));
            mImageView.setVisibility(View.VISIBLE);
            mImageView.setImageResource(ThemeManager.getDrawableRes(getContext(), com.evtanix.plat.android.R.drawable.checkon));
        }

        public void updateUIForNormal() {
            mTextView.setTextColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.zx_command_textcolor));
            setBackgroundResource(ThemeManager
                    .getDrawableRes(getContext(), com.evtanix.plat.android.R.drawable.live_filter_bg));
            // INVISIBLE keeps the icon's space in the layout, and the icon's image is left as it
            // was.
            mImageView.setVisibility(View.INVISIBLE);

        }

}
