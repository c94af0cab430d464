/*
 * Carries one non-null is_active flag for an account.
 */
package com.zalnerio.gamma.api.models

data class AccountStatusData(
    val is_active: Boolean
);
