/*
 * Static helpers that read and write a ValueItem that is a SeekValueItem or a StepValueItem,
 * branching on the concrete type because the base type exposes no range. A minimum of 50 marks a
 * centre-point item, whose values are shown relative to 50.
 */
package valueutil;

import valuetype.SeekValueItem;
import valuetype.StepValueItem;
import value.ValueItem;

public abstract class ProgressValueUtils {

    public static int getMinValue(ValueItem valueItem) {
        // Any item that is not a SeekValueItem is cast to StepValueItem, so other types throw
        // ClassCastException.
        return valueItem instanceof SeekValueItem ? ((SeekValueItem) valueItem).getMinValue() : ((StepValueItem) valueItem).getMinValue();
    }

    public static int getMaxValue(ValueItem valueItem) {
        // Unlike getMinValue, other types give 0 instead of failing.
        return valueItem instanceof SeekValueItem ? ((SeekValueItem) valueItem).getMaxValue()
                : (valueItem instanceof StepValueItem ? ((StepValueItem) valueItem).getMaxValue() : 0);
    }

    // Values around a centre point are shown relative to 50
    public static String formatValue(int value, boolean isCenterPoint) {
        // With a centre point, 75 becomes "25" and 30 becomes "-20".
        return isCenterPoint ? "" + (value - 50) : "" + value;
    }

    public static boolean isCenterValue(ValueItem valueItem) {
        return valueItem instanceof SeekValueItem ? ((SeekValueItem) valueItem).getMinValue() == 50 : valueItem instanceof StepValueItem && ((StepValueItem) valueItem).getMinValue() == 50;
    }

    public static boolean isResettable(ValueItem valueItem) {
        // Items of neither type count as resettable.
        return valueItem instanceof SeekValueItem ? ((SeekValueItem) valueItem).isResettable() : (!(valueItem instanceof StepValueItem) || ((StepValueItem) valueItem).isResettable());
    }

    public static void setValue(ValueItem valueItem, int value) {
        // Same cast rule as getMinValue: only the two known types are accepted.
        if (valueItem instanceof SeekValueItem) {
            ((SeekValueItem) valueItem).setValue(value);
        } else {
            ((StepValueItem) valueItem).setValue(value);
        }
    }
}
