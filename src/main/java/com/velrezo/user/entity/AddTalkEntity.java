package com.velrezo.user.entity;

import com.velrezo.common.entity.BaseEntity;

/**
 * Reply of the add-on talk request.
 */
public class AddTalkEntity extends BaseEntity {
}
