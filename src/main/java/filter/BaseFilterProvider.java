/*
 * Defines every filter entry as a (type, index) pair and keeps one empty list per type for a
 * subclass to fill and return through the abstract getters. Entries are instance fields, built
 * before the constructor body runs, so each provider has its own objects and a subclass can place
 * them in its lists in any order. Index 0 of type 0 is the "no filter" entry, and real filters
 * start at index 1. The class also lists the bundled filter assets and gives the default strength
 * rule.
 */
package filter;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import filterdata.FilterEntry;

/**
 * The editor's filters, numbered within their filter type (type 0 is the default list). A
 * subclass orders them into the per-type lists, which it fills on first use.
 */
public abstract class BaseFilterProvider {

    /**
     * Private and reachable only through getDefaultEntry, so subclasses get it the same way other
     * callers do.
     */
    private final FilterEntry none = entry(0, 0);

    /**
     * Ten default-list filters, indexes 1 to 10.
     */
    protected final FilterEntry defaultFilter1 = entry(0, 1), defaultFilter2 = entry(0, 2),
            defaultFilter3 = entry(0, 3), defaultFilter4 = entry(0, 4),
            defaultFilter5 = entry(0, 5), defaultFilter6 = entry(0, 6),
            defaultFilter7 = entry(0, 7), defaultFilter8 = entry(0, 8),
            defaultFilter9 = entry(0, 9), defaultFilter10 = entry(0, 10);
    /**
     * Type 1 has twelve filters, indexes 1 to 12.
     */
    protected final FilterEntry type1Filter1 = entry(1, 1), type1Filter2 = entry(1, 2),
            type1Filter3 = entry(1, 3), type1Filter4 = entry(1, 4), type1Filter5 = entry(1, 5),
            type1Filter6 = entry(1, 6), type1Filter7 = entry(1, 7), type1Filter8 = entry(1, 8),
            type1Filter9 = entry(1, 9), type1Filter10 = entry(1, 10), type1Filter11 = entry(1, 11),
            type1Filter12 = entry(1, 12);
    /**
     * Type 10 has nine filters, indexes 1 to 9.
     */
    protected final FilterEntry type10Filter1 = entry(10, 1), type10Filter2 = entry(10, 2),
            type10Filter3 = entry(10, 3), type10Filter4 = entry(10, 4),
            type10Filter5 = entry(10, 5), type10Filter6 = entry(10, 6),
            type10Filter7 = entry(10, 7), type10Filter8 = entry(10, 8),
            type10Filter9 = entry(10, 9);
    /**
     * Per-type counts from here on: fourteen for types 2 and 4, eighteen for types 5, 8 and 9,
     * sixteen for type 6 and seventeen for type 7, each numbered from 1 without gaps.
     */
    protected final FilterEntry type2Filter1 = entry(2, 1), type2Filter2 = entry(2, 2),
            type2Filter3 = entry(2, 3), type2Filter4 = entry(2, 4), type2Filter5 = entry(2, 5),
            type2Filter6 = entry(2, 6), type2Filter7 = entry(2, 7), type2Filter8 = entry(2, 8),
            type2Filter9 = entry(2, 9), type2Filter10 = entry(2, 10), type2Filter11 = entry(2, 11),
            type2Filter12 = entry(2, 12), type2Filter13 = entry(2, 13),
            type2Filter14 = entry(2, 14);
    protected final FilterEntry type4Filter1 = entry(4, 1), type4Filter2 = entry(4, 2),
            type4Filter3 = entry(4, 3), type4Filter4 = entry(4, 4), type4Filter5 = entry(4, 5),
            type4Filter6 = entry(4, 6), type4Filter7 = entry(4, 7), type4Filter8 = entry(4, 8),
            type4Filter9 = entry(4, 9), type4Filter10 = entry(4, 10), type4Filter11 = entry(4, 11),
            type4Filter12 = entry(4, 12), type4Filter13 = entry(4, 13),
            type4Filter14 = entry(4, 14);
    protected final FilterEntry type5Filter1 = entry(5, 1), type5Filter2 = entry(5, 2),
            type5Filter3 = entry(5, 3), type5Filter4 = entry(5, 4), type5Filter5 = entry(5, 5),
            type5Filter6 = entry(5, 6), type5Filter7 = entry(5, 7), type5Filter8 = entry(5, 8),
            type5Filter9 = entry(5, 9), type5Filter10 = entry(5, 10), type5Filter11 = entry(5, 11),
            type5Filter12 = entry(5, 12), type5Filter13 = entry(5, 13),
            type5Filter14 = entry(5, 14), type5Filter15 = entry(5, 15),
            type5Filter16 = entry(5, 16), type5Filter17 = entry(5, 17),
            type5Filter18 = entry(5, 18);
    protected final FilterEntry type6Filter1 = entry(6, 1), type6Filter2 = entry(6, 2),
            type6Filter3 = entry(6, 3), type6Filter4 = entry(6, 4), type6Filter5 = entry(6, 5),
            type6Filter6 = entry(6, 6), type6Filter7 = entry(6, 7), type6Filter8 = entry(6, 8),
            type6Filter9 = entry(6, 9), type6Filter10 = entry(6, 10), type6Filter11 = entry(6, 11),
            type6Filter12 = entry(6, 12), type6Filter13 = entry(6, 13),
            type6Filter14 = entry(6, 14), type6Filter15 = entry(6, 15),
            type6Filter16 = entry(6, 16);
    protected final FilterEntry type7Filter1 = entry(7, 1), type7Filter2 = entry(7, 2),
            type7Filter3 = entry(7, 3), type7Filter4 = entry(7, 4), type7Filter5 = entry(7, 5),
            type7Filter6 = entry(7, 6), type7Filter7 = entry(7, 7), type7Filter8 = entry(7, 8),
            type7Filter9 = entry(7, 9), type7Filter10 = entry(7, 10), type7Filter11 = entry(7, 11),
            type7Filter12 = entry(7, 12), type7Filter13 = entry(7, 13),
            type7Filter14 = entry(7, 14), type7Filter15 = entry(7, 15),
            type7Filter16 = entry(7, 16), type7Filter17 = entry(7, 17);
    protected final FilterEntry type8Filter1 = entry(8, 1), type8Filter2 = entry(8, 2),
            type8Filter3 = entry(8, 3), type8Filter4 = entry(8, 4), type8Filter5 = entry(8, 5),
            type8Filter6 = entry(8, 6), type8Filter7 = entry(8, 7), type8Filter8 = entry(8, 8),
            type8Filter9 = entry(8, 9), type8Filter10 = entry(8, 10), type8Filter11 = entry(8, 11),
            type8Filter12 = entry(8, 12), type8Filter13 = entry(8, 13),
            type8Filter14 = entry(8, 14), type8Filter15 = entry(8, 15),
            type8Filter16 = entry(8, 16), type8Filter17 = entry(8, 17),
            type8Filter18 = entry(8, 18);
    protected final FilterEntry type9Filter1 = entry(9, 1), type9Filter2 = entry(9, 2),
            type9Filter3 = entry(9, 3), type9Filter4 = entry(9, 4), type9Filter5 = entry(9, 5),
            type9Filter6 = entry(9, 6), type9Filter7 = entry(9, 7), type9Filter8 = entry(9, 8),
            type9Filter9 = entry(9, 9), type9Filter10 = entry(9, 10), type9Filter11 = entry(9, 11),
            type9Filter12 = entry(9, 12), type9Filter13 = entry(9, 13),
            type9Filter14 = entry(9, 14), type9Filter15 = entry(9, 15),
            type9Filter16 = entry(9, 16), type9Filter17 = entry(9, 17),
            type9Filter18 = entry(9, 18);

