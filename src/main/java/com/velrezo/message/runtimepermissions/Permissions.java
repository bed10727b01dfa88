/*
 * Three states for a permission: granted, denied, or not found.
 */
package com.velrezo.message.runtimepermissions;

enum Permissions {
    GRANTED,
    DENIED,
    NOT_FOUND
}
