/*
 * Helpers that turn a Permission list into three things: the ungranted subset, a confirmation
 * prompt, and the plain names to pass to a permission request.
 */
package com.ixdalio.kit.permissions.core.extensions

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.PermissionChecker
import com.ixdalio.kit.permissions.Permission

/**
 * 对List<Permission>扩展，返回ArrayList<Permission>需要申请的权限数组
 *
 * @param activity Activity
 */
fun List<Permission>.checkShouldRequestPermissions(activity: Activity) : ArrayList<Permission> {
    val ret = ArrayList<Permission>()
    forEach {
        // Every permission not yet granted is returned, in input order.
        if (PermissionChecker.checkSelfPermission(activity, it.name) != PackageManager.PERMISSION_GRANTED) {
            // Sets result to -1 when the system says a rationale should be shown. Otherwise it
            // keeps the existing result.
            it.result = if (ActivityCompat.shouldShowRequestPermissionRationale(activity, it.name)) -1 else it.result
            ret.add(it)
        }
    }
    return ret
}

/**
 * 对ArrayList<Permission>扩展，返回请求授权的信息文本
 */
fun ArrayList<Permission>.messageForRequest(): String {
    // The prompt is a header, then one description per line, then a closing question. An empty
    // list gives only the header and the question.
    var description = "使用该功能需要授予下列权限：\n"
    val permissions = ArrayList<String>()
    forEach {
        description += "${it.description}\n"
        permissions.add(it.name)
    }
    description += "\n不授予不影响其他功能使用。是否授权？"
    return description
}

/**
 * 对List<Permission>扩展，返回需要申请的权限数组
 */
fun List<Permission>.forRequest(): List<String> {
    // Maps each permission to its name, keeping the order. An empty input gives an empty list.
    val permissions = ArrayList<String>()
    forEach {
        permissions.add(it.name)
    }
    return permissions
}
