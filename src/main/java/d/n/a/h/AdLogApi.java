/*
 * Sends an app log request body to the host chosen by ApiClient.HOST_TYPE_BACKUP, with the
 * RxSchedulers transformer applied. The request runs only when a caller subscribes to the returned
 * source.
 */
package d.n.a.h;

import com.ss.clean.base.BaseResponse;

import d.n.a.g.ApiClient;
import d.n.a.g.RxSchedulers;

import io.reactivex.ObservableSource;

import okhttp3.RequestBody;

/**
 * 日志相关的网络请求接口。
 */
public class AdLogApi {
    /**
     * 上传 app 事件日志
     *
     * @param body 日志请求体
     */
    public static ObservableSource<BaseResponse> postLog(RequestBody body) {
        return ApiClient.getApi(ApiClient.HOST_TYPE_BACKUP).uploadAppLog(body)
                .compose(RxSchedulers.<BaseResponse>applySchedulers());
    }
}
