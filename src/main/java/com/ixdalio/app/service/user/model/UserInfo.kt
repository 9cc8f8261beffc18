/*
 * Holds one user's profile, identity and link fields as an immutable value that
 * kotlinx.serialization can encode and decode.
 */
package com.ixdalio.app.service.user.model

import kotlinx.serialization.Serializable

/**
 * Only education lacks a default, so decoding fails when that key is absent, while any other
 * missing key becomes an empty string.
 */
@Serializable
data class UserInfo(
    val avatar: String = "",
    val birthday: String = "",
    val consultationUrl: String = "",
    val education: String,
    val examUrl: String = "",
    val gender: String = "",
    val idNumber: String = "",
    val messageUrl: String = "",
    val name: String = "",
    val openId: String = "",
    val organization: String = "",
    val phoneNumber: String = "",
    val platformName: String = "",
    val profileUrl: String = "",
    val title: String = "",
    val userName: String = ""
)
