/*
 * Collects gifts that are not installed, not excluded, have a secondary key and have a version at
 * or above a threshold. The threshold is the anchor's version, plus one when the flag is false:
 * anchor version 5 admits 5 with the flag set, but only 6 and up without it. A null anchor gives
 * an empty list.
 */
package app.gift.filter;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.List;

public class NewerGiftFilter implements GiftSelector {
    //版本比较的基准对象
    private GiftEntity anchor;
    //为 true 时包含与基准版本相同的项, 否则只取更高版本
    private boolean exclusive;

    public NewerGiftFilter(GiftEntity anchor, boolean exclude) {
        this.anchor = anchor;
        this.exclusive = exclude;
    }

    @Override
    public List select(List list) {
        List result = new ArrayList();
        if (anchor != null) {
            int gVersion = anchor.getVersion();
            if (!exclusive)
                ++gVersion;
            for (Object o : list) {
                GiftEntity GiftEntity = (GiftEntity) o;
                if (!GiftEntity.isInstalled() && GiftEntity.getVersion() >= gVersion && GiftEntity.getSecondaryKey() != null && !GiftEntity.isExcluded())
                    result.add(GiftEntity);
            }
        }
        return result;
    }
}
