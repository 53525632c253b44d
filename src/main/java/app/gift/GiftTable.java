/*
 * Implements TableHandler for the gift table. The type given at construction picks which single
 * counter column putValues writes, and rows are matched by package name.
 */
package app.gift;

import android.content.ContentValues;

import com.prisario.appwall.GiftEntity;
import com.lb.library.TableHandler;

public class GiftTable implements TableHandler {

    private String type;

    public GiftTable(String type) {
        this.type = type;
    }

    @Override
    public String getTableName() {
        return "gift";
    }

    @Override
    public void putValues(ContentValues contentValues, Object object) {
        putCounts(contentValues, (GiftEntity) object);
    }

    @Override
    public String[] getSelectionArgs(Object object) {
        return getWhereArgs((GiftEntity) object);
    }

    @Override
    public String getSelection(Object object) {
        return getWhereClause((GiftEntity) object);
    }

    /**
     * Writes one column for a known type, e.g. "list" puts getListCount into l_count; an unknown
     * or null type leaves contentValues unchanged.
     */
    public void putCounts(ContentValues contentValues, GiftEntity entity) {
        if ("rate".equals(type)) {
            contentValues.put("r_count", entity.getRateCount());
        } else if ("list".equals(type)) {
            contentValues.put("l_count", entity.getListCount());
        } else if ("popdialog".equals(type)) {
            contentValues.put("d_count", entity.getDialogCount());
        } else if ("sidebar".equals(type)) {
            contentValues.put("s_count", entity.getSidebarCount());
        } else if ("interstitial".equals(type)) {
            contentValues.put("i_count", entity.getInterstitialCount());
        } else if ("banner".equals(type)) {
            contentValues.put("b_count", entity.getBannerCount());
        }
    }

    /**
     * The single argument fills the one placeholder returned by getWhereClause; that clause never
     * uses its entity argument.
     */
    public String[] getWhereArgs(GiftEntity entity) {
        return new String[]{entity.getPackageName()};
    }

    public String getWhereClause(GiftEntity giftEntity) {
        return "package = ?";
    }

}
