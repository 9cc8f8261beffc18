/*
 * Response type extending BaseResp that wraps a list of PaperEntity items in dataList.
 */
package com.ixdalio.app.livekit.cloudlivekit.entity

data class PaperResp(var dataList: List<PaperEntity>) : BaseResp()
