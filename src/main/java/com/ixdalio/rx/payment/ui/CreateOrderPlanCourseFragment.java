package com.ixdalio.rx.payment.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.ixdalio.rx.network.Network;
import com.ixdalio.rx.network.order.AddPlanOrderModel;
import com.ixdalio.rx.network.order.ApiOrder;
import com.ixdalio.rx.payment.Payment;
import com.ixdalio.rx.payment.R;
import com.ixdalio.rx.payment.model.PlanOrderConfiguration;
import com.jallevo.app.rx.base.image.BaseImage;

/**
 * Orders a course chosen inside a plan as soon as the view exists, then pays it by Alipay. A course
 * without price is the user's at once. The host must implement OnCreateOrderListener.
 */
public class CreateOrderPlanCourseFragment extends Fragment {

    private PlanOrderConfiguration orderConfig;
    private OnCreateOrderListener mListener;
    private View alipayMarkView;
    private Button buyView;
    private TextView orderNumberView;
    private String orderId;
    private String platformId;
    private boolean alipaySelected;

    public static CreateOrderPlanCourseFragment newInstance(PlanOrderConfiguration configuration) {
        CreateOrderPlanCourseFragment fragment = new CreateOrderPlanCourseFragment();
        Bundle args = new Bundle();
        args.putParcelable("Configuration", configuration);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderConfig = requireArguments().getParcelable("Configuration");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.payment_fragment_create_order_plan, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView imageView = view.findViewById(R.id.payment_item_image);
        BaseImage.showImage(imageView, orderConfig.getImage(), R.drawable.payment_img_default);
        ((TextView) view.findViewById(R.id.payment_item_name)).setText(orderConfig.getCourseName());
        orderNumberView = view.findViewById(R.id.payment_order_number);
        alipayMarkView = view.findViewById(R.id.payment_bottom_sheet_alipay_mark);
        view.findViewById(R.id.payment_bottom_sheet_activate_card_layout).setVisibility(View.GONE);
        View alipayLayoutView = view.findViewById(R.id.payment_bottom_sheet_alipay_layout);
        alipayLayoutView.setVisibility(orderConfig.isShowAlipay() ? View.VISIBLE : View.GONE);
        alipayLayoutView.setOnClickListener(v -> {
            alipaySelected = true;
            alipayMarkView.setVisibility(View.VISIBLE);
        });
        buyView = view.findViewById(R.id.payment_buy);
        buyView.setOnClickListener(v -> {
            if (!alipaySelected || orderId == null) {
                Snackbar.make(v, R.string.payment_label_select_pay, Snackbar.LENGTH_SHORT).show();
                return;
            }
            WaitingDialog.showWaitingPay(getContext());
            ApiOrder.aliPayInfo(orderId, platformId, new Network.OnResponseStringListener() {
                @Override
                public void onSuccess(String payInfo) {
                    if (TextUtils.isEmpty(payInfo)) {
                        onError(getString(R.string.payment_label_pay_info_error));
                        return;
                    }
                    Payment.alipay(requireActivity(), payInfo, new Payment.PaymentResultCallback() {
                        @Override
                        public void paymentSuccess() {
                            showSuccess();
                        }

                        @Override
                        public void paymentWaiting() {
                            showSuccess();
                        }

                        @Override
                        public void paymentFail() {
                            onError(getString(R.string.payment_label_pay_fail));
                        }
                    });
                }

                @Override
                public void onFailure(int status, String message) {
                    onError(message);
                }

                @Override
                public void onError(String message) {
                    WaitingDialog.hideWaiting();
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                }
            });
        });
        view.findViewById(R.id.cs_button).setOnClickListener(v -> Payment.getCustomerServeiceInterface().click("自选课程订单"));

        ApiOrder.addPlanCourseOrder("", orderConfig.getPlanId(), orderConfig.getCourseId(), new Network.OnResponseModelListener<AddPlanOrderModel.OrderModel>() {
            @Override
            public void onSuccess(AddPlanOrderModel.OrderModel model) {
                WaitingDialog.hideWaiting();
                if (model == null) {
                    showSuccess();
                    return;
                }
                orderId = model.getOrderId();
                platformId = model.getPlatformId();
                // The user may have left the screen before the reply came.
                if (!isAdded()) {
                    return;
                }
                orderNumberView.setText(getString(R.string.payment_format_order_number, model.getOrderNumber()));
                if (orderConfig.isShowPrice()) {
                    buyView.setText(getString(R.string.payment_format_buy, model.getPrice()));
                }
                Payment.getCustomerServeiceInterface().page("自选课程订单", orderId, String.valueOf(model.getPrice()));
            }

            @Override
            public void onFailure(int status, String message) {
                onError(message);
            }

            @Override
            public void onError(String message) {
                WaitingDialog.hideWaiting();
                if (mListener != null) {
                    mListener.showTips(message);
                }
            }
        });
    }

    private void showSuccess() {
        if (mListener != null) {
            mListener.onPaySuccess();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mListener = (OnCreateOrderListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
