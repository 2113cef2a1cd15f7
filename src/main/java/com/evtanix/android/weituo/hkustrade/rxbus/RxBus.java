/*
 * Routes tagged events through one shared subject: post wraps a tag and payload into a TagEvent,
 * and each register chain keeps only events whose tag and payload type match, then passes the cast
 * payload to its callback on the chosen thread. Disposing the returned Disposable ends delivery.
 */
package com.evtanix.android.weituo.hkustrade.rxbus;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 港美股交易的事件总线：事件以标签区分，register 按标签和类型接收，post 发出
 */
public class RxBus {

    /** 线程：当前线程 */
    public static final int THREAD_CURRENT = 0;
    /** 线程：主线程 */
    public static final int THREAD_MAIN = 1;
    /** 线程：io 线程 */
    public static final int THREAD_IO = 2;

    /**
     * Volatile so the double-checked lazy creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile RxBus sInstance;

    /**
     * Serialized so post may be called from several threads at once; a PublishSubject replays
     * nothing, so events posted before a register call never reach it.
     */
    private final Subject<Object> mBus = PublishSubject.create().toSerialized();

    public interface PostCallback<T> {
        void call(T t);
    }

    /** 一个带标签的事件 */
    private static class TagEvent {
        final String tag;
        final Object data;

        TagEvent(String tag, Object data) {
            this.tag = tag;
            this.data = data;
        }
    }

    private RxBus() {
    }

    public static RxBus getInstance() {
        if (sInstance == null) {
            synchronized (RxBus.class) {
                if (sInstance == null) {
                    sInstance = new RxBus();
                }
            }
        }
        return sInstance;
    }

    /**
     * 发出一个事件，标签相同、类型相符的注册者收到
     */
    public void post(String tag, Object data) {
        mBus.onNext(new TagEvent(tag, data));
    }

    /**
     * 注册接收标签为 tag、类型为 type 的事件
     *
     * @param subscribeThread 订阅所在线程（THREAD_*）
     * @param observeThread   回调所在线程（THREAD_*）
     */
    public <T> Disposable register(final String tag, final Class<T> type, int subscribeThread,
                                   int observeThread, final PostCallback<T> callback) {
        return mBus.ofType(TagEvent.class)
                .filter(new Predicate<TagEvent>() {
                    @Override
                    public boolean test(TagEvent event) {
                        // A null tag matches nothing, and null data fails isInstance, so events
                        // carrying null are never delivered.
                        return tag != null && tag.equals(event.tag) && type.isInstance(event.data);
                    }
                })
                .subscribeOn(getScheduler(subscribeThread))
                .observeOn(getScheduler(observeThread))
                .subscribe(new Consumer<TagEvent>() {
                    @Override
                    public void accept(TagEvent event) {
                        if (callback != null) {
                            // The cast cannot fail because the filter already checked isInstance;
                            // a null callback silently drops the event.
                            callback.call(type.cast(event.data));
                        }
                    }
                });
    }

    private static Scheduler getScheduler(int thread) {
        switch (thread) {
            case THREAD_MAIN:
                return AndroidSchedulers.mainThread();
            case THREAD_IO:
                return Schedulers.io();
            default:
                // THREAD_CURRENT and any unknown value use trampoline, which runs the work on the
                // calling thread.
                return Schedulers.trampoline();
        }
    }
}
