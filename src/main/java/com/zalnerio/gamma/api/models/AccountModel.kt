/*
 * Holds an account result: a status flag, a message, and optional username and password.
 */
package com.zalnerio.gamma.api.models

data class AccountModel(
    val status: Boolean,
    val message: String,
    val username: String?,
    val password: String?
);
