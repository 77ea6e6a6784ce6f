/*
 * Runs a Flowable on the io scheduler and forwards its items, error and completion to a Reactive
 * Streams Subscriber on the Android main thread. The resulting Disposable goes into the caller's
 * CompositeDisposable, so disposing that composite stops delivery. createObserver builds the usual
 * Subscriber for this, tied to a LoadView and a tag: it shows progress when created, passes each
 * item to the view and reports errors to it.
 */
package app.net2;

import android.util.Log;

import com.tortera.Base.LoadView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import app.util2.ToastUtil;

public abstract class RxHelper {
    public static void subscribe(Flowable flowable, Subscriber callback, CompositeDisposable disposable) {
        // With no callback the flowable is never subscribed, so the request does not run.
        if (callback == null) {
            Log.e("RXJAVA", "rx callback is null");
            return;
        }

        // The callback's own onSubscribe is never called on this path, because the three consumers
        // subscribe in its place; its request count has no effect here.
        disposable.add(flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer() {
                @Override
                public void accept(Object object) {
                    callback.onNext(object);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    callback.onError(throwable);
                }
            }, new Action() {
                @Override
                public void run() {
                    callback.onComplete();
                }
            }));
    }

    public static Subscriber createObserver(final String tag, final LoadView view) {
        Subscriber observer = new Subscriber() {
            @Override
            public void onComplete() {
                ToastUtil.logMessage("onComplete", tag + " complete");
                // Progress is hidden only on completion; an error goes to loadDataError with the
                // same tag instead.
                view.hideProgress(tag);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastUtil.logMessage("onError", tag + " error");
                view.loadDataError(e, tag);
            }

            @Override
            public void onNext(Object data) {
                ToastUtil.logMessage("onNext", tag + "\n" + data.toString());
                // For each item, parentLoadDataSuccess runs before loadDataSuccess.
                view.parentLoadDataSuccess(data, tag);
                view.loadDataSuccess(data, tag);
            }

            @Override
            public void onSubscribe(Subscription s) {
                s.request(Long.MAX_VALUE);
            }
        };

        // Progress is shown as soon as the observer is built, before any subscription happens.
        view.showProgress(tag);
        return observer;
    }
}
