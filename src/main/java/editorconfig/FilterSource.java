package editorconfig;

import java.util.List;

import filterdata.FilterEntry;

/**
 * The filters the editor offers, by filter type, with their sets.
 */
public interface FilterSource {

    List getFilters(int type);

    List getResourceList();

    int resolveValue(int levelCount);

    FilterEntry getDefaultEntry();

    List getFilterSets();
}
