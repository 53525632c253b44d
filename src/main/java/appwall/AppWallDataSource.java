/*
 * Holds the app wall gift list and decides when to load it. setAppWallEnable loads from local
 * storage when turned on and clears the list when turned off. checkUpdate and checkSubUpdate ask
 * the loader for an update when the list is empty or its last update is older than an interval,
 * and the loader reports back through onGiftLoadBegin and onGiftLoadEnd. A non-empty result
 * replaces the list and notifies the host, and package install changes update entries in place.
 * While disabled, queries see an empty list and update checks do nothing.
 */
package appwall;

import android.util.Log;

import com.prisario.appwall.GiftEntity;
import com.lb.library.DebugConfig;

import app.imageloader.BitmapLoader;

import giftdata.GiftList;

import giftloader.AppWallHost;
import giftconfig.GiftConfig;
import giftloader.GiftLoadListener;
import giftloader.GiftLoader;

import app.gift.filter.GiftSelector;
import app.gift.filter.InstalledGiftChecker;
import app.gift.filter.NewerGiftFilter;

import executor.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

public class AppWallDataSource implements GiftLoadListener {

    /**
     * Host told when the gift data changes and when a type 1 load begins or finishes.
     */
    private final AppWallHost listener;

    /**
     * Built with this object as its callback, so its results arrive in onGiftLoadBegin and
     * onGiftLoadEnd.
     */
    private final GiftLoader loader;

    /**
     * 礼物列表
     */
    private final GiftList gifts = new GiftList();

    /**
     * Gate for loading, update checks and queries. It starts false, so nothing loads until
     * setAppWallEnable(true).
     */
    private boolean appWallEnabled;

    public AppWallDataSource(AppWallHost listener) {
        this.listener = listener;
        this.loader = new GiftLoader(this);
    }

    /**
     * 礼物是否下载完毕安装完成检查
     */
    public void checkInstallState() {

        if (DebugConfig.isDebug()) {
            Log.e("DataSource", "checkGiftInstallState isNetTaskRunning:" + isNetTaskRunning());
        }
        // Skipped while the loader is running. The task works on a copy taken on the calling
        // thread, so the background check never iterates the shared list.
        if (!isNetTaskRunning()) {
            final List<GiftEntity> temp = new ArrayList<>(gifts.getGifts());
            BackgroundExecutor.getPrimary().execute(new Runnable() {
                @Override
                public void run() {
                    List<?> list = new InstalledGiftChecker().select(temp);
                    // The host is notified only when the checker selects at least one gift.
                    if (!list.isEmpty()) {
                        //有安装完成的
                        listener.notifyDataChanged();
                    }
                }
            });
        }
    }

    /**
     * Same test as checkUpdate but against the sub update interval. For example, a last update
     * 10,000 ms ago with an interval of 5,000 ms requests an update.
     */
    public void checkSubUpdate() {

        if (appWallEnabled) {
            // An empty list always requests an update, whatever the stored time.
            boolean needUpdate = gifts.isEmpty();
            if (!needUpdate) {
                needUpdate = System.currentTimeMillis() - GiftConfig.getLastUpdateTime() > GiftConfig.getSubUpdateInterval();
            }

            if (DebugConfig.isDebug()) {
                Log.e("DataSource", "checkSubUpdate requestUpdate:" + needUpdate);
            }
            if (needUpdate) {
                loader.requestUpdate();
            }
        }
    }

    /**
     * 判断礼物列表是否需要更新并执行更新
     */
    public void checkUpdate() {

        if (appWallEnabled) {
            boolean needUpdate = gifts.isEmpty();
            if (!needUpdate) {
                needUpdate = System.currentTimeMillis() - GiftConfig.getLastUpdateTime() > GiftConfig.getUpdateInterval();
            }

            if (DebugConfig.isDebug()) {
                Log.e("DataSource", "checkUpdate requestUpdate:" + needUpdate);
            }
            if (needUpdate) {
                loader.requestUpdate();
            }
        }
    }

