package com.ixdalio.rx.payment.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixdalio.rx.payment.R;

/**
 * The order of the given business is paid; the button closes the order screen.
 */
public class CreateOrderSuccessFragment extends Fragment {
    private static final String BUSINESS = "Business";

    public static CreateOrderSuccessFragment newInstance(String business) {
        CreateOrderSuccessFragment fragment = new CreateOrderSuccessFragment();
        Bundle args = new Bundle();
        args.putString(BUSINESS, business);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.payment_fragment_create_order_success, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tipsView = view.findViewById(R.id.payment_tips);
        tipsView.setText(CreateOrderActivity.BUSINESS_PLAN.equals(requireArguments().getString(BUSINESS))
                ? R.string.payment_label_plan_activated : R.string.payment_label_pay_success);
        view.findViewById(R.id.payment_buy).setOnClickListener(v -> requireActivity().finish());
    }
}
