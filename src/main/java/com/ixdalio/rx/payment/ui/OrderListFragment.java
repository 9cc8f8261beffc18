/*
 * Shows the user's orders with one status, as a pull-to-refresh list, and runs the cancel and pay
 * actions that its rows request. Loading, cancelling and paying are all messages on a single
 * Handler. The adapter posts ORDER_CANCEL or ORDER_PAY with a row position, and successful actions
 * post ORDER_LIST to reload. orderModelList is shared with the adapter and is changed only in the
 * list reply. The host must implement OnPaySuccessListener; onAttach enforces this, and a
 * successful payment is passed on to it.
 */
package com.ixdalio.rx.payment.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixdalio.rx.network.Network;
import com.ixdalio.rx.network.order.ApiOrder;
import com.ixdalio.rx.network.order.OrderListModel;
import com.ixdalio.rx.payment.Payment;
import com.ixdalio.rx.payment.R;
import com.ixdalio.rx.rongxueanalytics.RXAnalyties;
import com.google.android.material.snackbar.Snackbar;
import com.umeng.analytics.MobclickAgent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends Fragment {

    /**
     * These keys link newInstance to onCreate, which reads the arguments back.
     */
    private static final String LOGIN_NAME = "LoginName";
    private static final String ORDER_STATUS = "OrderStatus";

    /**
     * ORDER_CANCEL and ORDER_PAY are posted by OrderListAdapter with arg1 set to the row position;
     * ORDER_LIST is posted only from this class.
     */
    public static final int ORDER_CANCEL = 0;
    public static final int ORDER_PAY = 1;
    public static final int ORDER_LIST = 2;

    /**
     * orderStatus is also sent to ApiOrder.list; these two values choose the analytics page name,
     * and any other value is passed through without analytics.
     */
    static final int STATUS_UNPAID = 0;
    static final int STATUS_PAID = 1;

    private String loginName;
    private int orderStatus;

    private RecyclerView listView;
    private SwipeRefreshLayout refreshView;
    private TextView tipsView;

    /**
     * Runs on the Looper of the thread that creates the fragment, which also runs the reply
     * callbacks that update the list and views.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what){
                case ORDER_LIST : {
                    // Requests the page given by pageOffset, for the status set in the arguments.
                    ApiOrder.list(orderStatus, pageOffset, new Network.OnResponseListListener<OrderListModel.ListModel>() {
                        @Override
                        public void onSuccess(List<? extends OrderListModel.ListModel> list) {
                            // Page 1 replaces the list, but only when a list actually arrived; a
                            // null reply keeps the old rows.
                            if(pageOffset == 1 && null != list){
                                orderModelList.clear();
                            }

                            if(null != list){
                                orderModelList.addAll(list);
                                orderListAdapter.notifyDataSetChanged();
                            }
                            // The empty tip reflects the whole accumulated list, not just this
                            // reply.
                            showTips(orderModelList.isEmpty());
                            refreshView.setRefreshing(false);
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            // A failure on page 1 swaps the list for the tip view. Failures on
                            // later pages keep the rows already shown.
                            if(pageOffset == 1){
                                showTips(true);
                            }
                            Context context = getContext();
                            if(null != context){
                                Toast.makeText(context,s, Toast.LENGTH_SHORT).show();
                            }
                            refreshView.setRefreshing(false);
                        }

                        @Override
                        public void onError(String s) {
                            if(pageOffset == 1){
                                showTips(true);
                            }
                            Context context = getContext();
                            if(null != context){
                                Toast.makeText(context,s, Toast.LENGTH_SHORT).show();
                            }
                            refreshView.setRefreshing(false);
                        }
                    });
                }return true;
                case ORDER_CANCEL:
                    // arg1 is the adapter position, so this lookup assumes the list has not
                    // changed since the click.
                    OrderListModel.ListModel model = orderModelList.get(message.arg1);
                    ApiOrder.cancelOrder(model.getId(), model.getType(),new Network.OnResponseBaseListener() {
                        @Override
                        public void onSuccess() {
                            Snackbar.make(listView, R.string.payment_label_order_canceled,Snackbar.LENGTH_SHORT).show();
                            // After a cancel the list restarts from page 1, so the replaced reply
                            // clears out the cancelled row.
                            pageOffset = 1;
                            handler.sendEmptyMessage(ORDER_LIST);
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            Snackbar.make(listView,s,Snackbar.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(String s) {
                            Snackbar.make(listView,s,Snackbar.LENGTH_SHORT).show();
                        }
                    });
                    return true;
                case ORDER_PAY:
                    // The bottom sheet receives the order's id, platform and pay methods; the
                    // result comes back through the callback below.
                    OrderListModel.ListModel orderModel = orderModelList.get(message.arg1);

                    //pay
                    Payment.showBottomSheetPay(getActivity(),loginName,orderModel.getId()
                    ,orderModel.getPlatformId(),orderModel.getPayMethods(),new Payment.PaymentResultCallback(){

                        @Override
                        public void paymentSuccess() {
                            Context context = getContext();
                            if(null != context){
                                Toast.makeText(context, R.string.payment_label_pay_success, Toast.LENGTH_SHORT).show();
                            }

                            //fresh list
                            handler.sendEmptyMessage(ORDER_LIST);

                            // listener is cleared in onDetach, so a payment that finishes after
                            // detach updates the list but is not reported to the host.
                            if(null != listener){
                                listener.onPaySuccess();
                            }
                        }

                        @Override
                        public void paymentWaiting() {
                            Context context = getContext();
                            if(null != context){
                                Toast.makeText(context,R.string.payment_label_pay_waiting_confirm,Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void paymentFail() {
                            Context context = getContext();
                            if(null != context){
                                Toast.makeText(context, R.string.payment_label_pay_fail, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    return true;
                default:
                    return false;
            }
        }
    });

    /**
     * 1 means the first page, and a reply for page 1 clears the list before adding rows.
     * Pull-to-refresh and cancel set it back to 1.
     */
    private int pageOffset = 1;
    private List<OrderListModel.ListModel> orderModelList = new ArrayList<>();
    /**
     * Field initializers run in textual order, so handler is already built when the adapter
     * receives it.
     */
    private OrderListAdapter orderListAdapter = new OrderListAdapter(orderModelList,handler);
    private OnPaySuccessListener listener;


    /**
     * The login name and status are stored in the fragment arguments for onCreate to read back.
     */
    public static OrderListFragment newInstance(String loginName, int orderStatus) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putString(LOGIN_NAME, loginName);
        args.putInt(ORDER_STATUS, orderStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            loginName = getArguments().getString(LOGIN_NAME);
            orderStatus = getArguments().getInt(ORDER_STATUS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.payment_fragment_order_list, container, false);

        return view;
    }

    /**
     * Sets up pull-to-refresh and the list, then posts the first load; tipsView, refreshView and
     * listView must exist before any reply arrives.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        tipsView = view.findViewById(R.id.payment_tips);
        refreshView = view.findViewById(R.id.payment_refresh);
        refreshView.setColorSchemeResources(R.color.paymentColorPrimary);
        refreshView.setOnRefreshListener(() ->{
            pageOffset = 1;
            handler.sendEmptyMessage(ORDER_LIST);
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        listView = view.findViewById(R.id.payment_list);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(orderListAdapter);

        // The initial load uses pageOffset, which starts at 1.
        handler.sendEmptyMessage(ORDER_LIST);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both analytics tools start a page named by the status; onPause ends the same page name,
        // so the two methods must keep the same branches.
        if(orderStatus == STATUS_UNPAID){
            MobclickAgent.onPageStart(getString(R.string.payment_label_order_list_unpaid));
            RXAnalyties.onResume(getActivity(),getString(R.string.payment_label_order_list_unpaid));
        }else if(orderStatus == STATUS_PAID){
            MobclickAgent.onPageStart(getString(R.string.payment_label_order_list_paid));
            RXAnalyties.onResume(getActivity(),getString(R.string.payment_label_order_list_paid));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(orderStatus == STATUS_UNPAID){
            MobclickAgent.onPageEnd(getString(R.string.payment_label_order_list_unpaid));
            RXAnalyties.onPuase(getActivity(),getString(R.string.payment_label_order_list_unpaid));
        }else if(orderStatus == STATUS_PAID){
            MobclickAgent.onPageEnd(getString(R.string.payment_label_order_list_paid));
            RXAnalyties.onPuase(getActivity(),getString(R.string.payment_label_order_list_paid));
        }
    }

    /**
     * The host context must implement OnPaySuccessListener, or attaching throws.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnPaySuccessListener) {
            listener = (OnPaySuccessListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnPaySuccessListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * The tip view and the list are never visible together.
     */
    private void showTips(boolean isShow){
        tipsView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        listView.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    /**
     * Kept only in source; it declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface OrderStatus {}

    /**
     * The host activity implements this to hear about a payment made from the list.
     */
    interface OnPaySuccessListener {
        void onPaySuccess();
    }
}
