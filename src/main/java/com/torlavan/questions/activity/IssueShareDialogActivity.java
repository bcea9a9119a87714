/*
 * Shares one issue, described by intent extras, to WeChat, WeChat Moments, QQ or Weibo, then
 * reports the external share to the server. initView copies the extras into fields that every
 * share method reads, so it must run before any click. The WeChat, Moments and QQ paths build the
 * same video card and differ only in platform; Weibo posts an image with text. Each path calls
 * issueShareExternal right after starting the share, without waiting for the share result.
 * onActivityResult passes platform results on to the share SDK.
 */
package com.torlavan.questions.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlavan.questions.R;
import com.torlavan.questions.api.NoProgressSubscriber;
import com.torlavan.questions.api.RetrofitUtil;
import com.torlavan.questions.api.SubscriberOnNextListener;
import com.torlavan.questions.api.response.BaseResponse;
import com.torlavan.questions.listener.UMShareCommonListener;
import com.torlavan.questions.utils.StringUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;

public class IssueShareDialogActivity extends BaseHasTitleActivity {


    /**
     * Intent keys read in initView; a missing string extra leaves its field null.
     */
    public static final String EXTRA_ISSUE_COVER_VIDEO_URL = "issue_cover_video_url";
    public static final String EXTRA_ISSUE_NAME = "issue_name";
    public static final String EXTRA_ISSUE_AUTHOR = "issue_author";
    public static final String EXTRA_ISSUE_ID = "issue_id";
    public static final String EXTRA_URL = "url";

    @BindView(R.id.iv_qq)
    ImageView ivQq;
    @BindView(R.id.iv_weibo)
    ImageView ivWeibo;
    @BindView(R.id.iv_wx_circle)
    ImageView ivWxCircle;
    @BindView(R.id.iv_wx)
    ImageView ivWx;

    String issue_name;
    String issue_author;
    String issue_cover_video_url;

    /**
     * Shared by the WeChat, Moments and QQ shares; weiboShare creates a separate listener.
     */
    UMShareCommonListener umShareCommonListener;
    /**
     * The issue id reported by issueShareExternal; it defaults to 0 when the extra is absent.
     */
    int issue_id;
    /**
     * Used both as the video link and as the card's H5 page.
     */
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_dialog);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        umShareCommonListener = new UMShareCommonListener(this);
        issue_name = getIntent().getStringExtra(EXTRA_ISSUE_NAME);
        issue_author = getIntent().getStringExtra(EXTRA_ISSUE_AUTHOR);
        issue_cover_video_url = getIntent().getStringExtra(EXTRA_ISSUE_COVER_VIDEO_URL);
        issue_id = getIntent().getIntExtra(EXTRA_ISSUE_ID, 0);
        url = getIntent().getStringExtra(EXTRA_URL);
    }

    @Override
    protected void initData() {

    }

    /**
     * ll_back is wired for clicks here even though the class keeps no field for it.
     */
    @OnClick({R.id.iv_wx, R.id.iv_weibo, R.id.iv_qq, R.id.iv_wx_circle, R.id.ll_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_wx: {
                wechatShare();

            }
            break;
            case R.id.iv_weibo:
                weiboShare();

                break;
            case R.id.iv_qq: {

                qqShare();

            }
            break;
            case R.id.iv_wx_circle:
                wechatCircleShare();


                break;
        }
    }

    private void wechatCircleShare() {
        // The thumbnail rule is the same in all four share methods: a cover-video frame when a
        // cover URL exists, otherwise the app logo.
        UMImage headUIImage = null;
        if (StringUtils.isNotBlank(issue_cover_video_url)) {
            // frame of the cover video as thumbnail
            headUIImage = new UMImage(this, issue_cover_video_url + "?vframe/jpg/offset/4");
        } else {
            headUIImage = new UMImage(this, R.mipmap.logo);
        }
        UMVideo umVideo = new UMVideo(url);
        // The issue name and author fill the two arguments of the issue_share_title format string.
        umVideo.setTitle(getString(R.string.issue_share_title, issue_name, issue_author));
        umVideo.setThumb(headUIImage);
        umVideo.setDescription(getString(R.string.issue_share_desc));
        umVideo.setH5Url(url);
        new ShareAction(this)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(umVideo)
                .setCallback(umShareCommonListener)

                .share();
        // Reporting happens right after the share starts, whatever the user then does in the share
        // sheet.
        issueShareExternal();
    }

    /**
     * Same video card as wechatCircleShare, sent to a WeChat chat.
     */
    private void wechatShare() {
        UMImage headUIImage = null;
        if (StringUtils.isNotBlank(issue_cover_video_url)) {
            headUIImage = new UMImage(this, issue_cover_video_url + "?vframe/jpg/offset/4");
        } else {
            headUIImage = new UMImage(this, R.mipmap.logo);
        }
        UMVideo umVideo = new UMVideo(url);
        umVideo.setTitle(getString(R.string.issue_share_title, issue_name, issue_author));
        umVideo.setThumb(headUIImage);
        umVideo.setDescription(getString(R.string.issue_share_desc));
        umVideo.setH5Url(url);
        new ShareAction(this)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(umVideo)
                .setCallback(umShareCommonListener)
                .share();

        issueShareExternal();
    }

    /**
     * Weibo gets the thumbnail image and a text instead of the video card.
     */
    void weiboShare() {
        ShareAction shareAction = new ShareAction(this);
        UMImage headUIImage = null;
        if (StringUtils.isNotBlank(issue_cover_video_url)) {
            headUIImage = new UMImage(this, issue_cover_video_url + "?vframe/jpg/offset/4");
        } else {
            headUIImage = new UMImage(this, R.mipmap.logo);
        }

        // The issue name is followed directly by url, and then the is_weibo parameter appended
        // with "&".
        String text = issue_name + url + "&is_weibo=1";

        shareAction.withMedia(headUIImage);
        shareAction.setPlatform(SHARE_MEDIA.SINA)
                .withText(text)
                .setCallback(new UMShareCommonListener(this))
                .share();

        issueShareExternal();
    }

    /**
     * Same video card as the WeChat paths, sent to QQ.
     */
    void qqShare() {
        UMImage headUIImage = null;
        if (StringUtils.isNotBlank(issue_cover_video_url)) {
            headUIImage = new UMImage(this, issue_cover_video_url + "?vframe/jpg/offset/4");
        } else {
            headUIImage = new UMImage(this, R.mipmap.logo);
        }
        UMVideo umVideo = new UMVideo(url);
        umVideo.setTitle(getString(R.string.issue_share_title, issue_name, issue_author));
        umVideo.setThumb(headUIImage);
        umVideo.setDescription(getString(R.string.issue_share_desc));
        umVideo.setH5Url(url);
        new ShareAction(this)
                .setPlatform(SHARE_MEDIA.QQ)
                .withMedia(umVideo)
                .setCallback(umShareCommonListener)
                .share();

        issueShareExternal();
    }

    /**
     * Called once per share tap with the current issue_id. The server's reply is not used.
     */
    void issueShareExternal() {
        NoProgressSubscriber noProgressSubscriber = new NoProgressSubscriber<>(new SubscriberOnNextListener<BaseResponse>() {
            @Override
            public void onNext(BaseResponse baseResponse) {

            }
        }, this);
        RetrofitUtil.getInstance().issueShareExternal(noProgressSubscriber, issue_id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the share SDK complete the platform round trip and call its
        // listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
