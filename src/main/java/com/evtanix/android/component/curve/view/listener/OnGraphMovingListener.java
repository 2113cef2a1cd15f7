/*
 * Declares one callback through which a curve reports horizontal movement.
 */
package com.evtanix.android.component.curve.view.listener;

/**
 * 曲线左右移动时的回调，pos 为移动后第一个可见数据的位置
 */
public interface OnGraphMovingListener {
    void onGraphMoving(int pos);
}
