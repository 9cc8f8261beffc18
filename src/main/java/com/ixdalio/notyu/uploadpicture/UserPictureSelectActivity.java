/*
 * Hosts a screen for writing a forum topic with up to eight attached pictures, and posts it. The
 * picture list always keeps a "+" placeholder as its last entry, which feeds the grid adapter. On
 * submit, each picture is uploaded one at a time through a self-recursive callback chain, and the
 * topic itself is posted after the last picture's result arrives. Network replies come back
 * through the handler field: the reply text goes into backString, and a message code of 0 or 1
 * selects failure feedback or finishing with a result.
 */
package com.ixdalio.notyu.uploadpicture;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdalio.imagepicker.adapter.MainGVAdapter;
import com.ixdalio.imagepicker.utils.Utility;
import com.ixdalio.media.vlc.util.AndroidUtil;
import com.ixdalio.notyu.config.AppConfig;
import com.ixdalio.notyu.config.MApi;
import com.ixdalio.notyu.entity.ChannelModule;
import com.ixdalio.notyu.entity.FormFile;
import com.ixdalio.planmodule.entity.ToCUser;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.ixdalio.notyu.uploadpicture.utils.BitmapUtils;
import com.ixdalio.notyu.utils.ActivityTool;
import com.ixdalio.planmodule.utils.DisplayUtil;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.media.utils.NetUtil;
import com.ixdalio.notyu.utils.ResponseJsonUtil;
import com.ixdalio.planmodule.utils.StringUtils;
import com.ixdalio.planmodule.utils.SystemBarTintManager;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.notyu.utils.Tool;
import com.ixdalio.qx.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Picture-picking screen; pictures come in from a share intent or from a new intent carrying
 * selected paths. Topic text is typed into two EditTexts and sent with the user and channel passed
 * in the launching intent.
 */
