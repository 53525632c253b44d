package valuetype;

import value.ValueItem;

/**
 * A value moved by a seek bar between a minimum and a maximum.
 */
public interface SeekValueItem extends ValueItem {

    int getMinValue();

    int getMaxValue();

    boolean isResettable();

    void setValue(int value);
}
