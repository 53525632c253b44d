/*
 * Scans gifts in order for the stored key. A primary-key match is flagged and returned. A
 * secondary-key match is flagged but ends the scan with null, so later gifts are never checked. A
 * null key returns null.
 */
package app.gift.filter;

import com.prisario.appwall.GiftEntity;

import java.util.List;

public class KeyGiftFinder implements GiftSelector {
    private String key;

    public KeyGiftFinder(String key) {
        this.key = key;
    }

    @Override
    public GiftEntity select(List list) {
        if (key != null) {
            for (Object o : list) {
                GiftEntity GiftEntity = (GiftEntity) o;
                if (key.equals(GiftEntity.getPrimaryKey())) {
                    GiftEntity.setPrimaryKeyMatched(true);
                    return GiftEntity;
                } else if (key.equals(GiftEntity.getSecondaryKey())) {
                    // 仅标记，不作为结果返回
                    GiftEntity.setSecondaryKeyMatched(true);
                    return null;
                }
            }
        }
        return null;
    }
}
