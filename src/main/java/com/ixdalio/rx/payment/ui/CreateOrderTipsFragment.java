package com.ixdalio.rx.payment.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixdalio.rx.payment.R;

/**
 * Shows why no order can be made, in place of the order.
 */
public class CreateOrderTipsFragment extends Fragment {
    private static final String TIPS = "Tips";

    private TextView tipsView;

    public static CreateOrderTipsFragment newInstance(String tips) {
        CreateOrderTipsFragment fragment = new CreateOrderTipsFragment();
        Bundle args = new Bundle();
        args.putString(TIPS, tips);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.payment_fragment_create_order_tips, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WaitingDialog.hideWaiting();
        tipsView = view.findViewById(R.id.payment_tips);
        tipsView.setText(requireArguments().getString(TIPS));
    }

    /** Changes the tip, also while the fragment is not shown. */
    public void updateTips(String tips) {
        requireArguments().putString(TIPS, tips);
        if (tipsView != null) {
            tipsView.setText(tips);
        }
    }
}
