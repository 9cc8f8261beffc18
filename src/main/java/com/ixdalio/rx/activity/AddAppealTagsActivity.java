/*
 * Lets the user attach up to five tags to an appeal and then publish it. Tags come from two
 * sources: a fixed grid of suggested Tag items whose selected flag drives their look, and free
 * text typed into the edit box. Both end up as TagListView.Tag chips in the selected-tags widget,
 * the one list read at publish time. Grid clicks and chip deletions keep the grid flags in step
 * with the chips by matching on tag text. Publishing first uploads the images passed in the
 * intent, and only if that succeeds posts the appeal with the returned image string and the joined
 * tags.
 */
package com.ixdalio.rx.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnItemClick;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import com.ixdalio.qx.R;
import com.ixdalio.rx.adapter.CommonAdapter;
import com.ixdalio.rx.base.BaseActivity;
import com.ixdalio.rx.config.MApi;
import com.ixdalio.rx.entity.Appeal;
import com.ixdalio.rx.entity.Tag;
import com.ixdalio.rx.utils.HttpUtil;
import com.ixdalio.planmodule.utils.StringUtils;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.rx.utils.UploadFileUtils;
import com.ixdalio.rx.utils.ViewHolder;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.jallevo.library.widget.TagListView;

import java.util.ArrayList;
import java.util.List;

public class AddAppealTagsActivity extends BaseActivity {

    @BindView(R.id.add_appeal_tags_et)
    EditText addAppealTagsEt;
    @BindView(R.id.add_appeal_selected_tags_gv)
    TagListView addAppealSelectedTagsGv;
    @BindView(R.id.appeal_tags_gv)
    GridView appealTagsGv;

    /**
     * Suggested tags shown in the grid; a Tag's selected flag should be true exactly when a chip
     * with the same text is in addAppealSelectedTagsGv.
     */
    private List<Tag> tags;
    private TagsAdapter tagsAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_appeal_tags;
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
        nextButton.setText("发布");
        nextButton.setVisibility(View.VISIBLE);
        tags = new ArrayList<>();
        tags.add(new Tag("职称"));
        tags.add(new Tag("公务员"));
        tags.add(new Tag("事业单位"));
        tags.add(new Tag("编制"));
        tags.add(new Tag("教师"));
        tags.add(new Tag("退休"));
        tags.add(new Tag("调动"));
        tags.add(new Tag("论文"));
        tags.add(new Tag("医生"));
        tags.add(new Tag("专技"));
        // isSelectedGv is false, so grid cells show no delete icon and take their colours from
        // each Tag's selected flag.
        tagsAdapter = new TagsAdapter(context, tags, R.layout.tag_item_layout, false);
        appealTagsGv.setAdapter(tagsAdapter);
        // When a chip is deleted, the first selected grid tag with the same text is unselected so
        // it can be picked again. Typed tags with no grid twin match nothing and leave the grid
        // unchanged.
        addAppealSelectedTagsGv.setOnTagDeleteListener(new TagListView.OnTagDeleteListener() {
            @Override
            public void onTagDeleted(TagListView.Tag tag, int position) {
                for (Tag t : tags) {
                    if (t.getContent().equals(tag.getText()) && t.isSelected()) {
                        t.setSelected(false);
                        tagsAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        });
    }

    @OnClick(R.id.next_button)
    void onClick(View v) {
        if (v == nextButton) {
            // The appeal and its images are read from the launching intent's "appeal" and "images"
            // extras.
            final Appeal addAppeal = getIntent().getParcelableExtra("appeal");
            List<MediaBean> mediaBeens = getIntent().getParcelableArrayListExtra("images");
            // Joins the chip texts with "|": chips A and B give "A|B|", and the trailing separator
            // is cut below to leave "A|B".
            StringBuffer sb = new StringBuffer();
            List<TagListView.Tag> tags = addAppealSelectedTagsGv.getTags();
            for (TagListView.Tag tag : tags) {
                sb.append(tag.getText());
                sb.append("|");
            }
            // With no chips the buffer is empty, so the substring step (which would get -1) is
            // skipped and the appeal keeps whatever tags it arrived with.
            if (!StringUtils.isBlank(sb.toString())) {
                addAppeal.setTags(sb.toString().substring(0, sb.length() - 1));
            }

            showLoading();
            // Images are uploaded first because the appeal post needs the image string that the
            // upload listener returns.
            UploadFileUtils.uploadFile(context, mediaBeens, "appeal", toCUser.getLogin_name(), new UploadFileUtils.UploadListener() {
                @Override
                public void result(boolean isSuc, String images) {
                    if (isSuc) {
                        HttpUtil.postHttpsData(context, MApi.addAppeal(toCUser.getLogin_name(), addAppeal.getQuestion(), images, addAppeal.getTags()), new HttpUtil.HttpsListener() {

                            @Override
                            protected void onPreGet() {
                                super.onPreGet();
                                // Disabled while the request is in flight so a second tap cannot
                                // post the appeal twice; it is re-enabled on any response.
                                nextButton.setEnabled(false);
                            }

                            @Override
                            protected void onPostGet(HttpResponse httpResponse, int what, String msg) {
                                super.onPostGet(httpResponse, what, msg);
                                hideLoading();
                                nextButton.setEnabled(true);
                                // A what of 0 counts as success: the success screen receives the
                                // tags, this activity returns result code 11111 to its caller and
                                // closes. Any other code shows the server's message.
                                if (what == 0) {
                                    Intent intent = new Intent(context, AppealSuccessActivity.class);
                                    intent.putExtra("tags", addAppeal.getTags());
                                    startActivity(intent);
                                    setResult(11111);
                                    finish();
                                } else {
                                    ToastUtils.showToast(context, msg);
                                }
                            }
                        });
                    } else {
                        // On upload failure no post is made, so the loading indicator is hidden
                        // here instead of in onPostGet.
                        ToastUtils.showToast(context, "图片上传失败");
                        hideLoading();
                    }
                }
            });
        }
    }

    /**
     * On the keyboard's done action, a non-blank typed text becomes a new chip and the box is
     * cleared, but only while fewer than five chips exist. Typed tags never change grid flags.
     * Returning true for every action consumes it, so the default editor handling does not run.
     */
    @OnEditorAction(R.id.add_appeal_tags_et)
    boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            List<TagListView.Tag> selectedTags = addAppealSelectedTagsGv.getTags();
            if (selectedTags.size() < 5) {
                String s = v.getEditableText().toString();
                if (!StringUtils.isBlank(s)) {
                    addAppealSelectedTagsGv.add(new TagListView.Tag(0, s));
                    addAppealSelectedTagsGv.drawTags();
                    v.setText("");
                }
            }
        }
        return true;
    }

