/*
 * Holds the label, bitmap and click listener that describe one custom entry.
 */
package com.ixdalio.notyu.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo {
	public String label;
	public Bitmap logo;
	public View.OnClickListener listener;
}
