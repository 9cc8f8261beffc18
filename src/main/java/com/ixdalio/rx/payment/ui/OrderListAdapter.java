/*
 * Adapts a list of order models to rows showing the amount, order number, creation time, optional
 * info, the items in a nested horizontal list, and either a status text or cancel and pay buttons.
 * The adapter does no network work of its own: the buttons post ORDER_CANCEL or ORDER_PAY to the
 * Handler it is given, with the row position in arg1. The owning fragment then looks that position
 * up in the same list.
 */
package com.ixdalio.rx.payment.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdalio.rx.network.order.OrderListModel;
import com.ixdalio.rx.payment.R;

import java.util.List;

class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {


    /**
     * The adapter holds the list it was given and does not copy it, so the owner must call
     * notifyDataSetChanged after changing it.
     */
    private List<OrderListModel.ListModel> modelList;
    private Handler handler;

    OrderListAdapter(List<OrderListModel.ListModel> modelList, Handler handler) {
        this.modelList = modelList;
        this.handler = handler;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_item_order_unpaid, parent, false);
        return new ViewHolder(itemView,handler);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position indexes straight into modelList, matching the arg1 that the buttons send.
        OrderListModel.ListModel model = modelList.get(position);

        Context context = holder.orderNumberView.getContext();

        holder.amountView.setText(context.getString(R.string.payment_format_amount, model.getAmount()));
        holder.orderNumberView.setText(context.getString(R.string.payment_format_order_number, model.getNo()));
        holder.timeView.setText(model.getCreatedAt());

        String info = model.getInfo();
        if (TextUtils.isEmpty(info)) {
            holder.infoView.setVisibility(View.GONE);
        } else {
            holder.infoView.setVisibility(View.VISIBLE);
            holder.infoView.setText(info);
        }

        //更新订单列表
        holder.listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // A new item adapter and layout manager are created on every bind, so a recycled row never
        // keeps the previous order's items.
        OrderListItemAdapter adapter = new OrderListItemAdapter(model.getItems());
        holder.listView.setAdapter(adapter);

        //更新状态、支付操作
        holder.statusView.setText(model.getStatusDescription());

        // The pay actions appear only for an unpaid order with at least one pay method. For
        // example, an unpaid order whose pay methods are null or empty shows its status text
        // instead.
        boolean isShowAction = model.isUnPay() && model.getPayMethods() != null && !model.getPayMethods().isEmpty();
        showPayAction(holder, isShowAction);
    }

    /**
     * The status text and the two buttons are mutually exclusive. If the layout lacks any of the
     * three views, visibility is left unchanged.
     */
    private void showPayAction(ViewHolder holder, boolean isShow) {
        if (null == holder.statusView || null == holder.cancelView || null == holder.payView) {
            return;
        }

        holder.statusView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        holder.cancelView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        holder.payView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return modelList == null ? 0 : modelList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView amountView;
        private TextView availableDaysView;
        private TextView infoView;
        private RecyclerView listView;
        private TextView orderNumberView;
        private TextView timeView;
        private TextView statusView;
        private Button cancelView;
        private Button payView;

        private Handler handler;


        /**
         * Click listeners are attached once, when the holder is created. getLayoutPosition is read
         * at click time, so a recycled holder reports the row it currently shows.
         */
        public ViewHolder(@NonNull View itemView,Handler handler) {
            super(itemView);

            amountView = itemView.findViewById(R.id.payment_item_amount);
            availableDaysView = itemView.findViewById(R.id.payment_item_available_days);
            this.handler = handler;
            // The available-days view is always hidden in this adapter.
            availableDaysView.setVisibility(View.GONE);
            infoView = itemView.findViewById(R.id.payment_item_info);
            listView = itemView.findViewById(R.id.payment_item_list);
            orderNumberView = itemView.findViewById(R.id.payment_item_order_number);
            timeView = itemView.findViewById(R.id.payment_item_time);

            statusView = itemView.findViewById(R.id.payment_item_status);
            cancelView = itemView.findViewById(R.id.payment_item_cancel);
            // The buttons are optional in the layout, so each listener is attached only when its
            // view is found.
            if(cancelView != null){
                cancelView.setOnClickListener(view -> {
                    new AlertDialog.Builder(view.getContext())
                            .setMessage(R.string.payment_label_cancel_order_tips)
                            .setPositiveButton(R.string.payment_label_back, (dialogInterface, i) -> {
                                dialogInterface.dismiss();
                            }).setNegativeButton(R.string.payment_label_cancel_order, (dialogInterface, i) -> {
                                // Only the button labelled to cancel the order posts ORDER_CANCEL;
                                // the other button just closes the dialog.
                                this.handler.sendMessage(this.handler.obtainMessage(OrderListFragment.ORDER_CANCEL,getLayoutPosition(),0));
                            }).show();

                });
            }

            payView = itemView.findViewById(R.id.payment_item_pay);
            if(payView != null){
                payView.setOnClickListener(view -> {
                    this.handler.sendMessage(this.handler.obtainMessage(OrderListFragment.ORDER_PAY,getLayoutPosition(),0));

                });
            }

        }
    }
}
