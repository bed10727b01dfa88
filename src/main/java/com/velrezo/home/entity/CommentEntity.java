package com.velrezo.home.entity;

/**
 * One patient comment on a doctor.
 */
public class CommentEntity {
}
