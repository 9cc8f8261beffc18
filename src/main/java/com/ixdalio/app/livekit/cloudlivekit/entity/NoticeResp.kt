/*
 * Response type extending BaseResp that carries a list of NoticeEntity items.
 */
package com.ixdalio.app.livekit.cloudlivekit.entity

data class NoticeResp(var notices: List<NoticeEntity>) : BaseResp()
