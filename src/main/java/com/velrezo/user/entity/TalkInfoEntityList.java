package com.velrezo.user.entity;

import com.velrezo.common.entity.BaseEntity;

/**
 * Reply of the follow-up talk request.
 */
public class TalkInfoEntityList extends BaseEntity {
}
