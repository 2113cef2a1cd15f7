/*
 * Container that lays out, paints and routes touches for a tree of CurveView children, split by
 * the level field of their params. dispatchMeasure places level 0 children in a row or a column,
 * or at one shared fixed size, and then anchors one level 1 child to the group's edges.
 * dispatchDraw paints the background, then the level 0 children, then the level 1 children on top.
 * Both throw when params or children are missing. Sizes accumulate in the group's own fields, so
 * clear() must reset the tree before a fresh measure. One static string, shared by every group,
 * keeps the description of the last drawn CurveHeadView.
 */
package com.evtanix.android.component.curve.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.List;

public class CurveViewGroup extends CurveView {
	/**
	 * This field is static, so all groups share it. dispatchDraw overwrites it for each visible
	 * level 0 CurveHeadView it draws, and getmContentDes returns it.
	 */
	private static String mCurve_HeadView_ContentDes = "";
	
	public int mOrientation = HORIZONTAL;
	
	private List<CurveView> mChilds = new ArrayList<CurveView>();
	
	private boolean mIsDrawBg = false;
	
	public CurveViewGroup() {
	}	

	public boolean isDrawBg() {
		return mIsDrawBg;
	}

	public void setDrawBg(boolean isDrawBg) {
		this.mIsDrawBg = isDrawBg;
	}
	
	public void setOrientation(int orientation){
		this.mOrientation = orientation;
	}
	
	public int getOrientation (){
		return this.mOrientation;
	}
	
	@Override
	protected void draw(int x, int y, Canvas canvas) {
		if(mIsDrawBg){
			Bitmap bitmap = ThemeManager.getBitmap(HexinApplication.getHxApplication(), 0, R.drawable.bg_kline_title);
			if(bitmap != null && !bitmap.isRecycled()){
				NinePatch mNinePatch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
				// The background rectangle starts at canvas 0,0 and spans the window width and
				// this group's height, not the group's own left and top.
				mNinePatch.draw(canvas, new RectF(0, 0, HexinUtils.getWindowWidth(), mHeight));
			}
		}
	}

	@Override
	public void setCanvasSize(int width, int height) {
		super.setCanvasSize(width, height);
		// Passes the size down so every descendant can resolve fill sizes and weights.
		for(CurveView c: mChilds){
			c.setCanvasSize(width, height);
		}
	}

	/**
	 * 分发绘制，该方法尽量不需要子类重写，不然可能会导致View树不继续进行绘制(除非你知道实际情况)
	 * 
	 * @param canvas 画布
	 */
	public void dispatchDraw(int x, int y, Canvas canvas) {
		// These checks throw on missing params or an empty child list, so every nested group drawn
		// this way needs at least one child.
		if (this.mParams == null) { 
			throw new IllegalStateException("CurveLayoutParams 不能为空!");
		}
		if (this.mChilds == null || this.mChilds.size() == 0) {
			throw new IllegalStateException("mChilds 不能为空!");
		}
		// A hidden group skips its whole subtree.
		if(this.getVisibleAblity() != View.VISIBLE) {
			return ;//画的时候，控件不可见不进行绘制
		}
		this.draw(x, y, canvas);
		// Level 0 children are drawn in list order. Child groups check their own visibility, and
		// leaf children are drawn only when VISIBLE.
		for (int i = 0; i < this.mChilds.size(); i++) {
			if (i >= 0 && this.mChilds.get(i).mParams.level == 0) {
				CurveView child = this.mChilds.get(i);
				if (child instanceof CurveViewGroup) {
					((CurveViewGroup) child).dispatchDraw(x, y, canvas);
				} else {
					if(child.mVisibleablity == View.VISIBLE){//可见性可见进行绘制
						child.draw(x, y, canvas);
						if(child instanceof CurveHeadView){
							mCurve_HeadView_ContentDes = child.getmContentDes();
						}
					}
				}
			}
		}
		// The second pass draws level 1 children after every level 0 child, so they paint over
		// them.
		for (int i = 0; i < this.mChilds.size(); i++) {
			if (i >= 0 && this.mChilds.get(i).mParams.level == 1) {
				CurveView child = this.mChilds.get(i);
				if (child instanceof CurveViewGroup) {
					((CurveViewGroup) child).dispatchDraw(x, y, canvas);
				} else {
					// Level 1 leaves get the same visibility check as level 0 leaves. Child groups
					// check their own visibility in dispatchDraw.
					if(child.mVisibleablity == View.VISIBLE){
						child.draw(x, y, canvas);
					}
				}
			}
		}
	}
	
