package h6;

import com.prisario.appwall.GiftEntity;

import java.util.List;

import app.gift.filter.GiftSelector;

/**
 * Picks the next gift to promote, taking turns through the list on each call. With skipInstalled,
 * apps already installed are passed over; the app itself always is.
 */
public class PlayerEngine implements GiftSelector {

    private static int nextIndex;
    private final boolean skipInstalled;

    public PlayerEngine(boolean skipInstalled) {
        this.skipInstalled = skipInstalled;
    }

    @Override
    public GiftEntity select(List<GiftEntity> gifts) {
        for (int i = 0; i < gifts.size(); i++) {
            GiftEntity gift = gifts.get((nextIndex + i) % gifts.size());
            if (!gift.isExcluded() && !(skipInstalled && gift.isInstalled())) {
                nextIndex = (nextIndex + i + 1) % gifts.size();
                return gift;
            }
        }
        return null;
    }
}
