/*
 * Returns the first gift equal to the stored target under GiftEntity.equals, or null when none
 * matches or the list is empty.
 */
package app.gift.filter;

import com.prisario.appwall.GiftEntity;

import java.util.List;

public class GiftMatcher implements GiftSelector {
    private GiftEntity target;

    public GiftMatcher(GiftEntity target) {
        this.target = target;
    }

    @Override
    public GiftEntity select(List list) {
        for (Object o : list) {
            GiftEntity GiftEntity = (GiftEntity) o;
            if (GiftEntity.equals(target)) {
                return GiftEntity;
            }
        }
        return null;
    }
}
