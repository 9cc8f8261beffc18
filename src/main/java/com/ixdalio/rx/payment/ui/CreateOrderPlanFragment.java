/*
 * Builds the checkout screen for a training-plan order: it creates the order as soon as its view
 * exists, lets the user pick Alipay or an activation card, and starts that payment when the buy
 * button is pressed. Every step runs as a message on one Handler; the pay-method codes chosen in
 * markPay are sent as the message codes themselves. The create-order reply fills orderId,
 * orderPrice and platformId, which the Alipay step later reads. Results go to the hosting activity
 * through OnCreateOrderListener, which onAttach requires, and the activity result stays
 * RESULT_CANCELED unless set elsewhere.
 */
package com.ixdalio.rx.payment.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixdalio.rx.network.Network;
import com.ixdalio.rx.network.order.AddPlanOrderModel;
import com.ixdalio.rx.network.order.ApiOrder;
import com.ixdalio.rx.payment.Payment;
import com.ixdalio.rx.payment.R;
import com.ixdalio.rx.payment.model.PlanOrderConfiguration;
import com.ixdalio.rx.rongxueanalytics.RXAnalyties;
import com.google.android.material.snackbar.Snackbar;
import com.jallevo.app.rx.base.image.BaseImage;

public class CreateOrderPlanFragment extends Fragment {

    /**
     * Request code for ActivateCardPayActivity; onActivityResult matches it together with
     * RESULT_OK to report success.
     */
    private static final int REQUEST_CARD = 425;
    /**
     * Message code for creating the order. The pay codes 92 and 93 share the same switch, so any
     * new pay code must differ from this value and from every other case.
     */
    private static final int ORDER_CREATE = 0;


    private PlanOrderConfiguration orderConfig;

    private OnCreateOrderListener mListener;

    private View buyLayoutView;
    private View alipayMarkView;
    private View activateCardMarkView;
    private Button buyView;
    private TextView orderNumberView;
    /**
     * These three fields stay null or zero until the create-order reply arrives.
     */
    private String orderId;
    private double orderPrice;
    private String platformId;
    /**
     * -1 means no pay method has been chosen, and the buy button refuses to proceed while it is
     * negative. markPay sets it to 92 or 93.
     */
    private int selectedPay = -1;

