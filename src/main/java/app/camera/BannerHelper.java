/*
 * Chooses which main-screen banner drawable and which three colors to show next, and rotates
 * through five banners across calls. The constructor builds five entries, each a drawable paired
 * with a list of color sets, and uses the shorter drawables on less elongated screens. nextOrder
 * reads the saved order string from CameraPrefs, then advances it or rebuilds it, and writes it
 * back before choosing. It returns three colors from a randomly picked color set of the current
 * banner, followed by that banner's drawable id. The persisted form is "index-a,b,c,d,e", which
 * saveOrder writes and parseOrder reads.
 */
package app.camera;

import android.text.TextUtils;

import app.model.BannerOrder;

import com.prisario.camera.activity.base.App;
import com.lb.library.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import photography.sweet.selfie.camera.R;

public class BannerHelper {

    /**
     * True when height/width is under 1.8: 1920x1080 gives 1.78, so the short drawables are used;
     * 2340x1080 gives 2.17, so the tall ones are used.
     */
    private final boolean portrait;
    private final BannerItem[] banners;

    public BannerHelper() {
        portrait = (float)App.screenHeight / App.screenWidth < 1.8f;
        // Slots do not follow drawable numbering: slot 1 holds banner 2 and slot 3 holds banner 1.
        // The values in a saved order are indexes into these slots.
        banners = new BannerItem[5];
        banners[0] = new BannerItem(portrait ? R.drawable.main_banner_short0 : R.drawable.main_banner0, buildBannerItems(0));
        banners[1] = new BannerItem(portrait ? R.drawable.main_banner_short2 : R.drawable.main_banner2, buildBannerItems(2));
        banners[2] = new BannerItem(portrait ? R.drawable.main_banner_short3 : R.drawable.main_banner3, buildBannerItems(3));
        banners[3] = new BannerItem(portrait ? R.drawable.main_banner_short1 : R.drawable.main_banner1, buildBannerItems(1));
        banners[4] = new BannerItem(portrait ? R.drawable.main_banner_short4 : R.drawable.main_banner4, buildBannerItems(4));
    }

