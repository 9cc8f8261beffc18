/*
 * Wraps the order and payment endpoints: each public method gets an Order implementation from
 * Network with SPECIAL_URL, fills in the current login name from the network config, enqueues one
 * call and unwraps the response for the listener. Every failure reaches the listener as one
 * string, the code and the message joined by a space. Payment info has one private worker,
 * payInfo, which the Alipay and WeChat entry points call with a fixed pay type. Requests go out
 * through enqueue, so results arrive later through callbacks, not as return values.
 */
package com.ixdalio.rx.network.order;

import com.ixdalio.rx.network.BaseModel;
import com.ixdalio.rx.network.Network;
import com.ixdalio.rx.network.callback.RxCallback;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class ApiOrder {
    /**
     * Passed as the second argument to every load call in this class; all Order paths are
     * relative, such as order_list, so they are requested under this payment prefix.
     */
    private static final String SPECIAL_URL = "https://api.example/" + "payment/";

    /**
     * Retrofit description of the calls: GET methods put their arguments in the query string and
     * FormUrlEncoded POST methods put them in the form body. addPlanCourseOrder mixes the two,
     * sending platform_id in the URL query while login name, plan and course go in the body.
     */
    interface Order {
        /**
         * 获取订单列表
         * @param loginName 开放平台用户登录名
         * @param orderStatus 订单状态
         * @param os 系统类型
         * @param pageOffset 页码
         * @param pageSize 每页条数
         */
        @GET("order_list")
        Call<OrderListModel> userList(
                @Query("login_name") String loginName,
                @Query("order_status") int orderStatus,
                @Query("os") String os,
                @Query("page_offset") int pageOffset,
                @Query("page_size") int pageSize);

        /**
         * 根据订单ID获取订单支付信息
         * @param loginName 开放平台用户登录名
         * @param orderId 订单ID
         * @param os 系统类型
         * @param platformId 平台ID
         * @param payType 支付类型 weixin：微信支付 alipay：支付宝支付
         */
        @GET("get_pay_info")
        Call<PayInfoModel> payInfo(@Query("login_name") String loginName,
                                   @Query("order_id") String orderId,
                                   @Query("os") String os,
                                   @Query("platform_id") String platformId,
                                   @Query("pay_type") String payType);

        /**
         * 用户取消订单
         * @param loginName 开放平台用户登录名
         * @param orderId 订单ID
         * @param type 类型
         */
        @FormUrlEncoded
        @POST("cancel_order")
        Call<BaseModel> cancelOrder(@Field("login_name") String loginName,
                                    @Field("order_id") String orderId,
                                    @Field("type") String type);

        /**
         * 创建课程订单
         * @param loginName 开放平台用户登录名
         * @param courseId 课程ID
         * @param os 系统类型
         */
        @FormUrlEncoded
        @POST("add_course_order")
        Call<AddCourseOrderModel> addCourseOrder(@Field("login_name") String loginName,
                                                 @Field("id") String courseId,
                                                 @Field("os") String os);

        /**
         * 创建学习地图订单
         * @param loginName 开放平台用户登录名
         * @param planId 学习地图ID
         */
        @FormUrlEncoded
        @POST("create_plan_order")
        Call<AddPlanOrderModel> addPlanOrder(@Field("login_name") String loginName,
                                             @Field("plan_id") String planId);

        /**
         * 创建学习地图中自选课订单
         * @param loginName 开放平台登录名
         * @param platformId 平台ID
         * @param planId 学习地图ID
         * @param courseId 课程ID
         */
        @FormUrlEncoded
        @POST("select_course")
        Call<AddPlanOrderModel> addPlanCourseOrder(@Field("login_name") String loginName,
                                             @Query("platform_id") String platformId,
                                             @Field("plan_id") String planId,
                                             @Field("course_id") String courseId);

        /**
         * 兑换码支付
         * @param loginName 开放平台用户登录名
         * @param planId 学习地图ID
         * @param cardNo 卡号
         * @param cardPass 卡密码
         */
        @FormUrlEncoded
        @POST("card_pay")
        Call<BaseModel> cardPay(@Field("login_name") String loginName,
                                @Field("plan_id") String planId,
                                @Field("card_no") String cardNo,
                                @Field("card_pass") String cardPass);
    }

    /**
     * Page size is always 200 and os is always "android", so a caller only picks the status and
     * the page offset; the listener receives response.getList() as it comes, with no paging or
     * filtering here.
     */
    public static void list(int orderStatus, int pageOffset, final Network.OnResponseListListener<OrderListModel.ListModel> listener) {
        Network.INSTANCE.load(Order.class, SPECIAL_URL)
                .userList(Network.INSTANCE.getNetworkConfig().getLoginName().invoke(), orderStatus, "android", pageOffset, 200)
                .enqueue(new RxCallback<OrderListModel>() {
                    @Override
                    public void onResponse(OrderListModel response) {
                        listener.onSuccess(response.getList());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        listener.onError(code + " " + message);
                    }
                });
    }

    /**
     * On success the BaseModel body is dropped and onSuccess is called with no arguments, so only
     * the fact of success is passed on.
     */
    public static void cancelOrder(String orderId, String type, final Network.OnResponseBaseListener listener) {
        Network.INSTANCE.load(Order.class, SPECIAL_URL)
                .cancelOrder(Network.INSTANCE.getNetworkConfig().getLoginName().invoke(), orderId, type)
                .enqueue(new RxCallback<BaseModel>() {
                    @Override
                    public void onResponse(BaseModel response) {
                        listener.onSuccess();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        listener.onError(code + " " + message);
                    }
                });
    }

    /**
     * Sends os "android" and puts the course id in the form field named id; the listener gets only
     * the nested order from AddCourseOrderModel, not the whole response.
     */
    public static void addCourseOrder(String courseId, final Network.OnResponseModelListener<AddCourseOrderModel.OrderModel> listener) {
        Network.INSTANCE.load(Order.class, SPECIAL_URL)
                .addCourseOrder(Network.INSTANCE.getNetworkConfig().getLoginName().invoke(), courseId, "android")
                .enqueue(new RxCallback<AddCourseOrderModel>() {
                    @Override
                    public void onResponse(AddCourseOrderModel response) {
                        listener.onSuccess(response.getOrder());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        listener.onError(code + " " + message);
                    }
                });
    }

    /**
     * Same pattern as addCourseOrder but with only the login name and plan id in the body; the
     * listener receives the order from AddPlanOrderModel.
     */
    public static void addPlanOrder(String planId, final Network.OnResponseModelListener<AddPlanOrderModel.OrderModel> listener) {
        Network.INSTANCE.load(Order.class, SPECIAL_URL)
                .addPlanOrder(Network.INSTANCE.getNetworkConfig().getLoginName().invoke(), planId)
                .enqueue(new RxCallback<AddPlanOrderModel>() {
                    @Override
                    public void onResponse(AddPlanOrderModel response) {
                        listener.onSuccess(response.getOrder());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        listener.onError(code + " " + message);
                    }
                });
    }

    /**
     * Shares the AddPlanOrderModel response type with addPlanOrder, so the same OrderModel reaches
     * the listener; after the login name the arguments go in the interface's order, platform, then
     * plan, then course.
     */
    public static void addPlanCourseOrder(String platformId, String planId, String courseId, final Network.OnResponseModelListener<AddPlanOrderModel.OrderModel> listener) {
        Network.INSTANCE.load(Order.class, SPECIAL_URL)
                .addPlanCourseOrder(Network.INSTANCE.getNetworkConfig().getLoginName().invoke(), platformId, planId, courseId)
                .enqueue(new RxCallback<AddPlanOrderModel>() {
                    @Override
                    public void onResponse(AddPlanOrderModel response) {
                        listener.onSuccess(response.getOrder());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        listener.onError(code + " " + message);
                    }
                });
    }

    /**
     * Card number and card password go into the form body exactly as given; as with cancelOrder,
     * success carries no data to the listener.
     */
    public static void cardPay(String planId, String cardNo, String cardPass, final Network.OnResponseBaseListener listener) {
        Network.INSTANCE.load(Order.class, SPECIAL_URL)
                .cardPay(Network.INSTANCE.getNetworkConfig().getLoginName().invoke(), planId, cardNo, cardPass)
                .enqueue(new RxCallback<BaseModel>() {
                    @Override
                    public void onResponse(BaseModel response) {
                        listener.onSuccess();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        listener.onError(code + " " + message);
                    }
                });
    }

    /**
     * Fixes pay_type to "alipay" and leaves all the work to payInfo.
     */
    public static void aliPayInfo(String orderId, String platformId, final Network.OnResponseStringListener listener) {
        payInfo(orderId, platformId, "alipay", listener);
    }

    /**
     * Same as aliPayInfo but fixes pay_type to "weixin".
     */
    public static void weChatPayInfo(String orderId, String platformId, final Network.OnResponseStringListener listener) {
        payInfo(orderId, platformId, "weixin", listener);
    }

    /**
     * Adds the current login name and os "android" and gives the listener the single string from
     * getPayInfo rather than the model; for example weChatPayInfo("42", "7", l) sends order_id=42,
     * platform_id=7 and pay_type=weixin.
     */
    private static void payInfo(String orderId, String platformId, String payType, final Network.OnResponseStringListener listener) {
        Network.INSTANCE.load(Order.class, SPECIAL_URL)
                .payInfo(Network.INSTANCE.getNetworkConfig().getLoginName().invoke(), orderId, "android", platformId, payType)
                .enqueue(new RxCallback<PayInfoModel>() {
                    @Override
                    public void onResponse(PayInfoModel response) {
                        listener.onSuccess(response.getPayInfo());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // A failure with code 500 and message "Server Error" reaches onError as
                        // "500 Server Error", the same format every method in this class uses.
                        listener.onError(code + " " + message);
                    }
                });
    }
}
