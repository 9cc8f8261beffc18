package com.ixdalio.notyu.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixdalio.notyu.listener.ClickToCommentListener;

/**
 * The comment bar: a text field and a send button in a dialog at the bottom of the screen. Send
 * hands the text to the listener and closes the bar; empty text is not sent.
 */
public class sendCommentView extends LinearLayout {

    public EditText comment_text;
    private ClickToCommentListener listener;
    private Dialog dialog;

    public sendCommentView(Context context) {
        this(context, (AttributeSet) null);
    }

    public sendCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        comment_text = new EditText(context);
        comment_text.setHint("写评论…");
        addView(comment_text, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = comment_text.getText().toString().trim();
                if (text.length() == 0 || listener == null) {
                    return;
                }
                listener.toComment(text);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        addView(send);
    }

    public sendCommentView(Activity activity, ClickToCommentListener listener) {
        this(activity);
        this.listener = listener;
    }

    public void show() {
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        dialog.setContentView(this);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }
}
