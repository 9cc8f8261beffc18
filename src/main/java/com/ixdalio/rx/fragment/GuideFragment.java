package com.ixdalio.rx.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdalio.qx.R;
import com.ixdalio.rx.activity.MainActivity;
import com.ixdalio.rx.utils.PreferenceUtils;

/**
 * Shows one guide image that fills the page, stretched with FIT_XY.
 */
public class GuideFragment extends Fragment {
    private int res;

    /**
     * The framework recreates fragments through this no-argument constructor. In that case res
     * stays 0.
     */
    public GuideFragment() {
    }

    /**
     * res is kept only in a field, not in the fragment's arguments.
     */
    @SuppressLint("ValidFragment")
    public GuideFragment(int res) {
        this.res = res;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView imageView = new ImageView(inflater.getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        imageView.setImageResource(res);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The last guide page opens the main screen and marks the guide as seen
        if (res == R.drawable.guide3) {
            imageView.setOnClickListener(v -> {
                startActivity(new Intent(getActivity(), MainActivity.class));
                new PreferenceUtils(getActivity()).saveGuideStatus(true);
                getActivity().finish();

            });
        }
        return imageView;
    }

}
