/*
 * Lazily builds one shared OkHttpClient for the app. The constructor reads the application's
 * manifest meta-data to decide whether to add AutoSwitchInterceptor, then sets fixed timeouts and
 * the logging network interceptor. Callers reach the client through getInstance(), then use
 * getClient() or the blocking fetchUrl().
 */
package app.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.lb.library.AppContext;
import com.lb.library.ClassUtil;
import com.lb.library.LogUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpHelper {

    private final OkHttpClient client;

    /**
     * Created with the helper, so its region check runs even when auto-switching stays off.
     */
    private final ServerRouter switcher = new ServerRouter();

    private OkHttpHelper() {

        // Stays false when there is no meta-data or the lookup throws before the key is read; a
        // later failure in forName leaves an already-read true in place.
        boolean autoSwitchServer = false;
        try {
            Context context = AppContext.getInstance().getApplication();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.applicationInfo.metaData;
            if(bundle != null) {
                autoSwitchServer = bundle.getBoolean("prisario_okhttp_auto_switch_server", false);
                String clientFactoryClass = bundle.getString("prisario_okhttp_client_factory", null);

                if(LogUtil.debug) {
                    Log.i("OkHttpHelper", "OkHttpHelper autoSwitchServer:" + autoSwitchServer + " clientFactoryClass:" + clientFactoryClass);
                }

                ClassUtil.forName(clientFactoryClass);
            }
        } catch (Exception e){
            LogUtil.e("OkHttpHelper", e);
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addNetworkInterceptor(new LoggingInterceptor());

         // Added as an application interceptor, which may call proceed twice for the fallback;
         // network interceptors must call it exactly once.
         if (autoSwitchServer) {
             builder.addInterceptor(new AutoSwitchInterceptor(switcher));
         }
        client = builder.build();
    }

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * helper.
     */
    private volatile static OkHttpHelper instance;

    public static OkHttpHelper getInstance() {
        if (instance == null) {
            synchronized (OkHttpHelper.class) {
                if (instance == null) {
                    instance = new OkHttpHelper();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public Response fetchUrl(String url) throws IOException {
        Request request = new Request.Builder().get().url(url).build();
        // Runs synchronously on the calling thread; the caller must close the returned Response.
        return client.newCall(request).execute();
    }
}