    /**
     * One list per type. The declared order (1, 10, 2, 4, ...) is not numeric, so match lists to
     * types by name, not by position.
     */
    protected final ArrayList defaultFilters, type1Filters, type10Filters, type2Filters, type4Filters, type5Filters, type6Filters, type7Filters, type8Filters, type9Filters;

    /**
     * The lists start empty; the entry fields above are already set when this body runs, because
     * instance initializers run first.
     */
    protected BaseFilterProvider(Context context) {
        defaultFilters = new ArrayList<>();
        type1Filters = new ArrayList<>();
        type10Filters = new ArrayList<>();
        type2Filters = new ArrayList<>();
        type4Filters = new ArrayList<>();
        type5Filters = new ArrayList<>();
        type6Filters = new ArrayList<>();
        type7Filters = new ArrayList<>();
        type8Filters = new ArrayList<>();
        type9Filters = new ArrayList<>();
    }

    /**
     * Each call makes a new FilterEntry, so two entries with the same type and index are still
     * separate objects.
     */
    private static FilterEntry entry(int type, int index) {
        return new FilterEntry(type, index);
    }

    /**
     * Names of the filter resources bundled in assets/filter.
     */
    protected List loadResourceList(Context context) {
        try {
            // Copied into an ArrayList so the caller may add or remove names; Arrays.asList alone
            // would be fixed-size.
            return new ArrayList<>(Arrays.asList(context.getAssets().list("filter")));
        } catch (IOException e) {
            // An unreadable asset folder gives an empty list instead of an exception.
            return new ArrayList<>();
        }
    }

    /**
     * Default strength of a filter with levelCount levels: its top level.
     */
    public int resolveValue(int levelCount) {
        // Levels count from 0, so a filter with 5 levels starts at level 4; a count of 0 gives -1.
        return levelCount - 1;
    }

    /**
     * The entry for "no filter".
     */
    public FilterEntry getDefaultEntry() {
        // The same object on every call from this provider, so callers can compare it by identity.
        return none;
    }

    public abstract List defaultFilters();

    public abstract List type1Filters();

    public abstract List type10Filters();

    public abstract List type2Filters();

    public abstract List type4Filters();

    public abstract List type5Filters();

    public abstract List type6Filters();

    public abstract List type7Filters();

    public abstract List type8Filters();

    public abstract List type9Filters();

    /**
     * Left to the subclass; the base class keeps no combined list.
     */
    public abstract List allFilters();
}
