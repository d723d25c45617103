/*
 * Turns an RxJava Observer into two callbacks: each emitted item goes to onSuccess, and an error
 * goes to onFailure with the throwable's message, which can be null. The subscribe and complete
 * signals are ignored, so the Disposable is not kept and the request cannot be cancelled through
 * this class.
 */
package d.n.a.g;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 网络请求返回回调
 */
public abstract class ApiCallback<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e.getMessage());
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(T response) {
        onSuccess(response);
    }


    /**
     * 网络请求成功时回调方法
     *
     * @param response 请求成功时，返回的数据
     */
    public abstract void onSuccess(T response);

    /**
     * 网络请求失败时回调
     *
     * @param msg 异常信息
     */
    public abstract void onFailure(String msg);

}
