/*
 * Maps this module's layout resources to their generated binding classes for the data-binding
 * runtime. getDataBinder turns a layout resource id into a local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against the tag expected for that
 * layout before it builds the binding. getLayoutId goes the other way, from tag string to resource
 * id. convertBrIdToString turns ids matching BR into names, and collectDependencies returns the
 * mappers of the base adapters library and two other modules.
 */
package com.velrezo.user;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velrezo.user.databinding.ActivityAppraiseServiceBindingImpl;
import com.velrezo.user.databinding.ActivityFollowAddPackageBindingImpl;
import com.velrezo.user.databinding.ActivityFollowDetailBindingImpl;
import com.velrezo.user.databinding.ActivityNewLoginBindingImpl;
import com.velrezo.user.databinding.ActivityVerificationCodeLoginBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean a layout this module does not know.
   */
  private static final int LAYOUT_ACTIVITYAPPRAISESERVICE = 1;

  private static final int LAYOUT_ACTIVITYFOLLOWADDPACKAGE = 2;

  private static final int LAYOUT_ACTIVITYFOLLOWDETAIL = 3;

  private static final int LAYOUT_ACTIVITYNEWLOGIN = 4;

  private static final int LAYOUT_ACTIVITYVERIFICATIONCODELOGIN = 5;

  /**
   * Keyed by R.layout resource id and valued by the local constants above; the capacity of 5
   * matches the five puts below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_appraise_service, LAYOUT_ACTIVITYAPPRAISESERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_follow_add_package, LAYOUT_ACTIVITYFOLLOWADDPACKAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_follow_detail, LAYOUT_ACTIVITYFOLLOWDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_login, LAYOUT_ACTIVITYNEWLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_verification_code_login, LAYOUT_ACTIVITYVERIFICATIONCODELOGIN);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0, which skips the switch and ends at return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag cannot be checked, so it throws instead of
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAPPRAISESERVICE: {
          // For example, layoutId activity_new_login maps to 4, and the view's tag must then equal
          // layout/activity_new_login_0 or that case throws IllegalArgumentException.
          if ("layout/activity_appraise_service_0".equals(tag)) {
            return new ActivityAppraiseServiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_appraise_service is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFOLLOWADDPACKAGE: {
          if ("layout/activity_follow_add_package_0".equals(tag)) {
            return new ActivityFollowAddPackageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_follow_add_package is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFOLLOWDETAIL: {
          if ("layout/activity_follow_detail_0".equals(tag)) {
            return new ActivityFollowDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_follow_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWLOGIN: {
          if ("layout/activity_new_login_0".equals(tag)) {
            return new ActivityNewLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVERIFICATIONCODELOGIN: {
          if ("layout/activity_verification_code_login_0".equals(tag)) {
            return new ActivityVerificationCodeLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_verification_code_login is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from the lookup table, because every listed case either
    // returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always in range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the other views in the array are not checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed, so even a layout id found in the lookup ends at return null after the
      // tag check.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as a tag that is not in the table.
    if (tag == null) {
      return 0;
    }
    // Keys match the tags checked in getDataBinder; for example, layout/activity_follow_detail_0
    // gives R.layout.activity_follow_detail.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int id) {
    // SparseArray.get returns null for any id outside 0..23.
    String tmpVal = InnerBrLookup.sKeys.get(id);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 3 equals the number of mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.velrezo.common.DataBinderMapperImpl());
    result.add(new com.velrezo.message.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Mirrors BR one to one; a BR id without a matching entry here makes convertBrIdToString
     * return null for it.
     */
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
    /**
     * The inverse of the tag checks in getDataBinder; each key is the layout name with the prefix
     * layout/ and the suffix _0.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/activity_appraise_service_0", com.velrezo.user.R.layout.activity_appraise_service);
      sKeys.put("layout/activity_follow_add_package_0", com.velrezo.user.R.layout.activity_follow_add_package);
      sKeys.put("layout/activity_follow_detail_0", com.velrezo.user.R.layout.activity_follow_detail);
      sKeys.put("layout/activity_new_login_0", com.velrezo.user.R.layout.activity_new_login);
      sKeys.put("layout/activity_verification_code_login_0", com.velrezo.user.R.layout.activity_verification_code_login);
    }
  }
}
