/*
 * Data-binding mapper for a module with no binding layouts of its own. Every layout lookup answers
 * null or 0, and convertBrIdToString maps variable ids to names from a fixed table.
 * collectDependencies hands on the library's base adapters mapper so that lookups continue there.
 */
package com.velrezo.common;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The common module's data-binding mapper: it has no data-binding layouts of its own, so it
 * knows only its variable names (BR) and its dependencies' mappers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Null signals that this mapper owns no layout for layoutId, leaving the framework to try
        // its other mappers.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // 0 means no layout of this module matches the tag.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get gives null for an id not in the table, such as 24 or -1.
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        // Written fully qualified because that class has the same simple name as this one.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    private static class InnerBrLookup {
        /**
         * The capacity of 24 matches the keys 0 through 23 put below, with no gaps; id 0, _all, is
         * the data-binding id that stands for every variable.
         */
        static final SparseArray<String> sKeys = new SparseArray<>(24);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "bookingTime");
            sKeys.put(2, "clickPresenter");
            sKeys.put(3, "consultationEntity");
            sKeys.put(4, "deptName");
            sKeys.put(5, "doctor");
            sKeys.put(6, "doctorId");
            sKeys.put(7, "doctorName");
            sKeys.put(8, "friendInfoEntity");
            sKeys.put(9, "hospitalName");
            sKeys.put(10, "item");
            sKeys.put(11, "mBloodRecordListViewModel");
            sKeys.put(12, "model");
            sKeys.put(13, "orderNum");
            sKeys.put(14, "orderStatus");
            sKeys.put(15, "patient");
            sKeys.put(16, "patientName");
            sKeys.put(17, "positionName");
            sKeys.put(18, "predictTime");
            sKeys.put(19, "presenter");
            sKeys.put(20, "price");
            sKeys.put(21, "profilePhoto");
            sKeys.put(22, "smart");
            sKeys.put(23, "week");
        }
    }
}
