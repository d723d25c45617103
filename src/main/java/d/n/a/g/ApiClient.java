/*
 * Builds one Retrofit ApiService per host type and caches it in a static SparseArray, so later
 * getApi calls reuse the same OkHttp client. Each client sets 7-second read and connect timeouts
 * and adds a JSON Content-Type header. It logs full request and response bodies only when the app
 * is debuggable. Responses are parsed by the local GsonConverterFactory, and calls are returned as
 * RxJava 2 Observables. The static helpers turn a string or a Map into a JSON RequestBody for the
 * ApiService methods.
 */
package d.n.a.g;

import android.content.pm.ApplicationInfo;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ss.clean.base.BaseApplication;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 网络客户端
 */
public class ApiClient {
    /**
     * Both timeouts are in milliseconds, as passed with TimeUnit.MILLISECONDS below.
     */
    public static final int READ_TIMEOUT = 7000;
    public static final int CONNECT_TIMEOUT = 7000;
    public static final int HOST_TYPE_1 = 1;
    public static final int HOST_TYPE_2 = 2;

    public static final int HOST_TYPE_BACKUP = HOST_TYPE_2;
    /**
     * Cache keyed by host type. Any int can become a key, so an unknown type such as 5 gets its
     * own client pointed at the first host.
     */
    private static SparseArray<ApiClient> instances = new SparseArray<>(2);

    public Retrofit retrofit;
    public ApiService api;
    public OkHttpClient httpClient;


    private ApiClient(int hostType) {
        // Log信息拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        //设置 Debug Log 模式：只有可调试的构建才记录请求和响应的内容
        boolean debuggable = (BaseApplication.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        loggingInterceptor.setLevel(debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        // 头信息拦截器
        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder builder = request.newBuilder();

                //设置 header
                builder.addHeader("Content-Type", "application/json");

                return chain.proceed(builder.build());
            }
        };

        // Interceptors run in the order added, so the logging interceptor sees the request after
        // the header was added.
        httpClient = new OkHttpClient.Builder()
                .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .addInterceptor(headerInterceptor)
                .addInterceptor(loggingInterceptor)//设置拦截器
                .build();

        // serializeNulls makes this Gson write null fields as JSON null. It applies only to
        // Retrofit conversions, not to mapToJsonBody.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").serializeNulls().create();

        retrofit = new Retrofit.Builder()
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(getBaseUrl(hostType))
                .build();

        api = retrofit.create(ApiService.class);
    }

    /**
     * 根据 hostType 获取 ApiService，每个 hostType 只创建一次
     *
     * @param hostType 决定使用的域名
     */
    public static ApiService getApi(int hostType) {
        // The first call for a host type builds the client; later calls return the cached api. The
        // base URL is therefore read only once per host type, and changing a system property
        // afterwards has no effect on it.
        ApiClient instance = instances.get(hostType);
        if (instance == null) {
            instance = new ApiClient(hostType);
            instances.put(hostType, instance);
        }
        return instance.api;
    }


    public static RequestBody toJsonBody(String content) {
        // A null string gives a null body rather than an empty one.
        if (content == null) return null;
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
    }

    /**
     * 将实体（entry）转换成 json RequestBody
     */
    public static RequestBody mapToJsonBody(Map entry) {
        if (entry == null) return null;

        // This uses a new default Gson, which omits map entries whose value is null, unlike the
        // Retrofit Gson above.
        return toJsonBody(new Gson().toJson(entry));
    }

    /**
     * Any host type other than 1 or 2 falls back to the first host. The system properties
     * "api.host1" and "api.host2" point a host type at another address.
     */
    private String getBaseUrl(int hostType) {
        if (hostType == HOST_TYPE_1)
            return System.getProperty("api.host1", "https://api1.backend.example/");
        else if (hostType == HOST_TYPE_2)
            return System.getProperty("api.host2", "https://api2.backend.example/");
        return System.getProperty("api.host1", "https://api1.backend.example/");
    }
}
