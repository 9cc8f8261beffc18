/*
 * Binds a list of order items into RecyclerView rows, each showing the item's goods name, a
 * formatted price and an image. Every position gets the list size as its view type, so
 * onCreateViewHolder picks the single-course layout only when the list holds exactly one item and
 * the regular layout otherwise. ViewHolder finds the image, name and price views once, and
 * onBindViewHolder only fills in their content.
 */
package com.ixdalio.rx.payment.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdalio.rx.network.order.OrderListModel;
import com.ixdalio.rx.payment.R;
import com.jallevo.app.rx.base.image.BaseImage;

import java.util.List;

class OrderListItemAdapter extends RecyclerView.Adapter<OrderListItemAdapter.ViewHolder> {

    /**
     * The constructor stores the given list directly; a null list gives zero rows through
     * getItemCount.
     */
    private List<OrderListModel.ListModel.ItemsModel> modelList;

    OrderListItemAdapter(List<OrderListModel.ListModel.ItemsModel> modelList) {
        this.modelList = modelList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A list of 1 gives view type 1 and the single-course layout; a list of 3 gives view type
        // 3, so all three rows use the regular layout.
        int resId = viewType == 1 ? R.layout.payment_item_order_course_single : R.layout.payment_item_order_course;
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
        return new ViewHolder(view);
    }

    // The item count doubles as view type, so a single-item order gets its own layout
    @Override
    public int getItemViewType(int position) {
        return modelList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OrderListModel.ListModel.ItemsModel model = modelList.get(position);
        // A null entry skips binding, so the row keeps whatever the recycled holder showed before.
        if (model == null) return;

        Context context = holder.itemView.getContext();
        holder.nameView.setText(model.getGoodsName());
        // The price goes into the payment_format_rmb format string resource.
        holder.priceView.setText(context.getString(R.string.payment_format_rmb, model.getPrice()));

        // 加载图片
        BaseImage.showImage(holder.imageView, model.getImageUrl(), R.drawable.payment_img_default);
    }

    @Override
    public int getItemCount() {
        // The null check lets an adapter built with a null list show an empty list.
        return modelList == null ? 0 : modelList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView nameView, priceView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.payment_item_image);
            nameView = itemView.findViewById(R.id.payment_item_name);
            priceView = itemView.findViewById(R.id.payment_item_price);
        }
    }

}