    /**
     * Returns null for an empty string, a wrong shape, a wrong count or a non-integer part;
     * "2-0,3,1,4,2" gives index 2 and order [0,3,1,4,2]. Values are not range-checked here,
     * because nextOrder reduces them with modulo.
     */
    private BannerOrder parseOrder(String orderStr) {
        if (!TextUtils.isEmpty(orderStr)) {
            String[] split = orderStr.split("-");
            if (split.length == 2) {
                String[] split2 = split[1].split(",");
                // A saved order must hold exactly as many entries as there are banners, so a
                // string of another length is discarded and a fresh order is built.
                if (split2.length == banners.length) {
                    try {
                        List<Integer> order = new ArrayList<>(banners.length);
                        for (String s : split2) {
                            order.add(Integer.parseInt(s));
                        }
                        return new BannerOrder(Integer.parseInt(split[0]), order);
                    } catch (Exception e) {
                        LogUtil.error("MainBannerHelper", e);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Types 0 to 3 have explicit color sets, and any other type, including 4, takes the default
     * branch. The banner for type 4 is the only one with four sets.
     */
    private List<ColorSet> buildBannerItems(int type) {
        List<ColorSet> result = new ArrayList<>();
        switch (type) {
            case 0:
                result.add(new ColorSet(-1269635, -2853045, -3908049));
                result.add(new ColorSet(-1269635, -34482, -697798));
                break;
            case 1:
                result.add(new ColorSet(-11487253, -12278826, -15440491));
                result.add(new ColorSet(-11487253, -16694, -942678));
                result.add(new ColorSet(-11487253, -470424, -1332921));
                break;
            case 2:
                result.add(new ColorSet(-8731977, -12470363, -15099000));
                result.add(new ColorSet(-8731977, -16694, -942678));
                result.add(new ColorSet(-8731977, -76160, -1332921));
                break;
            case 3:
                result.add(new ColorSet(-23884, -39035, -39035));
                result.add(new ColorSet(-23884, -470424, -18613));
                result.add(new ColorSet(-23884, -7090482, -10437444));
                break;
            default:
                result.add(new ColorSet(-6768897, -11620615, -9792014));
                result.add(new ColorSet(-6768897, -1139997, -1412628));
                result.add(new ColorSet(-2112518, -1139997, -1412628));
                result.add(new ColorSet(-2112518, -7825665, -11050021));
                break;
        }
        return result;
    }

    /**
     * Builds [0,1,2,3,4] and shuffles only positions 1 to 4, so slot 0 is shown first after a
     * reset, e.g. [0,3,1,4,2] with index 0.
     */
    private BannerOrder shuffledOrder() {
        List<Integer> order = new ArrayList<>(banners.length);
        for (int i = 0; i < banners.length; i++) {
            order.add(i);
        }
        // subList is a view, so shuffling it reorders the backing list in place.
        Collections.shuffle(order.subList(1, order.size()));
        return new BannerOrder(0, order);
    }

    /**
     * Writes the format parseOrder accepts: index 1 with order [0,2,4,1,3] becomes "1-0,2,4,1,3".
     */
    private void saveOrder(BannerOrder order) {
        StringBuilder builder = new StringBuilder();
        builder.append(order.getIndex()).append("-");
        List<Integer> bannerOrder = (List<Integer>) order.getOrder();
        for (int i = 0; i < bannerOrder.size(); i++) {
            builder.append(bannerOrder.get(i));
            if (i < bannerOrder.size() - 1) {
                builder.append(',');
            }
        }
        CameraPrefs.getInstance().setMainBanner(builder.toString());
    }

    /**
     * Each call moves the saved index one step and persists it before picking, so consecutive
     * calls show consecutive banners.
     */
    public int[] nextOrder() {
        Random random = new Random();
        BannerOrder order = parseOrder(CameraPrefs.getInstance().getMainBanner());
        // With no valid saved order, the first banner shown is slot 0 at index 0.
        if (order == null) {
            order = shuffledOrder();
        } else {
            if ((Integer) order.getIndex() < banners.length - 1) {
                order.setIndex((Integer) order.getIndex() + 1);
            } else {
                // After the last position, two entries are pulled from positions 1 to size-2 and
                // placed first, and the rest are shuffled behind them. For [0,3,1,4,2],
                // nextInt(3)+1=2 removes 1, then nextInt(2)+1=1 removes 3, and [0,4,2] is shuffled
                // to [2,0,4], giving [1,3,2,0,4].
                List<Integer> list = (List<Integer>) order.getOrder();
                List<Integer> unShow = new ArrayList<>(list.size());
                for (int i = 0; i < 2; i++) {
                    if (list.size() > 3) {
                        unShow.add(list.remove(random.nextInt(list.size() - 2) + 1));
                    }
                }
                Collections.shuffle(list);
                unShow.addAll(list);
                // The rebuilt order restarts at index 0, so the two pulled entries show next.
                order.setIndex(0);
                order.setOrder(unShow);
            }
        }
        // Persisted before the result is built, so the next call continues from this state even if
        // the caller ignores the result.
        saveOrder(order);

        int i = 0;
        // Layout is [color1, color2, color3, drawable id].
        int[] result = new int[4];
        int current = (Integer) order.getIndex();
        List<Integer> bannerOrder = (List<Integer>) order.getOrder();
        // The two modulos keep both lookups in range even for out-of-range saved values; a saved
        // value of 7 selects slot 2.
        BannerItem bannerItem = banners[bannerOrder.get(current % bannerOrder.size()) % banners.length];
        List<ColorSet> colorSetList = bannerItem.colors;
        // The color set is drawn independently of the rotation, so the same banner can appear with
        // different colors.
        ColorSet colorSet = colorSetList.get(random.nextInt(colorSetList.size()));
        result[i++] = colorSet.color1;
        result[i++] = colorSet.color2;
        result[i++] = colorSet.color3;
        result[i] = bannerItem.resId;
        return result;
    }

    public boolean isPortrait() {
        return portrait;
    }

    /**
     * Three colors that nextOrder returns in this order.
     */
    private static class ColorSet {
        final int color1;
        final int color2;
        final int color3;

        public ColorSet(int color1, int color2, int color3) {
            this.color1 = color1;
            this.color2 = color2;
            this.color3 = color3;
        }
    }

    /**
     * A drawable id with the color sets it may be shown with.
     */
    private static class BannerItem {
        final int resId;
        final List<ColorSet> colors;

        private BannerItem(int resId, List<ColorSet> colors) {
            this.resId = resId;
            this.colors = colors;
        }
    }

}
