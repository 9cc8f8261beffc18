package com.ixdalio.rx.payment.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.ixdalio.rx.network.Network;
import com.ixdalio.rx.network.course.ApiCourse;
import com.ixdalio.rx.network.course.CourseInfoModel;
import com.ixdalio.rx.network.order.AddCourseOrderModel;
import com.ixdalio.rx.network.order.ApiOrder;
import com.ixdalio.rx.payment.Payment;
import com.ixdalio.rx.payment.R;

/**
 * Shows the course (or the courses of a package), orders it and pays it by the pay methods the
 * caller allows (CreateOrderActivity.ORDER_PAY_WECHAT / ORDER_PAY_ALIPAY). The host must implement
 * OnCreateCourseOrderListener.
 */
public class CreateOrderCourseFragment extends Fragment {

    public interface OnCreateCourseOrderListener {
        void showTips(String tips);

        void onCoursePaySuccess();
    }

    private OnCreateCourseOrderListener mListener;
    private View alipayMarkView;
    private View weChatMarkView;
    private Button buyView;
    private TextView orderNumberView;
    private String orderId;
    private String platformId;
    private int selectedPay = -1;

    public static CreateOrderCourseFragment newInstance(String loginName, String courseId, int[] orderPay) {
        CreateOrderCourseFragment fragment = new CreateOrderCourseFragment();
        Bundle args = new Bundle();
        args.putString(CreateOrderActivity.EXTRA_LOGIN_NAME, loginName);
        args.putString(CreateOrderActivity.EXTRA_COURSE_ID, courseId);
        args.putIntArray(CreateOrderActivity.EXTRA_ORDER_PAY, orderPay);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.payment_fragment_create_order_course, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String courseId = requireArguments().getString(CreateOrderActivity.EXTRA_COURSE_ID);
        int[] orderPay = requireArguments().getIntArray(CreateOrderActivity.EXTRA_ORDER_PAY);
        RecyclerView listView = view.findViewById(R.id.payment_list);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        orderNumberView = view.findViewById(R.id.payment_order_number);
        alipayMarkView = view.findViewById(R.id.payment_bottom_sheet_alipay_mark);
        weChatMarkView = view.findViewById(R.id.payment_bottom_sheet_wechat_mark);
        showPay(view.findViewById(R.id.payment_bottom_sheet_alipay_layout), orderPay, CreateOrderActivity.ORDER_PAY_ALIPAY);
        showPay(view.findViewById(R.id.payment_bottom_sheet_wechat_layout), orderPay, CreateOrderActivity.ORDER_PAY_WECHAT);
        buyView = view.findViewById(R.id.payment_buy);
        buyView.setOnClickListener(v -> {
            if (selectedPay < 0 || orderId == null) {
                Snackbar.make(v, R.string.payment_label_select_pay, Snackbar.LENGTH_SHORT).show();
                return;
            }
            pay();
        });
        view.findViewById(R.id.cs_button).setOnClickListener(v -> Payment.getCustomerServeiceInterface().click("课程订单"));

        ApiCourse.info(courseId, "", new Network.OnResponseModelListener<CourseInfoModel.CourseModel>() {
            @Override
            public void onSuccess(CourseInfoModel.CourseModel model) {
                // The user may have left the screen before the reply came.
                if (!isAdded()) {
                    return;
                }
                if (model == null) {
                    onError(getString(R.string.payment_label_create_order_data_error));
                    return;
                }
                listView.setAdapter(new CreateCourseOrderAdapter(model));
                createOrder(courseId);
            }

            @Override
            public void onFailure(int status, String message) {
                onError(message);
            }

            @Override
            public void onError(String message) {
                showTips(message);
            }
        });
    }

    private void showPay(View layoutView, int[] orderPay, int payType) {
        boolean allowed = false;
        for (int pay : orderPay == null ? new int[0] : orderPay) allowed |= pay == payType;
        layoutView.setVisibility(allowed ? View.VISIBLE : View.GONE);
        layoutView.setOnClickListener(v -> {
            selectedPay = payType;
            alipayMarkView.setVisibility(payType == CreateOrderActivity.ORDER_PAY_ALIPAY ? View.VISIBLE : View.GONE);
            weChatMarkView.setVisibility(payType == CreateOrderActivity.ORDER_PAY_WECHAT ? View.VISIBLE : View.GONE);
        });
    }

    private void createOrder(String courseId) {
        ApiOrder.addCourseOrder(courseId, new Network.OnResponseModelListener<AddCourseOrderModel.OrderModel>() {
            @Override
            public void onSuccess(AddCourseOrderModel.OrderModel model) {
                WaitingDialog.hideWaiting();
                // The user may have left the screen before the reply came.
                if (!isAdded()) {
                    return;
                }
                if (model == null) {
                    onError(getString(R.string.payment_label_create_order_data_error));
                    return;
                }
                orderId = model.getOrderId();
                platformId = model.getPlatformId();
                orderNumberView.setText(getString(R.string.payment_format_order_number, model.getOrderNumber()));
                buyView.setText(getString(R.string.payment_format_buy, model.getAmount()));
                Payment.getCustomerServeiceInterface().page("课程订单", orderId, String.valueOf(model.getAmount()));
            }

            @Override
            public void onFailure(int status, String message) {
                onError(message);
            }

            @Override
            public void onError(String message) {
                showTips(message);
            }
        });
    }

    private void pay() {
        WaitingDialog.showWaitingPay(getContext());
        boolean alipay = selectedPay == CreateOrderActivity.ORDER_PAY_ALIPAY;
        Payment.PaymentResultCallback callback = new Payment.PaymentResultCallback() {
            @Override
            public void paymentSuccess() {
                if (mListener != null) {
                    mListener.onCoursePaySuccess();
                }
            }

            @Override
            public void paymentWaiting() {
                paymentSuccess();
            }

            @Override
            public void paymentFail() {
                payError(getString(R.string.payment_label_pay_fail));
            }
        };
        Network.OnResponseStringListener listener = new Network.OnResponseStringListener() {
            @Override
            public void onSuccess(String payInfo) {
                if (TextUtils.isEmpty(payInfo)) {
                    payError(getString(R.string.payment_label_pay_info_error));
                } else if (alipay) {
                    Payment.alipay(requireActivity(), payInfo, callback);
                } else {
                    Payment.weChatPay(requireActivity(), payInfo, callback);
                }
            }

            @Override
            public void onFailure(int status, String message) {
                payError(message);
            }

            @Override
            public void onError(String message) {
                payError(message);
            }
        };
        if (alipay) {
            ApiOrder.aliPayInfo(orderId, platformId, listener);
        } else {
            ApiOrder.weChatPayInfo(orderId, platformId, listener);
        }
    }

    private void payError(String message) {
        WaitingDialog.hideWaiting();
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    private void showTips(String tips) {
        WaitingDialog.hideWaiting();
        if (mListener != null) {
            mListener.showTips(tips);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mListener = (OnCreateCourseOrderListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
