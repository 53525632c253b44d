package com.prisario.ffmpegtrimlib.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Divisions for the trim views' pixel and time fractions, rounded half up. A zero divisor throws
 * ArithmeticException, so callers skip the math until sizes and times are known.
 */
public class BigDecimalUtils {

    /** a / b to 5 decimal places. */
    public static float divide_5(double a, double b) {
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), 5, RoundingMode.HALF_UP).floatValue();
    }

    /** a / b to 10 decimal places, for values multiplied by long times afterwards. */
    public static double divide_long(long a, long b) {
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), 10, RoundingMode.HALF_UP).doubleValue();
    }
}
