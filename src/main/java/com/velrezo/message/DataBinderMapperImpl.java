/*
 * Turns this module's four activity layouts into their binding classes, and maps tags and BR
 * numbers back to ids and names. getDataBinder maps a layout resource id through
 * INTERNAL_LAYOUT_ID_LOOKUP to a local number from 1 to 4. It then checks the root view's tag
 * against the exact tag string for that layout and constructs the matching binding. getLayoutId
 * goes the other way, from tag string to resource id, through InnerLayoutIdLookup.
 * convertBrIdToString turns a BR number into its name through InnerBrLookup. collectDependencies
 * returns two further mappers: one from the androidx base adapters and one from the common module.
 */
package com.velrezo.message;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velrezo.message.databinding.ActivityDoctorAdviceBindingImpl;
import com.velrezo.message.databinding.ActivityMessageCenterBindingImpl;
import com.velrezo.message.databinding.ActivityMsgDetailBindingImpl;
import com.velrezo.message.databinding.ActivityNewFriendBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * the layout does not belong to this mapper.
   */
  private static final int LAYOUT_ACTIVITYDOCTORADVICE = 1;

  private static final int LAYOUT_ACTIVITYMESSAGECENTER = 2;

  private static final int LAYOUT_ACTIVITYMSGDETAIL = 3;

  private static final int LAYOUT_ACTIVITYNEWFRIEND = 4;

  /**
   * Keyed by resource id; the initial capacity of 4 matches the four layouts put in the static
   * block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velrezo.message.R.layout.activity_doctor_advice, LAYOUT_ACTIVITYDOCTORADVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velrezo.message.R.layout.activity_message_center, LAYOUT_ACTIVITYMESSAGECENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velrezo.message.R.layout.activity_msg_detail, LAYOUT_ACTIVITYMSGDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velrezo.message.R.layout.activity_new_friend, LAYOUT_ACTIVITYNEWFRIEND);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout from another module gives 0 here, skips the switch and falls through to the null
    // return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYDOCTORADVICE: {
          // The tag must equal this string exactly; any other non-null tag throws
          // IllegalArgumentException carrying the received value.
          if ("layout/activity_doctor_advice_0".equals(tag)) {
            return new ActivityDoctorAdviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_doctor_advice is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMESSAGECENTER: {
          if ("layout/activity_message_center_0".equals(tag)) {
            return new ActivityMessageCenterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_message_center is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMSGDETAIL: {
          if ("layout/activity_msg_detail_0".equals(tag)) {
            return new ActivityMsgDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_msg_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWFRIEND: {
          if ("layout/activity_new_friend_0".equals(tag)) {
            return new ActivityNewFriendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_friend is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so for a known layout this overload still throws on a missing tag
      // but otherwise returns null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same result as a tag that is not in the table.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id outside the table, for example 24, so callers get
    // null rather than an exception.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 for the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.velrezo.common.DataBinderMapperImpl());
    return result;
  }

  /**
   * The name table sits in a nested class, so its static block runs only when convertBrIdToString
   * first touches sKeys.
   */
  private static class InnerBrLookup {
    /**
     * 24 is only the initial capacity. A key added outside 0..23 still fits.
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
     * The inverse of INTERNAL_LAYOUT_ID_LOOKUP. These tag strings are the same ones getDataBinder
     * compares against, so a tag changed in one place must change in the other.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/activity_doctor_advice_0", com.velrezo.message.R.layout.activity_doctor_advice);
      sKeys.put("layout/activity_message_center_0", com.velrezo.message.R.layout.activity_message_center);
      sKeys.put("layout/activity_msg_detail_0", com.velrezo.message.R.layout.activity_msg_detail);
      sKeys.put("layout/activity_new_friend_0", com.velrezo.message.R.layout.activity_new_friend);
    }
  }
}