    public Object queryGifts(GiftSelector selector) {
        // While disabled, the selector runs on a fresh empty list; the return type is whatever the
        // selector produces.
        return selector.select(appWallEnabled ? gifts.getGifts() : new ArrayList<GiftEntity>(0));
    }

    public AppWallHost getListener() {
        return listener;
    }

    public int getGiftCount() {
        return gifts.size();
    }

    public boolean isNetTaskRunning() {
        return loader.isRunning();
    }

    @Override
    public void onGiftLoadBegin(int type) {
        if (DebugConfig.isDebug()) {
            Log.e("DataSource", "onGiftLoadBegin:" + type);
        }
        // Only type 1 loads reach the host as begin and finish events; other types are only
        // logged.
        if (type == 1) {
            listener.notifyLoadBegin();
        }
    }

    @Override
    public void onGiftLoadEnd(int type, GiftList result) {
        if (DebugConfig.isDebug()) {
            Log.e("DataSource", "onGiftLoadEnd from:" + type + " giftResult:" + (result == null ? "null" : result.toString()));
        }

        if (appWallEnabled) {
            if (result != null) {
                // An empty type 0 result falls back to checkUpdate, which requests an update if
                // the current list is empty or stale.
                if (result.isEmpty()) {
                    if (type == 0) {
                        checkUpdate();
                    }
                } else {
                    // prepare runs before set, so the stored list is never unprepared.
                    result.prepare();
                    gifts.set(result);

                    listener.notifyDataChanged();
                }

            }
        }

        // Sent even when the wall is disabled or the result is null, so each type 1 begin is
        // matched by a finish.
        if (type == 1) {
            listener.notifyLoadFinished();
        }
    }

    /**
     * 礼物安装状态发生变化
     */
    public void onGiftInstallStateChanged(String packageName, boolean installed) {
        if (DebugConfig.isDebug()) {
            Log.e("DataSource", "onGiftInstallStateChanged packageName:" + packageName + " installed:" + installed);
        }

        // updateInstallState reports whether anything changed, and the host is notified only then.
        if (gifts.updateInstallState(packageName, installed)) {
            listener.notifyDataChanged();
        }
    }

    public void preloadNextGiftPoster(GiftEntity giftEntity, boolean preloadSelf) {
        if (DebugConfig.isDebug()) {
            Log.v("DataSource", "preloadNextGiftPoster containsSelf:" + preloadSelf);
        }

        // The cast relies on NewerGiftFilter returning a list of gifts. Each selected poster is
        // handed to the bitmap loader to preload.
        List<GiftEntity> preloadGifts = (List<GiftEntity>) queryGifts(new NewerGiftFilter(giftEntity, preloadSelf));
        for (GiftEntity g : preloadGifts) {
            BitmapLoader.preload(g.getPoster());
        }
    }


    public void setAppWallEnable(boolean enable) {
        // Acting only on a real change keeps repeated calls with the same value from reloading or
        // clearing the list.
        if (this.appWallEnabled != enable) {
            this.appWallEnabled = enable;
            if (!enable) {

                //停用礼物墙
                gifts.clear();
                // The host is told at once, so it drops the gifts it was showing.
                listener.notifyDataChanged();
            } else {

                if (DebugConfig.isDebug()) {
                    Log.e("DataSource", "setAppWallEnable loadFromLocal");
                }
                // Results come back through onGiftLoadEnd, because the loader's callback is this
                // object.
                loader.loadFromLocal();
            }

        }
        this.appWallEnabled = enable;
    }

    /**
     * 启动礼物加载模块
     */
    public void requestGifts() {
        // Does nothing while disabled.
        if (!appWallEnabled) return;

        loader.load();
    }

    public interface DataChangeListener {
        void onDataChanged();
    }

    public interface LoadListener {
        void onLoadBegined();

        void onLoadFinished();
    }
}
