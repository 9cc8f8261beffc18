/*
 * Hosts the order-creation flow in one container, choosing a fragment from the business intent
 * extra: course purchase, plan activation, or plan-course purchase. The latter two also need a
 * PlanOrderConfiguration extra that passes its own validity check. Child fragments call back
 * through showTips, which swaps in a tips fragment, and through onPaySuccess or
 * onCoursePaySuccess, which post a delayed message. The handler then hides the waiting dialog,
 * sets the result and shows the success fragment. Page analytics start on resume and end on pause.
 */
package com.ixdalio.rx.payment.ui;

import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.ixdalio.rx.payment.R;
import com.ixdalio.rx.payment.model.PlanOrderConfiguration;
import com.ixdalio.rx.rongxueanalytics.RXAnalyties;
import com.umeng.analytics.MobclickAgent;

public class CreateOrderActivity extends BaseActivity implements CreateOrderCourseFragment.OnCreateCourseOrderListener,
        OnCreateOrderListener {
    /**
     * The extra must hold one of the three business constants below; any other value loads no
     * fragment.
     */
    public static final String EXTRA_BUSINESS = "Business";
    public static final String BUSINESS_COURSE = "BusinessCourse";
    public static final String BUSINESS_PLAN = "BusinessPlan";
    public static final String BUSINESS_PLAN_COURSE = "BusinessPlanCourse";

    public static final String EXTRA_LOGIN_NAME = "LoginName";
    public static final String EXTRA_COURSE_ID = "CourseId";
    public static final String EXTRA_ORDER_PAY = "OrderPay";
    public static final String EXTRA_CONFIGURATION = "Configuration";
    /**
     * Pay-method codes carried in the int array extra; that array is handed only to the course
     * fragment.
     */
    public static final int ORDER_PAY_WECHAT = 91;
    public static final int ORDER_PAY_ALIPAY = 92;
    public static final int ORDER_PAY_ACTIVATE_CARD = 93;

    private String loginName;
    private String courseId;
    private int[] orderPay;
    private CreateOrderCourseFragment courseOrderFragment;
    private CreateOrderPlanFragment orderPlanFragment;
    private CreateOrderPlanCourseFragment orderPlanCourseFragment;

    private CreateOrderTipsFragment orderTipsFragment;

    private CreateOrderSuccessFragment orderSuccessFragment;

    /**
     * Bound to the thread that builds the activity; any message it receives hides the waiting
     * dialog and shows the success fragment, whatever its what value.
     */
    private Handler handler = new Handler(message -> {
        WaitingDialog.hideWaiting();
        showSuccess();
        return true;
    });

    @Override
    protected int getLayoutResId() {
        return R.layout.payment_activity_create_order;
    }

    @Override
    protected void onBaseCreate() {
        loginName = getIntent().getStringExtra(EXTRA_LOGIN_NAME);
        courseId = getIntent().getStringExtra(EXTRA_COURSE_ID);
        orderPay = getIntent().getIntArrayExtra(EXTRA_ORDER_PAY);

        String business = getIntent().getStringExtra(EXTRA_BUSINESS);
        loadBusiness(business);
    }

    // Business -> Fragment + Title
    private void loadBusiness(String business) {
        // A missing or empty business finishes the activity before the waiting dialog is shown.
        if (TextUtils.isEmpty(business)) {
            finish();
            return;
        }

        // Shown before a branch is chosen; in this class only the handler hides it.
        WaitingDialog.showWaitingOrder(this);
        switch (business) {
            case BUSINESS_COURSE:
                // Fragments are created lazily and kept in fields, so a later call reuses the same
                // instance.
                if (courseOrderFragment == null) {
                    courseOrderFragment = CreateOrderCourseFragment.newInstance(loginName, courseId, orderPay);
                }
                replaceFragment(courseOrderFragment);
                break;
            case BUSINESS_PLAN: {
                PlanOrderConfiguration config = getIntent().getParcelableExtra(EXTRA_CONFIGURATION);
                if (config == null) {
                    showTips(getString(R.string.payment_label_plan_order_config_not_found));
                    return;
                }
                // The plan flow checks isPlanArgValid, while the plan-course flow below checks
                // isPlanCourseArgValid; both show the same missing and invalid messages.
                if (!config.isPlanArgValid()) {
                    showTips(getString(R.string.payment_label_plan_order_config_not_valid));
                    return;
                }
                if (orderPlanFragment == null) {
                    orderPlanFragment = CreateOrderPlanFragment.newInstance(config);
                }
                replaceFragment(orderPlanFragment);
                setTitle(getString(R.string.payment_label_activate_train_plan));
                break;
            }
            case BUSINESS_PLAN_COURSE: {
                PlanOrderConfiguration config = getIntent().getParcelableExtra(EXTRA_CONFIGURATION);
                if (config == null) {
                    showTips(getString(R.string.payment_label_plan_order_config_not_found));
                    return;
                }
                if (!config.isPlanCourseArgValid()) {
                    showTips(getString(R.string.payment_label_plan_order_config_not_valid));
                    return;
                }
                if (orderPlanCourseFragment == null) {
                    orderPlanCourseFragment = CreateOrderPlanCourseFragment.newInstance(config);
                }
                replaceFragment(orderPlanCourseFragment);
                setTitle(getString(R.string.payment_label_buy_course));
                break;
            }
            // An unknown business leaves the container as it was.
            default:
                break;
        }
    }

    private void replaceFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.payment_create_order_layout, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void showTips(String tips) {
        // The tips fragment is reused; updateTips changes the text of the existing instance before
        // it is put back.
        if (orderTipsFragment == null) {
            orderTipsFragment = CreateOrderTipsFragment.newInstance(tips);
        } else {
            orderTipsFragment.updateTips(tips);
        }
        replaceFragment(orderTipsFragment);
    }

    @Override
    public void onPaySuccess() {
        // Waits 2000 ms before showing success; both callbacks send message 0, so two calls queue
        // two messages and run showSuccess twice, the second reusing the same fragment.
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    @Override
    public void onCoursePaySuccess() {
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    private void showSuccess() {
        // The caller gets result code 0x00B0 rather than RESULT_OK.
        setResult(0x00B0);

        if (orderSuccessFragment == null) {
            // The business is read again from the intent so the success fragment knows which flow
            // finished.
            String business = getIntent().getStringExtra(EXTRA_BUSINESS);
            orderSuccessFragment = CreateOrderSuccessFragment.newInstance(business);
        }
        replaceFragment(orderSuccessFragment);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name goes to both analytics libraries, and onPause ends the page under
        // that exact name.
        MobclickAgent.onPageStart("创建订单页面");
        RXAnalyties.onResume(this, "创建订单页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("创建订单页面");
        RXAnalyties.onPuase(this, "创建订单页面");
    }
}
