/*
 * Builds the personal tab: a collapsing header whose nickname, gender icon and avatar move and
 * shrink as the app bar scrolls, a short list of the user's own courses, a two-column grid of
 * recommended courses, an optional banner ad, and buttons that open other screens. Loading runs
 * through a Handler: each time the fragment becomes visible it posts message codes, and the
 * handler starts network requests. Their callbacks refill the two backing lists in place and then
 * notify the adapters. Both lists use one adapter class, which picks a row layout from a type tag
 * stored in each wrapper. The login name from UserManager decides whether the user-specific parts
 * load or reset to a placeholder.
 */
package com.ixdalio.rx.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import com.google.android.material.appbar.AppBarLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdalio.adsmodule.AdsUtil;
import com.ixdalio.planmodulekotlin.PlanModuleKotlin;
import com.ixdalio.planmodulekotlin.activity.PlanListActivity;
import com.ixdalio.qx.R;
import com.ixdalio.rx.activity.DownloadActivity;
import com.ixdalio.rx.activity.MyCourseActivity;
import com.ixdalio.rx.activity.MyFavorActivity;
import com.ixdalio.rx.activity.MyTopicActivity;
import com.ixdalio.rx.activity.SettingActivity;
import com.ixdalio.rx.activity.TaoCourseInfoActivity;
import com.ixdalio.rx.activity.UserInfoSettingActivity;
import com.ixdalio.rx.activity.WelcomeActivity;
import com.ixdalio.rx.base.BaseFragment;
import com.ixdalio.rx.listener.OnRecyclerViewItemClickListener;
import com.ixdalio.rx.message.MessageCenterActivity;
import com.ixdalio.rx.network.Network;
import com.ixdalio.rx.network.ad.AdEntity;
import com.ixdalio.rx.network.course.ApiCourse;
import com.ixdalio.rx.network.course.CourseEntity;
import com.ixdalio.rx.network.course.RecommendCourse;
import com.ixdalio.rx.network.course.RecommendCourseModel;
import com.ixdalio.rx.network.user.ApiUser;
import com.ixdalio.rx.payment.Payment;
import com.ixdalio.rx.rongxueanalytics.RXAnalyties;
import com.ixdalio.planmodule.utils.DisplayUtil;
import com.ixdalio.planmodule.utils.StringUtils;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.rx.utils.Tool;
import com.ixdalio.rx.utils.UserManager;
import com.ixdalio.notyu.view.RoundImageView;
import com.jallevo.app.rx.base.image.BaseImage;
import com.jallevo.app.rx.base.image.gallery.ui.widgit.HorizontalDividerItemDecoration;
import com.umeng.analytics.MobclickAgent;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MineFragment extends BaseFragment {

    /**
     * Log tag used by the network failure and error callbacks.
     */
    private static final String TAG = "MineFragment";

    /**
     * Message codes for the handler built in the constructor; onFragmentVisibleChange posts them
     * with sendEmptyMessage.
     */
    private static final int GET_INFO = 0;
    private static final int GET_USER_COURSE = 1;
    private static final int GET_RECOMMEND_COURSE = 2;

    @BindView(com.ixdalio.rx.payment.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.nick_name)
    TextView nickNameTv;
    @BindView(R.id.sex)
    ImageView sexView;
    @BindView(R.id.user_header_image)
    RoundImageView userHeaderImage;

    @BindView(R.id.mine_action_tran)
    TextView myTrain;
    /**
     * Made visible only when the user has more courses than SHOW_COUNT; a tap on it opens the full
     * course list in onClick.
     */
    @BindView(R.id.mine_action_course)
    TextView myCourse;

    @BindView(R.id.mine_action_download)
    Button downloadRl;

    /**
     * Handler(Callback) binds to the looper of the thread that constructs the fragment, so message
     * handling and the view updates it starts run on that thread.
     */
    private Handler handler;

    @BindView(R.id.mine_list_user_course)
    RecyclerView userCourseListView;
    /**
     * The adapter holds this exact list object, so it is always cleared and refilled in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    ArrayList<UserCourseListAdapter.CourseWrapper> userCourseList = new ArrayList<>();
    /**
     * Maps the clicked position back into userCourseList; placeholder rows are ignored, so tapping
     * the empty hint does nothing, while a real course opens the detail screen with its id and
     * name as extras.
     */
    UserCourseListAdapter userCourseListAdapter = new UserCourseListAdapter(
            userCourseList, (int position) -> {
        UserCourseListAdapter.CourseWrapper wrapper = userCourseList.get(position);
        if (wrapper.viewType != UserCourseListAdapter.CourseWrapper.VIEW_TYPE_USER_COURSE) {
            return;
        }
        CourseEntity courseEntity = wrapper.userCourse;
        Intent intent = new Intent(getContext(), TaoCourseInfoActivity.class);
        intent.putExtra("course_id", courseEntity.getId());
        intent.putExtra("title", courseEntity.getName());
        startActivity(intent);
    });

    @BindView(R.id.mine_list_recommend_course)
    RecyclerView recommendCourseListView;
    /**
     * Backing list for the recommendation grid, shared by reference with
     * recommendCourseListAdapter in the same way as userCourseList.
     */
    ArrayList<UserCourseListAdapter.CourseWrapper> recommendCourseList = new ArrayList<>();
    /**
     * Opens the same course detail screen as the user list, but takes id and name from the
     * RecommendCourse payload.
     */
    UserCourseListAdapter recommendCourseListAdapter = new UserCourseListAdapter(
            recommendCourseList, (int position) -> {
        UserCourseListAdapter.CourseWrapper wrapper = recommendCourseList.get(position);
        if (wrapper.viewType != UserCourseListAdapter.CourseWrapper.VIEW_TYPE_RECOMMEND_COURSE) {
            return;
        }
        RecommendCourse course = wrapper.recommendCourse;
        Intent intent = new Intent(getContext(), TaoCourseInfoActivity.class);
        intent.putExtra("course_id", course.getId());
        intent.putExtra("title", course.getName());
        startActivity(intent);
    });

    /**
     * Shows the module name from the recommendation response; hidden when that name is empty or no
     * courses came back.
     */
    @BindView(R.id.mine_label_recommend)
    TextView recommendLabelView;

    /**
     * Banner image, sized and shown in onFragmentVisibleChange only once an ad entity is
     * available.
     */
    @BindView(R.id.ad_mine)
    ImageView mAdMine;

    public MineFragment() {
        // The callback returns true for the three known codes and false for any other, leaving
        // unknown messages unhandled.
        handler = new Handler(msg -> {
            switch (msg.what) {
                //获取用户信息
                case GET_INFO:
                    if (StringUtils.isBlank(UserManager.getLoginName())) {
                        return true;
                    }
                    return true;
                // Loads page 1 of the user's courses; with no login name the request is skipped
                // and the placeholder set by resetUserCourseList stays.
                case GET_USER_COURSE:
                    if (StringUtils.isBlank(UserManager.getLoginName())) {
                        return true;
                    }
                    ApiUser.myCourse(UserManager.getLoginName(), 1, new
                            Network.OnResponseListListener<CourseEntity>() {

                                @Override
                                public void onSuccess(List<CourseEntity> list) {
                                    // The response can arrive after the fragment is detached;
                                    // touching its views or starting activities then would fail,
                                    // so the result is dropped.
                                    if (!isAdded()) {
                                        return;
                                    }
                                    // Clearing first keeps repeated visits from duplicating rows;
                                    // a null or empty result becomes a single empty wrapper so the
                                    // adapter draws the empty layout.
                                    userCourseList.clear();
                                    if (list != null && !list.isEmpty()) {
                                        for (CourseEntity course : list) {
                                            userCourseList.add(new UserCourseListAdapter.CourseWrapper(course));
                                        }
                                    } else {
                                        UserCourseListAdapter.CourseWrapper wrapper = new UserCourseListAdapter.CourseWrapper();
                                        userCourseList.add(wrapper);
                                    }
                                    // With 3 courses, 3 > SHOW_COUNT (2) shows the more button
                                    // while getItemCount caps the rows at 2; with 2 courses or the
                                    // single placeholder it is hidden.
                                    if (userCourseList.size() >
                                            UserCourseListAdapter.SHOW_COUNT) {
                                        myCourse.setVisibility(View.VISIBLE);
                                    } else {
                                        myCourse.setVisibility(View.GONE);
                                    }
                                    userCourseListAdapter.notifyDataSetChanged();
                                }

                                // Failures are only logged, so the list keeps whatever it showed
                                // before.
                                @Override
                                public void onFailure(int i, String s) {
                                    Log.d(TAG, "onFailure: " + i + " " + s);
                                }

                                @Override
                                public void onError(String s) {
                                    Log.d(TAG, "onError: " + s);
                                }
                            });
                    return true;
                case GET_RECOMMEND_COURSE:
                    // Sent whatever the login state, so a blank login name may be passed to the
                    // recommendation request.
                    ApiCourse.homeRecommend(UserManager.getLoginName(), new
                            Network.OnResponseModelListener<RecommendCourseModel>() {
                                @Override
                                public void onSuccess(RecommendCourseModel recommendCourses) {
                                    if (!isAdded()) {
                                        return;
                                    }
                                    // On an empty or missing response the list stays empty, so the
                                    // adapter reports 0 rows and the grid and its label disappear.
                                    recommendCourseList.clear();
                                    if (recommendCourses != null &&
                                            recommendCourses.getCourseList() != null &&
                                            !recommendCourses.getCourseList().isEmpty()) {
                                        String moduleName = recommendCourses.getModuleName();
                                        if (TextUtils.isEmpty(moduleName)) {
                                            recommendLabelView.setVisibility(View.GONE);
                                        } else {
                                            recommendLabelView.setVisibility(View.VISIBLE);
                                            recommendLabelView.setText(moduleName);
                                        }
                                        for (RecommendCourse course : recommendCourses.getCourseList()) {
                                            recommendCourseList.add(new UserCourseListAdapter.CourseWrapper(course));
                                        }
                                    } else {
                                        recommendLabelView.setVisibility(View.GONE);
                                    }
                                    recommendCourseListAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onFailure(int i, String s) {
                                    Log.d(TAG, "onFailure: " + i + " " + s);
                                }

                                @Override
                                public void onError(String s) {
                                    Log.d(TAG, "onError: " + s);
                                }
                            });
                    return true;
                default:
            }
            return false;
        });

    }

    /**
     * Factory with no arguments; all state is set up in the constructor and onCreateView.
     */
    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Set in onCreateView and cleared in onResume, so the first onResume after the view is created
     * skips the refresh and later resumes call onFragmentVisibleChange(true).
     */
    private boolean firstInto = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before anything below, since every listener and resetUserCourseList
        // use the bound fields.
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        ButterKnife.bind(this, view);
        firstInto = true;
        // AppBarLayout reports an offset of 0 when fully expanded that grows more negative as it
        // collapses; each transformation recomputes its values from that offset alone.
        appBar.addOnOffsetChangedListener((appBarLayout, offset) -> {
            transformationOfNickName(offset);
            transformationOfSex(offset);
            transformationOfAvatar(offset);
        });

        // Favourites and topics open only when UserManager.isLogin passes, while settings always
        // opens; handled items return true.
        toolbar.inflateMenu(R.menu.menu_mine);
        toolbar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.action_collect:
                    if (UserManager.isLogin(context)) {
                        startActivity(new Intent(getActivity(), MyFavorActivity.class));
                    }
                    return true;
                case R.id.action_topic:
                    if (UserManager.isLogin(context)) {
                        startActivity(new Intent(getActivity(), MyTopicActivity.class));
                    }
                    return true;
                case R.id.action_settings:
                    Intent toSettingActivity = new Intent(context, SettingActivity.class);
                    startActivity(toSettingActivity);
                    return true;
                default:
                    return false;
            }
        });

        // Vertical list whose transparent divider of normal_space only adds spacing between rows.
        userCourseListView.setLayoutManager(new LinearLayoutManager(context));
        userCourseListView.setAdapter(userCourseListAdapter);
        userCourseListView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .colorResId(android.R.color.transparent)
                .sizeResId(R.dimen.normal_space)
                .build());
        // Starts with the placeholder row so the empty layout shows before any data arrives; this
        // must run after binding because it hides myCourse.
        resetUserCourseList();

        // Two-column grid for recommendations; the image size set in onBindViewHolder assumes two
        // columns.
        recommendCourseListView.setLayoutManager(new GridLayoutManager(context, 2));
        recommendCourseListView.setAdapter(recommendCourseListAdapter);
        return view;
    }

    /**
     * Restores the logged-out state: one empty wrapper, the more button hidden, and the adapter
     * refreshed.
     */
    private void resetUserCourseList() {
        userCourseList.clear();
        UserCourseListAdapter.CourseWrapper wrapper = new UserCourseListAdapter.CourseWrapper();
        userCourseList.add(wrapper);
        myCourse.setVisibility(View.GONE);
        userCourseListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            myTrain.setText("培训");
            handler.sendEmptyMessage(GET_RECOMMEND_COURSE);
            if (!TextUtils.isEmpty(UserManager.getLoginName())) {
                nickNameTv.setText(UserManager.getNickName());
                sexView.setImageResource(Tool.getUserGenderRes(UserManager.getSex()));
                sexView.setVisibility(View.VISIBLE);
                BaseImage.setAvatar(UserManager.getAvatarUrl(), userHeaderImage);
                handler.sendEmptyMessage(GET_INFO);
                handler.sendEmptyMessage(GET_USER_COURSE);
            } else {
                resetUserCourseList();
                nickNameTv.setText("未登录");
                sexView.setVisibility(View.GONE);
                userHeaderImage.setImageResource(R.drawable.user_default_avatar);
            }

            // Takes the first ad from AdsUtil.list6 when there is one; adEntity keeps its earlier
            // value otherwise, so a banner shown before still shows.
            if (AdsUtil.list6.size() > 0) {
                adEntity = AdsUtil.list6.get(0);
            }
            if (adEntity != null) {
                // The banner spans the screen width and is one fifth as tall, for example 1080
                // wide and 216 high.
                int s = DisplayUtil.getScreenWidth(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        s,
                        s / 5);
                mAdMine.setLayoutParams(params);
                mAdMine.setVisibility(View.VISIBLE);
                BaseImage.showImage(adEntity.getImage_url(),mAdMine);
                mAdMine.setOnClickListener(view -> {
                    WelcomeActivity.adClick(adEntity, getActivity());
                });
            }
            WelcomeActivity.getAdByNet(getActivity());

            // Page analytics start here and end in onPause under the same page name.
            MobclickAgent.onPageStart("我的");
            RXAnalyties.onResume(getActivity(), "我的");
        }
    }

    /**
     * Moves the nickname as the header collapses. With margin 10, text height 20, app_bar_height
     * 200, app_bar_height_normal 100 and offset -50, translateY is 70 + 30 × -50 = -1430, giving a
     * translationY of 14.3; with avatar sizes 80 and 40, translationX is 0.4 × -50 = -20.
     */
    private void transformationOfNickName(int verticalOffset) {
        float margin = getResources().getDimension(R.dimen.normal_space);
        float height1 = getResources().getDimension(R.dimen.app_bar_height_normal);
        float height = getResources().getDimension(R.dimen.app_bar_height);
        float maxHeadImageSize = getResources().getDimension(R.dimen.avatar_max);
        float minHeadImageSize = getResources().getDimension(R.dimen.avatar_min);
        float translateY = margin * 5 + nickNameTv.getHeight() + (margin + nickNameTv.getHeight()) * verticalOffset;
        nickNameTv.setTranslationY(-translateY / (height - height1));
        nickNameTv.setTranslationX((maxHeadImageSize - minHeadImageSize) / (height - height1) * verticalOffset);
    }

    /**
     * Fades the gender icon with the offset: with margin 10, an offset of 0 gives alpha 1 and an
     * offset of -5 gives 0.5; the condition holds for every offset of zero or below.
     */
    private void transformationOfSex(int verticalOffset) {
        float margin = getResources().getDimension(R.dimen.normal_space);
        if (margin - verticalOffset >= margin) {
            sexView.setAlpha(verticalOffset / margin + 1);
        }
    }

    /**
     * Shrinks the avatar from full size toward avatar_min: with sizes 80 and 40 and heights 200
     * and 100, an offset of -50 gives (80 - 20) / 80 = 0.75 and -100 gives 0.5. The pivot at the
     * top-left keeps that corner fixed, and translationY of -offset moves it down by the scrolled
     * distance.
     */
    private void transformationOfAvatar(int verticalOffset) {
        float maxHeadImageSize = getResources().getDimension(R.dimen.avatar_max);
        float minHeadImageSize = getResources().getDimension(R.dimen.avatar_min);
        float height1 = getResources().getDimension(R.dimen.app_bar_height_normal);
        float height = getResources().getDimension(R.dimen.app_bar_height);
        float current = (maxHeadImageSize + (maxHeadImageSize - minHeadImageSize) / (height - height1) * verticalOffset) / maxHeadImageSize;
        userHeaderImage.setPivotX(0);
        userHeaderImage.setPivotY(0);
        userHeaderImage.setScaleX(current);
        userHeaderImage.setScaleY(current);
        userHeaderImage.setTranslationY(-verticalOffset);
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
    }

    /**
     * Refreshes on resume except the first resume after view creation, as set out at firstInto.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!firstInto) {
            onFragmentVisibleChange(true);
        }
        firstInto = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的");
        RXAnalyties.onPuase(getActivity(), "我的");
    }

    /**
     * Last ad taken from AdsUtil.list6; kept across visits and read by the banner click listener
     * when it fires.
     */
    private AdEntity adEntity;

    // 2131297237: user info area, opens the profile settings
    @OnClick({R.id.mine_action_tran, R.id.mine_action_course, R.id.mine_action_order, R.id.mine_action_download,
            R.id.mine_action_message, 2131297237})
    public void onClick(View view) {
        // Download and message center open without a login check; every other button only acts
        // when the user is logged in.
        switch (view.getId()) {
            case R.id.mine_action_download:
                Intent dIntent = new Intent(getActivity(), DownloadActivity.class);
                startActivity(dIntent);
                return;
            case R.id.mine_action_message:
                startActivity(new Intent(context, MessageCenterActivity.class));
                return;
        }

        if (UserManager.isLogin(getActivity())) {
            switch (view.getId()) {
                case R.id.mine_action_tran:
                    // Training is open only to internal accounts; any other account gets a toast
                    // instead.
                    if (UserManager.isInternal()) {
                        // The listener is stored in a static-style field of PlanModuleKotlin, so
                        // it holds the activity only weakly; activityRef.get() returns null once
                        // that activity is collected, and each tap replaces the listener.
                        final WeakReference<FragmentActivity> activityRef = new WeakReference<>(getActivity());
                        PlanModuleKotlin.adClickListener = adClick -> {
                            WelcomeActivity.adClick(adClick, activityRef.get());
                        };
                        Intent intent = new Intent(getActivity(), PlanListActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtils.showToast(getActivity(), "您的账号为非培训账号.");
                    }
                    return;
                case R.id.mine_action_course:
                    startActivity(new Intent(getActivity(), MyCourseActivity.class));
                    return;
                case R.id.mine_action_order:
                    // Opens the order page through Payment using the current login name.
                    Payment.userOrder(getContext(), UserManager.getLoginName());
                    return;
                case 2131297237:
                    startActivity(new Intent(getActivity(), UserInfoSettingActivity.class));
                    return;
            }
        }
    }

    /**
     * Shared by the user-course list and the recommendation grid; it keeps the caller's list by
     * reference and reads it on every call.
     */
    static class UserCourseListAdapter extends RecyclerView.Adapter<UserCourseListAdapter.ViewHolder> {

        private ArrayList<CourseWrapper> dataList;
        private OnRecyclerViewItemClickListener listener;
        /**
         * Most user-course rows shown; the fragment also compares against it to decide on the more
         * button.
         */
        static final int SHOW_COUNT = 2;

        UserCourseListAdapter(ArrayList<CourseWrapper> courseList, OnRecyclerViewItemClickListener listener) {
            dataList = courseList;
            this.listener = listener;
        }

        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Layout chosen by the wrapper type; anything other than the two course types gets the
            // empty placeholder layout.
            int layoutId;
            if (viewType == CourseWrapper.VIEW_TYPE_RECOMMEND_COURSE) {
                layoutId = R.layout.item_mine_recommed_course;
            } else if (viewType == CourseWrapper.VIEW_TYPE_USER_COURSE) {
                layoutId = R.layout.item_mine_user_course;
            } else {
                layoutId = R.layout.item_mine_user_course_empty;
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            return new ViewHolder(view, listener);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            // Empty rows bind nothing, since their layout is static.
            CourseWrapper wrapper = dataList.get(position);
            if (wrapper.viewType == CourseWrapper.VIEW_TYPE_USER_COURSE) {
                CourseEntity course = wrapper.userCourse;
                holder.nameView.setText(course.getName());
                BaseImage.showImage(course.getImage_url(), holder.imageView);
                // Expired courses hide the validity line; an expiry of "-1" shows a fixed
                // permanent label, and any other value is put into the format_valid_date string.
                if (course.is_expired()) {
                    holder.validDateView.setVisibility(View.GONE);
                } else {
                    holder.validDateView.setVisibility(View.VISIBLE);
                    if ("-1".equals(course.getExpiry_date())) {
                        holder.validDateView.setText("永久有效");
                    } else {
                        Context context = holder.validDateView.getContext();
                        String validDate = context.getString(R.string.format_valid_date, course.getExpiry_date());
                        holder.validDateView.setText(validDate);
                    }
                }
            }

            if (wrapper.viewType == CourseWrapper.VIEW_TYPE_RECOMMEND_COURSE) {
                RecommendCourse course = wrapper.recommendCourse;
                if (course != null) {
                    Context context = holder.nameView.getContext();
                    holder.nameView.setText(course.getName());
                    String priceString;
                    Double currentPrice = course.getCurrentPrice();
                    // A null or zero price shows the free label; any other value goes through the
                    // format_rmb string.
                    if (currentPrice != null && currentPrice != 0) {
                        priceString = context.getString(R.string.format_rmb, currentPrice);
                    } else {
                        priceString = context.getString(R.string.label_free);
                    }
                    holder.priceView.setText(priceString);
                    holder.viewCountView.setText(context.getString(R.string.format_view_count, course.getViewCount()));
                    BaseImage.showImage(course.getImageUrl(), holder.imageView);
                }
                // Each grid image is half of the screen width minus 32dp, at 16:9; with a 1080
                // screen and 32dp = 96px that is 492 wide and 492 × 9 / 16 = 276 high after
                // integer division. This runs even when the course is null.
                int width = DisplayUtil.getScreenWidth(holder.imageView.getContext());
                holder.imageView.getLayoutParams().width = (width - DisplayUtil.dip2px(holder.imageView.getContext(), 32)) / 2;
                holder.imageView.getLayoutParams().height = (width - DisplayUtil.dip2px(holder.imageView.getContext(), 32)) / 2 * 9 / 16;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The view type comes straight from the wrapper's tag, which onCreateViewHolder uses
            // to pick the layout.
            return dataList.get(position).viewType;
        }

        @Override
        public int getItemCount() {
            // The row count depends on the type of the first wrapper, so each list is expected to
            // hold one kind: 5 user courses give 2 rows, 6 recommendations give 6, and the
            // placeholder gives 1.
            if (dataList == null || dataList.isEmpty()) {
                return 0;
            }
            switch (getItemViewType(0)) {
                case CourseWrapper.VIEW_TYPE_USER_COURSE:
                    return Math.min(dataList.size(), SHOW_COUNT);
                case CourseWrapper.VIEW_TYPE_RECOMMEND_COURSE:
                    return dataList.size();
                case CourseWrapper.VIEW_TYPE_EMPTY:
                default:
                    return 1;
            }
        }

        /**
         * Holds either a user course, a recommended course or neither, with viewType naming which;
         * the no-argument constructor makes the empty placeholder with both payloads null.
         */
        static class CourseWrapper {
            static final int VIEW_TYPE_EMPTY = 0;
            static final int VIEW_TYPE_USER_COURSE = 1;
            static final int VIEW_TYPE_RECOMMEND_COURSE = 2;

            private int viewType = VIEW_TYPE_EMPTY;
            private CourseEntity userCourse = null;
            private RecommendCourse recommendCourse = null;

            CourseWrapper() {
            }

            CourseWrapper(CourseEntity course) {
                viewType = VIEW_TYPE_USER_COURSE;
                userCourse = course;
            }

            CourseWrapper(RecommendCourse course) {
                viewType = VIEW_TYPE_RECOMMEND_COURSE;
                recommendCourse = course;
            }
        }

        /**
         * Every layout shares these ids; findViewById returns null for views a layout lacks, and
         * onBindViewHolder touches only the views that the row's type uses.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            final ImageView imageView;
            final TextView nameView;
            final TextView validDateView;
            final TextView priceView;
            final TextView viewCountView;

            public ViewHolder(View itemView, OnRecyclerViewItemClickListener listener) {
                super(itemView);
                imageView = itemView.findViewById(R.id.item_image);
                nameView = itemView.findViewById(R.id.item_name);
                validDateView = itemView.findViewById(R.id.item_valid_date);
                priceView = itemView.findViewById(R.id.item_price);
                viewCountView = itemView.findViewById(R.id.item_view_count);
                // The position is read when the click happens, so it matches the current layout
                // and is passed to the fragment's lambdas, which index the backing list with it.
                itemView.setOnClickListener(view -> {
                    int position = getLayoutPosition();
                    listener.onClick(position);
                });
            }
        }
    }
}
