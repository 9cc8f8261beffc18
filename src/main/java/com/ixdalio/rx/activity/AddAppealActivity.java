/*
 * Lets the user write a help request, attach up to eight pictures and go on to a tagging screen.
 * Each text change sends a search for similar requests, and a sequence counter ensures that only
 * the newest reply fills the list under the editor; tapping an entry opens its detail. The picture
 * grid's adapter and the gallery and delete callbacks share selectedList, which holds a '+'
 * placeholder at index 0 while fewer than eight pictures are chosen. The next button checks the
 * text length and starts AddAppealTagsActivity for a result, and this screen finishes when that
 * screen returns result code 11111.
 */
package com.ixdalio.rx.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultSubscriber;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.utils.PermissionCheckUtils;
import cn.finalteam.rxgalleryfinal.utils.ThemeUtils;

import com.ixdalio.qx.R;
import com.ixdalio.rx.adapter.CommonAdapter;
import com.ixdalio.rx.base.BaseActivity;
import com.ixdalio.rx.config.MApi;
import com.ixdalio.rx.entity.Appeal;
import com.ixdalio.rx.utils.HttpUtil;
import com.ixdalio.planmodule.utils.StringUtils;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.rx.utils.ViewHolder;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AddAppealActivity extends BaseActivity {

    @BindView(R.id.add_appeal_push_button)
    ImageButton addAppealPushButton;
    @BindView(R.id.add_appeal_et)
    EditText addAppealEt;
    @BindView(R.id.add_appeal_camera_button)
    ImageButton addAppealCameraButton;
    @BindView(R.id.add_appeal_gv)
    GridView addAppealGv;
    @BindView(R.id.add_appeal_lv)
    ListView addAppealLv;


    /**
     * Grid data: the addMediaBean placeholder at index 0 while there is room, then the picked
     * images. It is created as an ArrayList, which the cast in onClick relies on.
     */
    private List<MediaBean> selectedList;
    private MediaBean addMediaBean;
    private SelectFilesAdapter selectFilesAdapter;

    private SimilarAppealAdapter similarAppealAdapter;
    private List<Appeal> similarAppeals;
    /**
     * Incremented on every text change; a reply is applied only if it still carries the latest
     * value.
     */
    private int similarRequestSeq;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_appeal;
    }

    @Override
    protected void initTitleBar() {
    }

    @Override
    protected void initSubView() {
    }

    @Override
    protected void initData() {

        commonTitleTv.setText("求助");
        nextButton.setText("下一步");
        nextButton.setVisibility(View.VISIBLE);
        //GridView 绑定适配器
        selectedList = new ArrayList<>();
        // convert recognises the placeholder by its '+' title, and the delete handler recognises
        // it by identity.
        addMediaBean = new MediaBean();
        addMediaBean.setTitle("+");
        selectedList.add(addMediaBean);
        selectFilesAdapter = new SelectFilesAdapter(context, selectedList, R.layout.add_gridview_item);
        addAppealGv.setAdapter(selectFilesAdapter);

        similarAppeals = new ArrayList<>();
        similarAppealAdapter = new SimilarAppealAdapter(context, similarAppeals);
        addAppealLv.setAdapter(similarAppealAdapter);
        // The picture grid starts hidden and is shown only through toggleTools.
        addAppealGv.setVisibility(View.GONE);
    }

    @OnItemClick(R.id.add_appeal_lv)
    void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        Appeal appeal = (Appeal) adapterView.getItemAtPosition(i);
        if (appeal != null) {
            Intent intent = new Intent(context, AppealDetailActivity.class);
            // The tapped Appeal is passed to the detail screen together with a source marker of
            // 'square'.
            intent.putExtra("appeal", appeal);
            intent.putExtra("source", "square");
            startActivity(intent);
        }
    }

    @OnClick({R.id.add_appeal_push_button, R.id.add_appeal_et, R.id.next_button})
    void onClick(View view) {

        if (view == addAppealPushButton) {
            toggleTools();
        } else if (view == addAppealEt) {
            addAppealGv.setVisibility(View.GONE);
        } else if (view == nextButton) {
            String content = addAppealEt.getEditableText().toString();
            // Length is counted in UTF-16 units, so five Chinese characters meet the minimum; a
            // 4-character entry gets the too-short toast and nothing is started.
            if (StringUtils.isBlank(content)) {
                ToastUtils.showToast(context, "求助内容不能为空.");
            } else if (content.length() < 5) {
                ToastUtils.showToast(context, "求助内容至少5个字.");
            } else if (content.length() > 500) {
                ToastUtils.showToast(context, "求助内容最多500个字.");
            } else {
                Appeal addAppeal = new Appeal();
                addAppeal.setQuestion(content);
                Intent intent = new Intent(context, AddAppealTagsActivity.class);
                intent.putExtra("appeal", addAppeal);
                // Passed as is, so while there are fewer than eight pictures the list still starts
                // with the '+' placeholder.
                intent.putParcelableArrayListExtra("images", (ArrayList<? extends Parcelable>) selectedList);
                startActivityForResult(intent, 10010);
            }
        }
    }

    @OnTextChanged(R.id.add_appeal_et)
    void afterTextChanged(Editable s) {
        // Each edit starts a new similar-request search, or clears the list if the text is blank.
        similarAppeals(s.toString());
    }

    void toggleTools() {
        if (addAppealGv.getVisibility() == View.GONE) {
            // The keyboard is asked to close only when the grid is about to appear. The visibility
            // flip runs 100 ms later on this thread's Handler and reads the visibility again at
            // that point.
            hideSoftInput();
        }
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (addAppealGv.getVisibility() == View.GONE) {
                    addAppealGv.setVisibility(View.VISIBLE);
                } else {
                    addAppealGv.setVisibility(View.GONE);
                }
            }
        }.sendEmptyMessageDelayed(0, 100);
    }

    private void similarAppeals(String word) {
        // Taken before the blank check, so clearing the text also invalidates any reply still in
        // flight.
        final int requestSeq = ++similarRequestSeq;

        if (StringUtils.isBlank(word)) {
            similarAppeals.clear();
            similarAppealAdapter.notifyDataSetChanged();
        } else {
            Type type = new TypeToken<List<Appeal>>() {
            }.getType();
            HttpUtil.getHttpsData(context, MApi.similarAppeals(word), "list", type, new HttpUtil.HttpsListener() {
                @Override
                protected void onPreGet() {
                    super.onPreGet();
                }

                @Override
                protected void onPostGet(HttpResponse httpResponse, int resultStatus, String resultMsg, Object t) {
                    super.onPostGet(httpResponse, resultStatus, resultMsg, t);
                    // Stale replies are dropped: after typing 'a' (seq 1) and then 'ab' (seq 2), a
                    // late reply for 'a' sees 1 != 2 and leaves the list alone. A null result on
                    // success empties the list.
                    if (resultStatus == 0 && requestSeq == similarRequestSeq) {
                        similarAppeals.clear();
                        if (t != null) {
                            similarAppeals.addAll((List<Appeal>) t);
                        }
                        similarAppealAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * 选择图片的 适配器
     */
    class SelectFilesAdapter extends CommonAdapter<MediaBean> {
        public SelectFilesAdapter(Context context, List<MediaBean> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final MediaBean bean) {
            if ("+".equals(bean.getTitle())) {
                holder.setVisibility(R.id.add_picture_button, View.VISIBLE);
                holder.setVisibility(R.id.item_photo_layout, View.GONE);
                holder.getView(R.id.add_picture_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //GridView点击的判断
                        String requestStorageAccessPermissionTips =
                                ThemeUtils.resolveString(context, R.attr.gallery_request_storage_access_permission_tips,
                                        R.string.gallery_default_request_storage_access_permission_tips);

                        // Request code 101 is passed to the permission check; a false result shows
                        // a toast and opens no gallery.
                        boolean isPass = PermissionCheckUtils.checkReadExternalPermission((Activity) context,
                                requestStorageAccessPermissionTips, 101);
                        if (!isPass) {
                            ToastUtils.showToast(context, "没有读取相册权限,请尝试在权限管理中允许访问相册");
                        } else {


                            RxGalleryFinal.with(context)
                                    .image()
                                    .multiple()
                                    .maxSize(8 - (selectedList.size() - 1))
                                    .imageLoader(ImageLoaderType.UNIVERSAL)
                                    .subscribe(new RxBusResultSubscriber<ImageMultipleResultEvent>() {
                                        @Override
                                        protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {

                                            selectedList.addAll(imageMultipleResultEvent.getResult());
                                            // Eight pictures plus the placeholder make size 9, so
                                            // the placeholder at index 0 is dropped and the grid
                                            // shows no add button.
                                            if (selectedList.size() == 9) {
                                                selectedList.remove(0);
                                            }
                                            selectFilesAdapter.notifyDataSetChanged();
                                        }
                                    })
                                    .openGallery();
                        }
                    }
                });
            } else {
                holder.setVisibility(R.id.add_picture_button, View.GONE);
                holder.setVisibility(R.id.item_photo_layout, View.VISIBLE);

                // The thumbnail path is turned into a file URI for the image loader.
                String thumb = "file:///" + bean.getThumbnailBigPath();
                holder.setImage(R.id.add_grid_item_iv, thumb);

                holder.getView(R.id.add_grid_item_del_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedList.remove(bean);

                        // Removing a picture from a full grid leaves no placeholder at index 0, so
                        // it is put back; the check compares by identity, not by title.
                        if (selectedList.get(0) != addMediaBean) {
                            selectedList.add(0, addMediaBean);
                        }
                        selectFilesAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }


    class SimilarAppealAdapter extends CommonAdapter<Appeal> {
        public SimilarAppealAdapter(Context context, List<Appeal> datas) {
            super(context, datas);
        }

        @Override
        public void convert(ViewHolder holder, Appeal appeal) {
            // Shows only the question text, at 14 sp, because setTextSize(float) uses scaled
            // pixels.
            holder.setText(android.R.id.text1, appeal.getQuestion());
            TextView textView = (TextView) holder.getView(android.R.id.text1);
            textView.setTextSize(14);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result 11111 from the tagging screen for request 10010 closes this screen; any
        // other return leaves the draft in place.
        if (10010 == requestCode && resultCode == 11111) {
            finish();
        }
    }
}
