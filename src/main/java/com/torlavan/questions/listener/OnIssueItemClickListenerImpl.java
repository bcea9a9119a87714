/*
 * Routes a tap on an issue to the right screen and toggles the issue's like state. onIssueClick
 * sends a logged-out user to login. A user who has joined the issue, or whose issue id is in the
 * application's answered map, goes to the result screen; anyone else goes to the recharge entry
 * screen, with issue fields passed as intent extras. onLikeClick chooses like or dislike from the
 * current flag, calls the server, and on a reply with data updates the issue in place and redraws
 * it through showLike.
 */
package com.torlavan.questions.listener;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.torlavan.questions.PunchApplication;
import com.torlavan.questions.R;
import com.torlavan.questions.activity.AnswerIssueActivity;
import com.torlavan.questions.activity.AnswerIssueRechargeActivity;
import com.torlavan.questions.activity.AnswerIssueResultActivity;
import com.torlavan.questions.activity.LoginActivity;
import com.torlavan.questions.api.ProgressSubscriber;
import com.torlavan.questions.api.RetrofitUtil;
import com.torlavan.questions.api.SubscriberOnNextListener;
import com.torlavan.questions.api.response.BaseResponse;
import com.torlavan.questions.api.response.IssueLikeData;
import com.torlavan.questions.model.Issue;
import com.torlavan.questions.utils.UserUtils;

import java.io.Serializable;

/**
 * 题目点击事件
 */
public class OnIssueItemClickListenerImpl {

    Issue issue;

    Context mContext;

    public OnIssueItemClickListenerImpl(Issue issue, Context mContext) {
        this.issue = issue;
        this.mContext = mContext;
    }

    public void onIssueClick() {
        //未登录先登录
        if (!UserUtils.isLogin()) {
            toLogin();
        } else {
            //已参与或已答过该专题时进入结果页
            if (issue.getIsJoined() != 0
                    || PunchApplication.getInstance().getAnsweredIssueIdMap().containsKey(issue.getId())) {
                Intent intent = new Intent();
                if (issue != null && issue.getQids() != null) {
                    // total_question is put only when qids exist, so the result screen may get no
                    // such extra.
                    intent.putExtra("total_question", issue.getQids().length);
                }
                intent.putExtra("issue_id", issue.getId());
                intent.putExtra("title", issue.getName());
                // issue_author is left out entirely when author info is null.
                if (issue.getAuthorInfo() != null) {
                    intent.putExtra("issue_author", issue.getAuthorInfo().getNickname());
                }
                intent.putExtra("issue_cover_video_url", issue.getCover());
                intent.setClass(mContext, AnswerIssueResultActivity.class);
                mContext.startActivity(intent);
            } else {
                //进入专题
                toSelectAnswerIssueType();
            }
        }
    }

    /**
     * 点赞或取消点赞：未点赞时点赞，已点赞时取消，显示服务器返回的点赞数
     */
    public void onLikeClick(final TextView tvLike) {
        // Fixed at click time, so the callback sets the flag from the state the user saw; e.g.
        // isLiked 0 gives like true, issueLike is called, and on reply isLiked becomes 1.
        final boolean like = issue.getIsLiked() == 0;
        ProgressSubscriber<BaseResponse<IssueLikeData>> subscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResponse<IssueLikeData>>() {
            @Override
            public void onNext(BaseResponse<IssueLikeData> issueLikeDataBaseResponse) {
                // A reply with null data changes nothing, so the view keeps its old count and
                // selection.
                if (issueLikeDataBaseResponse.getData() != null) {
                    issue.setIsLiked(like ? 1 : 0);
                    issue.setLikeCount(issueLikeDataBaseResponse.getData().getLikeCount());
                    showLike(tvLike, issue);
                }
            }
        }, mContext);
        if (like) {
            RetrofitUtil.getInstance().issueLike(subscriber, issue.getId());
        } else {
            RetrofitUtil.getInstance().issueDislike(subscriber, issue.getId());
        }
    }

    /**
     * Needs only the view and the issue: fills the issue_like string with the count and marks the
     * view selected when isLiked is nonzero, e.g. isLiked 1 gives a selected view.
     */
    public static void showLike(TextView tvLike, Issue issue) {
        tvLike.setText(tvLike.getContext().getString(R.string.issue_like, issue.getLikeCount()));
        tvLike.setSelected(issue.getIsLiked() != 0);
    }

    private void toLogin() {
        Intent intent = new Intent();
        intent.setClass(mContext, LoginActivity.class);
        mContext.startActivity(intent);
    }

    private void toSelectAnswerIssueType() {
        Intent intent = new Intent();
        intent.putExtra("issue_id", issue.getId());
        intent.putExtra("qids", issue.getQids());
        // The cast throws ClassCastException if the list's runtime type is not Serializable.
        intent.putExtra("join_user_list", (Serializable) issue.getUserJoins());
        intent.putExtra("title", issue.getName());
        intent.putExtra("ticket", issue.getTicket());
        intent.putExtra("issue_cover_video_url", issue.getCover());
        intent.setClass(mContext, AnswerIssueRechargeActivity.class);
        mContext.startActivity(intent);
    }

    @Deprecated
    private void toAnswerIssue() {
        Intent intent = new Intent();
        intent.putExtra("issue_id", issue.getId());
        intent.putExtra("qids", issue.getQids());
        intent.putExtra("join_user_list", (Serializable) issue.getUserJoins());
        intent.putExtra("title", issue.getName());
        intent.setClass(mContext, AnswerIssueActivity.class);
        mContext.startActivity(intent);
    }

}
