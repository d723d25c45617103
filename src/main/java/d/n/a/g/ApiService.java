package d.n.a.g;

import com.ss.clean.base.BaseResponse;
import com.ss.clean.sdk.login.appConfig;
import com.ss.clean.sdk.login.appListBean;
import com.ss.clean.sdk.login.loginBean;
import com.ss.clean.weather.common.CityResultData;
import com.ss.clean.weather.common.CityResultDayData;

import retrofit2.http.Body;
import retrofit2.http.POST;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

/**
 * retrofit 接口类
 */

public interface ApiService {
    //获取 OpenConfig
    @POST("api/openConfig")
    Observable<BaseResponse<appConfig>> fetchOpenConfig(@Body RequestBody body);

    //登录
    @POST("api/login")
    Observable<BaseResponse<loginBean>> login(@Body RequestBody body);

    //获取风控app 列表
    @POST("api/riskControlResult")
    Observable<BaseResponse<appListBean>> fetchRiskControlResult(@Body RequestBody body);

    //获取风控报告
    @POST("api/riskControlReport")
    Observable<BaseResponse<appListBean>> fetchRiskControlReport(@Body RequestBody body);

    //获取天气
    @POST("api/weather")
    Observable<BaseResponse<List<CityResultData>>> fetchWeather(@Body RequestBody body);

    //获取按天的天气
    @POST("api/weather")
    Observable<BaseResponse<List<CityResultDayData>>> fetchWeatherDay(@Body RequestBody body);

    //获取详细信息
    @POST("api/detailed")
    Observable<BaseResponse> fetchDetailed(@Body RequestBody body);

    //意见反馈
    @POST("api/feedback")
    Observable<BaseResponse> submitFeedback(@Body RequestBody body);

    //上报高风险
    @POST("api/highRisk")
    Observable<BaseResponse> reportHighRisk(@Body RequestBody body);

    //获奖
    @POST("api/prize")
    Observable<BaseResponse> claimPrize(@Body RequestBody body);

    //app 日志上传
    @POST("api/appLog")
    Observable<BaseResponse> uploadAppLog(@Body RequestBody body);
}