	/**
	 * 测量父容器里面的控件 的边界高宽坐标
	 * 
	 * @param top  坐标系 的起始canvas 的 top
	 * @param left 坐标系 的起始canvas 的 left
	 */
	public synchronized void dispatchMeasure(int top, int left) {
		if (this.mParams == null) { 
			throw new IllegalStateException("CurveLayoutParams 不能为空!");
		}
		if (this.mChilds == null || this.mChilds.size() == 0) {
			throw new IllegalStateException("mChilds 不能为空!");
		}
		this.mTop = top + this.mParams.topMargin; 		// 得到 父容器 在canvas绘制的 top
		this.mLeft = left + this.mParams.leftMargin;	// 得到 父容器 在canvas绘制的 left
		// level 1 测量
		if (this.mHeight > 0 || this.mWidth > 0) {
			// A size above zero here came from a parent weight or was left over from an earlier
			// pass, which is why clear() is needed before remeasuring. In that case every level 0
			// child gets that size.
			this.measureLevel_One_With_WidthOrHeight(this.mTop, this.mLeft);
		} else {
			this.measureLevel_One(this.mTop, this.mLeft);
		}
		// level 2 测量
		this.measureLevel_Two(this.mTop, this.mLeft);
	}
	
	/**
	 * Places every level 0 child at the same top and left. With a known height, each child's
	 * params height is overwritten and the group takes the widest child; otherwise the width is
	 * shared and the group takes the tallest. These params changes persist into later passes.
	 */
	private void measureLevel_One_With_WidthOrHeight(int top, int left) {
		if (mHeight > 0) {
			for (int i = 0; i < mChilds.size(); i++) {
				if (i >= 0 && mChilds.get(i).mParams.level == 0) {
					CurveView child = mChilds.get(i);
					child.mParams.height = mHeight; 
					if (child instanceof CurveViewGroup) {
						child.mHeight = child.mParams.height;
					}
					child.onMeasure(top, left); 
					mWidth = child.getWidth() > mWidth ? child.getWidth() : mWidth;
				}
			}
		} else if (mWidth > 0) {
			for (int i = 0; i < mChilds.size(); i++) {
				if (i >= 0 && mChilds.get(i).mParams.level == 0) {
					CurveView child = mChilds.get(i);
					child.mParams.width = mWidth;
					child.onMeasure(top, left);
					mHeight = child.mHeight > mHeight ? child.mHeight : mHeight;
				}
			}
		}
	}
	
