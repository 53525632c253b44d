package com.prisario.appwall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.lb.library.MainHandler;

import java.util.ArrayList;
import java.util.List;

import app.gift.GiftMigration;
import appwall.AppInstalledListener;
import appwall.AppWallDataSource;
import com.lb.library.ActivityTracker;
import giftloader.AppWallHost;
import photography.sweet.selfie.camera.R;

/**
 * The app wall: the list of other apps promoted by the app, where they come from and how they are
 * opened.
 */
public class AppWallManager implements AppWallHost {

    private static final AppWallManager INSTANCE = new AppWallManager();

    private final List<AppWallDataSource.DataChangeListener> listeners = new ArrayList<>();
    private final AppWallDataSource dataSource = new AppWallDataSource(this);
    private AppWallConfig config = new DefaultAppWallConfig();
    private Context context;

    public static AppWallManager getInstance() {
        return INSTANCE;
    }

    /**
     * Takes gift data of an older build over, follows package installs while the app is in use
     * and loads the gifts.
     */
    public void init(Context context, AppWallConfig config) {
        boolean first = this.context == null;
        this.context = context.getApplicationContext();
        this.config = config;
        if (first) {
            GiftMigration.migrate(this.context, config);
            ActivityTracker.getInstance().addStateListener(AppInstalledListener.INSTANCE);
        }
        dataSource.setAppWallEnable(config.isGiftEnabled());
    }

    /**
     * The gifts of an older build are moved into storage: the wall stops using its list, which is
     * read again from storage once the wall is enabled.
     */
    public void prepareMigration() {
        dataSource.setAppWallEnable(false);
    }

    public Context getContext() {
        return context;
    }

    public AppWallConfig getConfig() {
        return config;
    }

    public AppWallDataSource getDataSource() {
        return dataSource;
    }

    public void addDataChangeListener(AppWallDataSource.DataChangeListener listener) {
        listeners.add(listener);
    }

    public void removeDataChangeListener(AppWallDataSource.DataChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Gifts not installed yet, the app itself aside.
     */
    public int getNewAppCount() {
        int count = 0;
        for (GiftEntity gift : getGifts()) {
            if (!gift.isInstalled() && !gift.isExcluded()) {
                count++;
            }
        }
        return count;
    }

    @SuppressWarnings("unchecked")
    private List<GiftEntity> getGifts() {
        return (List<GiftEntity>) dataSource.queryGifts(gifts -> gifts);
    }

    /**
     * Lists the promoted apps; a tap opens one.
     */
    public void showAppWall(Context context) {
        List<GiftEntity> gifts = new ArrayList<>();
        for (GiftEntity gift : getGifts()) {
            if (!gift.isExcluded()) {
                gifts.add(gift);
            }
        }
        String[] titles = new String[gifts.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = gifts.get(i).getTitle();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(R.string.appwall_title)
                .setNegativeButton(android.R.string.cancel, null);
        if (gifts.isEmpty()) {
            builder.setMessage(R.string.appwall_empty);
        } else {
            builder.setItems(titles, (dialog, which) -> openGift(gifts.get(which)));
        }
        builder.show();
    }

    /**
     * Starts an installed app, otherwise opens its store page.
     */
    public void openGift(GiftEntity gift) {
        Intent intent = gift.isInstalled() ? context.getPackageManager().getLaunchIntentForPackage(gift.getPackageName()) : null;
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(gift.getLink()));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // no launcher and no store to open it with
        }
    }

    @Override
    public void notifyDataChanged() {
        MainHandler.getInstance().post(() -> {
            for (AppWallDataSource.DataChangeListener listener : new ArrayList<>(listeners)) {
                listener.onDataChanged();
            }
        });
    }

    /**
     * Load progress is not shown anywhere.
     */
    @Override
    public void notifyLoadBegin() {
    }

    @Override
    public void notifyLoadFinished() {
    }

    @Override
    public void onGiftChanged(GiftEntity gift) {
        notifyDataChanged();
    }
}
