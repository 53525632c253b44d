/*
 * Holder for a parsed strategy config: an update interval, a version code, and a list of
 * VersionLimit ranges, each naming a strategy for app versions minAppVersion through maxAppVersion
 * inclusive.
 */
package onlineconfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题策略配置表
 */
public class StrategyConfig {

    /**
     * 专题配置更新间隔,单位小时
     */
    private int interval;

    /**
     * 专题配置版本号,必须按100递增
     */
    private String code;

    /**
     * Raw list that ConfigParser fills with VersionLimit entries; there is no setter, so entries
     * are added through getLimits.
     */
    private final List limits = new ArrayList();


    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List getLimits() {
        return limits;
    }

    public String getCode() {
        return code;
    }

    public static class VersionLimit {

        public final String strategy;

        /**
         * 最小可用版本号
         */
        public final int minAppVersion;

        /**
         * 最大可用版本号
         */
        public final int maxAppVersion;

        /**
         * min and max are both inclusive bounds as checked in ConfigCache.resolveLimit; a single
         * version uses the same value for both.
         */
        public VersionLimit(int min, int max, String strategy) {
            this.minAppVersion = min;
            this.maxAppVersion = max;
            this.strategy = strategy;
        }

        @Override
        public String toString() {
            return "Limit{" +
                    "minAppVersion=" + minAppVersion +
                    ", maxAppVersion=" + maxAppVersion +
                    ", strategy='" + strategy + '\'' +
                    '}';
        }
    }
}
