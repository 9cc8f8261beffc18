/*
 * Binds a list of CornerTopic posts into rows and wires each row's actions: liking, commenting,
 * sharing, opening the detail screen and, in the "topic_list" mode, deleting the current user's
 * own post. convert fills a row from its topic and attaches click listeners. Like and comment
 * clicks first copy that row's topic and views into shared fields, which addVote or
 * sendCommentPost (reached through MyClickToComment) then update when the server answers with code
 * 0. The flag string, fixed at construction, decides which extra row elements appear. Deletions
 * remove entries from the list passed to the constructor and then call notifyDataSetChanged.
 */
package com.ixdalio.rx.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdalio.qx.R;
import com.ixdalio.rx.activity.TopicInfoActivity;
import com.ixdalio.rx.base.BaseActivity;
import com.ixdalio.rx.config.MApi;
import com.ixdalio.rx.entity.CornerTopic;
import com.ixdalio.planmodule.entity.ToCUser;
import com.ixdalio.notyu.listener.ClickToCommentListener;
import com.ixdalio.planmodule.utils.DisplayUtil;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.planmodule.utils.StringUtils;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.rx.utils.Tool;
import com.ixdalio.rx.utils.UserManager;
import com.ixdalio.rx.utils.ViewHolder;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.ixdalio.notyu.view.sendCommentView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CornerTopicAdapter extends CommonAdapter<CornerTopic> {
    /**
     * Mode string: "new_topic" shows the source line, and "topic_list" shows the top and featured
     * markers plus a delete button on the current user's own posts. The three-argument constructor
     * passes an empty string, which matches neither mode.
     */
    String flag;
    Activity context;
    /**
     * These fields and the three below hold the row that was clicked most recently.
     * sendCommentPost reads bbs_message_tv_use and finalTabBbsTopic only when its response
     * arrives, so they must still point at the row whose comment was sent.
     */
    private TextView bbs_message_tv_use, bbs_good_tv_use;
    /**
     * Refreshed from toCUser in convert and in the click handlers; the delete request inside
     * convert reads whatever value it holds at click time.
     */
    private String login_name = "";
    /**
     * Loaded once and shared by every row; it is played on a row's small image after a successful
     * vote.
     */
    Animation animation;
    private CornerTopic finalTabBbsTopic;
    private View bbs_good_layout, needChangView, needAnimatation;
    /**
     * Same list object given to the constructor; the delete handlers remove entries from it before
     * calling notifyDataSetChanged.
     */
    private List<CornerTopic> list;
    /**
     * Read at construction and stays null when UserManager has no user; the like and comment
     * handlers reload it on each click.
     */
    ToCUser toCUser;

    public CornerTopicAdapter(Activity context, List<CornerTopic> datas, int layoutId) {
        this(context, datas, layoutId, "");
    }

    public CornerTopicAdapter(Activity context, List<CornerTopic> datas, int layoutId, String flag) {
        super(context, datas, layoutId);
        this.flag = flag;
        this.context = context;
        list = datas;
        // The animation is loaded once here rather than for every bind.
        animation = AnimationUtils.loadAnimation(context, R.anim.zan_up);
        toCUser = UserManager.getToCUser(context);
    }

    @Override
    public void convert(ViewHolder holder, final CornerTopic cornerTopic) {
        // Hidden at the start of every bind, so a row bound earlier to the user's own topic does
        // not keep the delete button; only the owner check below shows it again.
        holder.getView(R.id.view).setVisibility(View.GONE);
        holder.getView(R.id.delete).setVisibility(View.GONE);
        if (flag.equals("new_topic")) {
            holder.getView(R.id.sourse).setVisibility(View.VISIBLE);
            holder.setText(R.id.sourse, "来自：" + cornerTopic.getSource());
        } else if (flag.equals("topic_list")) {
            holder.getView(R.id.uptop).setVisibility(View.VISIBLE);
            holder.getView(R.id.jinghua).setVisibility(View.VISIBLE);
            if (toCUser != null) {
                // A row counts as the user's own only when the author's login name equals the
                // cached user's login name.
                if (cornerTopic.getAuthor() != null && cornerTopic.getAuthor().getLogin_name().equals(toCUser.getLogin_name())) {
                    holder.getView(R.id.delete).setVisibility(View.VISIBLE);
                    holder.getView(R.id.view).setVisibility(View.VISIBLE);
                    holder.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The delete request reads the login_name field when the button is
                            // clicked, not when the row was bound.
                            HttpUtil.postHttpsData(context, MApi.delelteMyTopic(login_name, cornerTopic.getId()), new HttpUtil.HttpsListener() {
                                @Override
                                protected void onPostGet(HttpResponse httpResponse, int code, String msg) {
                                    super.onPostGet(httpResponse, code, msg);
                                    if (code == 0) {
                                        // Removes the topic from the backing list and redraws, so
                                        // the row disappears without a reload.
                                        list.remove(cornerTopic);
                                        notifyDataSetChanged();
                                        ToastUtils.showToast(context, "删除成功");
                                    } else {
                                        ToastUtils.showToast(context, msg);
                                    }
                                }
                            });
                        }
                    });
                }
            }
        }
        if (cornerTopic.getAuthor() != null) {
            holder.setText(R.id.user_name, cornerTopic.getAuthor().getName());
            holder.setImage(R.id.user_header_im, cornerTopic.getAuthor().getAvatar_url(), R.drawable.user_default_avatar);
        }
        holder.setText(R.id.bbs_content, Tool.getStringButNum(cornerTopic.getContent()));
        holder.setText(R.id.publish_time, cornerTopic.getCreate_time());
        // Visibility is decided on the Tool.getStringButNum result, while the raw title is what
        // gets set as the text below.
        String title = Tool.getStringButNum(cornerTopic.getTitle());
        if (StringUtils.isBlank(title)) {
            holder.getView(R.id.bbs_title).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.bbs_title).setVisibility(View.VISIBLE);
        }
        holder.setText(R.id.bbs_title, cornerTopic.getTitle());
        // Read counts are capped for display: 12000 shows "9999+", and 42 shows "42".
        if (!Tool.isObjectDataNull(cornerTopic.getReads())) {
            if (cornerTopic.getReads() > 9999) {
                holder.setText(R.id.pv_tv, "9999+");
            } else {
                holder.setText(R.id.pv_tv, String.valueOf(cornerTopic.getReads()));
            }
        }
        if (!Tool.isObjectDataNull(cornerTopic.getComments())) {
            // A zero count shows the placeholder label instead of a number; sendCommentPost reads
            // that label back as zero.
            if (cornerTopic.getComments() == 0) {
                holder.setText(R.id.message_tv, "评论");
            } else if (cornerTopic.getComments() > 9999) {
                holder.setText(R.id.message_tv, "9999+");
            } else {
                holder.setText(R.id.message_tv, String.valueOf(cornerTopic.getComments()));
            }
        }

        if (!Tool.isObjectDataNull(cornerTopic.getVotes())) {
            // Zero or missing votes both show the placeholder label, which addVote reads back as
            // zero.
            if (cornerTopic.getVotes().intValue() == 0) {
                holder.setText(R.id.good_tv, "赞");
            } else if (cornerTopic.getVotes().intValue() > 9999) {
                holder.setText(R.id.good_tv, "9999+");
            } else {
                holder.setText(R.id.good_tv, String.valueOf(cornerTopic.getVotes().intValue()));
            }
        } else {
            holder.setText(R.id.good_tv, "赞");
        }
        if (cornerTopic.is_nice() != null && cornerTopic.is_nice()) {
            holder.getView(R.id.jinghua).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.jinghua).setVisibility(View.GONE);
        }
        if (cornerTopic.isOn_top() != null && cornerTopic.isOn_top()) {
            holder.getView(R.id.uptop).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.uptop).setVisibility(View.GONE);
        }
        // Image URLs arrive as one pipe-separated string, so "a.jpg|b.jpg|c.jpg|d.jpg" yields four
        // entries, of which only the first three are shown.
        String image_urls = cornerTopic.getImage_urls();
        final List<String> tabBBsImageList = new ArrayList<>();
        if (image_urls == null || image_urls.equals("")) {
            holder.getView(R.id.image_layout).setVisibility(View.GONE);
        } else {
            if (image_urls.contains("|")) {
                // The pipe is escaped because split takes a regular expression, in which a bare
                // pipe means alternation.
                Collections.addAll(tabBBsImageList, image_urls.split("\\|"));
            } else {
                tabBBsImageList.add(image_urls);
            }
            holder.getView(R.id.image_layout).setVisibility(View.VISIBLE);
            int length = tabBBsImageList.size();
            if (length == 1) {
                holder.getView(R.id.image1).setVisibility(View.VISIBLE);
                holder.getView(R.id.image2).setVisibility(View.GONE);
                holder.getView(R.id.image3).setVisibility(View.GONE);
                holder.setImage(R.id.image1, tabBBsImageList.get(0));
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.getView(R.id.image_layout).getLayoutParams();
                // A single image gets a 120dp square container.
                lp.width = DisplayUtil.dip2px(context, 120);
                lp.height = DisplayUtil.dip2px(context, 120);
                holder.getView(R.id.image_layout).setLayoutParams(lp);
            } else if (length == 2) {
                holder.getView(R.id.image1).setVisibility(View.VISIBLE);
                holder.getView(R.id.image2).setVisibility(View.VISIBLE);
                holder.getView(R.id.image3).setVisibility(View.GONE);
                holder.setImage(R.id.image1, tabBBsImageList.get(0));
                holder.setImage(R.id.image2, tabBBsImageList.get(1));
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.getView(R.id.image_layout).getLayoutParams();
                // Two 100dp images with a 6dp gap give a width of 2*100 + 6 = 206dp.
                lp.width = DisplayUtil.dip2px(context, 100) * 2 + DisplayUtil.dip2px(context, 6);
                lp.height = DisplayUtil.dip2px(context, 100);
                holder.getView(R.id.image_layout).setLayoutParams(lp);
            } else if (length >= 3) {
                holder.getView(R.id.image1).setVisibility(View.VISIBLE);
                holder.getView(R.id.image2).setVisibility(View.VISIBLE);
                holder.getView(R.id.image3).setVisibility(View.VISIBLE);
                holder.setImage(R.id.image1, tabBBsImageList.get(0));
                holder.setImage(R.id.image2, tabBBsImageList.get(1));
                holder.setImage(R.id.image3, tabBBsImageList.get(2));
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.getView(R.id.image_layout).getLayoutParams();
                // Three 100dp images with two 6dp gaps give a width of 3*100 + 2*6 = 312dp.
                lp.width = DisplayUtil.dip2px(context, 100) * 3 + DisplayUtil.dip2px(context, 6) * 2;
                lp.height = DisplayUtil.dip2px(context, 100);
                holder.getView(R.id.image_layout).setLayoutParams(lp);
            }
        }
        // Captured as finals so the listeners created below act on this row's views rather than on
        // whichever row is bound later.
        final View bbs_good_im1view = holder.getView(R.id.good_im1);
        final View bbs_good_imview = holder.getView(R.id.good_im);
        final TextView bbs_good_tv_use1 = (TextView) holder.getView(R.id.good_tv);
        final View bbs_good_layout1 = holder.getView(R.id.item_bottom_zan_layout);
        final TextView bbs_message_tv_use1 = (TextView) holder.getView(R.id.message_tv);
        if (toCUser != null) {
            login_name = toCUser.getLogin_name();
        }
        // A topic the user has already liked shows the checked icon, and its like area is made
        // unclickable.
        if (cornerTopic.isHas_voted() != null && cornerTopic.isHas_voted()) {
            bbs_good_imview.setBackgroundResource(R.drawable.finance_help_vote_checked);
            bbs_good_layout1.setClickable(false);
        } else {
            bbs_good_imview.setBackgroundResource(R.drawable.finance_circle_praise);
            bbs_good_layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies this row into the shared fields; addVote takes a snapshot of them
                    // when it sends the request.
                    finalTabBbsTopic = cornerTopic;
                    bbs_good_layout = bbs_good_layout1;
                    bbs_good_tv_use = bbs_good_tv_use1;
                    needChangView = bbs_good_imview;
                    needAnimatation = bbs_good_im1view;
                    toCUser = UserManager.getToCUser(context);
                    // Users who are not logged in get no response from the like button.
                    if (UserManager.isLogin(context)) {
                        if (toCUser == null) {
                            toCUser = UserManager.getToCUser(context);
                        }
                        login_name = toCUser == null ? "" : toCUser.getLogin_name();
                        addVote(cornerTopic.getId(), "topic", login_name);
                    }
                }
            });
        }
        holder.getView(R.id.item_bottom_pv_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Topics with is_block equal to 1 do not open the detail screen.
                if (1 != cornerTopic.getIs_block()) {
                    Intent intent = new Intent(context, TopicInfoActivity.class);
                    intent.putExtra("topic_id", cornerTopic.getId());
                    context.startActivity(intent);
                }
            }
        });
        holder.getView(R.id.item_bottom_pv_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records this row so that sendCommentPost can update its comment count when the
                // reply arrives.
                finalTabBbsTopic = cornerTopic;
                bbs_message_tv_use = bbs_message_tv_use1;
                toCUser = UserManager.getToCUser(context);
                // The keyboard is requested before the login check, so it also opens for users who
                // are not logged in.
                Tool.showSoftInput(context, bbs_good_imview);
                if (UserManager.isLogin(context)) {
                    // The dialog calls MyClickToComment.toComment with the typed text, which posts
                    // the comment for this topic.
                    sendCommentView sendView = new sendCommentView(context, new MyClickToComment(toCUser, cornerTopic));
                    sendView.show();
                    Tool.showSoftInput(context, sendView.comment_text);
                }
            }
        });
        holder.getView(R.id.item_bottom_share_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs a topic id for both the business id and the share link.
                if (Tool.isObjectDataNull(cornerTopic) || StringUtils.isBlank(cornerTopic.getId())) {
                    ToastUtils.showToast(context, "话题为空");
                    return;
                }
                // Uses the first image as the share thumbnail, prefixing a fixed resource host
                // when the path is not already absolute; with no images the thumbnail is empty.
                String imgurl = tabBBsImageList.size() > 0 ? ((tabBBsImageList.get(0).startsWith("http://") || tabBBsImageList.get(0).startsWith("https://")) ? tabBBsImageList.get(0) : "http://res.example/rxn/" + tabBBsImageList.get(0)) : "";
                ((BaseActivity) context).setBusinessIdAndType(cornerTopic.getId(), "topic");
                ((BaseActivity) context).setShares("融学圈子", cornerTopic.getContent(), "http://app.example//h5/app/topicDetail.html?topic_id=" + cornerTopic.getId(), imgurl);
                ((BaseActivity) context).onBaseClick(((BaseActivity) context).shareIb);
            }
        });
        // Tapping the top area of the row behaves like the read-count area: it opens details
        // unless the topic is blocked.
        holder.getView(R.id.top_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 != cornerTopic.getIs_block()) {
                    Intent intent = new Intent(context, TopicInfoActivity.class);
                    intent.putExtra("topic_id", cornerTopic.getId());
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Receives text from sendCommentView, reloads the current user and posts the comment for the
     * topic given at construction.
     */
    public class MyClickToComment extends ClickToCommentListener {
        CornerTopic cornerTopic;
        ToCUser toCUser;

        public MyClickToComment() {
        }

        public MyClickToComment(ToCUser toCUser, CornerTopic cornerTopic) {
            this.cornerTopic = cornerTopic;
            this.toCUser = toCUser;
        }

        @Override
        public void toComment(String content) {
            super.toComment(content);
            // Nothing is sent unless the user is logged in at the moment of submission.
            if (UserManager.isLogin(context)) {
                toCUser = UserManager.getToCUser(context);
                if (toCUser == null) {
                    toCUser = UserManager.getToCUser(context);
                }
                login_name = toCUser == null ? "" : toCUser.getLogin_name();
                sendCommentPost("topic", cornerTopic.getId(), content, login_name);
            }
        }
    }

    /**
     * @param type         评论对象的类型 type （topic/comment）
     * @param business_id  评论对象的id
     * @param content      评论内容
     * @param login_name   评论的用户；
     */
    public void sendCommentPost(String type, String business_id, String content, String login_name) {
        // onPreGet shows the activity's loading indicator, and onPostGet hides it whatever the
        // result code.
        HttpUtil.postHttpsData(context, MApi.comment(type, business_id, content, login_name), new HttpUtil.HttpsListener() {
            @Override
            protected void onPostGet(HttpResponse httpResponse, int code, String msg) {
                super.onPostGet(httpResponse, code, msg);
                ((BaseActivity) context).hideLoading();
                if (code == 0) {
                    ToastUtils.showToast(context, "评论成功");
                    int number;
                    // Recovers the current count from the label: the placeholder means 0, "9999+"
                    // falls back to the model, and anything else is parsed. A label of "41"
                    // becomes 42, and a capped label with a model value of 10500 becomes 10501 and
                    // still shows "9999+".
                    if (Tool.isTwoStringEqual("评论", bbs_message_tv_use.getText().toString())) {
                        number = 0;
                    } else if ("9999+".equals(bbs_message_tv_use.getText().toString())) {
                        // the label is capped, so take the real count from the topic
                        number = finalTabBbsTopic.getComments();
                    } else {
                        number = Integer.valueOf(bbs_message_tv_use.getText().toString());
                    }
                    number = number + 1;
                    // Writing the count back to the model keeps it correct when the row is
                    // rebound.
                    finalTabBbsTopic.setComments(number);
                    if (number > 9999) {
                        bbs_message_tv_use.setText("9999+");
                    } else {
                        bbs_message_tv_use.setText(String.valueOf(number));
                    }
                } else {
                    ToastUtils.showToast(context, msg);
                }
            }

            @Override
            protected void onPreGet() {
                super.onPreGet();
                ((BaseActivity) context).showLoading();
            }
        });
    }

    /**
     * Sends the same delete request as the button inside convert, but takes the login name as a
     * parameter.
     */
    public void deleteMyTopic(final CornerTopic cornerTopic, String loginname) {
        HttpUtil.postHttpsData(context, MApi.delelteMyTopic(loginname, cornerTopic.getId()), new HttpUtil.HttpsListener() {
            @Override
            protected void onPreGet() {
                super.onPreGet();
            }

            @Override
            protected void onPostGet(HttpResponse httpResponse, int code, String msg) {
                super.onPostGet(httpResponse, code, msg);
                if (code == 0) {
                    list.remove(cornerTopic);
                    notifyDataSetChanged();
                    ToastUtils.showToast(context, "删除成功");
                } else {
                    ToastUtils.showToast(context, msg);
                }
            }
        });
    }

    /**
     * Sends a vote. On success it updates the row whose views were stored in the fields when this
     * vote was sent.
     */
    public void addVote(String business_id, String type, String login_name) {
        // Copies the shared fields into locals when the request is sent, so the response updates
        // the row that was clicked even if another click overwrites the fields first.
        final CornerTopic finalTabBbsTopic = this.finalTabBbsTopic;
        final TextView bbs_good_tv_use = this.bbs_good_tv_use;
        final View bbs_good_layout = this.bbs_good_layout, needChangView = this.needChangView, needAnimatation = this.needAnimatation;
        HttpUtil.postHttpsData(context, MApi.addVote(business_id, login_name, type), new HttpUtil.HttpsListener() {
            @Override
            protected void onPreGet() {
                super.onPreGet();
            }

            @Override
            protected void onPostGet(HttpResponse httpResponse, int code, String msg) {
                super.onPostGet(httpResponse, code, msg);
                if (code == 0) {
                    ToastUtils.showToast(context, "点赞成功");
                    int number;
                    // Recovers the count the same way as for comments: placeholder means 0,
                    // "9999+" reads the model, otherwise the label is parsed; "7" becomes 8.
                    if (Tool.isTwoStringEqual("赞", bbs_good_tv_use.getText().toString())) {
                        number = 0;
                    } else if ("9999+".equals(bbs_good_tv_use.getText().toString())) {
                        // the label is capped, so take the real count from the topic
                        number = finalTabBbsTopic.getVotes().intValue();
                    } else {
                        number = Integer.valueOf(bbs_good_tv_use.getText().toString());
                    }
                    number = number + 1;
                    finalTabBbsTopic.setVotes(number);
                    if (number > 9999) {
                        bbs_good_tv_use.setText("9999+");
                    } else {
                        bbs_good_tv_use.setText(String.valueOf(number));
                    }
                    // Locks the like area and switches to the checked icon, matching how convert
                    // draws topics that have already been liked.
                    bbs_good_layout.setClickable(false);
                    needChangView.setBackgroundResource(R.drawable.finance_help_vote_checked);
                    needAnimatation.setVisibility(View.VISIBLE);
                    needAnimatation.startAnimation(animation);
                    // The animated image is hidden again after 1000 ms, posted to the looper of
                    // the thread running this callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            needAnimatation.setVisibility(View.GONE);
                        }
                    }, 1000);
                } else {
                    ToastUtils.showToast(context, msg);
                }
            }
        });
    }
}
