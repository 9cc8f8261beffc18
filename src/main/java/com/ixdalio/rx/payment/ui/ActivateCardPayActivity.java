/*
 * Collects an activation-card number and an activation code, checks that both are non-empty, and
 * submits them with the plan id through ApiOrder.cardPay. A successful response finishes the
 * screen with RESULT_OK, while a failure or error is shown as a short toast and leaves the screen
 * open for another try. The plan id and login name come from the launching intent and are read
 * before the views are set up.
 */
package com.ixdalio.rx.payment.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixdalio.rx.network.Network;
import com.ixdalio.rx.network.order.ApiOrder;
import com.ixdalio.rx.payment.Payment;
import com.ixdalio.rx.payment.R;
import com.google.android.material.textfield.TextInputLayout;

public class ActivateCardPayActivity extends BaseActivity {
    public static final String KEY_LOGIN_NAME = "LOGIN_NAME";
    public static final String KEY_PLAN_ID = "PLAN_ID";

    private TextInputLayout activateCardView;
    private TextInputLayout activationCodeView;

    private String planId;

    @Override
    protected int getLayoutResId() {
        return R.layout.payment_activity_activate_card_pay;
    }

    @Override
    protected void onBaseCreate() {
        // Reads the intent extras first; if the plan id or the login name is missing, this sets
        // RESULT_CANCELED and calls finish(), although the rest of this setup still runs in the
        // same call.
        checkOrderBasicInfo();

        Window window = getWindow();
        // FLAG_SECURE keeps the window's content, including the typed card number and code, out of
        // screenshots and non-secure displays.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        activateCardView = findViewById(R.id.payment_card_number);
        activationCodeView = findViewById(R.id.payment_activation_code);

        Button button = findViewById(R.id.payment_buy);
        button.setText(R.string.payment_label_activate_plan);
        // Replaces the layout's button label with the activate-plan text, and routes clicks
        // through the input checks before any request is sent.
        button.setOnClickListener(view -> verifyActivateCard());

        findViewById(R.id.cs_button).setOnClickListener(v ->
                Payment.getCustomerServeiceInterface().click("激活卡支付")
        );

        Payment.getCustomerServeiceInterface().page("激活卡支付","","");
    }

    private void checkOrderBasicInfo() {
        String loginName = getIntent().getStringExtra(KEY_LOGIN_NAME);
        planId = getIntent().getStringExtra(KEY_PLAN_ID);
        // TextUtils.isEmpty treats null and "" alike, so an absent extra and an empty string both
        // cancel.
        if (TextUtils.isEmpty(planId) || TextUtils.isEmpty(loginName)) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    private void verifyActivateCard() {
        // getInputText returns null when the layout has no EditText; isEmpty counts that as empty,
        // so the user sees the error rather than a crash.
        String activateCard = getInputText(activateCardView);
        if (TextUtils.isEmpty(activateCard)) {
            activateCardView.setError(getString(R.string.payment_label_empty_activate_card_number));
            return;
        } else {
            // Clears an error left from an earlier attempt; because the card number is checked
            // first, when both fields are empty only the card-number error appears.
            activateCardView.setError(null);
        }
        String activationCode = getInputText(activationCodeView);
        if (TextUtils.isEmpty(activationCode)) {
            activationCodeView.setError(getString(R.string.payment_label_empty_activation_code));
            return;
        } else {
            activationCodeView.setError(null);
        }

        // planId is the field filled by checkOrderBasicInfo.
        ApiOrder.cardPay(planId, activateCard, activationCode, new Network.OnResponseBaseListener() {
            @Override
            public void onSuccess() {
                // The caller receives RESULT_OK only from this success path.
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                // Joins the numeric code and the message with a space, so code 500 with message
                // "busy" shows "500 busy".
                Toast.makeText(ActivateCardPayActivity.this, code + " " + msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String errorMsg) {
                Toast.makeText(ActivateCardPayActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns the layout's current text, or null when the layout holds no EditText.
     */
    private String getInputText(TextInputLayout textInputLayout) {
        EditText editText = textInputLayout.getEditText();
        if (editText != null) {
            return editText.getText().toString();
        }
        return null;
    }
}
