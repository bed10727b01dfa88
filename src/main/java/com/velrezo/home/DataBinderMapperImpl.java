/*
 * Maps this module's two data-binding layouts to their generated binding classes. getDataBinder
 * turns an R layout id into a local code of 1 or 2. It checks the root view's tag against the
 * expected string, then builds the matching binding. getLayoutId and convertBrIdToString do the
 * reverse lookups from tag and from BR id. collectDependencies names the mappers of the base
 * adapters library and the common module, which handle layouts not found here.
 */
package com.velrezo.home;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velrezo.home.databinding.ActivityBloodPressureDetailBindingImpl;
import com.velrezo.home.databinding.ActivitySlowDiseaseOrderSureBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means the
   * layout does not belong to this module.
   */
  private static final int LAYOUT_ACTIVITYBLOODPRESSUREDETAIL = 1;

  private static final int LAYOUT_ACTIVITYSLOWDISEASEORDERSURE = 2;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velrezo.home.R.layout.activity_blood_pressure_detail, LAYOUT_ACTIVITYBLOODPRESSUREDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velrezo.home.R.layout.activity_slow_disease_order_sure, LAYOUT_ACTIVITYSLOWDISEASEORDERSURE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Yields 0 for a layout id outside this module, which skips straight to returning null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A binding layout's root carries a tag naming the layout; a view without one was not
      // inflated from such a layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBLOODPRESSUREDETAIL: {
          // Only the tag string also listed in InnerLayoutIdLookup is accepted; any other tag
          // throws instead of building a binding against the wrong views.
          if ("layout/activity_blood_pressure_detail_0".equals(tag)) {
            return new ActivityBloodPressureDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_blood_pressure_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSLOWDISEASEORDERSURE: {
          if ("layout/activity_slow_disease_order_sure_0".equals(tag)) {
            return new ActivitySlowDiseaseOrderSureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_slow_disease_order_sure is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Neither layout here has a case for several root views, so every path returns null; the tag
    // check can only throw when a known layout's first view has no tag.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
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
    // A null or unknown tag gives 0; a known tag gives its R layout id, the reverse of
    // INTERNAL_LAYOUT_ID_LOOKUP.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for an id with no entry, since SparseArray.get defaults to null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.velrezo.common.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder class, so the table is built only when convertBrIdToString first runs. Its 24
   * entries mirror the 24 fields of BR, with the same numbers.
   */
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

  /**
   * Keyed by the view tag strings that getDataBinder compares against; it is loaded on first use
   * by getLayoutId.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/activity_blood_pressure_detail_0", com.velrezo.home.R.layout.activity_blood_pressure_detail);
      sKeys.put("layout/activity_slow_disease_order_sure_0", com.velrezo.home.R.layout.activity_slow_disease_order_sure);
    }
  }
}
