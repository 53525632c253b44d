/*
 * Network interceptor that logs each request URL when LogUtil.debug is set and passes the request
 * on unchanged; it runs once per network attempt, redirects included.
 */
package app.network;

import android.util.Log;

import com.lb.library.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class LoggingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        if(LogUtil.debug) {
            Request request = chain.request();
            Log.i("OkHttpHelper", "network intercept: " + request.url());
        }
        Response response = chain.proceed(chain.request());
        return response;
    }
}