	/**
	 * 测量里面每一个控件，正确设置里面每个控件的宽高左上坐标
	 * 
	 * @param top 坐标系 的起始canvas 的 top
	 * @param left 坐标系 的起始canvas 的 left
	 */
	private void measureLevel_One(int top, int left) {
		// Stacks children top to bottom, with mHeight as the running offset from mTop. The loop
		// stops at the first child that is not level 0, so level 0 children must come first in the
		// list.
		if(mOrientation == VERTICAL){
			for (int i = 0; i < mChilds.size(); i++) {
				if (i >= 0 && mChilds.get(i).mParams.level == 0) {
					CurveView child = mChilds.get(i);
					// 根据 当前 level 1 子控件是否为最后一个子控件 以及 是否设置了 权重 weight 和 高度铺满父容器 来决定 当前控件的高度。
					if (i == mChilds.size() - 1 && this.mParams.verticalWeight!=0 && this.mParams.height == -1) {	// child 是否最后一个控件，是否使用格式占比布局,并且 高度铺满父容器
						int bottomY =  mParams.verticalWeight * mCanvasHeight / 100; 							// 值为 0-100 百分比   当前控件的  Y 与canvas的 Y 轴交叉的 程度
						int margin = getViewMargin(child, VERTICAL);
						child.mParams.height = bottomY - mHeight - margin;
						if (child instanceof CurveViewGroup) {
							child.mHeight = child.mParams.height;
						}
					}
					if (child instanceof CurveViewGroup) {
						if(!(child.getVisibleAblity() == View.VISIBLE)){//可见性不可见结束此次循环的执行
							// Hidden child groups are skipped without moving the offset, though a
							// weight height set above stays in their params.
							continue;
						}
						((CurveViewGroup) child).dispatchMeasure(top + mHeight, left);
					} else {
						child.onMeasure(top + mHeight, left);
					}
					// The offset becomes the child's bottom plus its bottom margin, relative to
					// mTop: a child ending at 150 with margin 5, in a group at top 20, gives 135.
					mHeight = child.getBottomOfCanvas() + child.mParams.bottomMargin - mTop;
					mWidth = child.getWidth() > mWidth ? child.getWidth() : mWidth;
				}else{
					break;
				}
			}
			// 处理本层级垂直居中, 单独放到另外一个for的原因是 需要准确知道 本级view对象的总体高，才能进行 垂直居中。
			for (int i = 0; i < mChilds.size() && mChilds.get(i).mParams.level == 0; i++) {
				CurveView child = mChilds.get(i);
				if(child.mParams.verticalOfParent){
					child.mTop = mTop + mHeight / 2 - child.mHeight / 2;
				}
			}
		}else{
			// Places children left to right, with mWidth as the running offset from left.
			boolean isRightOfParent = false;		// 是否已经处理过了 设置了 rightOfParent 为 true 的情况
			for (int i = 0; i < mChilds.size(); i++) {
				if (i >= 0 && mChilds.get(i).mParams.level == 0) {
					CurveView child = mChilds.get(i);
					// 根据 当前 level 1 子控件是否为最后一个子控件 以及 是否设置了 权重 weight 和 宽度铺满父容器 来决定 当前控件的宽度。
					if (i == mChilds.size() - 1) {   // child 是否最后一个控件
						if (this.mParams.horizontalWeight!=0 && this.mParams.width == -1) {  // 是否使用格式占比布局,并且 宽度铺满父容器
							// Example: weight 50 on an 800 canvas gives rightX 400; with 250
							// already used and 10 of margins, the last child gets width 140.
							float rightX = mParams.horizontalWeight * mCanvasWidth / 100; 	// 值为 0-100 百分比   当前控件的  X 与canvas的 X 轴交叉的 程度
							int margin = getViewMargin(child, HORIZONTAL);
							if (child instanceof CurveViewGroup) {
								child.mWidth = (int) (rightX - mWidth - margin);
							}
							child.mParams.width = (int) (rightX - mWidth - margin);
						}
						// A last child pinned right moves the offset so that it ends at the canvas
						// edge: canvas 800, width 100 and margins 20 give an offset of 680.
						if (child.mParams.rightOfParent && child instanceof CurveView) {
							int margin = getViewMargin(child, HORIZONTAL);
							mWidth = this.mCanvasWidth - child.mParams.width - margin;     //为本层级控件起点（左上角）的x坐标的位置
							isRightOfParent = true;
						}
					}
					if (child instanceof CurveViewGroup) {
						if(!(child.getVisibleAblity() == View.VISIBLE)){//可见性不可见，跳过此次循环 
							continue;
						}
						((CurveViewGroup) child).dispatchMeasure(top, left + mWidth);
					} else {
						child.onMeasure(top, left + mWidth);
					}
					// Width grows to the furthest right edge plus its margin, and height grows to
					// the tallest child, with margins not counted.
					mWidth = child.getRightOfCanvas() + child.mParams.rightMargin - left > mWidth ? (child.getRightOfCanvas() + child.mParams.rightMargin - left) : mWidth;
					int bottom = child.getBottomOfCanvas() + child.mParams.bottomMargin;
					mHeight = child.mHeight > mHeight ? child.mHeight : mHeight;
					// isRightOfParent is set only at the last index, so with more than one child i
					// - 1 is valid. The previous child was already placed, so shrinking its params
					// width to stop before the pinned child takes effect on the next measure.
					if (isRightOfParent && mChilds.size() > 1) {        // rightOfParent 有值，并且 子节点大于 1
						CurveView preViewChild = mChilds.get(i - 1);
						int margin = getViewMargin(child, HORIZONTAL);
						preViewChild.mParams.width = this.mCanvasWidth - preViewChild.mLeft - child.mWidth - margin;	// 为了保持全高级控件的宽度正确
					}
				}else{
					break;
				}
			}
			// 处理本层级垂直居中, 单独放到另外一个for的原因是 需要准确知道 本级view对象的总体高，才能进行 垂直居中。
			for (int i = 0; i < mChilds.size() && mChilds.get(i).mParams.level == 0; i++) {
				CurveView child = mChilds.get(i);
				if(child.mParams.verticalOfParent){
					child.mTop = mTop + mHeight / 2 - child.mHeight / 2;
				}
			}
		}
	}
	/**
	 * 得到两个方向上的控件在该方向上的  物理控件边界间距距离前后 前后之和
	 * @param view 控件
	 * @param orientation 方向
	 * @return  得到两个方向上的控件在该方向上的  物理控件边界间距距离前后 前后之和
	 */
	private int getViewMargin(CurveView view, int orientation){
		// A GONE view adds no margin to weight sizes or to the right-pinned offset.
		if(view.getVisibleAblity() == View.GONE) {//控件隐藏无margin
			return 0;
		}
		int margin;
		if( orientation == VERTICAL){
			margin = view.mParams.topMargin + view.mParams.bottomMargin; // 得到垂直方向的边距离
		}else{
			margin = view.mParams.leftMargin + view.mParams.rightMargin; // 得到水平方向的边距离
		}
		return margin;
	}
	
