/*
 * Wraps the user endpoints as suspend calls on the request helper inherited from BaseService. Each
 * method puts its arguments into a string-to-string map and encodes it with kotlinx Json into a
 * flat JSON object. It posts that object to a path under "user/" and decodes the response through
 * Ktor's body() into the return type. Any exception from sending or decoding is rethrown after
 * conversion by toBaseResponseException with the tag "SPS". Password fields are md5-hashed before
 * sending, except in login when md5 is false.
 */
package com.ixdalio.app.service.user

import com.ixdalio.app.service.BaseService
import com.ixdalio.app.service.user.model.LoginResp
import com.ixdalio.app.service.user.model.PasswordConfigResp
import com.ixdalio.app.service.user.model.UserInfo
import com.ixdalio.app.service.user.model.WeChatLoginResp
import com.ixdalio.kit.network.BaseResponseException
import com.ixdalio.kit.network.toBaseResponseException
import com.ixdalio.kit.network.extension.md5
import io.ktor.client.call.body
import io.ktor.http.HttpMethod
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import java.io.IOException

/**
 * Description: 用户服务
 */
class UserService : BaseService() {
    /**
     * 用户基础信息
     * @param [platformId] 平台id（公司id）
     * @return [UserInfo]
     */
    @Throws(BaseResponseException::class, IOException::class)
    suspend fun getUserInfo(platformId: String = ""): UserInfo {
        // The platformId key is sent even when the argument is left at its default, so the request
        // body always has this field.
        val json = mapOf("platformId" to platformId)
        val body = Json.encodeToString(json)
        return try {
            request("user/info", HttpMethod.Post, body = body).body<UserInfo>()
        } catch (e: Exception) {
            // Catching Exception means network, HTTP and decoding failures all reach the caller as
            // one converted exception type.
            throw e.toBaseResponseException("SPS")
        }
    }

    /**
     * 账号密码登录
     * @param [password] 密码
     * @param [username] 用户名
     * @param [md5] 是否对密码做 md5
     * @return [LoginResp]
     */
    @Throws(BaseResponseException::class, IOException::class)
    suspend fun login(password: String, username: String, md5: Boolean = true): LoginResp {
        // With md5 false the password string is sent exactly as given; the key is spelled
        // "userName" although the parameter is username.
        val json = mapOf(
            "password" to if (md5) password.md5() else password,
            "userName" to username
        )
        val body = Json.encodeToString(json)
        return try {
            // The decoded LoginResp is returned directly; nothing from it is stored in this class.
            request("user/signIn", HttpMethod.Post, body = body).body<LoginResp>()
        } catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }

    /**
     * 微信三方登录
     *
     * @param [code] 微信 code
     * @return [WeChatLoginResp]
     */
    @Throws(BaseResponseException::class, IOException::class)
    suspend fun weChatLogin(code: String): WeChatLoginResp {
        val json = mapOf("code" to code)
        val body = Json.encodeToString(json)
        return try {
            // Only the code is sent; no credentials are needed for this call.
            request("user/third/signIn", HttpMethod.Post, body = body).body<WeChatLoginResp>()
        } catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }

    /**
     * 绑定微信
     *
     * @param [openId] 微信 openId
     * @param [password] 登录密码，提交前做 md5
     * @param [username] 用户名
     * @return [LoginResp]
     */
    @Throws(BaseResponseException::class, IOException::class)
    suspend fun bindWeChat(openId: String, password: String, username: String): LoginResp {
        // Unlike login, this method always hashes the password, so callers must pass the plain
        // value.
        val json = mapOf(
            "openId" to openId,
            "password" to password.md5(),
            "userName" to username
        )
        val body = Json.encodeToString(json)
        return try {
            request("user/third/bind", HttpMethod.Post, body = body).body<LoginResp>()
        } catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }

    /**
     * 解除绑定微信
     *
     * @param [password] 登录密码，提交前做 md5
     * @param [username] 用户名
     */
    @Throws(BaseResponseException::class, IOException::class)
    suspend fun unbindWeChat(password: String, username: String) {
        // No openId is sent here; the request names the account only through userName and the
        // hashed password.
        val json = mapOf(
            "password" to password.md5(),
            "userName" to username
        )
        val body = Json.encodeToString(json)
        try {
            // Decoding into Unit discards the response content, so the call either completes or
            // throws.
            request("user/third/unbind", HttpMethod.Post, body = body).body<Unit>()
        } catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }

    /**
     * 重设密码
     * @param [newPassword] 新密码，提交前做 md5
     * @param [oldPassword] 旧密码，提交前做 md5
     */
    @Throws(BaseResponseException::class, IOException::class)
    suspend fun updatePassword(newPassword: String, oldPassword: String) {
        // Both passwords go through the same md5 as login with md5 true, so oldPassword must be
        // the plain current password.
        val json = mapOf(
            "newPassword" to newPassword.md5(),
            "oldPassword" to oldPassword.md5()
        )
        val body = Json.encodeToString(json)
        try {
            request("user/updatePassword", HttpMethod.Post, body = body).body<Unit>()
        } catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }

    /**
     * 密码配置
     * @return [PasswordConfigResp]
     */
    @Throws(BaseResponseException::class, IOException::class)
    suspend fun passwordConfig(): PasswordConfigResp {
        return try {
            // Unlike the other calls, this one passes no body argument to request.
            request("user/passwordConfig", HttpMethod.Post).body<PasswordConfigResp>()
        } catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }
}
