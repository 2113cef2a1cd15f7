/*
 * Abstract base for a looping banner of entries shown in an AutoScrollViewPager that advances
 * every 3000 ms. The subclass sets mViewPager before initView, supplies page views through getView
 * and the adapter's setData, and fills mDatas before requestImg. The adapter reports 100 pages for
 * two or more views, and positions are reduced modulo the view count, so the banner wraps both
 * ways. Data callbacks that carry a resource struct become a code, and that code opens one of two
 * phone-binding dialogs on the UI thread.
 */
package com.evtanix.android.weituo.hkustrade.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evtanix.android.view.AutoScrollViewPager;
import com.evtanix.android.weituo.WeiTuoYunyingEffectManager;
import com.evtanix.android.weituo.WeituoYunyingManager;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.hkustrade.model.HKUSWeiTuoNoAccountModel;
import com.evtanix.android.weituo.hkustrade.utils.HKUSStructUtils;
import com.evtanix.android.weituo.model.BaseYunyingInfo;
import com.evtanix.android.weituo.model.NoticeInfo;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import io.reactivex.Observer;

import java.util.List;

public abstract class WeiTuoYunyingBaseView extends LinearLayout implements
                                                                 HKUSWeiTuoNoAccountModel.DataCallBack{

	public static final int WHAT_SHOW_BIND_PHONENUMBER_DIALOG = 1; // 手机绑定的dialog
	public static final int WHAT_SHOW_BINDING_PHONENUMBER_DIALOG = 2; // 绑定手机的提示
	/**
	 * Serves as both the auto-scroll interval and the window in which a page change after a finger
	 * lift clears the lift time.
	 */
	protected static final int CYCLE_GAP = 3000; // 轮询图片间隔时间
	/**
	 * Notice entries carrying this effect flag are skipped by requestImg.
	 */
	protected static final int FLAG_INVALID = -1;
	/**
	 * Reset to 0 at the start of each requestImg; mRecordALLIMAGE counts the image requests issued
	 * in that pass.
	 */
	protected int mRecordCurrentImage = 0; // 当前图片的个数
	protected int mRecordALLIMAGE = 0; // 所有图片的个数
    protected boolean isOnforeground;
	protected List<BaseYunyingInfo> mDatas; // 运营数据
	/**
	 * An index into the view list, from 0 to size minus 1, not a pager position;
	 * setViewPageCurrentItem uses it to restore the page.
	 */
	protected int mCurrentIndex = 0;
	protected EntryListViewPageAdapter mEntryListViewPageAdapter = null;
	protected AutoScrollViewPager mViewPager = null;
    private long mMotionUpEventTime = 0;
	protected boolean mNativeDataUpdate = false;
	protected String mCurrentQsid = null;

	/**
	 * Page count reported for two or more views, giving room to scroll both ways from the middle.
	 */
	private static final int MAX_POSITION = 100;

	public WeiTuoYunyingBaseView(Context context) {
		super(context);
	}

	public WeiTuoYunyingBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WeiTuoYunyingBaseView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);

	}

	@Override
	public void notifyUIrefresh() {

	}

	/**
	 * Only resource structs are handled; anything else is ignored.
	 */
	@Override
	public void onDataBack(StuffBaseStruct data) {
		if (data instanceof StuffResourceStruct) {
			rxNoticeViewRefresh(HKUSStructUtils.handlerResourseStruct((StuffResourceStruct) data));
		}
	}
	/**
	 * 请求图片
	 */
	protected void requestImg(String qsid, Observer observer, String userHash) {
        // For each entry it skips invalid notices, entries with no URL and images that already
        // exist. It then requests only the ones that pass checkHKUSEffect and counts each such
        // request.
        if (mDatas != null && mDatas.size() > 0) {
            mRecordCurrentImage = 0;
            mRecordALLIMAGE = 0;
            WeiTuoYunyingEffectManager effectManager = new WeiTuoYunyingEffectManager();
            for (int i = 0; i < mDatas.size(); i++) {
                BaseYunyingInfo info = mDatas.get(i);
                if ((info instanceof NoticeInfo)
                        && ((NoticeInfo) info).getEffectFlag() == FLAG_INVALID) {
                    continue;
                }
                if (!TextUtils.isEmpty(info.getImgUrl())
                        && !WeituoYunyingManager.getInstance().isImageExist(getContext(), info.getImgUrl(), qsid, userHash)) {
                    if (effectManager.checkHKUSEffect(info, false, qsid, userHash, mCurrentQsid)) {
                        mRecordALLIMAGE++;
                        rxRequestBitmap(info, qsid, observer, userHash);
                    }
                }
            }
		}
	}


	/**
	 * 请求单个运营数据的图片，默认不处理
	 */
	protected void rxRequestBitmap(BaseYunyingInfo data, String qsid, Observer observer, String userHash) {
	}


	/**
	 * Default does nothing; subclasses override it to fetch data.
	 */
	protected void rxRequestData(String qsid, Observer observer){
	}


	protected abstract void buildDisplay();

	protected abstract void initTheme();


	/**
	 * 设置adapter
	 */
	protected void initView() {
		// mViewPager must already be set by the subclass, or these calls fail.
		mEntryListViewPageAdapter = new EntryListViewPageAdapter();
		mViewPager.setInterval(CYCLE_GAP);
		mViewPager.setSlideBorderMode(1);
		mViewPager.setAdapter(mEntryListViewPageAdapter);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Converts the raw pager position, up to 99, into a list index.
				mCurrentIndex = getAdsPosition(position);
				// 切换页面后刷新界面
				invalidate();
                // 手指抬起后不久发生的翻页，重置抬起时间
                if(System.currentTimeMillis() - mMotionUpEventTime < CYCLE_GAP){
                    mMotionUpEventTime = 0;
                }
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

		});
	}

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	// 记录手指抬起的时间
        if(ev.getAction() == MotionEvent.ACTION_UP){
            // Recorded before children see the event; the event is always passed on unchanged.
            mMotionUpEventTime = System.currentTimeMillis();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
	 * 开始/结束轮询
	 */
	public void iteratorviews(boolean isstart) {
        // Auto-scroll starts only with more than one view. Stopping saves the current list index
        // so the page can be restored.
        if (mViewPager != null && mEntryListViewPageAdapter != null) {
            if (isstart) {
                if (mEntryListViewPageAdapter.getmViews() != null
                        && mEntryListViewPageAdapter.getmViews().size() > 1) {
                    mViewPager.startAutoScroll(CYCLE_GAP);
                }
            } else {
                mViewPager.stopAutoScroll();
                mCurrentIndex = getAdsPosition(mViewPager.getCurrentItem());
            }
        }
	}

	/**
	 * Pages are the subclass's views; getView receives the raw pager position.
	 */
	public class EntryListViewPageAdapter extends PagerAdapter {

		private List<View> mViews = null;

		public void setData(List<View> views) {
			mViews = views;
			notifyDataSetChanged();
			setViewPageCurrentItem();
		}

		public List<View> getmViews() {
			return mViews;
		}

		@Override
		public int getCount() {
			if (mViews == null) {
				return 0;
			}
			if (mViews.size() <= 0) {
				return 0;
			}
			if (mViews.size() == 1) {
				return 1;
			}
			// With 3 views the pager has 100 positions, and position 49 maps to view 1.
			return MAX_POSITION;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (object == null) {
				return;
			}
			if (object instanceof View) {
				// Removes only view objects; a null page object from instantiateItem is skipped.
				container.removeView((View) object);
			}

		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Returns null when there are no views or getView gives none; such a page is never
			// added to the container.
			if (mViews == null || mViews.size() <= 0) {
				return null;
			}
			View view = getView(position);
			if (view != null) {
				container.addView(view);
				return view;
			}
			return null;

		}
		@Override
		public int getItemPosition(Object object) {
			// Reports every page as changed, so notifyDataSetChanged rebuilds all pages from the
			// new list.
			return PagerAdapter.POSITION_NONE;
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	public abstract View getView(int index);

	/**
	 * Runs on the UI thread through post because data callbacks may arrive on another thread;
	 * codes other than 1 and 2 are ignored.
	 */
	private void rxNoticeViewRefresh(final int noticeCode) {
		post(new Runnable() {
			@Override
			public void run() {
				switch (noticeCode) {
				case WeiTuoYunyingBaseView.WHAT_SHOW_BIND_PHONENUMBER_DIALOG:
					showBindPhoneNumberDialog();
					break;
				case WeiTuoYunyingBaseView.WHAT_SHOW_BINDING_PHONENUMBER_DIALOG:
					showBindingTips();
					break;
				default:
					break;
				}

			}
		});
	}

	private void showBindPhoneNumberDialog(){
		String msg = getContext().getResources().getString(R.string.mobile_bind_title);
		createBindMobileDialog(msg);
	}

	private void showBindingTips() {
		String msg = getResources().getString(R.string.mobile_bind_title);
		String content = getResources().getString(R.string.mobile_bind_content);
		showDialog(msg, content);
	}

	private void showDialog(String msg, String message) {
		String okstr = getResources().getString(R.string.button_ok);
		final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(),
				msg, message, okstr);
		Button okButton = (Button) dialog.findViewById(R.id.ok_btn);
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel closes the dialog; no further action follows.
				dialog.cancel();

			}
		});
		dialog.show();

	}

	private void createBindMobileDialog(String msg) {
		// Assumes the context is an Activity; nothing is shown while it is finishing.
		if (!((Activity) getContext()).isFinishing()) {

			final Dialog	mDialog = DialogFactory.getTwoBtnDialog(getContext(),
					msg,
					getResources().getString(R.string.bind_mobile_benifits_weituo),
					getResources().getString(R.string.button_cancel),
					getResources().getString(R.string.button_ok));

			mDialog.findViewById(R.id.ok_btn).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							mDialog.cancel();
							HexinUtils.jumpToBindMobilePage(getContext());
						}
					});
			mDialog.findViewById(R.id.cancel_btn).setOnClickListener
					(new OnClickListener() {
						@Override
						public void onClick(View v) {
							mDialog.cancel();

						}
					});
			mDialog.show();
		}
	}
	/**
	 * 首次进入时，设置默认当前页在ViewPager中央
	 */
	protected void setViewPageCurrentItem() {
        // Acts only when the pager is still at position 0. With 3 views and mCurrentIndex 1,
        // itemNum is 50, offset is 50 % 3 = 2, and the position is 48 + 1 = 49, which maps back to
        // index 1.
        if (mViewPager != null && mEntryListViewPageAdapter != null) {
            if (mEntryListViewPageAdapter.getmViews() != null) {
                if (mEntryListViewPageAdapter.getmViews().size() == 1) {
                    mViewPager.setCurrentItem(0, false);
                } else if (mViewPager.getCurrentItem() == 0) {
                    int itemNum = MAX_POSITION / 2;
                    int offset = itemNum % mEntryListViewPageAdapter.getmViews().size();
                    int position = itemNum - offset + mCurrentIndex;
                    mViewPager.setCurrentItem(position, false);

                }
            }
        }
	}

	protected int getAdsPosition(int position) {
		// Maps a pager position to a list index, for example 49 % 3 = 1; with no views it returns
		// 0.
		if (mEntryListViewPageAdapter != null
				&& mEntryListViewPageAdapter.getmViews() != null
				&& mEntryListViewPageAdapter.getmViews().size() > 0) {
			position = position % mEntryListViewPageAdapter.getmViews().size();
		} else {
			position = 0;
		}
		return position;
	}

}
