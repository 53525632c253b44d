/*
 * Supplies the photo editor with filter lists keyed by an integer category, plus a fixed list of
 * filter sets. getFilters maps a category number to one of eleven list builders. Each builder
 * fills an inherited list field from inherited filter fields the first time it is called, then
 * returns that same list on later calls, so the lists are built lazily and kept for the life of
 * the object. Resource loading and value resolution are handed to the base class, using the
 * context passed at construction.
 */
package com.prisario.camera.config.peditor;

import android.content.Context;

import editorconfig.FilterSource;

import filter.BaseFilterProvider;

import filterset.FilterSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields such as type8Filters and type8Filter17 are not declared in this class, so they come from
 * BaseFilterProvider. This class only decides which of them go into which list and in what order.
 */
public class FilterProvider extends BaseFilterProvider implements FilterSource {

    /**
     * Backing list for allFilters(), which shares its name. It holds references to the same filter
     * objects that also sit in the per-category lists, so one object can be reached through two
     * lists.
     */
    private final ArrayList allFilters = new ArrayList<>();
    /**
     * Kept here as well as in the base class so getResourceList can pass it to loadResourceList.
     */
    private final Context context;

    public FilterProvider(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public List getFilters(int type) {
        // Category 3 yields the combined list, and values 1, 2 and 4 through 10 each yield their
        // own list. Anything else, including 0, negatives and 11 or above, falls through to
        // defaultFilters. For example, getFilters(3) returns the 54-entry mixed list, while
        // getFilters(11) returns the 10 default entries. The returned list is the live cached
        // instance, so a caller that adds to it or removes from it changes what later calls see.
        if (type == 3) {
            return allFilters();
        } else if (type == 1) {
            return type1Filters();
        } else if (type == 5) {
            return type5Filters();
        } else if (type == 9) {
            return type9Filters();
        } else if (type == 6) {
            return type6Filters();
        } else if (type == 4) {
            return type4Filters();
        } else if (type == 8) {
            return type8Filters();
        } else if (type == 7) {
            return type7Filters();
        } else if (type == 2) {
            return type2Filters();
        } else if (type == 10) {
            return type10Filters();
        } else {
            // Reached for every category value not matched above.
            return defaultFilters();
        }
    }

    @Override
    public List getResourceList() {
        // Uses the stored context instead of taking one from the caller.
        return super.loadResourceList(context);
    }

    @Override
    public int resolveValue(int levelCount) {
        // Returns exactly what the base implementation returns for the same levelCount.
        return super.resolveValue(levelCount);
    }

    @Override
    public List getFilterSets() {
        // Unlike the filter lists, a new list with new FilterSet objects is built on every call,
        // so changes a caller makes to it do not affect later calls.
        ArrayList<FilterSet> sets = new ArrayList<>();
        // Each set takes a name string resource, a one-letter label, a thumbnail drawable and an
        // int that is passed through unchanged. The labels repeat (two N, two P and two D), so a
        // label cannot identify a set. The order of the twelve add calls is the order of the
        // returned list.
        sets.add(new FilterSet(photography.sweet.selfie.camera.R.string.filter_none, "N", photography.sweet.selfie.camera.R.drawable.vector_filter_thumb_none, -869390813));
        sets.add(new FilterSet(photography.sweet.selfie.camera.R.string.filter_set_people, "P", photography.sweet.selfie.camera.R.drawable.filter_thumb_people, -856652685));
        sets.add(new FilterSet(photography.sweet.selfie.camera.R.string.filter_set_daily, "D", photography.sweet.selfie.camera.R.drawable.filter_thumb_daily, -856637850));
        sets.add(new FilterSet(photography.sweet.selfie.camera.R.string.filter_set_popular, "P", photography.sweet.selfie.camera.R.drawable.filter_thumb_daily2, -857029030));
        sets.add(new FilterSet(photography.sweet.selfie.camera.R.string.filter_set_movie, "M", photography.sweet.selfie.camera.R.drawable.filter_thumb_movie, -865805327));
        sets.add(new FilterSet(photography.sweet.selfie.camera.R.string.filter_set_colorful, "C", photography.sweet.selfie.camera.R.drawable.filter_thumb_colorful, -867572825));
        sets.add(new FilterSet(photography.sweet.selfie.camera.R.string.filter_set_food, "F", photography.sweet.selfie.camera.R.drawable.filter_thumb_food, -856596606));
        sets.add(new FilterSet(photography.sweet.selfie.camera.R.string.filter_set_sky, "S", photography.sweet.selfie.camera.R.drawable.filter_thumb_sky, -859142160));
        sets.add(new FilterSet(photography.sweet.selfie.camera.R.string.filter_set_art, "A", photography.sweet.selfie.camera.R.drawable.filter_thumb_art, -868032826));
        sets.add(new FilterSet(photography.sweet.selfie.camera.R.string.filter_set_natural, "N", photography.sweet.selfie.camera.R.drawable.filter_thumb_natural, -865364234));
        sets.add(new FilterSet(photography.sweet.selfie.camera.R.string.filter_set_bw, "B", photography.sweet.selfie.camera.R.drawable.filter_thumb_bw, -862151264));
        sets.add(new FilterSet(photography.sweet.selfie.camera.R.string.filter_set_download, "D", photography.sweet.selfie.camera.R.drawable.filter_thumb_download, -866851681));
        return sets;
    }

    @Override
    public List type8Filters() {
        // The isEmpty check makes the fill happen once, and later calls skip it and return the
        // same list. If a caller ever empties the list, the next call refills it. Entries
        // type8Filter1 through type8Filter18 are each added once, and the list order follows the
        // add calls, not the numeric suffixes.
        if (type8Filters.isEmpty()) {
            type8Filters.add(type8Filter17);
            type8Filters.add(type8Filter4);
            type8Filters.add(type8Filter5);
            type8Filters.add(type8Filter11);
            type8Filters.add(type8Filter9);
            type8Filters.add(type8Filter18);
            type8Filters.add(type8Filter8);
            type8Filters.add(type8Filter13);
            type8Filters.add(type8Filter7);
            type8Filters.add(type8Filter2);
            type8Filters.add(type8Filter14);
            type8Filters.add(type8Filter6);
            type8Filters.add(type8Filter3);
            type8Filters.add(type8Filter1);
            type8Filters.add(type8Filter12);
            type8Filters.add(type8Filter16);
            type8Filters.add(type8Filter15);
            type8Filters.add(type8Filter10);
        }
        return type8Filters;
    }

    @Override
    public List type10Filters() {
        // Same fill-once pattern, with nine entries, type10Filter1 through type10Filter9, each
        // added once.
        if (type10Filters.isEmpty()) {
            type10Filters.add(type10Filter7);
            type10Filters.add(type10Filter9);
            type10Filters.add(type10Filter4);
            type10Filters.add(type10Filter2);
            type10Filters.add(type10Filter1);
            type10Filters.add(type10Filter6);
            type10Filters.add(type10Filter5);
            type10Filters.add(type10Filter8);
            type10Filters.add(type10Filter3);
        }
        return type10Filters;
    }

    @Override
    public List type5Filters() {
        // Fill-once: all eighteen type5 entries, each added once, with type5Filter12 first.
        if (type5Filters.isEmpty()) {
            type5Filters.add(type5Filter12);
            type5Filters.add(type5Filter2);
            type5Filters.add(type5Filter3);
            type5Filters.add(type5Filter5);
            type5Filters.add(type5Filter8);
            type5Filters.add(type5Filter1);
            type5Filters.add(type5Filter4);
            type5Filters.add(type5Filter13);
            type5Filters.add(type5Filter14);
            type5Filters.add(type5Filter15);
            type5Filters.add(type5Filter11);
            type5Filters.add(type5Filter7);
            type5Filters.add(type5Filter17);
            type5Filters.add(type5Filter10);
            type5Filters.add(type5Filter6);
            type5Filters.add(type5Filter9);
            type5Filters.add(type5Filter18);
            type5Filters.add(type5Filter16);
        }
        return type5Filters;
    }

    @Override
    public List type2Filters() {
        // Fill-once: the fourteen type2 entries, starting with type2Filter5.
        if (type2Filters.isEmpty()) {
            type2Filters.add(type2Filter5);
            type2Filters.add(type2Filter1);
            type2Filters.add(type2Filter2);
            type2Filters.add(type2Filter7);
            type2Filters.add(type2Filter10);
            type2Filters.add(type2Filter14);
            type2Filters.add(type2Filter3);
            type2Filters.add(type2Filter11);
            type2Filters.add(type2Filter4);
            type2Filters.add(type2Filter13);
            type2Filters.add(type2Filter8);
            type2Filters.add(type2Filter9);
            type2Filters.add(type2Filter6);
            type2Filters.add(type2Filter12);
        }
        return type2Filters;
    }

    @Override
    public List defaultFilters() {
        // Also the fallback for any unknown category in getFilters. It holds defaultFilter1
        // through defaultFilter10, each added once.
        if (defaultFilters.isEmpty()) {
            defaultFilters.add(defaultFilter2);
            defaultFilters.add(defaultFilter3);
            defaultFilters.add(defaultFilter6);
            defaultFilters.add(defaultFilter7);
            defaultFilters.add(defaultFilter8);
            defaultFilters.add(defaultFilter5);
            defaultFilters.add(defaultFilter4);
            defaultFilters.add(defaultFilter1);
            defaultFilters.add(defaultFilter10);
            defaultFilters.add(defaultFilter9);
        }
        return defaultFilters;
    }

    @Override
    public List type6Filters() {
        // Fill-once: the sixteen type6 entries in the listed order.
        if (type6Filters.isEmpty()) {
            type6Filters.add(type6Filter1);
            type6Filters.add(type6Filter6);
            type6Filters.add(type6Filter11);
            type6Filters.add(type6Filter3);
            type6Filters.add(type6Filter4);
            type6Filters.add(type6Filter13);
            type6Filters.add(type6Filter5);
            type6Filters.add(type6Filter10);
            type6Filters.add(type6Filter8);
            type6Filters.add(type6Filter15);
            type6Filters.add(type6Filter2);
            type6Filters.add(type6Filter14);
            type6Filters.add(type6Filter16);
            type6Filters.add(type6Filter7);
            type6Filters.add(type6Filter9);
            type6Filters.add(type6Filter12);
        }
        return type6Filters;
    }

    @Override
    public List type4Filters() {
        // Fill-once: the fourteen type4 entries. None of these entries are used by allFilters.
        if (type4Filters.isEmpty()) {
            type4Filters.add(type4Filter3);
            type4Filters.add(type4Filter2);
            type4Filters.add(type4Filter4);
            type4Filters.add(type4Filter8);
            type4Filters.add(type4Filter1);
            type4Filters.add(type4Filter7);
            type4Filters.add(type4Filter13);
            type4Filters.add(type4Filter14);
            type4Filters.add(type4Filter9);
            type4Filters.add(type4Filter5);
            type4Filters.add(type4Filter12);
            type4Filters.add(type4Filter6);
            type4Filters.add(type4Filter11);
            type4Filters.add(type4Filter10);
        }
        return type4Filters;
    }

    @Override
    public List type9Filters() {
        // Fill-once: the eighteen type9 entries, seven of which also appear in allFilters.
        if (type9Filters.isEmpty()) {
            type9Filters.add(type9Filter2);
            type9Filters.add(type9Filter15);
            type9Filters.add(type9Filter1);
            type9Filters.add(type9Filter3);
            type9Filters.add(type9Filter8);
            type9Filters.add(type9Filter4);
            type9Filters.add(type9Filter16);
            type9Filters.add(type9Filter9);
            type9Filters.add(type9Filter11);
            type9Filters.add(type9Filter6);
            type9Filters.add(type9Filter7);
            type9Filters.add(type9Filter13);
            type9Filters.add(type9Filter14);
            type9Filters.add(type9Filter18);
            type9Filters.add(type9Filter12);
            type9Filters.add(type9Filter10);
            type9Filters.add(type9Filter5);
            type9Filters.add(type9Filter17);
        }
        return type9Filters;
    }

    @Override
    public List type1Filters() {
        // Fill-once: the twelve type1 entries. Only type1Filter1 also appears in allFilters, where
        // it comes first.
        if (type1Filters.isEmpty()) {
            type1Filters.add(type1Filter1);
            type1Filters.add(type1Filter3);
            type1Filters.add(type1Filter5);
            type1Filters.add(type1Filter4);
            type1Filters.add(type1Filter6);
            type1Filters.add(type1Filter11);
            type1Filters.add(type1Filter2);
            type1Filters.add(type1Filter10);
            type1Filters.add(type1Filter8);
            type1Filters.add(type1Filter9);
            type1Filters.add(type1Filter7);
            type1Filters.add(type1Filter12);
        }
        return type1Filters;
    }

    @Override
    public List type7Filters() {
        // Fill-once: the seventeen type7 entries, six of which are reused by allFilters.
        if (type7Filters.isEmpty()) {
            type7Filters.add(type7Filter2);
            type7Filters.add(type7Filter4);
            type7Filters.add(type7Filter14);
            type7Filters.add(type7Filter1);
            type7Filters.add(type7Filter3);
            type7Filters.add(type7Filter6);
            type7Filters.add(type7Filter12);
            type7Filters.add(type7Filter15);
            type7Filters.add(type7Filter11);
            type7Filters.add(type7Filter9);
            type7Filters.add(type7Filter8);
            type7Filters.add(type7Filter16);
            type7Filters.add(type7Filter7);
            type7Filters.add(type7Filter17);
            type7Filters.add(type7Filter13);
            type7Filters.add(type7Filter10);
            type7Filters.add(type7Filter5);
        }
        return type7Filters;
    }

    @Override
    public List allFilters() {
        // Builds the category-3 list from 54 references taken from other groups. These are all ten
        // default entries, 16 of the 18 type8 entries, 11 of the 14 type2 entries, 7 of type9, 6
        // of type7, 3 of type10 and type1Filter1. Nothing comes from type4, type5 or type6, and no
        // reference appears twice. The method reads the inherited filter fields directly, so it
        // does not need the per-category lists to have been built first.
        if (allFilters.isEmpty()) {
            // The add order here sets the order of the returned list and is independent of the
            // order used inside each category list.
            allFilters.add(type1Filter1);
            allFilters.add(type2Filter1);
            allFilters.add(type2Filter7);
            allFilters.add(type2Filter3);
            allFilters.add(type9Filter11);
            allFilters.add(type2Filter13);
            allFilters.add(type7Filter12);
            allFilters.add(type2Filter8);
            allFilters.add(type7Filter3);
            allFilters.add(type2Filter9);
            allFilters.add(type2Filter10);
            allFilters.add(type10Filter1);
            allFilters.add(type7Filter14);
            allFilters.add(type8Filter17);
            allFilters.add(type2Filter11);
            allFilters.add(type9Filter2);
            allFilters.add(type9Filter4);
            allFilters.add(type2Filter6);
            allFilters.add(type10Filter8);
            allFilters.add(type9Filter8);
            allFilters.add(type9Filter6);
            allFilters.add(type2Filter14);
            allFilters.add(type9Filter10);
            allFilters.add(type2Filter5);
            allFilters.add(type7Filter10);
            allFilters.add(type9Filter15);
            allFilters.add(type10Filter9);
            allFilters.add(type8Filter18);
            allFilters.add(type8Filter9);
            allFilters.add(defaultFilter6);
            allFilters.add(defaultFilter7);
            allFilters.add(type8Filter14);
            allFilters.add(type8Filter13);
            allFilters.add(type8Filter12);
            allFilters.add(defaultFilter2);
            allFilters.add(type7Filter5);
            allFilters.add(type8Filter7);
            allFilters.add(type7Filter8);
            allFilters.add(type8Filter5);
            allFilters.add(defaultFilter4);
            allFilters.add(defaultFilter5);
            allFilters.add(type8Filter10);
            allFilters.add(type8Filter8);
            allFilters.add(defaultFilter1);
            allFilters.add(type8Filter3);
            allFilters.add(type8Filter1);
            allFilters.add(type8Filter11);
            allFilters.add(defaultFilter8);
            allFilters.add(defaultFilter3);
            allFilters.add(type8Filter2);
            allFilters.add(type8Filter16);
            allFilters.add(type8Filter15);
            allFilters.add(defaultFilter9);
            allFilters.add(defaultFilter10);
        }
        return allFilters;
    }

}
