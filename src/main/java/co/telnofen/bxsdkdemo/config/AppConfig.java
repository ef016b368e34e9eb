/*
 * Fixed storage paths: a root folder on external storage, its update subfolder, a cache folder
 * name and a search-history file name.
 */
package co.telnofen.bxsdkdemo.config;

import android.os.Environment;

public class AppConfig {
    public final static String SDPATH = Environment.getExternalStorageDirectory().getPath() + "/yuyi/";
    public final static String UPDATE_DIR = SDPATH + "update/";
    public final static String CACHE = "cache/";
    public final static String CACHE_NAEM = "search_history.txt";
}
