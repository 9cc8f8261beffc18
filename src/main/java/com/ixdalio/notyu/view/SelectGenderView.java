/*
 * Bottom-sheet dialog for choosing male or female. The three-argument constructor stores the
 * current gender and a listener; onCreate marks the current choice and wires the rows so that each
 * choice calls the listener and closes the dialog, while cancel only closes it. The dialog never
 * changes mGender itself, so the listener decides what a choice leads to.
 */
package com.ixdalio.notyu.view;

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

import com.ixdalio.planmodule.utils.DisplayUtil;
import com.ixdalio.qx.R;

public class SelectGenderView extends Dialog {
	private Context mContext;
	private int mGender = 0; // 0为男，1为女
	private OnGenderChangeListener mListener;

	public SelectGenderView(Context context) {
		super(context);
	}

	public SelectGenderView(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Only this constructor sets mContext, which onCreate uses to inflate the layout.
	 */
	public SelectGenderView(Context context, int gender, OnGenderChangeListener listener) {
		super(context, R.style.no_title_dialog);
		mContext = context;
		mGender = gender;
		mListener = listener;
	}
	
	protected SelectGenderView(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener); 
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout view = (LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.select_gender, null);
		
		View maleView = view.findViewById(R.id.male);
		View maleCheckedView = view.findViewById(R.id.male_checked);
		View femaleView = view.findViewById(R.id.female);
		View femaleCheckedView = view.findViewById(R.id.female_checked);
		
		// Values other than 0 or 1 leave both check marks as the layout defines them. The marks
		// are set only here, and onCreate runs once per dialog instance, so showing the same
		// instance again keeps the marks from its first show.
		if (mGender == 0) {
			maleCheckedView.setVisibility(View.VISIBLE);
			femaleCheckedView.setVisibility(View.INVISIBLE);
		} else if (mGender == 1) {
			maleCheckedView.setVisibility(View.INVISIBLE);
			femaleCheckedView.setVisibility(View.VISIBLE);
		}
		
		maleView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener fires even when the tapped gender is already the current one.
				if (mListener != null) {
					mListener.onMaleChecked();
				}
				dismiss();
			}
		});
		
		femaleView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onFemaleChecked();
				}
				dismiss();
			}
		});
		
		// Cancel closes the dialog without any callback.
		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// Full screen width at natural height, anchored to the bottom, with the screen dimmed
		// behind and the window animation applied.
		setContentView(view, new ViewGroup.LayoutParams(DisplayUtil
				.getScreenWidth(mContext), ViewGroup.LayoutParams.WRAP_CONTENT));
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.setWindowAnimations(R.style.window_anim);
	}

	public interface OnGenderChangeListener {
		void onMaleChecked();

		void onFemaleChecked();
	}

}
