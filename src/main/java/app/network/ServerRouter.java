/*
 * Expands a request into an ordered list of candidate requests across two mirror hosts, for
 * AutoSwitchInterceptor to try in order. The region flag, fixed at construction, decides which
 * mirror comes first. Hosts naming neither mirror get a one-element list holding the original
 * request.
 */
package app.network;

import android.os.SystemClock;

import com.lb.library.AppContext;
import com.lb.library.CollectionUtil;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

public class ServerRouter {
    private final boolean useHuaweiCloud;

    private boolean notifyEnabled;

    private long lastNotifyTime;

    public ServerRouter() {
        useHuaweiCloud = RegionCheck.isRestrictedRegion(AppContext.getInstance().getApplication());
    }

    /**
     * Throttles toasts by elapsedRealtime to at most one per 300 ms, e.g. calls at 1000 ms and
     * 1200 ms show only the first.
     */
    private void notifyServerSwitch(String msg) {
        long now = SystemClock.elapsedRealtime();
        if(now - lastNotifyTime > 300L) {
            lastNotifyTime = now;
            ToastUtil.show(AppContext.getInstance().getApplication(), msg);
        }
    }

    public List buildServerList(Interceptor.Chain chain) {
        Request request = chain.request();
        HttpUrl originUrl = request.url();
        String host = originUrl.host();

        List<Request> autoSwitchServerList;
        Request firstHostRequest, secondHostRequest;
        if(host.contains("mirror-a.example")) {
            firstHostRequest = request;
            // Swaps the mirror label inside the host and keeps the rest, e.g.
            // "api.mirror-a.example" becomes "api.mirror-b.example"; path and query are unchanged.
            secondHostRequest = request.newBuilder().url(originUrl.newBuilder().host(host.replace("mirror-a.example", "mirror-b.example")).build()).build();
        } else if(host.contains("mirror-b.example")) {
            secondHostRequest = request;
            firstHostRequest = request.newBuilder().url(originUrl.newBuilder().host(host.replace("mirror-b.example", "mirror-a.example")).build()).build();
        } else {
            return CollectionUtil.asList(request);
        }

        autoSwitchServerList = new ArrayList<>(2);

        // A restricted region puts mirror-b first, otherwise mirror-a goes first.
        if(useHuaweiCloud) {
            autoSwitchServerList.add(secondHostRequest);
            // With notifyEnabled, only the preferred mirror is returned and a toast is shown
            // instead of keeping a fallback.
            if(notifyEnabled) {
                notifyServerSwitch("华为云:" + secondHostRequest.url());
            } else {
                autoSwitchServerList.add(firstHostRequest);
            }
        } else {
            autoSwitchServerList.add(firstHostRequest);
            if(notifyEnabled) {
                notifyServerSwitch("阿里云:" + secondHostRequest.url());
            } else {
                autoSwitchServerList.add(secondHostRequest);
            }
        }

        return autoSwitchServerList;
    }
}
