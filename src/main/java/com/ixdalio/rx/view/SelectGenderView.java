/*
 * Bottom-anchored dialog for choosing male or female, with a cancel button. The four-argument
 * constructor stores the context, the current gender and the listener. onCreate then inflates the
 * layout with that context, shows the check mark matching the current gender, and wires each
 * option to call the listener and dismiss. The content spans the screen width and the window dims
 * what lies behind it.
 */
package com.ixdalio.rx.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ixdalio.qx.R;
import com.ixdalio.planmodule.utils.DisplayUtil;

public class SelectGenderView extends Dialog {

    private Context mContext;

    /**
     * This holds a drawable id, as Tool.getUserGenderRes gives it (ic_gender_male or ic_gender_female), not a 0/1 code.
     * Any other value leaves both check marks as the layout defines them.
     */
    private int mGender = 0;

    /**
     * May be null, in which case a choice only dismisses the dialog.
     */
    private OnGenderChangeListener mListener;

    public SelectGenderView(Context context) {
        super(context);
    }

    public SelectGenderView(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SelectGenderView(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The only constructor that sets mContext, mGender and mListener, which onCreate relies on; it
     * also applies the no_title_dialog theme.
     */
    public SelectGenderView(@NonNull Context context, int gender, OnGenderChangeListener listener) {
        super(context, R.style.no_title_dialog);
        this.mContext = context;
        this.mGender = gender;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.select_gender, null);
        View male = linearLayout.findViewById(R.id.male);
        View maleChecked = linearLayout.findViewById(R.id.male_checked);
        View feMale = linearLayout.findViewById(R.id.female);
        View feMaleChecked = linearLayout.findViewById(R.id.female_checked);
        if (mGender == R.drawable.ic_gender_male) {
            maleChecked.setVisibility(View.VISIBLE);
            feMaleChecked.setVisibility(View.INVISIBLE);
        } else if (mGender == R.drawable.ic_gender_female) {
            maleChecked.setVisibility(View.INVISIBLE);
            feMaleChecked.setVisibility(View.VISIBLE);
        }

        // The listener is told before dismiss, so its callback runs while the dialog is still
        // showing.
        male.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onMaleChecked();
            }
            dismiss();
        });

        feMale.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onFemaleChecked();
            }
            dismiss();
        });

        // Cancel dismisses without any listener call, as do the back key and the outside tap
        // allowed below.
        linearLayout.findViewById(R.id.cancel).setOnClickListener(view -> {
            dismiss();
        });

        // Width is the full screen width from DisplayUtil; height wraps the content.
        setContentView(linearLayout, new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(mContext), ViewGroup.LayoutParams.WRAP_CONTENT));
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        // Together with the bottom gravity this shows the dialog as a sheet along the lower edge
        // of the screen, dimming the content behind it.
        window.setGravity(Gravity.BOTTOM);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * One callback per option; dismissing by cancel, back or an outside tap reports nothing.
     */
    public interface OnGenderChangeListener {
        void onMaleChecked();
        void onFemaleChecked();
    }
}