@SuppressLint("NewApi")
public class UserPictureSelectActivity extends UserPictureBaseActivity implements
        View.OnClickListener {

    /**
     * Its measured height is one of the two inputs the global-layout listener uses to decide
     * whether the soft keyboard is showing.
     */
    private RelativeLayout publish_main;// 發佈頁面主容器(EditText下面的一鍵發布欄)
    private Activity activity;
    protected Button mSuccessDialogRightButton = null;
    protected EditText mPriceEditText = null;

    protected EditText mTitleEditText = null;
    /**
     * Shown or hidden by the keyboard listener in onCreate, so init must assign it before that
     * listener can fire.
     */
    protected LinearLayout mContentLinearLayout = null;

    protected TextView mTagTextView = null;
    protected TextView mDescriptionTextView = null;

    protected TextView mDescriptionHintTextView = null;
    protected TextView mCategoryTextView = null;
    // 分隔线的高度
    protected LinearLayout.LayoutParams mDividerHeightParams = null;

    // 选择图片控件的参数
    protected LinearLayout.LayoutParams mSelectPicParams = null;

    // 每个item
    protected LinearLayout.LayoutParams mItemParams = null;

    // 每个border
    protected LinearLayout.LayoutParams mBorderParams = null;

    // 其他方式item的集合
    protected Set<View> mItemViewSet = null;

    protected List<String> mServiceImageUrls = null;

    private List<Integer> mServiceImageChangedIndexs = null;

    // 语音的长度
    protected int mVoiceLength = 0;

    protected String title = null;// 標題
    private View baseloading;
    private View submitView;
    protected GridView mainGV;

    private ChannelModule channelModule;
    private ToCUser toCUser;

    /**
     * Picture entries with the "+" placeholder at the end: entries are only ever inserted at index
     * 0, so the placeholder added first stays last. Because of this, index i here matches index i
     * of the FormFile list built on submit.
     */
    private ArrayList<UploadFile> imagePathList;

    private MainGVAdapter adapter;

    private EditText topic_title;

    private EditText topic_content;

    /**
     * Reply or error text from the last topic post, written on the HTTP callback just before a
     * message is sent and read by the handler when it shows the toast.
     */
    private String backString = "";

    /**
     * One-based position of the next picture to upload; reset to 1 once every picture has been
     * handled, so a later submit starts from the first.
     */
    private int upload_index = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later, except on EMUI builds, the window draws its own status bar and
        // colours it. On KitKat, and on EMUI, the status bar is made translucent and tinted with
        // SystemBarTintManager.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // 获取系统的版本号码
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP
                    // 不是华为系统的
                    && !android.os.Build.DISPLAY.contains("EMUI")) {

                getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                getWindow().setStatusBarColor(getResources().getColor(R.color.titlebgcolor));
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                SystemBarTintManager tintManager = new SystemBarTintManager(this);
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setTintResource(R.color.titlebgcolor);
            }
        }
        activity = this;
        imagePathList = new ArrayList<UploadFile>();
        mItemViewSet = new HashSet<View>();
        // Placeholder tile for adding pictures; the code identifies it by its "+" path and skips
        // it on upload.
        imagePathList.add(0, new UploadFile("+"));

        setContentView(R.layout.activity_publish);

        baseloading = this.findViewById(R.id.baseloading);

        Button left_btn = (Button) findViewById(R.id.left_btn);
        left_btn.setVisibility(View.VISIBLE);

        LinearLayout left_btn_layout = (LinearLayout) findViewById(R.id.left_btn_layout);
        TextView left_btn_tv = (TextView) findViewById(R.id.left_btn_text);
        left_btn_tv.setText(getString(R.string.bbs_topic_public));
        left_btn_layout.setOnClickListener(this);
        submitView = findViewById(R.id.submit);
        submitView.setOnClickListener(this);
        topic_content = (EditText) findViewById(R.id.topic_content);
        topic_title = (EditText) findViewById(R.id.topic_title);
        mainGV = (GridView) findViewById(R.id.main_gridView);

        // Must run before the keyboard listener below is registered, because that listener uses
        // mContentLinearLayout.
        init();

        adapter = new MainGVAdapter(this, imagePathList);

        mainGV.setAdapter(adapter);

        // 布局完成后按单个格子的高度调整图片网格的高度
        Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                View view = mainGV.getChildAt(mainGV.getFirstVisiblePosition());
                // Grid children exist only after layout, so the check is retried every 50 ms until
                // the first visible cell is there.
                if (view == null) { // not laid out yet
                    sendEmptyMessageDelayed(0, 50);
                    return;
                }
                int height = 0;

                // A cell taller than a sixth of the screen switches the grid to 3 columns and caps
                // the row height. For example, on a 1920 px screen the cap is 320 px; a 400 px
                // cell gives 3 columns and uses 320.
                if (view.getMeasuredHeight() > DisplayUtil
                        .getScreenHeight(UserPictureSelectActivity.this) / 6) {
                    mainGV.setNumColumns(3);
                    height = DisplayUtil.getScreenHeight(UserPictureSelectActivity.this) / 6;
                } else {
                    height = view.getMeasuredHeight();
                }

                // The grid is sized for two rows plus 15dp of spacing. With rows of 320 px at
                // density 3, that is 640 + 45 = 685 px.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        (int) (height * 2 + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                15, UserPictureSelectActivity.this.getResources()
                                        .getDisplayMetrics())));
                mainGV.setLayoutParams(lp);
            }
        };
        handler.sendEmptyMessageDelayed(0, 50);

        // 发布页面主容器(EditText下面的一键发布栏)
        publish_main = (RelativeLayout) findViewById(R.id.publish_main);

        // 软键盘弹出监听
        publish_main.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        activity.getWindow().getDecorView()
                                .getWindowVisibleDisplayFrame(r);
                        int screenHeight = activity.getWindow().getDecorView()
                                .getRootView().getHeight();
                        // The gap between the root view's bottom and the visible frame's bottom is
                        // the keyboard height plus any navigation bar. On API 18 and later the bar
                        // height is subtracted, so only the keyboard counts.
                        int heightDifference = screenHeight - (r.bottom);
                        if (android.os.Build.VERSION.SDK_INT >= 18) {
                            heightDifference -= getSoftButtonsBarHeight();
                        }
                        int heightDiff = publish_main.getRootView().getHeight()
                                - publish_main.getMeasuredHeight();
                        // Both measures must be at most 100 px to count as "keyboard hidden". For
                        // example, a root of 1920 px with a visible bottom of 1080 px gives 840,
                        // so the content area is hidden while typing.
                        if (heightDiff <= 100 && heightDifference <= 100) {// 键盘隐藏
                            mContentLinearLayout.setVisibility(View.VISIBLE);
                        } else {// 键盘显示
                            mContentLinearLayout.setVisibility(View.GONE);
                        }
                    }
                });
        initData();
        Tool.showSoftInput(activity, topic_content);
        initDataFromShare();

    }

    /**
     * Finds the navigation bar height as the real display height minus the usable height. For
     * example, 1920 real and 1794 usable give 126; otherwise it returns 0.
     */
    @TargetApi(17)
    private int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        // 这个方法获取可能不是真实屏幕的高度
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        // 获取当前屏幕的真实高度
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    /**
     * 從外部分享得到數據（action 為 android.intent.action.SEND 時）
     */
    private void initDataFromShare() {
        // The log tag is an empty string.
        String TAG = "";
        Intent intent = getIntent();
        // Only a SEND action is handled. Extras are checked in order: a stream first, then plain
        // text, then HTML text; the subject is only logged.
        if (intent != null && intent.getAction() != null
                && intent.getAction().equals("android.intent.action.SEND")) {
            // 分享可以分享文字、图片、链接等。。。

            // Content Provider数据源 content:// URI
            Bundle extras = intent.getExtras();
            // Looks the view up again, which gives the same EditText that onCreate already
            // assigned.
            topic_content = (EditText) findViewById(R.id.topic_content);
            if (extras.containsKey(Intent.EXTRA_STREAM)) {
                Log.i(TAG,"stream content="+extras.get(Intent.EXTRA_STREAM));
                Uri uri = (Uri) extras.get(Intent.EXTRA_STREAM);
                String[] proj = {
                        MediaStore.Images.Media.DATA
                };
                // managedQuery ties the cursor to this activity's lifecycle; the DATA column gives
                // the file path behind the shared content URI.
                Cursor actualimagecursor = activity.managedQuery(uri, proj, null, null, null);
                if (actualimagecursor != null) {
                    int actual_image_column_index = actualimagecursor
                            .getColumnIndex(MediaStore.Images.Media.DATA);
                    String img_path = null;
                    // The path stays null when the column is missing or the cursor is empty, and
                    // then nothing is added.
                    if (actual_image_column_index >= 0 && actualimagecursor.moveToFirst()) {
                        img_path = actualimagecursor.getString(actual_image_column_index);
                    }
                    // 只在 ICS 之前手动关闭游标
                    if (!AndroidUtil.isICSOrLater()){
                        actualimagecursor.close();
                    }
                    if (img_path != null) {
                        // Inserted at the front, so the "+" tile stays last; the adapter already
                        // exists because this runs at the end of onCreate.
                        imagePathList.add(0, new UploadFile(img_path));
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if (extras.containsKey(Intent.EXTRA_TEXT)) {
                Log.i(TAG,"text content="+extras.get(Intent.EXTRA_TEXT));
                topic_content.setText((CharSequence) extras.get(Intent.EXTRA_TEXT));
            } else if (extras.containsKey(Intent.EXTRA_HTML_TEXT)) {
                Log.i(TAG,"html content="+extras.get(Intent.EXTRA_HTML_TEXT));
                topic_content.setText((CharSequence) extras.get(Intent.EXTRA_HTML_TEXT));
            }else if(extras.containsKey(Intent.EXTRA_SUBJECT)){
                Log.i(TAG,"subject content="+extras.get(Intent.EXTRA_SUBJECT));
            }
        }
    }

    /**
     * Reads the channel and user sent by the launcher. Both are needed later to build the upload
     * and post URLs.
     */
    private void initData() {
        channelModule = (ChannelModule) getIntent().getSerializableExtra("channelModule");
        toCUser = (ToCUser) getIntent().getSerializableExtra("toCUser");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        pressedBack();
    }

    /**
     * Finishes without the slide animation that the other exit paths play.
     */
    private void pressedBack() {
        finish();
        setResult(Activity.RESULT_CANCELED);
    }

    /**
     * 返回选择图片view
     */
    private View generateSelectPictureView() {
        // Replaces both mainGV and adapter with a grid from a separately inflated layout. After
        // this, any picture updates go to the returned view, not to the grid from setContentView.
        View pictureView = getLayoutInflater().inflate(R.layout.publish_view_select_picture, null);
        mainGV = (GridView) pictureView.findViewById(R.id.main_gridView);

        adapter = new MainGVAdapter(this, imagePathList);

        mainGV.setAdapter(adapter);
        return pictureView;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only code 100 carries picked paths; any other code, including the -1 default, is
        // ignored.
        int code = intent.getIntExtra("code", -1);
        if (code == 100) {
            ArrayList<String> paths = intent.getStringArrayListExtra("paths");
            boolean isNeedReFlesh = false;
            // Skips duplicate paths. Adding stops once the list has 9 entries, which is 8 pictures
            // plus the "+" tile.
            for (String path : paths) {
                if (!containsPath(path)) {
                    if (imagePathList.size() == 9) {
                        Utility.showToast(this, "最多可添加8张图片。");
                        break;
                    }
                    imagePathList.add(0, new UploadFile(path));
                    isNeedReFlesh = true;
                }
            }

            // A fresh adapter is set only when at least one path was added.
            if (isNeedReFlesh) {
                adapter = new MainGVAdapter(this, imagePathList);
                mainGV.setAdapter(adapter);
            }
        }
    }

    /**
     * Linear scan by path, so the "+" tile never matches a real file path.
     */
    private boolean containsPath(String path) {
        for (UploadFile file : imagePathList) {
            if (Tool.isTwoStringEqual(path, file.getPath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Toggles every thumbnail view in mItemViewSet together.
     */
    private void setItemViewEnabled(boolean enabled) {
        for (View view : mItemViewSet) {
            view.setEnabled(enabled);
        }

        if (enabled) {
            // 恢复可用图片数量
            int selectedCount = mViewMap.size();
            int availableCount = AppConfig.MAX_PICTURE_COUNT - selectedCount;
        }
    }

    /**
     * Builds the shared layout params from dimension resources and finds the content area that the
     * keyboard listener toggles.
     */
    private void init() {
        mContentLinearLayout = (LinearLayout) findViewById(R.id.content);
        mSelectPicParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        mItemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.publish_view_item_height));

        mBorderParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mBorderParams.topMargin = getResources().getDimensionPixelSize(
                R.dimen.publish_view_item_top_margin);

        mDividerHeightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.horizontal_divider_height));

    }


    @Override
    protected boolean isMultipart() {
        return true;
    }

    @Override
    protected int getMaxPicCount() {
        return AppConfig.MAX_PICTURE_COUNT;
    }

    /**
     * 添加一个图片
     */
    protected void addSingleImage(final FileInfo file) {
        View itemView = getLayoutInflater().inflate(R.layout.publish_view_select_picture_item,
                null);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.image);

        // 把这个imageView加入到集合里面
        mItemViewSet.add(imageView);
        if (StringUtils.isEmpty(file.path)) {
            imageView.setImageURI(Uri.parse("file://" + file.uploadPath));
        } else {
            imageView.setImageBitmap(BitmapUtils.getThumbnail(this, file.id));
        }

        // 注册单图点击监听
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startImageActivity(file); // 查看原图
            }
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources()
                .getDimensionPixelSize(R.dimen.select_picture_item_width), getResources()
                .getDimensionPixelSize(R.dimen.select_picture_item_height));

        params.leftMargin = getResources()
                .getDimensionPixelSize(R.dimen.select_picture_item_marginleft);
        mViewMap.put(file, itemView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title-bar back button closes the screen with the closing animation.
            case R.id.left_btn_layout:// 发表页面,返回按钮
                finish();
                ActivityTool.setAcitiityAnimation(activity, 1);
                break;
            case R.id.submit:// 发表按钮
                String contentString = topic_content.getText().toString();
                String titleString = topic_title.getText().toString();
                // Blank content stops the submit and focuses the content field; the title may be
                // empty.
                if (StringUtils.isBlank(contentString)) {
                    ToastUtils.showToastMust(activity, R.string.bbs_topic_content_not_null);
                    topic_content.requestFocus();
                } else {
                    // Keeps every stream opened so far, so they can be closed if a later file is
                    // missing.
                    List<FileInputStream> openedStreams = new ArrayList<FileInputStream>();
                    try {
                        if (NetUtil.isNetworkAvalibleService(activity)) {
                            // Submit is disabled and the loading view shown until the handler
                            // field receives message 0 or 1.
                            submitView.setClickable(false);
                            List<FormFile> pictureFiles = new ArrayList<FormFile>();
                            baseloading.setVisibility(View.VISIBLE);
                            final String topicid = Tool.getTopicId();
                            // A size above 1 means at least one real picture besides the "+" tile.
                            // The pictures are uploaded first, and sendPublishWithPics posts the
                            // topic afterwards.
                            if(imagePathList.size()>1){
                                for (UploadFile file:imagePathList) {
                                    if(!Tool.isTwoStringEqual("+", file.getPath())){
                                        File f = new File(file.getPath());
                                        FileInputStream in = new FileInputStream(f);
                                        openedStreams.add(in);
                                        pictureFiles.add(new FormFile(in,
                                                f.getName(), "file", "application/octet-stream"));
                                    }
                                }
                                sendPublishWithPics(topicid,titleString,contentString,pictureFiles);
                            }else{
                                sendPublish(topicid,titleString,contentString);
                            }
                        } else {
                            // 提示网络不可用。
                            ToastUtils.showNotificationMust(activity, R.string.net_unavailable);
                        }
                    } catch (FileNotFoundException e) {
                        for (FileInputStream in : openedStreams) {
                            try {
                                in.close();
                            } catch (IOException ignored) {
                            }
                        }
                        submitView.setClickable(true);
                        baseloading.setVisibility(View.GONE);
                        ToastUtils.showToastMust(activity, R.string.bbs_topic_pic_not_ileage);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 单张图片上传结果回调
     */
    interface UploadListener{
        void uploadResult(int uploadCount, int status);
    }
    /**
     * Uploads pictureFiles one at a time, in order, and passes upload_index to the server as the
     * picture number. Each response calls the listener with the current index, then increments it
     * and recurses. With 3 files, uploads 1, 2 and 3 run in sequence, and the call that sees index
     * 4 resets it to 1 and stops.
     */
    private void uploadFiles(final String topicid, final List<FormFile> pictureFiles,final UploadListener listener){
        if(upload_index > pictureFiles.size()){
            upload_index = 1;
        }else{
            String uploadFilePicUrl = MApi.uploadFilePic(toCUser.getId(), toCUser.getLogin_name(), topicid, "", "", "", "", upload_index, pictureFiles.get(upload_index - 1));
            HttpUtil.postFileHttpsData(uploadFilePicUrl, new HttpUtil.HttpsListener() {

                @Override
                protected void onPreGet() {
                    super.onPreGet();
                }

                @Override
                protected void onPostGet(HttpResponse httpResponse) {
                    super.onPostGet(httpResponse);
                    // A null response reports status -1; otherwise the status is the "ret" value
                    // parsed from the body.
                    int status = -1;
                    if (httpResponse != null) {
                        ResponseJsonUtil responseJson = new ResponseJsonUtil(httpResponse.getResponseBody(), false);
                        status = responseJson.getRet();
                    }
                    if(listener!=null){
                        listener.uploadResult(upload_index,status);
                    }
                    upload_index ++;
                    uploadFiles(topicid,pictureFiles,listener);
                }
            });
        }
    }

    /**
     * 发布带多图的主题
     */
    public void sendPublishWithPics(final String topicid, final String title, final String content, final List<FormFile> pictureFiles){
        // Marks each picture's entry as succeeded when its status is 0 and as failed otherwise.
        // The same index works in both lists because the "+" tile is last.
        uploadFiles(topicid, pictureFiles, new UploadListener() {
            @Override
            public void uploadResult(int uploadCount, int status) {
                imagePathList.get(uploadCount - 1).setUploadStatus(status==0?UploadFile.UploadStatus.UPLOADSUCCESS : UploadFile.UploadStatus.UPLOADFAILED);
                adapter.notifyDataSetChanged();
                System.out.println("size:" + pictureFiles.size());
                // The topic is posted once the last picture reports, whatever the individual
                // results were.
                if(uploadCount == pictureFiles.size()){
                   sendPublish(topicid,title,content);
                }
            }
        });
    }

    /**
     * 发布主题
     */
    private void sendPublish(String topicid,String title,String content){

            String url = MApi.addTopic(toCUser.getLogin_name(), topicid, title,content,channelModule.getId());
            HttpUtil.postHttpsData(url, new HttpUtil.HttpsListener() {
                @Override
                protected void onPreGet() {
                    super.onPreGet();
                }

                @Override
                protected void onPostGet(HttpResponse httpResponse) {
                    super.onPostGet(httpResponse);
                    if (httpResponse == null) {
                        backString = "网络返回空";
                        Tool.SendMessage(handler, 0);
                    } else {
                        switch (httpResponse.getResponseCode()) {
                            case 200:
                            case 201:
                                String body = httpResponse.getResponseBody();
                                backString = body;
                                Tool.SendMessage(handler, 1);
                                Tool.SystemOut(body);
                                break;
                            case 408:
                                backString = "网络超时,稍后重试";
                                Tool.SendMessage(handler, 0);
                                break;
                            default:
                                backString = "未知错误.";
                                Tool.SendMessage(handler, 0);

                                break;
                        }
                    }
                }
            });

    }

    /**
     * Runs on the main thread. Message 0 restores the submit button and loading view and toasts
     * backString. Message 1 also hides the keyboard and finishes with the PUBLISH_TOPIC result.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    submitView.setClickable(true);
                    baseloading.setVisibility(View.GONE);
                    ToastUtils.showToastMust(activity, backString);
                    break;
                case 1:
                    submitView.setClickable(true);
                    baseloading.setVisibility(View.GONE);
                    Tool.hideSoftInput(activity);
                    setResult(AppConfig.PUBLISH_TOPIC);
                    activity.finish();
                    ActivityTool.setAcitiityAnimation(activity, 1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The back key finishes with the closing animation and still passes the event on to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                activity.finish();
                ActivityTool.setAcitiityAnimation(activity, 1);
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
