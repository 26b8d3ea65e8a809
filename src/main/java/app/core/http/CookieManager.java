/*
 * Holds one persistent cookie jar for the whole process, backed by shared preferences with an
 * in-memory cache in front.
 */
package app.core.http;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.talrevo.base.ybase.YBastApp;

public final class CookieManager {

    public static final CookieManager instance;

    static {
        instance = new CookieManager();
        // Reads YBastApp.yApp when this class first loads, so that application reference must
        // already be assigned by then.
        cookiePersistor = new SharedPrefsCookiePersistor(YBastApp.yApp);
        cookieJar = new PersistentCookieJar(new SetCookieCache(), CookieManager.cookiePersistor);
    }

    public static final SharedPrefsCookiePersistor cookiePersistor;

    public static final PersistentCookieJar cookieJar;

    public final PersistentCookieJar getCookieJar() {
        return cookieJar;
    }

    public CookieManager() {
    }
}
