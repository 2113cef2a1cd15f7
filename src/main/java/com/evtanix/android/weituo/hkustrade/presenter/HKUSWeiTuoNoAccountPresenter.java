/*
 * Drives refreshes for a screen shown when no trading account is in place. onForeground asks
 * HKUSWeiTuoNoAccountModel to request data, and when WeituoAccountManager already lists accounts
 * it sets mData and fires a refresh at once. The model's replies come back through onDataBack,
 * where HKUSStructUtils turns a resource struct into a stage number. Each refresh is a one-shot
 * RxJava chain that emits mData on an io thread and hands it to mSubscriber on the Android main
 * thread. onRemove drops the view, model and data references.
 */
package com.evtanix.android.weituo.hkustrade.presenter;

import com.evtanix.android.weituo.hkustrade.model.HKUSWeiTuoNoAccountModel;
import com.evtanix.android.weituo.hkustrade.utils.HKUSStructUtils;
import com.evtanix.android.weituo.hkustrade.viewinterface.IViewRefresh;
import com.evtanix.android.weituo.interfaces.IViewLifeCycle;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class HKUSWeiTuoNoAccountPresenter implements IViewLifeCycle, HKUSWeiTuoNoAccountModel.DataCallBack {
    private HKUSWeiTuoNoAccountModel mModel;
    private IViewRefresh mViewRefresh;
    /**
     * Starts as a plain Object and is replaced by onForeground; the Rx chain reads it when the
     * io-thread subscription runs, not when the refresh is requested.
     */
    private Object mData;
    /**
     * 观察者（用于接收mData的通知）
     */
    private Observer mSubscriber;

    public HKUSWeiTuoNoAccountPresenter(IViewRefresh viewRefresh) {
        mModel = new HKUSWeiTuoNoAccountModel(this);
        mViewRefresh = viewRefresh;
        mData = new Object();
    }

    @Override
    public void onParseParam(EQParam param) {

    }

    @Override
    public void onForeground() {
        // The null check covers calls after onRemove, which clears mModel.
        if (mModel != null){
            mModel.request();
        }

        if (isHasAccount()) {
            mData = 2628;
            rxNoticeViewRefresh(4);
        }
    }

    @Override
    public void onBackground() {

    }

    /**
     * Every call builds a new observable and a new observer and overwrites mSubscriber, so the
     * field holds only the latest observer.
     */
    private void rxNoticeViewRefresh(final int jumpstruct) {
        Observable observable = Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                emitter.onNext(mData);
                emitter.onComplete();
            }
        });

        mSubscriber = new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object value) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
            }
        };

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    public boolean handleLoginState() {
        // After onRemove there is no model, and the answer defaults to needing login.
        return mModel != null ? mModel.isNeedLogin() : true;
    }

    @Override
    public void onRemove() {
        mViewRefresh = null;
        mModel = null;
        mData = null;
    }

    /**
     * 是否有账户
     */
    private boolean isHasAccount() {
        List<BaseAccount> gmgAccounts = WeituoAccountManager.getInstance().getGMGAccounts();
        // A null account list and an empty one both count as having no account.
        return gmgAccounts != null && gmgAccounts.size() != 0;
    }

    @Override
    public void onDataBack(StuffBaseStruct data) {
        if (data instanceof StuffResourceStruct) {
            int stage = HKUSStructUtils.handlerResourseStruct((StuffResourceStruct) data);
            rxNoticeViewRefresh(stage);
        }
    }

    @Override
    public void notifyUIrefresh() {
        rxNoticeViewRefresh(5);
    }
}
