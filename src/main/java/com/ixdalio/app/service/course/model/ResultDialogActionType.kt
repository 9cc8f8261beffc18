/*
 * Lists the actions a result dialog can request, from dismissing itself or toggling the app bar to
 * opening pages, handling orders and invoices, refreshing and signing out. Each constant carries a
 * @SerialName, so its JSON form is that camelCase string rather than the Kotlin name, and incoming
 * values must match those strings exactly, including case.
 */
package com.ixdalio.app.service.course.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ResultDialogActionType {
    /**
     * 关闭弹框
     */
    @SerialName("dismissDialog")
    DismissDialog,

    /**
     * 关闭页面
     */
    @SerialName("closePage")
    ClosePage,

    /**
     * 隐藏应用栏
     */
    @SerialName("hideAppbar")
    HideAppbar,

    /**
     * 显示应用栏
     */
    @SerialName("showAppbar")
    ShowAppbar,

    /**
     * 打开订单列表页面
     */
    @SerialName("pushOrderList")
    PushOrderList,

    /**
     * 打开购物车列表页面
     */
    @SerialName("pushCartList")
    PushCartList,

    /**
     * 打开课程详情页面
     */
    @SerialName("pushCourseDetail")
    PushCourseDetail,

    /**
     * 打开学习计划详情页面
     */
    @SerialName("pushPlanDetail")
    PushPlanDetail,

    /**
     * 打开找回密码页面
     */
    @SerialName("pushUpdatePassword")
    PushUpdatePassword,

    /**
     * 打开个人信息页面
     */
    @SerialName("pushUserProfile")
    PushUserProfile,

    /**
     * 重复购买 再次确认
     */
    @SerialName("confirmDuplicate")
    ConfirmDuplicate,

    /**
     * 重新申请发票
     */
    @SerialName("reapplyInvoice")
    ReapplyInvoice,

    /**
     * 下载发票
     */
    @SerialName("downloadInvoice")
    DownloadInvoice,

    /**
     * 申请退款
     */
    @SerialName("refundOrder")
    RefundOrder,

    /**
     * 打开订单处理记录页面
     */
    @SerialName("showOrderLog")
    ShowOrderLog,

    /**
     * 支付订单
     */
    @SerialName("payOrder")
    PayOrder,

    /**
     * 取消订单
     */
    @SerialName("cancelOrder")
    CancelOrder,

    /**
     * 加入购物车
     */
    @SerialName("addToCart")
    AddToCart,

    /**
     * 查看 档案页面
     */
    @SerialName("viewArchive")
    ViewArchive,

    /**
     * 查看证书 页面
     */
    @SerialName("viewCert")
    ViewCert,

    /**
     * 更新 WebView 页面
     */
    @SerialName("pushWeb")
    PushWeb,

    /**
     * 打开默认浏览器页面
     */
    @SerialName("pushBrowser")
    PushBrowser,

    /**
     * 打开 档案页面
     */
    @SerialName("pushArchive")
    PushArchive,

    /**
     * 打开切换平台页面
     */
    @SerialName("pushSwitchPlatform")
    PushSwitchPlatform,

    /**
     * 打开登录页面
     */
    @SerialName("pushSignIn")
    PushSignIn,

    /**
     * 查看 发现页面
     */
    @SerialName("pushFind")
    PushFind,

    /**
     * 查看 考试页面
     */
    @SerialName("pushExam")
    PushExam,

    /**
     * 刷新当前页面
     */
    @SerialName("refresh")
    Refresh,

    /**
     * 获取登录token
     */
    @SerialName("getToken")
    GetToken,

    /**
     * 退出登录
     */
    @SerialName("logout")
    Logout
}
