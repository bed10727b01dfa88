/*
 * Maps this module's data-binding layout ids, tags and variable ids for androidx data binding.
 * Both layout tables are empty, so the getDataBinder methods return null and getLayoutId returns
 * 0. Variable ids resolve to names through InnerBrLookup, whose numbers match the constants in BR.
 * collectDependencies lists the mappers of the base adapters library and of the other modules.
 */
package com.velreZo.patient;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get gives 0 for a missing key, and with the table empty every id is missing,
    // so the tag check is skipped.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if (views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      // Only the first view's tag is checked.
      final Object tag = views[0].getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A null tag returns 0 before the lookup; an unknown tag also gives 0 because the map holds no
    // entries.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 to 23 return their names, for example 11 gives "mBloodRecordListViewModel"; any other
    // id returns null from SparseArray.get.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 5 matches the five mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.velrezo.common.DataBinderMapperImpl());
    result.add(new com.velrezo.home.DataBinderMapperImpl());
    result.add(new com.velrezo.message.DataBinderMapperImpl());
    result.add(new com.velrezo.user.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(24);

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

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
