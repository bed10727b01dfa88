/*
 * Declares a doctor entity type that adds no fields or methods to BaseEntity.
 */
package com.velrezo.home.entity;

import com.velrezo.common.entity.BaseEntity;

public class DoctorBeanEntity  extends BaseEntity{
}
