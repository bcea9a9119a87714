/*
 * Shows the screen that follows publishing, with a button back to HomeActivity and four share
 * buttons. initView copies the issue id, name, author, cover video URL and link from the launching
 * intent into fields, and each share method builds its media from them. The WEIXIN, WEIXIN_CIRCLE
 * and QQ shares send a UMVideo that uses the url extra as both its link and its page URL. The SINA
 * share sends text with an image. Each share method then calls issueShareExternal to report the
 * share for issue_id, and onActivityResult forwards results to UMShareAPI.
 */
package com.torlavan.questions.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

public class PublishIssueSuccessActivity extends BaseHasTitleActivity {

    /**
     * Intent extra keys filled by the launching screen; PublishIssueActivity supplies all of them
     * except EXTRA_ISSUE_COVER_VIDEO_URL.
     */
    public static final String EXTRA_ISSUE_NAME="issue_name";
    public static final String EXTRA_ISSUE_AUTHOR="issue_author";
    public static final String EXTRA_ISSUE_COVER_VIDEO_URL="issue_cover_video_url";
    public static final String EXTRA_URL="url";
    public static final String EXTRA_ISSUE_ID="issue_id";
    int issue_id;
    String issue_name;
    String issue_author;
    String issue_cover_video_url;
    String url;
    @BindView(R.id.btn_home)
    Button btnHome;

    @BindView(R.id.iv_wx)
    ImageView ivWx;
    @BindView(R.id.iv_weibo)
    ImageView ivWeibo;
    @BindView(R.id.iv_qq)
    ImageView ivQq;
    @BindView(R.id.iv_wx_circle)
    ImageView ivWxCircle;
    /**
     * One listener shared by the WEIXIN, WEIXIN_CIRCLE and QQ shares; the SINA share creates its
     * own.
     */
    UMShareCommonListener umShareCommonListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_issue_success);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        umShareCommonListener=new UMShareCommonListener(this);
        // issue_id falls back to 0 when the extra is absent, and each string field becomes null
        // when its extra is absent.
        issue_id=getIntent().getIntExtra(EXTRA_ISSUE_ID,0);
        issue_name=getIntent().getStringExtra(EXTRA_ISSUE_NAME);
        issue_author=getIntent().getStringExtra(EXTRA_ISSUE_AUTHOR);
        issue_cover_video_url=getIntent().getStringExtra(EXTRA_ISSUE_COVER_VIDEO_URL);
        url=getIntent().getStringExtra(EXTRA_URL);
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.btn_home, R.id.iv_wx, R.id.iv_weibo, R.id.iv_qq, R.id.iv_wx_circle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_home:
                Intent intent=new Intent();
                intent.setClass(this, HomeActivity.class);
                // Asks HomeActivity to refresh its data, then finishes so this screen is not left
                // behind it.
                intent.putExtra(HomeActivity.EXTRA_IS_NEED_UPDATE_DATA, true);
                startActivity(intent);
                finish();
                break;
            case R.id.iv_wx:
                wechatShare();
                break;

            case R.id.iv_weibo:
                weiboShare();
                break;
            case R.id.iv_qq:
                qqShare();
                break;
            case R.id.iv_wx_circle:
                wechatCircleShare();
                break;

        }
    }

    private void wechatCircleShare() {
        UMImage image;
        // The thumbnail is the cover video URL with a fixed suffix appended when that URL is
        // present, otherwise the logo from mipmap.
        if (StringUtils.isNotBlank(issue_cover_video_url)) {
            image=new UMImage(this,issue_cover_video_url+"?vframe/jpg/offset/4");
        } else {
            image=new UMImage(this,R.mipmap.logo);
        }
        UMVideo video = new UMVideo(url);
        // The title resource is formatted with issue_name and then issue_author as its two
        // arguments.
        video.setTitle(getString(R.string.issue_share_title, issue_name, issue_author));
        video.setThumb(image);
        video.setDescription(getString(R.string.issue_share_desc));
        video.setH5Url(url);
        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(video)
                .setCallback(umShareCommonListener).share();
        // Called right after share() is started, not from the callback, so the server is told of
        // the share whether or not the user completes it.
        issueShareExternal();
    }
    /**
     * Same media as wechatCircleShare, sent to SHARE_MEDIA.WEIXIN.
     */
    private void wechatShare() {
        UMImage image;
        if (StringUtils.isNotBlank(issue_cover_video_url)) {
            image=new UMImage(this,issue_cover_video_url+"?vframe/jpg/offset/4");
        } else {
            image=new UMImage(this,R.mipmap.logo);
        }
        UMVideo video = new UMVideo(url);
        video.setTitle(getString(R.string.issue_share_title, issue_name, issue_author));
        video.setThumb(image);
        video.setDescription(getString(R.string.issue_share_desc));
        video.setH5Url(url);
        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(video)
                .setCallback(umShareCommonListener).share();
        issueShareExternal();
    }
    /**
     * Sends text with the thumbnail image instead of a UMVideo.
     */
    void weiboShare() {
        ShareAction shareAction = new ShareAction(this);

        UMImage image;
        if (StringUtils.isNotBlank(issue_cover_video_url)) {
            image=new UMImage(this,issue_cover_video_url+"?vframe/jpg/offset/4");
        } else {
            image=new UMImage(this,R.mipmap.logo);
        }


        // Title and link are joined with no separator, and a flag is appended to the link's query;
        // a url ending in ?id=42&uid=7 makes the text end in ?id=42&uid=7&is_weibo=1.
        String text = issue_name + url + "&is_weibo=1";
        shareAction.withMedia(image);
        shareAction.setPlatform(SHARE_MEDIA.SINA).withText(text).setCallback(new UMShareCommonListener(this)).share();
        issueShareExternal();
    }
    /**
     * Same media as wechatShare, sent to SHARE_MEDIA.QQ.
     */
    void qqShare() {
        UMImage image;
        if (StringUtils.isNotBlank(issue_cover_video_url)) {
            image=new UMImage(this,issue_cover_video_url+"?vframe/jpg/offset/4");
        } else {
            image=new UMImage(this,R.mipmap.logo);
        }
        UMVideo video = new UMVideo(url);
        video.setTitle(getString(R.string.issue_share_title, issue_name, issue_author));
        video.setThumb(image);
        video.setDescription(getString(R.string.issue_share_desc));
        video.setH5Url(url);
        new ShareAction(this).setPlatform(SHARE_MEDIA.QQ)
                .withMedia(video)
                .setCallback(umShareCommonListener).share();
        issueShareExternal();
    }

    void issueShareExternal() {
        // Reports the share for issue_id without a progress dialog; the response is ignored.
        NoProgressSubscriber subscriber=new NoProgressSubscriber<BaseResponse>(new SubscriberOnNextListener<BaseResponse>() {
            @Override
            public void onNext(BaseResponse baseResponse) {

            }
        }, this);
        RetrofitUtil.getInstance().issueShareExternal(subscriber,issue_id);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded because UMShareAPI needs the result to pass the outcome of a share handled by
        // another app back to the share callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

}
