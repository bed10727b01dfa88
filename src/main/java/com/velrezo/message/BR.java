/*
 * Integer ids, one for each data-binding variable name used in this module, numbered 0 to 23 with
 * no gaps. DataBinderMapperImpl.InnerBrLookup maps each of these numbers back to the same name.
 */
package com.velrezo.message;

public class BR {
  /**
   * Id 0 is held by _all. The remaining names follow in alphabetical order from 1 to 23, and each
   * must keep the same number as its entry in InnerBrLookup.
   */
  public static final int _all = 0;

  public static final int bookingTime = 1;

  public static final int clickPresenter = 2;

  public static final int consultationEntity = 3;

  public static final int deptName = 4;

  public static final int doctor = 5;

  public static final int doctorId = 6;

  public static final int doctorName = 7;

  public static final int friendInfoEntity = 8;

  public static final int hospitalName = 9;

  public static final int item = 10;

  public static final int mBloodRecordListViewModel = 11;

  public static final int model = 12;

  public static final int orderNum = 13;

  public static final int orderStatus = 14;

  public static final int patient = 15;

  public static final int patientName = 16;

  public static final int positionName = 17;

  public static final int predictTime = 18;

  public static final int presenter = 19;

  public static final int price = 20;

  public static final int profilePhoto = 21;

  public static final int smart = 22;

  public static final int week = 23;
}