    /**
     * A Handler built without a Looper argument binds to the Looper of the thread that creates the
     * fragment. Each case starts one step, and the buy button reaches a case by posting
     * selectedPay as the message code.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case ORDER_CREATE:
                    // Every reply path hides the waiting dialog first, so a failure never leaves
                    // it on screen.
                    ApiOrder.addPlanOrder(orderConfig.getPlanId(), new Network.OnResponseModelListener<AddPlanOrderModel.OrderModel>() {
                        @Override
                        public void onSuccess(AddPlanOrderModel.OrderModel model) {
                            WaitingDialog.hideWaiting();
                            //领取时直接返回成功
                            if (null == model) {
                                showSuccess();
                                return;
                            }

                            // The order fields are stored before the isAdded check, so they are
                            // kept even when the view can no longer be updated.
                            orderId = model.getOrderId();
                            orderPrice = model.getPrice();
                            platformId = model.getPlatformId();
                            // The user may have left the screen before the reply came.
                            if (!isAdded()) {
                                return;
                            }
                            orderNumberView.setText(getString(R.string.payment_format_order_number, model.getOrderNumber()));
                            // The price is written on the button only when the configuration
                            // allows prices to be shown; otherwise the button keeps its layout
                            // text.
                            if (orderConfig.isShowPrice()) {
                                buyView.setText(getString(R.string.payment_format_buy, orderPrice));
                            }
                            //埋点
                            Payment.getCustomerServeiceInterface().page("培训计划订单", orderId, String.valueOf(orderPrice));
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            WaitingDialog.hideWaiting();
                            showTips(s);
                        }

                        @Override
                        public void onError(String s) {
                            WaitingDialog.hideWaiting();
                            showTips(s);
                        }
                    });
                    return true;
                // Fetches the pay string for the stored orderId and platformId, then hands it to
                // Payment.alipay.
                case 92: //支付宝支付
                    ApiOrder.aliPayInfo(orderId, platformId, new Network.OnResponseStringListener() {
                        @Override
                        public void onSuccess(String s) {
                            // An empty pay string stops the flow here with an error toast;
                            // Payment.alipay is never called with it.
                            if (TextUtils.isEmpty(s)) {
                                WaitingDialog.hideWaiting();
                                Toast.makeText(getContext(), R.string.payment_label_pay_info_error, Toast.LENGTH_SHORT).show();
                                return;
                            }

                            Payment.alipay(getActivity(), s, new Payment.PaymentResultCallback() {
                                @Override
                                public void paymentSuccess() {
                                    showSuccess();
                                }

                                // A payment still waiting for confirmation is reported to the
                                // listener exactly like a completed one.
                                @Override
                                public void paymentWaiting() {
                                    showSuccess();
                                }

                                @Override
                                public void paymentFail() {
                                    WaitingDialog.hideWaiting();
                                    Toast.makeText(getContext(), R.string.payment_label_pay_fail, Toast.LENGTH_LONG).show();
                                }
                            });
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            WaitingDialog.hideWaiting();
                            Toast.makeText(getContext(), i + " " + s, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(String s) {
                            WaitingDialog.hideWaiting();
                            Toast.makeText(getContext(), s, Toast.LENGTH_SHORT).show();
                        }
                    });
                    return true;

                // No network call is made for the card. ActivateCardPayActivity receives the login
                // name and plan id, and its result comes back through onActivityResult.
                case 93: //激活卡支付
                    WaitingDialog.hideWaiting();
                    Intent intent = new Intent(getContext(), ActivateCardPayActivity.class);
                    intent.putExtra("LOGIN_NAME", orderConfig.getLoginName());
                    intent.putExtra("PLAN_ID", orderConfig.getPlanId());

                    startActivityForResult(intent, REQUEST_CARD);
                    return true;
                // Returning false leaves unknown message codes unhandled.
                default:
                    return false;

            }
        }
    });

    /**
     * The configuration travels in the fragment arguments under "Configuration", and onCreate
     * reads it back from there.
     */
    public static CreateOrderPlanFragment newInstance(PlanOrderConfiguration configuration) {
        CreateOrderPlanFragment fragment = new CreateOrderPlanFragment();
        Bundle args = new Bundle();
        args.putParcelable("Configuration", configuration);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderConfig = getArguments().getParcelable("Configuration");
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.payment_fragment_create_order_plan, container, false);
    }

    /**
     * Wires the two pay rows, the buy button and the customer-service button, then either reports
     * bad data or posts ORDER_CREATE.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        alipayMarkView = view.findViewById(R.id.payment_bottom_sheet_alipay_mark);
        activateCardMarkView = view.findViewById(R.id.payment_bottom_sheet_activate_card_mark);

        ImageView imageView = view.findViewById(R.id.payment_item_image);
        BaseImage.showImage(imageView, orderConfig.getImage(), R.drawable.payment_img_default);

        TextView nameView = view.findViewById(R.id.payment_item_name);
        nameView.setText(orderConfig.getPlanName());


        View alipayLayoutView = view.findViewById(R.id.payment_bottom_sheet_alipay_layout);
        alipayLayoutView.setVisibility(orderConfig.isShowAlipay() ? View.VISIBLE : View.GONE);
        // Selecting Alipay marks row 92 and restores the buy label that the activation-card row
        // may have replaced.
        alipayLayoutView.setOnClickListener((v) -> {
            markPay(92);
            //金额重置显示
            if (orderConfig.isShowPrice() && orderPrice >= 0.01) {
                buyView.setText(getString(R.string.payment_format_buy, orderPrice));
            } else {
                buyView.setText(R.string.payment_label_buy);
            }
        });

        View activateCardLayoutView = view.findViewById(R.id.payment_bottom_sheet_activate_card_layout);
        activateCardLayoutView.setVisibility(orderConfig.isShowActivateCard() ? View.VISIBLE : View.GONE);
        // Selecting the card marks row 93 and relabels the button for activating the plan instead
        // of buying.
        activateCardLayoutView.setOnClickListener((v) -> {
            markPay(93);
            buyView.setText(R.string.payment_label_activate_plan);
        });

        buyLayoutView = view.findViewById(R.id.payment_buy_layout);
        buyView = view.findViewById(R.id.payment_buy);
        // The click is always logged to analytics, even when no pay method is chosen and only the
        // snackbar is shown.
        buyView.setOnClickListener((v) -> {
            RXAnalyties.onEvent(getActivity(), v, "PAY_PLAN_ORDER");
            if (selectedPay < 0) {
                Snackbar.make(buyLayoutView, R.string.payment_label_select_pay, Snackbar.LENGTH_SHORT).show();
                return;
            }

            WaitingDialog.showWaitingPay(getContext());
            // The waiting dialog is shown before the message is posted; the handler case that runs
            // is responsible for hiding it.
            handler.sendEmptyMessage(selectedPay);
        });

        TextView csButtonView = view.findViewById(R.id.cs_button);
        csButtonView.setOnClickListener((v) -> Payment.getCustomerServeiceInterface().click("培训计划订单"));

        orderNumberView = view.findViewById(R.id.payment_order_number);

        // Without a login name or a plan id no order is created; the tip goes to the listener and
        // the screen stays idle.
        if (TextUtils.isEmpty(orderConfig.getLoginName()) || TextUtils.isEmpty(orderConfig.getPlanId())) {
            showTips(getString(R.string.payment_label_create_order_data_error));
        } else {
            handler.sendEmptyMessage(ORDER_CREATE);
        }

        if (null != getActivity()) {
            getActivity().setResult(Activity.RESULT_CANCELED);
        }
    }

    /**
     * Only the mark that matches payType stays visible, so exactly one row looks selected after
     * any call.
     */
    private void markPay(int payType) {
        selectedPay = payType;
        alipayMarkView.setVisibility(payType == 92 ? View.VISIBLE : View.GONE);
        activateCardMarkView.setVisibility(selectedPay == 93 ? View.VISIBLE : View.GONE);
    }

    /**
     * mListener is cleared in onDetach, so a reply that arrives after detach is dropped here.
     */
    private void showTips(String tips) {
        if (null != mListener) {
            mListener.showTips(tips);
        }
    }

    private void showSuccess() {
        if (null != mListener) {
            mListener.onPaySuccess();
        }
    }

    /**
     * The host context must implement OnCreateOrderListener, or attaching throws immediately.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnCreateOrderListener) {
            mListener = (OnCreateOrderListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnCreateOrderListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A card result that is not RESULT_OK, or any other request code, reports nothing.
        if (requestCode == REQUEST_CARD && resultCode == Activity.RESULT_OK) {
            showSuccess();
        }
    }
}
