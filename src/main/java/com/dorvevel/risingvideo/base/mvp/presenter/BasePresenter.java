/*
 * Holds the view of an MVP screen, runs network requests on a background thread with results
 * delivered on the main thread, and wraps greenDAO access for any entity class. Each request's
 * subscriber is kept in a list, so detachView can cancel them all and drop the view in one step.
 * Call attachView before results arrive and detachView when the screen goes away. The database
 * helpers each look up the DAO for the entity class through the DbHelper singleton and run on the
 * caller's thread.
 */
package com.dorvevel.risingvideo.base.mvp.presenter;

import android.support.annotation.CallSuper;

import com.dorvevel.risingvideo.api.ApiService;
import com.dorvevel.risingvideo.base.mvp.BaseSubscriber;
import com.dorvevel.risingvideo.base.mvp.DbOperations;
import com.dorvevel.risingvideo.base.mvp.view.BaseView;
import com.dorvevel.risingvideo.db.DbHelper;
import com.dorvevel.risingvideo.network.RetrofitClient;
import com.dorvevel.risingvideo.network.response.BaseResponse;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;

public abstract class BasePresenter<V extends BaseView> implements DbOperations {

    public V view;
    /**
     * Subscribers registered by request; they stay here until detachView cancels them and clears
     * the list.
     */
    List<BaseSubscriber> disposables = new ArrayList<>();

    public BasePresenter() {
    }

    public BasePresenter(V view) {
        this();
        this.view = view;
    }

    @CallSuper
    public void attachView(V view) {
        // A null argument is ignored, so this never clears the view; only detachView does that.
        if (view != null) {
            this.view = view;
        }
    }

    @CallSuper
    public void detachView() {
        if (disposables != null) {
            // fromIterable emits the list synchronously here, so every subscriber is cancelled
            // before the clear below empties the list.
            Flowable.fromIterable(disposables)
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            //取消订阅
                            cancel((BaseSubscriber) o);
                        }

                        public void cancel(BaseSubscriber subscriber) throws Exception{
                            subscriber.cancel();
                        }
                    });
            disposables.clear();
        }
        view = null;
    }

    public ApiService getApi() {
        return RetrofitClient.getApiService();
    }

    public <T> void request(Flowable<BaseResponse<T>> observable, BaseSubscriber<T> subscriber) {
        if (observable != null) {
            // The contains check keeps a subscriber reused across requests from being listed
            // twice. A null observable skips both registration and subscription.
            if (!disposables.contains(subscriber)) {
                disposables.add(subscriber);
            }
            // Upstream work runs on the RxJava io pool and the subscriber's callbacks run on the
            // Android main thread, so the subscriber can update views directly.
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        }
    }

    @Override
    public <T> List<T> query(Class<T> clazz, WhereCondition condition, WhereCondition... moreConditions) {

        return DbHelper.getInstance().getDao(clazz)
                .queryBuilder()
                .where(condition, moreConditions)
                .build()
                .list();
    }

    public <T> List<T> queryWhere(Class<T> clazz, Property orderProperty, WhereCondition condition, WhereCondition... moreConditions) {

        // Same as query, but the results are sorted ascending by orderProperty.
        return DbHelper.getInstance().getDao(clazz)
                .queryBuilder()
                .orderAsc(orderProperty)
                .where(condition, moreConditions)
                .build()
                .list();
    }

    @Override
    public <T> void updateList(List<T> list, Class<T> clazz) {

        DbHelper.getInstance().getDao(clazz).updateInTx(list);
    }

    public <T> void delete(T bean, Class clazz) {
        DbHelper.getInstance().getDao(clazz).delete(bean);
    }

    public <T> void update(T bean, Class clazz) {
        DbHelper.getInstance().getDao(clazz).update(bean);
    }

    @Override
    public <T> void insertList(List<T> list, Class<T> clazz) {
        // A null or empty list is skipped. Otherwise rows whose key already exists are replaced,
        // all in one transaction.
        if (list != null && list.size() != 0)
            DbHelper.getInstance().getDao(clazz).insertOrReplaceInTx(list);
    }

    @Override
    public <T> void insert(T bean, Class<T> clazz) {
        // Null beans are ignored, and an existing row with the same key is replaced.
        if (bean != null) {
            DbHelper.getInstance().getDao(clazz).insertOrReplace(bean);
        }
    }
}
