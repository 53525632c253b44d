package valuetype;

import value.ValueItem;

/**
 * A value moved by a stepper between a minimum and a maximum.
 */
public interface StepValueItem extends ValueItem {

    int getMinValue();

    int getMaxValue();

    boolean isResettable();

    void setValue(int value);
}
