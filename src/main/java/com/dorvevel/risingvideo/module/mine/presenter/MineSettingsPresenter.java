/*
 * Backs the settings screen: it fetches the about text, measures and clears the cache, and logs
 * out. Cache work starts after a storage permission request, runs on an io thread, and delivers
 * results on the main thread. The cacheReady and cacheSize fields link calculateCache and
 * clearCache. clearCache does nothing until a calculation has finished, recalculates when the size
 * is unknown (-1), and otherwise either reports an empty cache or asks for confirmation before
 * clearing. The disposable and confirmDialog fields hold the current background job and dialog, so
 * detachView can cancel and close them.
 */
package com.dorvevel.risingvideo.module.mine.presenter;

import android.app.Activity;
import android.app.Dialog;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.Constants;
import com.dorvevel.risingvideo.base.mvp.BaseSubscriber;
import com.dorvevel.risingvideo.base.mvp.presenter.BasePresenter;
import com.dorvevel.risingvideo.base.ui.callback.ConfirmCallback;
import com.dorvevel.risingvideo.module.mine.MineSettingsActivity;
import com.dorvevel.risingvideo.utils.DialogUtil;
import com.dorvevel.risingvideo.utils.StorageUtils;
import com.dorvevel.risingvideo.utils.permission.Permission;
import com.dorvevel.risingvideo.utils.permission.PermissionCallback;
import com.dorvevel.risingvideo.utils.permission.PermissionManager;
import com.dorvevel.risingvideo.utils.permission.PermissionRequester;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MineSettingsPresenter extends BasePresenter<MineSettingsActivity> {

    /**
     * Holds the subscription of the latest cache job. Both the measure flow and the clear flow
     * overwrite it, so detachView cancels only the most recent one.
     */
    private Disposable disposable;
    private Dialog confirmDialog;

    /**
     * False until the first size calculation ends, whether it succeeds or fails. clearCache
     * ignores taps while it is false, and sets it back to false when it starts a recalculation.
     */
    private boolean cacheReady;
    /**
     * -1 means unknown: not yet measured, measurement failed, or permission was refused. It
     * becomes 0 after a successful clear.
     */
    private long cacheSize = -1;

    public void fetchSettings() {
        view.showLoading(R.string.waiting);
        request(getApi().getAbout(),
                new BaseSubscriber<String>() {
                    @Override
                    public void onSuccess(String data, int code) {
                        view.dismissLoading();
                        // The about text returned by the server is shown to the user as a message.
                        view.showMessage(data);
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        view.dismissLoading();
                        view.showWarning(message);
                    }
                });
    }

    /**
     * Asks for storage read and write, and the callback that fires decides the outcome.
     * onRequestResult measures the cache off the main thread.
     */
    public void calculateCache(final PermissionRequester requester) {
        PermissionManager.getInstance().requestPermissions(requester,
                new PermissionCallback() {
                    @Override
                    public void onRequestResult(boolean succeed) {
                        Observable.create(new ObservableOnSubscribe<Long>() {
                            @Override
                            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                                try {
                                    // Emits a single size value. A thrown exception is passed to
                                    // onError instead of escaping the subscribe call.
                                    emitter.onNext(StorageUtils.getCacheSize());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    emitter.onError(e);
                                }
                            }
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Long>() {

                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        // Stored so detachView can cancel a measurement that is
                                        // still running.
                                        disposable = d;
                                    }

                                    @Override
                                    public void onNext(Long size) {
                                        // Setting cacheReady here unlocks clearCache. The raw size
                                        // is kept for its threshold check, and the formatted text
                                        // goes to the view.
                                        cacheSize = size;
                                        cacheReady = true;
                                        view.showCacheSize(cacheSize, StorageUtils.formatSize(cacheSize));
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // A failed measurement still sets cacheReady. The next
                                        // clearCache call then sees -1 and starts a fresh
                                        // measurement instead of clearing.
                                        cacheSize = -1;
                                        cacheReady = true;
                                        // requester is cast to Activity to read strings, so
                                        // callers must pass a PermissionRequester that is an
                                        // Activity or a ClassCastException is thrown.
                                        view.showCacheUnknown(cacheSize,
                                                ((Activity) requester).getString(R.string.mine_settings_cache_recalculate));
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }

                    @Override
                    public void onPermissionsGranted(List<String> granted) {
                        cacheSize = -1;
                        cacheReady = true;
                        view.showCacheUnknown(cacheSize,
                                ((Activity) requester).getString(R.string.mine_settings_cache_recalculate));
                        DialogUtil.showPermissionDialog(((Activity) requester).getString(R.string.permission_storage));
                    }

                    @Override
                    public void onPermissionsDenied(List<String> denied, List<String> neverAsked) {
                        // Without permission the size is marked unknown just as on a failed
                        // measurement, and the storage permission dialog is shown.
                        cacheSize = -1;
                        cacheReady = true;
                        view.showCacheUnknown(cacheSize,
                                ((Activity) requester).getString(R.string.mine_settings_cache_recalculate));
                        DialogUtil.showPermissionDialog(((Activity) requester).getString(R.string.permission_storage));
                    }
                }, Permission.STORAGE_READ, Permission.STORAGE_WRITE);
    }

    /**
     * Once a size is known, there are three outcomes. An unknown size starts a recalculation, a
     * size under MAX_FILE_SIZE is reported as an empty cache, and a larger size asks for
     * confirmation first.
     */
    public void clearCache(final PermissionRequester requester) {
        if (!cacheReady) {
            return;
        }

        // For example, after a failed measurement cacheSize is -1. This branch clears cacheReady,
        // so further taps are ignored, then calls calculateCache, which sets cacheReady true again
        // when it ends.
        if (cacheSize == -1) {
            cacheReady = false;
            calculateCache(requester);
        } else if (cacheSize < Constants.SessionState.MAX_FILE_SIZE) {
            // less than 0.1 MB counts as empty
            view.showCacheCleared(R.string.mine_settings_cache_empty);
        } else {
            // Stored so detachView can close the dialog if the screen goes away while it is open.
            confirmDialog = DialogUtil.showDialog(R.string.mine_settings_cache,
                    R.string.mine_settings_cache_confirm,
                    R.string.confirm,
                    R.string.cancel,
                    true,
                    new ConfirmCallback() {
                        @Override
                        public void onChanged(boolean sure) {
                            // Cancel does nothing. Only confirm requests permission and starts
                            // clearing.
                            if (sure) {
                                PermissionManager.getInstance().requestPermissions(requester,
                                        new PermissionCallback() {
                                            @Override
                                            public void onRequestResult(boolean succeed) {
                                                view.showLoading(R.string.mine_settings_cache_waiting);
                                                // The clear runs on an io thread. In RxJava 2, delay
                                                // holds onComplete back two seconds, while an error
                                                // is passed on at once because delayError defaults
                                                // to false.
                                                Observable.create(new ObservableOnSubscribe<Void>() {
                                                    @Override
                                                    public void subscribe(ObservableEmitter<Void> emitter) throws Exception {
                                                        try {
                                                            StorageUtils.clearCache();
                                                            emitter.onComplete();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            emitter.onError(e);
                                                        }
                                                    }
                                                }).delay(2, TimeUnit.SECONDS)
                                                        .subscribeOn(Schedulers.io())
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .subscribe(new Observer<Void>() {

                                                            @Override
                                                            public void onSubscribe(Disposable d) {
                                                                // A clear confirmed again during the delay replaces the earlier one.
                                                                if (disposable != null) {
                                                                    disposable.dispose();
                                                                }
                                                                disposable = d;
                                                            }

                                                            @Override
                                                            public void onNext(Void data) {

                                                            }

                                                            @Override
                                                            public void onError(Throwable e) {
                                                                // cacheSize is left as it was, so another tap asks
                                                                // for confirmation again.
                                                                view.dismissLoading();
                                                                view.showError(((Activity) requester).getString(R.string.mine_settings_cache_fail));
                                                            }

                                                            @Override
                                                            public void onComplete() {
                                                                // A later clearCache compares 0 against
                                                                // MAX_FILE_SIZE. If that limit is positive, it
                                                                // reports an empty cache without recalculating.
                                                                cacheSize = 0;
                                                                view.dismissLoading();
                                                                view.showCacheCleared(R.string.mine_settings_cache_done);
                                                            }
                                                        });
                                            }

                                            @Override
                                            public void onPermissionsGranted(List<String> granted) {
                                                view.dismissLoading();
                                                view.showError(((Activity) requester).getString(R.string.mine_settings_cache_fail));
                                                DialogUtil.showPermissionDialog(((Activity) requester).getString(R.string.permission_storage));
                                            }

                                            @Override
                                            public void onPermissionsDenied(List<String> denied, List<String> neverAsked) {
                                                // Without storage permission the clear is reported
                                                // as failed, and the storage permission dialog is
                                                // shown.
                                                view.dismissLoading();
                                                view.showError(((Activity) requester).getString(R.string.mine_settings_cache_fail));
                                                DialogUtil.showPermissionDialog(((Activity) requester).getString(R.string.permission_storage));
                                            }
                                        }, Permission.STORAGE_READ, Permission.STORAGE_WRITE);
                            }
                        }
                    });
        }
    }

    public void confirmLogout() {
        confirmDialog = DialogUtil.showDialog(R.string.mine_settings_logout,
                R.string.mine_settings_logout_hint,
                R.string.confirm,
                R.string.cancel,
                true,
                new ConfirmCallback() {
                    @Override
                    public void onChanged(boolean sure) {
                        // Cancel leaves the session as it is; only confirm sends the logout
                        // request.
                        if (sure) {
                            view.showLoading(R.string.waiting);
                            request(getApi().logout(),
                                    new BaseSubscriber<String>() {
                                        @Override
                                        public void onSuccess(String data, int code) {
                                            // The local session's logout runs only after the
                                            // server accepts the logout. On failure the session is
                                            // kept and the server message is shown.
                                            Constants.SessionState.userInfo.logout();
                                            view.dismissLoading();
                                            view.onComplete();
                                        }

                                        @Override
                                        public void onFailure(String message, int code) {
                                            view.dismissLoading();
                                            view.showNotice(message);
                                        }
                                    });
                        }
                    }
                });
    }

    @Override
    public void detachView() {
        // Cancels the latest cache job if it is still active, so its callbacks do not reach a
        // detached view.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        super.detachView();
    }
}
