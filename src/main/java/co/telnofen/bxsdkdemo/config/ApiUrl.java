package co.telnofen.bxsdkdemo.config;

/**
 * 描述： API_URL ，ip测试域名配置
 */

public class ApiUrl {
    /**
     * 测试域名
     */
    public static final String URL_DOMAIN = "http://config.example/";
    /**
     * 测试域名(获取appconfig)
     */
    public static final String URL_DOMAIN_OTHER = "http://config.example/getAppConfig.php?appid=";
    /**
     * IP地址
     */
    public static final String URL_IP = "http://pv.sohu.com/cityjson";
}
