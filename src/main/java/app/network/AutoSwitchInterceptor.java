/*
 * Sends each call to the first candidate request from ServerRouter and, only when the router
 * returns exactly two, falls back to the second if the first does not succeed.
 */
package app.network;

import android.util.Log;

import com.lb.library.IoUtil;
import com.lb.library.LogUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AutoSwitchInterceptor implements Interceptor {
    private final ServerRouter switcher;

    public AutoSwitchInterceptor(ServerRouter serverSwitcher) {
        this.switcher = serverSwitcher;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        List<Request> autoSwitchServerList = switcher.buildServerList(chain);
        if(LogUtil.debug) {
            for(int i = 0; i < autoSwitchServerList.size(); i++) {
                Log.i("OkHttpHelper", "autoSwitchServerList " + i + ":" + autoSwitchServerList.get(i));
            }
        }
        // One candidate (a host naming neither mirror, or notification mode) goes straight through
        // with no fallback.
        if(autoSwitchServerList.size() != 2) {
            return chain.proceed(autoSwitchServerList.get(0));
        }

        // A non-success code or an exception on the first attempt both fall through to the second;
        // the first response is closed before retrying, and a failure of the second propagates.
        try {
            Response firstResponse = chain.proceed(autoSwitchServerList.get(0));
            if(HttpStatus.isSuccess(firstResponse.code())) {
                return firstResponse;
            } else {
                IoUtil.close(firstResponse);
            }
        } catch (Exception e){
            LogUtil.e("OkHttpHelper", e);
        }

        Response secondResponse = chain.proceed(autoSwitchServerList.get(1));
        return secondResponse;
    }
}
