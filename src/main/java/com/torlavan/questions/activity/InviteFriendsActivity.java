/*
 * Shows the invite code passed in the intent, a horizontal strip of users fetched from the server,
 * and four buttons that share an invite web page to WeChat, WeChat Moments, Weibo or QQ. initView
 * has to run before initData and before any share. It reads the code and builds the adapter, the
 * share listener, the title, the description and the invite URL, and every share method reads
 * these from fields. initData loads the user strip once and hides its container when nothing comes
 * back. Platform results return through onActivityResult, which passes them to the share SDK.
 */
package com.torlavan.questions.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlavan.questions.R;
import com.torlavan.questions.adapter.RecommendUserItemAdapter;
import com.torlavan.questions.api.NoProgressSubscriber;
import com.torlavan.questions.api.RetrofitUtil;
import com.torlavan.questions.api.SubscriberOnNextListener;
import com.torlavan.questions.api.response.BaseResponse;
import com.torlavan.questions.listener.UMShareCommonListener;
import com.torlavan.questions.model.User;
import com.torlavan.questions.utils.StringUtils;
import com.torlavan.questions.utils.UserUtils;
import com.torlavan.questions.view.WrapContentLinearLayoutManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

public class InviteFriendsActivity extends BaseHasTitleActivity {


    /**
     * Intent key for the invite code. It is read once in initView, and both the visible code and
     * the invite URL are built from it.
     */
    public static final String EXTRA_INVITE_CODE = "invite_code";
    @BindView(R.id.iv_wx)
    ImageView ivWx;
    @BindView(R.id.iv_wx_circle)
    ImageView ivWxCircle;
    @BindView(R.id.iv_weibo)
    ImageView ivWeibo;
    @BindView(R.id.iv_qq)
    ImageView ivQq;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_invite_code)
    TextView tv_invite_code;
    @BindView(R.id.ll_invite_friends)
    LinearLayout ll_invite_friends;

    /**
     * Filled only by the response handler in initData; the list is replaced rather than appended.
     */
    RecommendUserItemAdapter recommendUserItemAdapter;

    /**
     * One listener instance shared by the WeChat, Moments and QQ shares; weiboShare builds its
     * own.
     */
    UMShareCommonListener umShareCommonListener;

    /**
     * These four are set in initView and only read afterwards, by the share methods.
     */
    String inviteCode;
    String description;
    String title;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        // Binding must happen before initView, which immediately writes to tv_invite_code and rv.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        inviteCode = getIntent().getStringExtra(EXTRA_INVITE_CODE);
        tv_invite_code.setText(inviteCode);
        umShareCommonListener = new UMShareCommonListener(this);
        // The horizontal orientation lays the recommended users out in one scrolling row.
        rv.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recommendUserItemAdapter = new RecommendUserItemAdapter(this);
        rv.setAdapter(recommendUserItemAdapter);
        // Tapping a user opens that user's page, passing the id under "user_id"; long presses do
        // nothing.
        recommendUserItemAdapter.setOnItemClickListener(new RecommendUserItemAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, User user) {
                Intent intent = new Intent();
                intent.putExtra("user_id", user.getId());
                intent.setClass(InviteFriendsActivity.this, OtherUserCenterActivity.class);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view) {

            }
        });

        description = getString(R.string.user_share_desc);

        // strip the image host prefix and any "#..." suffix so only the key goes into the share link
        String avatar = UserUtils.getLoginUserAvatar();
        // Example: after the host prefix is removed, "k1.jpg#thumb" has '#' at index 6, so
        // substring(0, 6) leaves "k1.jpg". When the avatar is blank, it goes into the URL
        // unchanged.
        if (StringUtils.isNotBlank(UserUtils.getLoginUserAvatar())) {
            avatar = avatar.replace("http://media.quizapp.example/", "");
            if (avatar.contains("#")) {
                int index = avatar.indexOf("#");
                avatar = avatar.substring(0, index);
            }

        }

        // Example: code "AB12" and avatar "k1.jpg" give the query invite_code=AB12&avatar=k1.jpg.
        // Both values are inserted as they are, with no encoding.
        url = String.format("http://app.quizapp.example/newApp/shareFriend.html?invite_code=%s&avatar=%s", inviteCode, avatar);

        title = getString(R.string.user_share_title);
    }

    @Override
    protected void initData() {
        // Runs when the invited-users request returns and decides whether the strip is shown at
        // all.
        NoProgressSubscriber noProgressSubscriber = new NoProgressSubscriber<>(new SubscriberOnNextListener<BaseResponse<List<User>>>() {
            @Override
            public void onNext(BaseResponse<List<User>> listBaseResponse) {

                // Clearing comes before the empty check, so a null or empty response also removes
                // rows left from an earlier load.
                recommendUserItemAdapter.clear();
                if (listBaseResponse == null || listBaseResponse.getData() == null || listBaseResponse.getData().size() <= 0) {
                    ll_invite_friends.setVisibility(View.GONE);
                    return;
                }
                recommendUserItemAdapter.addAll(listBaseResponse.getData());
                recommendUserItemAdapter.notifyDataSetChanged();
                ll_invite_friends.setVisibility(View.VISIBLE);
            }
        }, this);
        RetrofitUtil.getInstance().userInvitedList(noProgressSubscriber);
        // Registers the subscriber in the base activity's subscriberList alongside this screen's
        // other requests.
        subscriberList.add(noProgressSubscriber);
    }


    /**
     * Each share icon maps to one share method, and the cancel icon closes the screen.
     */
    @OnClick({R.id.iv_wx, R.id.iv_weibo, R.id.iv_qq, R.id.iv_wx_circle, R.id.iv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                finish();
                break;
            case R.id.iv_wx:
                wechatShare();
                break;
            case R.id.iv_weibo: {
                weiboShare();
            }
            break;
            case R.id.iv_qq:

                qqShare();
                break;


            case R.id.iv_wx_circle:

                wechatCircleShare();

                break;
        }
    }

    /**
     * Builds a web card from url, title and description. The thumbnail is the full avatar address,
     * not the stripped key used in the URL, or the app logo when there is no avatar. Only the
     * platform differs from wechatShare.
     */
    private void wechatCircleShare() {

        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        UMImage headUIImage = null;
        if (StringUtils.isNotBlank(UserUtils.getLoginUserAvatar())) {
            headUIImage = new UMImage(this, UserUtils.getLoginUserAvatar());
        } else {
            headUIImage = new UMImage(this, R.mipmap.logo);
        }
        web.setThumb(headUIImage);  //缩略图
        web.setDescription(description);//描述

        new ShareAction(this)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(web)
                .setCallback(umShareCommonListener)

                .share();
    }

    /**
     * Same card as wechatCircleShare, sent to a WeChat chat instead of Moments.
     */
    private void wechatShare() {

        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        UMImage headUIImage = null;
        if (StringUtils.isNotBlank(UserUtils.getLoginUserAvatar())) {
            headUIImage = new UMImage(this, UserUtils.getLoginUserAvatar());
        } else {
            headUIImage = new UMImage(this, R.mipmap.logo);
        }
        web.setThumb(headUIImage);  //缩略图
        web.setDescription(description);//描述

        new ShareAction(this)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(web)
                .setCallback(umShareCommonListener)
                .share();
    }

    /**
     * Weibo gets an image plus plain text instead of a web card. The text is an account mention,
     * the description and the URL with "&is_weibo=1" added. The "&" works because url already has
     * a query string from initView.
     */
    void weiboShare() {
        ShareAction shareAction = new ShareAction(this);
        UMImage headUIImage = new UMImage(this, R.mipmap.logo);
        if (StringUtils.isNotBlank(UserUtils.getLoginUserAvatar())) {
            headUIImage = new UMImage(this, UserUtils.getLoginUserAvatar());
        }


        // Example: description "D" and url "U?invite_code=AB12&avatar=k1.jpg" give "… D
        // U?invite_code=AB12&avatar=k1.jpg&is_weibo=1".
        String text = "@QuizAppOfficial " + description + " " + url + "&is_weibo=1";

        shareAction.withMedia(headUIImage);
        shareAction.setPlatform(SHARE_MEDIA.SINA)
                .withText(text)
                .setCallback(new UMShareCommonListener(this))
                .share();
    }

    /**
     * Same web card as wechatShare, sent to QQ. The logo thumbnail is built first and replaced
     * when an avatar exists.
     */
    void qqShare() {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        UMImage headUIImage = new UMImage(this, R.mipmap.logo);
        if (StringUtils.isNotBlank(UserUtils.getLoginUserAvatar())) {
            headUIImage = new UMImage(this, UserUtils.getLoginUserAvatar());
        }
        ShareAction shareAction = new ShareAction(this);
        web.setThumb(headUIImage);  //缩略图

        web.setDescription(description);//描述

        shareAction.setPlatform(SHARE_MEDIA.QQ)
                .withMedia(web)
                .setCallback(umShareCommonListener)
                .share();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the share SDK finish the round trip through the platform app
        // and invoke the share callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
