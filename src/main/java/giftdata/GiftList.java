package giftdata;

import android.app.Application;

import com.lb.library.AppContext;
import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.List;

import app.gift.filter.InstalledGiftChecker;

/**
 * The gifts of the app wall, in list order.
 */
public class GiftList {

    private final List<GiftEntity> gifts = new ArrayList<>();

    public List<GiftEntity> getGifts() {
        return gifts;
    }

    public void add(GiftEntity gift) {
        gifts.add(gift);
    }

    public void set(GiftList list) {
        gifts.clear();
        gifts.addAll(list.gifts);
    }

    public void clear() {
        gifts.clear();
    }

    public boolean isEmpty() {
        return gifts.isEmpty();
    }

    public int size() {
        return gifts.size();
    }

    /**
     * Brings each gift's installed flag up to date and excludes the app itself.
     */
    public void prepare() {
        new InstalledGiftChecker().select(gifts);
        Application app = AppContext.getInstance().getApplication();
        for (GiftEntity gift : gifts) {
            gift.setExcluded(app != null && app.getPackageName().equals(gift.getPackageName()));
        }
    }

    /**
     * True when a gift of the package changed its installed state.
     */
    public boolean updateInstallState(String packageName, boolean installed) {
        boolean changed = false;
        for (GiftEntity gift : gifts) {
            if (packageName.equals(gift.getPackageName()) && gift.isInstalled() != installed) {
                gift.setInstalled(installed);
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public String toString() {
        return gifts.toString();
    }
}