	/**
	 * 测量 level 2 子控件的位置和相对位置 left,top 等.
	 * 
	 * @param top   坐标系的起始 top
	 * @param left  坐标系的起始 left
	 */
	private void measureLevel_Two(int top, int left) {
		// Only the last level 1 child in the list is placed; earlier level 1 children are not
		// measured here.
		CurveView child = null;
		for (int i = 0; i < mChilds.size(); i++) {
			if (mChilds.get(i).mParams.level == 1) {
				child = mChilds.get(i);
			}
		}
		if (null != child && null != child.getParams()) { 
			CurveLayoutParams param = child.getParams();
			// Conflicting anchors on the same axis throw.
			if (param.topOfParent && param.bottomOfParent) {
				throw new IllegalArgumentException("can not both topOfParent and bottomOfParent");
			}
			if (param.leftOfParent && param.rightOfParent) {
				throw new IllegalArgumentException("can not both leftOfParent and rightOfParent");
			}
			int x = 0, y = 0;

			if (param.topOfParent) {
				y = param.topMargin + top;
			} else if (param.bottomOfParent) {
				// Example: group height 200, child height 40, bottomMargin 10 and top 50 give y
				// 200.
				y = (mHeight - param.height - param.bottomMargin) + top;
			}
			if (param.leftOfParent) {
				x = param.leftMargin + left;
			} else if (param.rightOfParent) {
				x = (mWidth - param.width - param.rightMargin) + left;
			}
			// A computed 0 counts as no anchor, so the group's own top or left is kept.
			if(y != 0){
				top = y;
			}
			if(x != 0){
				left = x ;
			}
			if(child instanceof CurveViewGroup){
				((CurveViewGroup) child).dispatchMeasure(top, left);
			}else {
				child.onMeasure(top, left);
			}
		}
	}
	
