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
     * The framework recreates fragments through this no-argument constructor. res then comes back
     * from the fragment's arguments.
     */
    public GuideFragment() {
    }

    /**
     * res is kept in the fragment's arguments too, so that a recreated page shows its image again.
     */
    @SuppressLint("ValidFragment")
    public GuideFragment(int res) {
        this.res = res;
        Bundle arguments = new Bundle();
        arguments.putInt("res", res);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            res = getArguments().getInt("res");
        }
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
