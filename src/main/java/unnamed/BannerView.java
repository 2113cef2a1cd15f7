/*
 * Builds an endless image banner on a ViewPager. setup creates the page views, the indicator dots
 * and the adapter, then starts the timed AutoScrollTask and attaches the touch and page-change
 * listeners. The pages hold each image once, plus a copy of the last image in front and a copy of
 * the first image at the end, so pageCount is the image count plus two. The task and listeners
 * read and write this object's package fields, such as the positions, loop and autoPlaying, to
 * keep paging, indicators and the timer in step.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import com.evtanix.android.component.firstpage.staticpage.zhongxin.banner.ImageViewPagerAdapter;

public class BannerView {
    /**
     * 上下文对象
     */
    private Context context;

    /**
     * ViewPager 控件
     */
    ViewPager viewPager;

    /**
     * 指示点容器
     */
    private LinearLayout indicatorContainer;

    /**
     * ImageView 页面适配器
     */
    private ImageViewPagerAdapter adapter;

    /**
     * 指示点视图数组
     */
    ImageView[] indicators;

    /**
     * ViewPager 内部 View 集合
     */
    ImageView[] imageViews;

    /**
     * 是否循环滚动
     */
    boolean loop = true;

    /**
     * 上一个显示页
     */
    int lastPosition = 1;

    /**
     * 当前显示页
     */
    int currentPosition = 1;

    /**
     * 真实页位置
     */
    int realPosition = 0;

    /**
     * 自动滚动间隔
     */
    int intervalMillis = 5000;

    /**
     * 页面总数（含首尾对齐页）
     */
    int pageCount = 0;

    /**
     * 自动滚动回调触发
     */
    Runnable autoRunnable;

    /**
     * 定时器
     */
    Handler handler = new Handler();

    /**
     * 是否正在自动滚动
     */
    boolean autoPlaying = false;

    /**
     * 图片资源
     */
    private int[] imageResIds;

    /**
     * 指示点大小
     **/
    private int indicatorSize = 8;

    /**
     * 点外边距
     **/
    private int indicatorMargin = 4;

    // 页面切换监听接口
    public interface BannerPageListener {


        void onPageScrollStateChanged(int state);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);
    }

    // 点击处理
    public interface BannerClickListener {

        void onItemClick(View itemView, int position);
    }

    /**
     * 首页标题广告栏点击事件监听
     */
    BannerView.BannerPageListener pageListener;
    BannerView.BannerClickListener clickListener;
    public BannerView(Context context, ViewPager viewPager, LinearLayout indicatorContainer,
                      int indicatorSize, int indicatorMargin, int[] imageResIds) {
        this.context = context;
        // The Runnable is created once, so startAutoScroll and stopAutoScroll post and remove the
        // same instance.
        this.autoRunnable=new AutoScrollTask(this);
        this.viewPager = viewPager;
        this.indicatorContainer = indicatorContainer;
        this.indicatorSize = indicatorSize;
        this.indicatorMargin = indicatorMargin;
        this.imageResIds = imageResIds;
    }
    /**
     * 创建 ChildViews
     *
     * @param resIds
     */
    private void createImageViews(int[] resIds) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Two extra slots hold the copy pages, one at each end; for example, 3 images give 5
        // views.
        int length = resIds.length + 2;
        imageViews = new ImageView[length];
        for (int i = 0; i < length; i++) {
            ImageView iv = new ImageView(context);
            iv.setLayoutParams(layoutParams);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            imageViews[i] = iv;
        }
        loadImages(length, resIds);
    }

    /**
     * 填充 ImageView 数据
     *
     * @param size
     * @param resIds
     */
    private void loadImages(int size, int[] resIds) {
        if (resIds.length > 0) {
            // pageCount is set only when there is at least one image; otherwise it stays 0.
            pageCount = size;
            for (int i = 0; i < size; i++) {
                if (i < size - 2) {
                    // Image i goes into slot i + 1, and its click listener receives the zero-based
                    // image index i.
                    Glide.with(context).asBitmap().load(resIds[i]).into(imageViews[i + 1]);
                    imageViews[i + 1].setOnClickListener(new BannerItemClickListener(this, i));
                }
            }
            // Slot 0 mirrors the last image and the final slot mirrors the first, so sliding past
            // either end shows the matching picture before the jump.
            Glide.with(context).asBitmap().load(resIds[resIds.length - 1]).into(imageViews[0]);
            Glide.with(context).asBitmap().load(resIds[0]).into(imageViews[size - 1]);
        }
    }




    public void setup() {
        createImageViews(imageResIds);
        createIndicators(imageResIds.length);
        // The adapter wraps imageViews, so createImageViews must run before this line.
        adapter = new ImageViewPagerAdapter(context, imageViews);
        viewPager.setAdapter(adapter);
        // The offscreen limit equals the page count, so no page is dropped while scrolling.
        viewPager.setOffscreenPageLimit(imageViews.length);
        startAutoScroll();
        viewPager.setOnTouchListener(new BannerTouchListener(this));
        viewPager.setOnPageChangeListener(new BannerPageChangeListener(this));
        // Paging starts on page 1, the first real image, which matches the initial lastPosition
        // and currentPosition.
        viewPager.setCurrentItem(1);
    }



    /**
     * 创建指示点
     */
    public void createIndicators(int size) {
        // Without a container, no dots are built and indicators is not assigned.
        if (indicatorContainer != null) {
            indicatorContainer.removeAllViews();
            // Dot size and margins are given in dp and converted to pixels.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpToPx(context, indicatorSize), dpToPx(context, indicatorSize));
            layoutParams.setMargins(dpToPx(context, indicatorMargin), 0, dpToPx(context, indicatorMargin), 0);
            indicators = new ImageView[size];
            for (int i = 0; i < size; i++) {
                ImageView iv = new ImageView(context);
                iv.setLayoutParams(layoutParams);
                iv.setImageResource(R.drawable.select_banner);
                // Dot 0 starts selected, matching the first real page.
                if (0 == i) {
                    iv.setSelected(true);
                } else {
                    iv.setSelected(false);
                }
                indicators[i] = iv;
                indicatorContainer.addView(iv);
            }
        }
    }

    /**
     * 开始自动滚动
     */
    final void startAutoScroll() {
        // The autoPlaying guard keeps repeated calls from posting the task twice.
        if (!autoPlaying  && viewPager != null) {
            handler.postDelayed(autoRunnable, intervalMillis);
            autoPlaying = true;
        }
    }

    /**
     * 停止自动滚动
     */
    final void stopAutoScroll() {
        // This acts only while autoPlaying is true, which is why the touch listener sets that flag
        // before calling it.
        if (autoPlaying  && viewPager != null) {
            handler.removeCallbacks(autoRunnable);
            autoPlaying = false;
        }
    }


    /* dp 转 px */

    public int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel; for example, 3 dp at density 1.5 gives 4.5 + 0.5
        // = 5.
        return (int) (dp * scale + 0.5f);
    }


}