	/**
	 * 清理所有已经保存的变量值
	 */
	public void clear() {
		// Zeroes the geometry of the whole tree so the next dispatchMeasure starts from empty
		// sizes and takes the stacking path. Params are kept, including sizes written during
		// measuring.
		mHeight = 0;
		mWidth = 0;
		mLeft = 0;
		mTop = 0;
		if (mChilds != null) {
			for (CurveView view : mChilds) {
				if (view instanceof CurveViewGroup) {
					((CurveViewGroup) view).clear();
				} else {
					view.mHeight = 0;
					view.mWidth = 0;
					view.mLeft = 0;
					view.mTop = 0;
				}
			}
		}
	}
	
	@Override
	public boolean dispatchEvent(MotionEvent event) {
		// Children are tried in list order, and the first one that consumes the event stops the
		// loop. The group itself consumes a touch only through its children.
		for (CurveView view : mChilds) {
			if (view.dispatchEvent(event)) {
				return true;
			}
		}
		return false;
	}
	
	public void removeChild(CurveView view) {
		if (this.mChilds == null) {
			return;
		}
		this.mChilds.remove(view);
	}

	public void removeAllChild() {
		if (this.mChilds == null) {
			return;
		}
		this.mChilds.clear();
	}
	
	/**
	 * Creates the list again if setChilds cleared it; the same view can be added twice.
	 */
	public void addChild(CurveView view) {
		if (this.mChilds == null) {
			this.mChilds = new ArrayList<CurveView>();
		}
		this.mChilds.add(view);
	}
	
	public int getChildCount() {
		return this.mChilds == null ? 0 : this.mChilds.size();
	}
	
	/**
	 * Returns the live list, so changes made by callers affect layout, drawing and dispatch.
	 */
	public List<CurveView> getChilds() {
		return mChilds;
	}

	public void setChilds(List<CurveView> childs) {
		this.mChilds = childs;
	}
	
	public int getChildIndex(CurveView child) {
		return this.mChilds.indexOf(child);
	}

	/**
	 * 当前控件相对所在的画布布局参数
	 *
	 */
	public static class CurveLayoutParams {
		public int level = LEVEL_1;			// 当前 View 的层级， 越小，越底层（越先被绘制）
		public int leftMargin;				// 到父容器左侧 距离
		public int topMargin;				// 到父容器上侧 距离
		public int rightMargin;				// 到父容器右侧 距离
		public int bottomMargin;			// 到父容器底侧 距离
		
		public int leftPadding;			// 内容到本控件左边 的距离
		public int topPadding;			// 内容到本控件顶部 的距离
		public int rightPadding;			// 内容到本控件右边 的距离
		public int bottomPadding;			// 内容到本控件底部 的距离
		public int width;					// 当前控件的布置宽
		public int height;					// 当前控件的布置高
		/**
		 * These are percentages from 0 to 100. They are used only when this group's size on that
		 * axis is -1, and they are applied to its last level 0 child.
		 */
		public int verticalWeight;			// 在高度上占坐标系的百分比  例如：60  （就是高度占60%）
		public int horizontalWeight;		// 在宽度上占坐标系的百分比  例如：60  (就是宽度占60%)
		public boolean bottomOfParent;		// 是否为底部
		public boolean leftOfParent;		// 是否靠左
		public boolean rightOfParent;		// 是否靠右
		public boolean topOfParent;			// 是否顶端
		public boolean verticalOfParent;	// 是否垂直居中
	}
	
	/**
	 * 获得当前打开的图表的contentDec
	 */
	@Override
	public String getmContentDes(){
		return mCurve_HeadView_ContentDes;
	}
	
}
