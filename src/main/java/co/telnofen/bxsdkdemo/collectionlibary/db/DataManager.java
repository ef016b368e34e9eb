/*
 * Keeps one lazily built Retrofit service for the whole app, and each httpRequest turns a
 * RequestBuilder into a GET whose network call and JSON parsing run on an IO thread.
 */
package co.telnofen.bxsdkdemo.collectionlibary.db;

import co.telnofen.bxsdkdemo.collectionlibary.network.RequestBuilder;
import co.telnofen.bxsdkdemo.config.ApiUrl;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

/**
 * 描述： 数据管理：通过 Retrofit 发起请求，用 Gson 把响应解析成 RequestBuilder 指定的类型，在主线程交给其监听
 */
public class DataManager {

    public enum DataType {
        RETROFIT
    }

    interface ApiService {
        @GET
        Observable<ResponseBody> get(@Url String url, @Header("Cache-Control") String cacheControl);
    }

    private static DataManager mInstance;
    private final ApiService apiService;
    private final Gson gson = new Gson();

    private DataManager() {
        // Relative URLs from builders resolve against ApiUrl.URL_DOMAIN, and an absolute URL
        // replaces it.
        apiService = new Retrofit.Builder()
                .baseUrl(ApiUrl.URL_DOMAIN)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public static synchronized DataManager getInstance(DataType dataType) {
        // Being synchronized means concurrent first calls still build only one instance.
        if (mInstance == null) {
            mInstance = new DataManager();
        }
        return mInstance;
    }

    public <T> Disposable httpRequest(final RequestBuilder<T> builder) {
        // Retrofit leaves out a header whose value is null, so only NO_CACHE_MODEL sends
        // Cache-Control: no-cache.
        String cacheControl = builder.getReqType() == RequestBuilder.ReqType.NO_CACHE_MODEL ? "no-cache" : null;
        return apiService.get(builder.getUrl(), cacheControl)
                .map(new Function<ResponseBody, T>() {
                    @Override
                    public T apply(ResponseBody body) throws Exception {
                        // body.string() reads the whole body, and an IO or Gson exception thrown
                        // here goes to the listener's onError.
                        return gson.fromJson(body.string(), builder.getTransformClass());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(builder.getRxObservableListener());
    }
}
