/*
 * Pairs a status flag with an AccountStatusData payload, which cannot be null.
 */
package com.zalnerio.gamma.api.models

data class AccountStatus(
    val status: Boolean,
    val data: AccountStatusData
)
