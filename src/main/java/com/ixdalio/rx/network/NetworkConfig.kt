/*
 * Holds replaceable lambdas that Network invokes. token is used for the Rx-Token header,
 * isNetworkAvailable for cache forcing and defaultArgs for base parameters, all per request;
 * cacheFile is read when a config is assigned. Most defaults return empty values, and
 * sharedPreferencesForApi throws until replaced.
 */
package com.ixdalio.rx.network

import android.content.SharedPreferences
import java.io.File

class NetworkConfig {

    /**
     * 设置token获取接口，默认返回为空
     * 用于请求头中的Rx-Token
     * 多模块时希望换成其它获取Token也能通过此接口换成
     */
    var token: () -> String = { "" }

    /**
     * 获取登录名，默认返回为空
     */
    var loginName: () -> String = { "" }

    /**
     * 提供给Api使用的SharedPreferences，需要的模块自行传入
     */
    var sharedPreferencesForApi: () -> SharedPreferences = { throw IllegalStateException("sharedPreferencesForApi is not set") }

    /**
     *设置缓存文件位置
     */
    var cacheFile: () -> File = { File("cache") }

    /**
     * 设置默认的网络是否接通接口函数,默认返回为True，需要的模块自行传入
     */
    var isNetworkAvailable: () -> Boolean = { true }

    /**
     * 设置request默认的参数
     */
    var defaultArgs: () -> HashMap<String, String> = { hashMapOf() }
}
