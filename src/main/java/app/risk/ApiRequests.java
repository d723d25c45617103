/*
 * Wraps each backend call in its own static method: the caller passes a prepared request body, the
 * method gets the API for a host from ApiClient, calls one endpoint, and returns the result as an
 * ObservableSource with the shared scheduler transformer already composed in. No state is kept
 * between calls, so the methods can be called in any order.
 */
package app.risk;

import com.ss.clean.base.BaseResponse;
import com.ss.clean.sdk.login.appConfig;
import com.ss.clean.sdk.login.appListBean;
import com.ss.clean.sdk.login.loginBean;
import com.ss.clean.weather.common.CityResultData;
import com.ss.clean.weather.common.CityResultDayData;

import d.n.a.g.ApiClient;
import d.n.a.g.RxSchedulers;

import io.reactivex.ObservableSource;

import java.util.List;

import okhttp3.RequestBody;

/**
 * Thin wrappers, each building one request through ApiClient and applying the shared RxSchedulers
 * transformer. Config, login, device, action and app-list calls use HOST_TYPE_1; city and weather
 * calls use HOST_TYPE_2, and log uploads HOST_TYPE_BACKUP, which is the same host.
 */
public class ApiRequests {

    /**
     * Posts the body to the open-config endpoint and yields the app configuration wrapped in
     * BaseResponse.
     */
    public static ObservableSource<BaseResponse<appConfig>> getAppConfig(RequestBody body) {
        return ApiClient.getApi(ApiClient.HOST_TYPE_1).fetchOpenConfig(body).compose(RxSchedulers.applySchedulers());
    }

    public static ObservableSource<BaseResponse<loginBean>> login(RequestBody body) {
        return ApiClient.getApi(ApiClient.HOST_TYPE_1).login(body).compose(RxSchedulers.applySchedulers());
    }

    /**
     * Returns a raw BaseResponse with no type argument, so callers get no typed payload back from
     * the device-detail endpoint.
     */
    public static ObservableSource<BaseResponse> postDeviceInfo(RequestBody body) {
        return ApiClient.getApi(ApiClient.HOST_TYPE_1).fetchDetailed(body).compose(RxSchedulers.applySchedulers());
    }

    /**
     * Sends through the high-risk report endpoint; as with postDeviceInfo, the response payload is
     * untyped.
     */
    public static ObservableSource<BaseResponse> postUserAction(RequestBody body) {
        return ApiClient.getApi(ApiClient.HOST_TYPE_1).reportHighRisk(body).compose(RxSchedulers.applySchedulers());
    }

    /**
     * Both this and getRecommendApps parse an appListBean, but from different endpoints: the
     * risk-control result endpoint here and the report endpoint there.
     */
    public static ObservableSource<BaseResponse<appListBean>> getAppList(RequestBody body) {
        return ApiClient.getApi(ApiClient.HOST_TYPE_1).fetchRiskControlResult(body).compose(RxSchedulers.applySchedulers());
    }

    public static ObservableSource<BaseResponse<appListBean>> getRecommendApps(RequestBody body) {
        return ApiClient.getApi(ApiClient.HOST_TYPE_1).fetchRiskControlReport(body).compose(RxSchedulers.applySchedulers());
    }

    public static ObservableSource<BaseResponse<List<CityResultData>>> getCityList(RequestBody body) {
        // City and weather calls, like the two uploads below, go through the second host.
        return ApiClient.getApi(ApiClient.HOST_TYPE_2).fetchWeather(body).compose(RxSchedulers.applySchedulers());
    }

    public static ObservableSource<BaseResponse<List<CityResultDayData>>> getCityWeather(RequestBody body) {
        return ApiClient.getApi(ApiClient.HOST_TYPE_2).fetchWeatherDay(body).compose(RxSchedulers.applySchedulers());
    }

    /**
     * Uses the same uploadAppLog endpoint and host as uploadLog, so only the body passed in tells
     * the two uploads apart.
     */
    public static ObservableSource<BaseResponse> uploadCrashLog(RequestBody body) {
        return ApiClient.getApi(ApiClient.HOST_TYPE_BACKUP).uploadAppLog(body).compose(RxSchedulers.applySchedulers());
    }

    public static ObservableSource<BaseResponse> uploadLog(RequestBody body) {
        return ApiClient.getApi(ApiClient.HOST_TYPE_BACKUP).uploadAppLog(body).compose(RxSchedulers.applySchedulers());
    }
}
