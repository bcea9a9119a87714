/*
 * Fills a profile screen for the logged-in user and sends taps on its controls to other
 * activities. The profile shows nickname, credits, rank, signature, like count, invite code,
 * avatar, a badge icon and an unread-message marker. When a user is logged in, the user detail is
 * fetched in onCreateView. It is fetched again in onResume together with the unread count, so the
 * screen refreshes whenever it returns. The user-detail response also updates the cached user
 * through UserUtils and stores the invite code that the invite button needs. A single click
 * handler maps each tapped view id to an activity launch.
 */
package com.torlavan.questions.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.torlavan.questions.R;
import com.torlavan.questions.activity.InviteFriendsActivity;
import com.torlavan.questions.activity.MyAnswerIssueListActivity;
import com.torlavan.questions.activity.MyIssueListActivity;
import com.torlavan.questions.activity.SettingActivity;
import com.torlavan.questions.activity.UserMessageActivity;
import com.torlavan.questions.activity.WalletActivity;
import com.torlavan.questions.activity.WebViewActivity;
import com.torlavan.questions.api.NoProgressSubscriber;
import com.torlavan.questions.api.RetrofitUtil;
import com.torlavan.questions.api.SubscriberOnNextListener;
import com.torlavan.questions.api.response.BaseResponse;
import com.torlavan.questions.listener.OnFragmentInteractionListener;
import com.torlavan.questions.model.User;
import com.torlavan.questions.model.UserMessageUnreadNum;
import com.torlavan.questions.utils.StringUtils;
import com.torlavan.questions.utils.UserUtils;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link MyFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MyFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.tv_message_unread)
    TextView tv_message_unread;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    private String mParam1;
    private String mParam2;

    /**
     * Host activity set in onAttach and cleared in onDetach; onButtonPressed does nothing while it
     * is null.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Set in onCreateView and used in onDestroyView to release the bound views.
     */
    Unbinder unbinder;
    @BindView(R.id.iv_notice)
    ImageView ivNotice;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_top)
    TextView tvTop;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.tv_liked)
    TextView tvLiked;
    @BindView(R.id.btn_invite_friends)
    Button btnInviteFriends;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.tv_invite_code)
    TextView tv_invite_code;
    @BindView(R.id.ll_my_question)
    LinearLayout llMyQuestion;
    @BindView(R.id.ll_liked)
    LinearLayout llLiked;
    @BindView(R.id.ll_wallet)
    LinearLayout llWallet;


    public MyFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment MyFragment.
     */
    public static MyFragment newInstance() {
        MyFragment fragment = new MyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Requests are made only for a logged-in user; otherwise the views keep their layout
        // defaults.
        if (UserUtils.isLogin()) {
            loadUserDetail();
        }
        return view;
    }

    /**
     * Invite code from the latest user-detail response. It is null until that response arrives,
     * which keeps the invite button inert.
     */
    String inviteCode;

    private void loadUserDetail() {
        NoProgressSubscriber noProgressSubscriber = new NoProgressSubscriber<BaseResponse<User>>(new SubscriberOnNextListener<BaseResponse<User>>() {
            @Override
            public void onNext(BaseResponse<User> userBaseResponse) {
                // A null response or one without data leaves every view and the cached user
                // untouched.
                if (userBaseResponse != null && userBaseResponse.getData() != null) {
                    // The cached user info is refreshed before the views are filled from the same
                    // object.
                    UserUtils.updateUserInfo(userBaseResponse.getData());
                    User user = userBaseResponse.getData();
                    tvNickname.setText(user.getNickname());
                    // Appending an empty string passes setText a CharSequence; a bare int would be
                    // read as a string resource id.
                    tvScore.setText(user.getCredits() + "");
                    tvTop.setText(user.getRank() + "");
                    tvSign.setText(user.getSign());
                    // A blank signature is hidden with GONE, so it takes no space in the layout.
                    if (StringUtils.isNotBlank(user.getSign())) {
                        tvSign.setVisibility(View.VISIBLE);
                    } else {
                        tvSign.setVisibility(View.GONE);
                    }

                    tvLiked.setText(user.getLike_num() + "");
                    tv_invite_code.setText(user.getInviteCode());
                    inviteCode = user.getInviteCode();
                    // The avatar loads only for a non-blank URL; otherwise the image view keeps
                    // whatever it already shows. Glide centre-crops the image and caches it on
                    // disk.
                    if (StringUtils.isNotBlank(user.getAvatar())) {
                        Glide.with(getActivity()).load(user.getAvatar()).apply(RequestOptions.bitmapTransform(new MultiTransformation(new CenterCrop())).diskCacheStrategy(DiskCacheStrategy.ALL)).into(iv_avatar);
                    }
                    // Only a badge value of exactly 10 shows the ivVip image; any other value
                    // hides it.
                    if (user.getBadge() == 10) {
                        ivVip.setVisibility(View.VISIBLE);
                    } else {
                        ivVip.setVisibility(View.GONE);
                    }


                }
            }
        }, getActivity());
        // The request is keyed by the logged-in user's id.
        RetrofitUtil.getInstance().authUserDetail(noProgressSubscriber, UserUtils.getLoginUserId());
        // Tracked in the inherited subscriberList, like the unread-count request.
        subscriberList.add(noProgressSubscriber);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener, or attaching throws a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * One handler serves seven clickable views and tells them apart by view id.
     */
    @OnClick({R.id.iv_notice, R.id.iv_setting, R.id.btn_invite_friends, R.id.iv_guide, R.id.ll_my_question, R.id.ll_liked, R.id.ll_wallet})
    public void onViewClicked(View view) {
        // A single Intent is filled by whichever branch matches; each branch sets its own target
        // class and extras.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_notice:
                intent.setClass(getActivity(), UserMessageActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_setting:
                intent.setClass(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_invite_friends:
                // A tap before the user detail has supplied a non-blank invite code does nothing.
                if (!StringUtils.isBlank(inviteCode)) {
                    intent.putExtra("invite_code", inviteCode);
                    intent.setClass(getActivity(), InviteFriendsActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.iv_guide:
                // The guide opens in WebViewActivity, which receives a title string and a page
                // address as extras.
                intent.putExtra("title", getString(R.string.zhuanqiangonglue));
                intent.putExtra("url", "http://qa.example/newApp/rule.html");
                intent.setClass(getActivity(), WebViewActivity.class);
                startActivity(intent);
                break;


            case R.id.ll_my_question:
                intent.setClass(getActivity(), MyIssueListActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_liked:
                intent.setClass(getActivity(), MyAnswerIssueListActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_wallet:
                intent.setClass(getActivity(), WalletActivity.class);
                startActivity(intent);
                break;


        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests rerun on every resume while logged in, so the profile and marker reflect
        // changes made elsewhere.
        if (UserUtils.isLogin()) {
            loadUserDetail();
            loadUnReadMessage();
        }
    }

    private void loadUnReadMessage() {
        NoProgressSubscriber noProgressSubscriber = new NoProgressSubscriber<BaseResponse<UserMessageUnreadNum>>(new SubscriberOnNextListener<BaseResponse<UserMessageUnreadNum>>() {
            @Override
            public void onNext(BaseResponse<UserMessageUnreadNum> userMessageUnreadNumBaseResponse) {

                // The marker shows only for a count above zero; a null response, missing data or a
                // count of 0 hides it.
                if (userMessageUnreadNumBaseResponse != null && userMessageUnreadNumBaseResponse.getData() != null && userMessageUnreadNumBaseResponse.getData().getCount() > 0) {
                    tv_message_unread.setVisibility(View.VISIBLE);
                } else {
                    tv_message_unread.setVisibility(View.GONE);
                }
            }
        }, getActivity());
        RetrofitUtil.getInstance().userMessageUnreadNum(noProgressSubscriber);
        // Tracked in the inherited subscriberList like the other requests.
        subscriberList.add(noProgressSubscriber);
    }


}
