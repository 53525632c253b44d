/*
 * Refreshes each gift's installed flag from PackageUtil.isInstalled and returns only the gifts
 * whose flag changed. Without an application, nothing is checked and an empty list is returned.
 */
package app.gift.filter;

import android.app.Application;

import com.prisario.appwall.GiftEntity;
import com.lb.library.PackageUtil;
import com.lb.library.AppContext;

import java.util.ArrayList;
import java.util.List;

public class InstalledGiftChecker implements GiftSelector {
    @Override
    public List select(List list) {
        List installedGifts = new ArrayList();
        Application app = AppContext.getInstance().getApplication();
        if (app != null) {
            for (Object GiftObject : list) {
                GiftEntity gift = (GiftEntity) GiftObject;
                boolean installed = PackageUtil.isInstalled(app, gift.getPackageName());
                if (gift.isInstalled() != installed) {
                    gift.setInstalled(installed);
                    installedGifts.add(gift);
                }
            }
        }
        return installedGifts;
    }
}
