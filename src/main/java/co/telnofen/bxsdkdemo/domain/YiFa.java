/*
 * Gson fills both fields directly, and keys missing from the JSON leave them false and null.
 */
package co.telnofen.bxsdkdemo.domain;

/**
 * App 配置：{"success": …, "url": …}
 */
public class YiFa {
    private boolean success;
    private String url;

    public boolean isSuccess() {
        return success;
    }

    public String getUrl() {
        return url;
    }
}
