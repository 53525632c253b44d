/*
 * Carries the newly selected FilterItem with the event; the item is fixed at construction and read
 * back through getFilterItem.
 */
package app.event;

import app.filter.FilterItem;

/**
 * Posted when the selected filter changes.
 */
public class FilterChangeEvent {

    private final FilterItem filterItem;

    public FilterChangeEvent(FilterItem filterItem) {
        this.filterItem = filterItem;
    }

    public FilterItem getFilterItem() {
        return filterItem;
    }
}
