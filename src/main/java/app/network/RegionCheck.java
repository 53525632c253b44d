/*
 * Classifies the device's region from LayoutUtil.getCountryCode; ServerRouter uses the result to
 * choose which mirror goes first.
 */
package app.network;

import android.content.Context;

import com.lb.library.LayoutUtil;

abstract class RegionCheck {

    /**
     * 国家代码不在下列列表中时返回true
     */
    public static boolean isRestrictedRegion(Context context) {
        // A missing context or country code counts as unrestricted.
        if(context == null) return false;

        String country = LayoutUtil.getCountryCode(context);
        if(country == null) return false;

        // Exact, case-sensitive match against 30 lowercase three-letter codes, e.g. "fra" matches
        // and gives false, while "FRA" does not match and gives true.
        boolean fff = "deu".equals(country) || "nld".equals(country) || "bel".equals(country) || "lux".equals(country)
                || "fra".equals(country) || "ita".equals(country) || "dnk".equals(country) || "irl".equals(country)
                || "grc".equals(country) || "esp".equals(country) || "prt".equals(country)
                || "swe".equals(country) || "fin".equals(country) || "aut".equals(country) || "cyp".equals(country)
                || "est".equals(country) || "lva".equals(country) || "ltu".equals(country) || "pol".equals(country)
                || "cze".equals(country) || "svk".equals(country) || "svn".equals(country) || "hun".equals(country)
                || "mlt".equals(country) || "rou".equals(country) || "bgr".equals(country) || "hrv".equals(country)
                || "che".equals(country) || "usa".equals(country) || "ind".equals(country);
        return !fff;
    }
}