    @OnItemClick(R.id.appeal_tags_gv)
    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == appealTagsGv) {
            List<TagListView.Tag> selectedTags = addAppealSelectedTagsGv.getTags();
            // The grid's adapter holds the Tag list, so the item at the clicked position is a Tag.
            Tag tag = (Tag) parent.getItemAtPosition(position);
            // A click toggles the tag. A selected tag is unselected and its chip removed. An
            // unselected tag is selected and gets a chip only while fewer than five chips exist;
            // at five the click changes nothing.
            if (tag.isSelected()) {
                tag.setSelected(false);
                // the selected list holds TagListView.Tag items, so match them by text
                for (TagListView.Tag selected : selectedTags) {
                    if (tag.getContent().equals(selected.getText())) {
                        // The loop breaks right after the removal, so the for-each iterator is
                        // never advanced over the changed list.
                        selectedTags.remove(selected);
                        addAppealSelectedTagsGv.drawTags();
                        break;
                    }
                }
            } else {
                if (selectedTags.size() < 5) {
                    tag.setSelected(true);
                    addAppealSelectedTagsGv.add(new com.jallevo.library.widget.TagListView.Tag(0, tag.getContent()));
                    addAppealSelectedTagsGv.drawTags();
                }
            }
        }
        // Runs after every click so the grid redraws each cell from the updated selected flags.
        tagsAdapter.notifyDataSetChanged();
    }

    /**
     * Draws one Tag per cell. With isSelectedGv true, every cell shows the delete icon and the
     * green selected look. Otherwise the icon is hidden and the cell's background and text colour
     * follow tag.isSelected(). This screen creates it only with false.
     */
    class TagsAdapter extends CommonAdapter<Tag> {

        private boolean isSelectedGv = false;

        public TagsAdapter(Context context, List<Tag> mDatas, int itemLayoutId, boolean isSelectedGv) {
            super(context, mDatas, itemLayoutId);
            this.isSelectedGv = isSelectedGv;
        }

        @Override
        public void convert(ViewHolder holder, final Tag tag) {
            holder.setText(R.id.tag_item_tv, tag.getContent());
            if (isSelectedGv) {
                holder.setVisibility(R.id.tag_item_delete_iv, View.VISIBLE);
                holder.getView(R.id.tag_item_tv).setBackgroundResource(R.drawable.tag_selected_green_bg);
                ((TextView) holder.getView(R.id.tag_item_tv)).setTextColor(Color.WHITE);
            } else {
                holder.setVisibility(R.id.tag_item_delete_iv, View.GONE);
                if (!tag.isSelected()) {
                    holder.getView(R.id.tag_item_tv).setBackgroundResource(R.drawable.tag_unselected_bg);
                    ((TextView) holder.getView(R.id.tag_item_tv)).setTextColor(Color.BLACK);
                } else {
                    holder.getView(R.id.tag_item_tv).setBackgroundResource(R.drawable.tag_selected_bg);
                    ((TextView) holder.getView(R.id.tag_item_tv)).setTextColor(Color.WHITE);
                }
            }
        }
    }
}
