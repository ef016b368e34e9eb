/*
 * Mutable parameter holder that callers fill through chained setters and then pass to
 * DataManager.httpRequest, which reads the URL, the target class, the cache mode and the listener.
 */
package co.telnofen.bxsdkdemo.collectionlibary.network;

import co.telnofen.bxsdkdemo.collectionlibary.network.rx.RxObservableListener;

/**
 * 描述： 一次网络请求的参数：地址、结果类型、请求方式与缓存模式，以及接收结果的监听
 */
public class RequestBuilder<T> {

    public enum HttpType {
        DEFAULT_GET
    }

    public enum ReqType {
        /**
         * 不使用缓存，每次从服务器获取
         */
        NO_CACHE_MODEL
    }

    /**
     * Set once at construction; it receives either the parsed result or the error.
     */
    private final RxObservableListener<T> rxObservableListener;
    /**
     * url and transformClass start null and must both be set before the request runs, because they
     * go straight to Retrofit and Gson.
     */
    private String url;
    private Class<T> transformClass;
    /**
     * The defaults are the only values the two enums offer.
     */
    private HttpType httpType = HttpType.DEFAULT_GET;
    private ReqType reqType = ReqType.NO_CACHE_MODEL;

    public RequestBuilder(RxObservableListener<T> rxObservableListener) {
        this.rxObservableListener = rxObservableListener;
    }

    public RequestBuilder<T> setUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder<T> setTransformClass(Class<T> transformClass) {
        this.transformClass = transformClass;
        return this;
    }

    public RequestBuilder<T> setHttpTypeAndReqType(HttpType httpType, ReqType reqType) {
        this.httpType = httpType;
        this.reqType = reqType;
        return this;
    }

    public RxObservableListener<T> getRxObservableListener() {
        return rxObservableListener;
    }

    public String getUrl() {
        return url;
    }

    public Class<T> getTransformClass() {
        return transformClass;
    }

    public ReqType getReqType() {
        return reqType;
    }
}
