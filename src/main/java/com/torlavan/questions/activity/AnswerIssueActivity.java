/*
 * Runs a timed quiz over the question ids passed in the launching Intent. Each step fetches one
 * question, shows a loading animation, plays the question's video if it has one, and then reveals
 * up to three options with a 10-second countdown. A tap sends the answer, marks the chosen and
 * correct options, adds points, and loads the next question after 1300 ms; a countdown that
 * reaches 0 moves on with no answer. The flag select_answer_ing and count_down_num are shared by
 * the UI thread and the Timer thread. After the last id, the result page opens and this page
 * finishes.
 */
package com.torlavan.questions.activity;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.torlavan.questions.PunchApplication;
import com.torlavan.questions.R;
import com.torlavan.questions.adapter.IssueJoinUserItemAdapter;
import com.torlavan.questions.api.ProgressSubscriber;
import com.torlavan.questions.api.RetrofitUtil;
import com.torlavan.questions.api.SubscriberOnNextListener;
import com.torlavan.questions.api.response.BaseResponse;
import com.torlavan.questions.logger.PunchLog;
import com.torlavan.questions.model.Question;
import com.torlavan.questions.model.QuestionAnswerResult;
import com.torlavan.questions.model.User;
import com.torlavan.questions.utils.StringUtils;
import com.torlavan.questions.utils.ToastUtil;
import com.torlavan.questions.view.WrapContentLinearLayoutManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class AnswerIssueActivity extends BaseHasTitleActivity {


    /**
     * Keys that initView reads from the launching Intent to get the question ids, issue id, joined
     * users, title, cover video URL and free flag.
     */
    public static final String EXTRA_QIDS = "qids";
    public static final String EXTRA_ISSUE_ID = "issue_id";
    public static final String EXTRA_JOIN_USER_LIST = "join_user_list";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_ISSUE_COVER_VIDEO_URL = "issue_cover_video_url";
    public static final String EXTRA_IS_FREE = "is_free";
    public static final String EXTRA_TICKET = "ticket";
    @BindView(R.id.tv_join_number)
    TextView tvJoinNumber;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_total_qu)
    TextView tvTotalQu;
    @BindView(R.id.tv_pos)
    TextView tvPos;
    @BindView(R.id.tv_add_qu)
    TextView tvAddQu;
    @BindView(R.id.rl_back_tips)
    RelativeLayout rl_back_tips;
    @BindView(R.id.iv_cover_loading)
    ImageView iv_cover_loading;
    @BindView(R.id.tv_current_question_num_loading)
    TextView tv_current_question_num_loading;
    @BindView(R.id.tv_count_down)
    TextView tvCountDown;
    @BindView(R.id.tv_answer_one)
    TextView tvAnswerOne;
    @BindView(R.id.tv_answer_two)
    TextView tvAnswerTwo;
    @BindView(R.id.iv_option_checkbox_one)
    ImageView ivOptionCheckboxOne;
    @BindView(R.id.iv_option_checkbox_two)
    ImageView ivOptionCheckboxTwo;
    @BindView(R.id.rl_answer_one)
    RelativeLayout rlAnswerOne;
    @BindView(R.id.rl_answer_two)
    RelativeLayout rlAnswerTwo;
    @BindView(R.id.rv_join_user)
    RecyclerView rvJoinUser;
    @BindView(R.id.iv_gif)
    GifImageView iv_gif;
    @BindView(R.id.rl_loading_question_anim)
    RelativeLayout rl_loading_question_anim;
    @BindView(R.id.rl_select_option)
    RelativeLayout rl_select_option;
    /**
     * Question ids in the order they are asked; current_question_pos indexes into this array,
     * starts at 0 and is only advanced by loadNextQuestion(false).
     */
    int[] qids;
    int current_question_pos = 0;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.videoView)
    VideoView videoView;
    @BindView(R.id.iv_option_checkbox_three)
    ImageView ivOptionCheckboxThree;
    @BindView(R.id.tv_answer_three)
    TextView tvAnswerThree;
    @BindView(R.id.rl_answer_three)
    RelativeLayout rlAnswerThree;
    /**
     * Looping loading animation, built in initView; it stays null if the resource cannot be read.
     */
    GifDrawable gifDrawable = null;
    int issue_id;
    /**
     * Seconds left for the current question; the timer task lowers it once per tick, and both
     * startCountDown and video preparation set it back to 10.
     */
    int count_down_num=10;
    /**
     * Replaced by the Intent extra in initView, so it can be null after that if the extra is
     * absent.
     */
    List<User> joinUserList=new ArrayList<>();
    IssueJoinUserItemAdapter issueJoinUserItemAdapter;
    /**
     * Starts at 0 for each page instance and only grows by the points that answers earn.
     */
    int totalQu;//总的趣币
    String title,author,issue_cover_video_url;//标题，发布人
    boolean isFree;//是否是免费的 题目

    /**
     * One Timer and one task serve every question; the task is scheduled once and later questions
     * only reset the count.
     */
    Timer time = new Timer();
    TimerTask timeTask = new TimerTask() {
        @Override
        public void run() {
            // While a video plays, a tick changes nothing, so the count holds its value until the
            // options appear.
            if(videoView!=null&&videoView.isPlaying()){
                PunchLog.d("debug","正在播放视频，倒计时停止...");
            }else if(select_answer_ing){
                PunchLog.d("debug","已经选择答案，正在网络请求...");
            }else {
                // The count and its views are changed on the UI thread, where the count is also
                // reset, because this task runs off it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        count_down_num--;
                        tvCountDown.setText(count_down_num + "s");
                    }
                });
                // After 10 ticks of 1000 ms the count reaches 0 and the question counts as
                // skipped; the count then stays frozen until the next question's options show.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (count_down_num == 0) {//倒计时结束，未选择答案
                            select_answer_ing = true;
                            //展示下一个
                            loadNextQuestion(false);
                        }
                    }
                });
            }
        }
    };
    /**
     * Set on a tap and on a timeout; cleared by startCountDown, by a failed answer request or by
     * an answer response without data. selectAnswer and the timer thread both read it.
     */
    boolean select_answer_ing;//正在网络请求会回答 结果中，不会执行倒计时

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_issue);
        // Views must be bound before initView touches them, and initView must run before initData,
        // because loading the first question needs qids, issue_id and the GIF set there.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        // May be null if the extra is missing; loadNextQuestion then only shows a message and
        // stays on this page.
        qids = getIntent().getIntArrayExtra(EXTRA_QIDS);
        // Defaults to 0 when the extra is absent; the id is sent to the server unchanged.
        issue_id = getIntent().getIntExtra(EXTRA_ISSUE_ID, 0);
        joinUserList = (List<User>) getIntent().getSerializableExtra(EXTRA_JOIN_USER_LIST);
        isFree = getIntent().getBooleanExtra(EXTRA_IS_FREE,false);
        PunchLog.d("debug","isFree:"+isFree);
        PunchLog.d("debug","qids:"+qids+",issue_id:"+issue_id);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        issue_cover_video_url = getIntent().getStringExtra(EXTRA_ISSUE_COVER_VIDEO_URL);
        // totalQu is still 0 here, so the score label starts at "0".
        tvTotalQu.setText(totalQu + "");

        rvJoinUser.setLayoutManager(new WrapContentLinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        issueJoinUserItemAdapter = new IssueJoinUserItemAdapter(this);
        rvJoinUser.setAdapter(issueJoinUserItemAdapter);
        issueJoinUserItemAdapter.clear();
        if (joinUserList != null && joinUserList.size() > 0) {
            // Shows at most the first five joined users; with 8 users only indexes 0 to 4 are
            // added, and an empty or null list hides the row.
            for (int i = 0; i < 5 && i < joinUserList.size(); i++) {
                issueJoinUserItemAdapter.add(joinUserList.get(i));
            }
            issueJoinUserItemAdapter.notifyDataSetChanged();
            rvJoinUser.setVisibility(View.VISIBLE);
        } else {
            issueJoinUserItemAdapter.notifyDataSetChanged();
            rvJoinUser.setVisibility(View.GONE);
        }

        try {
            gifDrawable = new GifDrawable(getResources(),R.mipmap.question_video_loading_gif);
            // A loop count of 0 makes the library repeat the GIF endlessly until
            // hideQuestionLoadingAnimation stops it.
            gifDrawable.setLoopCount(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(gifDrawable!=null)
            iv_gif.setImageDrawable(gifDrawable);
    }

    @Override
    protected void initData() {
        // Passing true keeps current_question_pos at 0, so the first id is fetched without being
        // skipped.
        loadNextQuestion(true);
    }

    @OnClick({R.id.rl_answer_one, R.id.rl_answer_two,R.id.rl_answer_three, R.id.iv_back, R.id.btn_home})
    public void onViewClicked(View view) {
        // Back and home both finish the page directly, without the result page and without sending
        // an answer.
        switch (view.getId()) {
            case R.id.rl_answer_one://答案 1
                selectAnswer(1);
                break;
            case R.id.rl_answer_two://答案 2
                selectAnswer(2);
                break;
            case R.id.rl_answer_three://答案 3
                selectAnswer(3);
                break;
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.btn_home://回首页
                finish();
                break;
        }
    }

    /**
     *  选择答案
     * @param answer_pos 选择的答案选项，从 1 开始
     */
    private void selectAnswer(final int answer_pos) {
        // Drops taps while an answer request or a timeout transition is pending, so each question
        // gets at most one answer request.
        if(select_answer_ing)return;
        // Only answers while current_question_pos is a valid index into qids.
        if (qids != null && qids.length > 0 && qids.length > current_question_pos) {
            // Stays true after the answer returns and through the next question's load and video;
            // startCountDown clears it, so taps and the countdown stay blocked until the next
            // options are shown. An answer that fails or comes back without data clears it at once.
            select_answer_ing = true;//正在答案请求
            ProgressSubscriber progressSubscriber = new ProgressSubscriber<BaseResponse<QuestionAnswerResult>>(new SubscriberOnNextListener<BaseResponse<QuestionAnswerResult>>() {
                @Override
                public void onNext(BaseResponse<QuestionAnswerResult> baseResponse) {
                    if (baseResponse.getData() != null) {
                        QuestionAnswerResult questionAnswerResult = baseResponse.getData();
                        int add_qu = 0;
                        // The answer counts as correct only when the result text equals "正确"
                        // exactly; a blank or any other value takes the wrong branch.
                        if (StringUtils.isNotBlank(questionAnswerResult.getResult()) && "正确".equals(questionAnswerResult.getResult())) {
                            if (answer_pos == 1) {
                                rlAnswerOne.setBackground(getResources().getDrawable(R.drawable.issue_option_right_bg));
                                ivOptionCheckboxOne.setImageResource(R.mipmap.answer_right);
                            } else if (answer_pos == 2) {
                                rlAnswerTwo.setBackground(getResources().getDrawable(R.drawable.issue_option_right_bg));
                                ivOptionCheckboxTwo.setImageResource(R.mipmap.answer_right);
                            }
                            else if (answer_pos == 3) {
                                rlAnswerThree.setBackground(getResources().getDrawable(R.drawable.issue_option_right_bg));
                                ivOptionCheckboxThree.setImageResource(R.mipmap.answer_right);
                            }
                            // Points: a correct answer earns 2 on a free issue and 20 otherwise,
                            // and a wrong one earns 0 or 5. For example, a paid issue with two
                            // right answers and one wrong answer totals 20 + 20 + 5 = 45.
                            if(isFree){
                                add_qu = 2;
                            }else {
                                add_qu = 20;
                            }
                        } else {
                            //错误，要显示正确的答案给用户看  答案选项 ，1，2
                            if (answer_pos == 1) {
                                rlAnswerOne.setBackground(getResources().getDrawable(R.drawable.issue_option_wrong_bg));
                                ivOptionCheckboxOne.setImageResource(R.mipmap.answer_wrong);
                            } else if (answer_pos == 2) {
                                rlAnswerTwo.setBackground(getResources().getDrawable(R.drawable.issue_option_wrong_bg));
                                ivOptionCheckboxTwo.setImageResource(R.mipmap.answer_wrong);
                            }
                            else if (answer_pos == 3) {
                                rlAnswerThree.setBackground(getResources().getDrawable(R.drawable.issue_option_wrong_bg));
                                ivOptionCheckboxThree.setImageResource(R.mipmap.answer_wrong);
                            }
                            // On a wrong answer the chosen option turns red and the option named
                            // by getCorrect (1 to 3) turns green, so both marks show; a value
                            // outside 1 to 3 marks no correct option.
                            if (questionAnswerResult.getCorrect() == 1) {
                                rlAnswerOne.setBackground(getResources().getDrawable(R.drawable.issue_option_right_bg));
                                ivOptionCheckboxOne.setImageResource(R.mipmap.answer_right);
                            } else if (questionAnswerResult.getCorrect() == 2) {
                                rlAnswerTwo.setBackground(getResources().getDrawable(R.drawable.issue_option_right_bg));
                                ivOptionCheckboxTwo.setImageResource(R.mipmap.answer_right);
                            }
                            else if (questionAnswerResult.getCorrect() == 3) {
                                rlAnswerThree.setBackground(getResources().getDrawable(R.drawable.issue_option_right_bg));
                                ivOptionCheckboxThree.setImageResource(R.mipmap.answer_right);
                            }
                            if(isFree){
                                add_qu = 0;
                            }else {
                                add_qu = 5;
                            }
                        }
                        totalQu = totalQu + add_qu;
                        tvTotalQu.setText("" + totalQu);
                        // The "+n" badge only shows when points were earned, so a wrong answer on
                        // a free issue shows none; resetOptionSelectStatus hides it again.
                        if (add_qu > 0) {
                            tvAddQu.setText("+" + add_qu);
                            tvAddQu.setVisibility(View.VISIBLE);
                        }
                        //展示结果片刻以后加载下一题
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                resetOptionSelectStatus();
                                loadNextQuestion(false);
                            }
                        }, 1300);
                    } else {
                        // Without data nothing is marked and the same question stays open, so taps
                        // and the countdown work again.
                        select_answer_ing = false;
                    }

                }
            }, this) {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // After the base handling, clearing the flag lets the user retry the same
                    // question, and the countdown resumes.
                    select_answer_ing = false;
                }
            };
            // Sends the issue id, the id of the current question and the 1-based option that was
            // tapped.
            RetrofitUtil.getInstance().issueAnswer(progressSubscriber, issue_id, qids[current_question_pos], answer_pos);
        }
    }

    // 播放题目视频
    private void playVideo(String video_url, MediaPlayer.OnCompletionListener onCompletionListener) {
        //视频播放器
        Uri uri = Uri.parse(video_url);
        // 设置VideoView的播放地址
        videoView.setVisibility(View.VISIBLE);
        // The cover image is hidden while the video shows; the completion listener passed in
        // brings it back.
        ivCover.setVisibility(View.GONE);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(uri);
        // 隐藏系统自带的controller控制器
        MediaController mc = new MediaController(this);
        // The controller that stays attached is this invisible one, so no playback controls appear
        // over the video.
        mc.setVisibility(View.INVISIBLE);
        videoView.setMediaController(mc);
        // 开始播放
        videoView.start();

        //设置焦点
        videoView.requestFocus();
        if (onCompletionListener != null)
            videoView.setOnCompletionListener(onCompletionListener);
        // Preparation completes after start is requested, so the loading animation stays up until
        // the video is ready; the options are hidden again here, and the count is reset for
        // display only, because the timer ignores ticks while the video plays.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                count_down_num = 10;//重置时间
                tvCountDown.setText(count_down_num + "s");
                //隐藏选项，等视频播放完毕 再展示
                rl_select_option.setVisibility(View.GONE);
                ivCover.setVisibility(View.GONE);
                hideQuestionLoadingAnimation();
            }
        });
    }

    /**
     * With is_first false the position is advanced before anything else. For example, with 3 ids,
     * finishing the third question moves the position from 2 to 3, and 3 >= 3 opens the result
     * page.
     */
    private void loadNextQuestion(boolean is_first) {
        if (!is_first)
            current_question_pos++;//从0开始展示
        if (qids == null) {
            // Only a message is shown; the page neither advances nor finishes.
            ToastUtil.showMessage(R.string.wentigeshuweiling);
        } else {
            PunchLog.d("debug", "is_first:" + is_first+",current_question_pos:"+current_question_pos+", qids.length:"+qids.length);
            if(current_question_pos >= qids.length){//远程数据已经全部完成，再次进入数组越界
               toResultPage();
            }else {
                // Clears the previous question's marks before the next question appears.
                resetOptionSelectStatus();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The options stay hidden until the video completes or, for a question
                        // without video, until startCountDown shows them.
                        rl_select_option.setVisibility(View.GONE);//视频播放完毕后展示 这三个选项页面
                    }
                });
                if (qids != null && qids.length > 0 && qids.length > current_question_pos) {

                    // The loading screen shows the 1-based number of the question being fetched,
                    // e.g. "2" for position 1.
                    tv_current_question_num_loading.setText(""+(current_question_pos+1));
                    showQuestionLoadingAnimation();
                    ProgressSubscriber progressSubscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResponse<Question>>() {
                        @Override
                        public void onNext(BaseResponse<Question> questionBaseResponse) {
                            if (questionBaseResponse != null && questionBaseResponse.getData() != null) {
                                Question question = questionBaseResponse.getData();
                                if (StringUtils.isNotBlank(question.getQvideo())) {
                                    // The same derived image URL fills both the page cover and the
                                    // loading screen's cover.
                                    Glide.with(AnswerIssueActivity.this).load(question.getQvideo() + "?vframe/jpg/offset/4").apply(RequestOptions.noTransformation().centerCrop()).into(ivCover);
                                    Glide.with(AnswerIssueActivity.this).load(question.getQvideo() + "?vframe/jpg/offset/4").apply(RequestOptions.noTransformation().centerCrop()).into(iv_cover_loading);
                                    ivCover.setVisibility(View.VISIBLE);
                                    //四秒截图
                                }
                                if (question.getAuthorInfo() != null && StringUtils.isNotBlank(question.getAuthorInfo().getAvatar())) {
                                    // The avatar is loaded as a circle and never written to
                                    // Glide's disk cache.
                                    Glide.with(AnswerIssueActivity.this).load(question.getAuthorInfo().getAvatar()).apply(RequestOptions.noTransformation().circleCrop().diskCacheStrategy(DiskCacheStrategy.NONE)).into(ivAvatar);
                                }
                                if (question.getAuthorInfo() != null) {
                                    author = question.getAuthorInfo().getNickname();
                                }
                                tvJoinNumber.setText(question.getJoinedCount() + "人参与");
                                // Fills up to three option labels; the third row is hidden when
                                // fewer than three options come back.
                                if (question.getOptions() != null && question.getOptions().length > 0) {
                                    tvAnswerOne.setText((question.getOptions()[0]));
                                    if (question.getOptions().length > 1) {
                                        tvAnswerTwo.setText((question.getOptions()[1]));
                                    }
                                    if (question.getOptions().length > 2) {
                                        tvAnswerThree.setText((question.getOptions()[2]));
                                        rlAnswerThree.setVisibility(View.VISIBLE);
                                    } else
                                        rlAnswerThree.setVisibility(View.GONE);
                                }
                                // Options are only revealed and the countdown only restarts when
                                // this video completes; without a video they show at once.
                                if (StringUtils.isNotBlank(question.getQvideo())) {
                                    playVideo(question.getQvideo(), new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            videoView.setVisibility(View.GONE);
                                            ivCover.setVisibility(View.VISIBLE);
                                            startCountDown();
                                        }
                                    });
                                } else {
                                    hideQuestionLoadingAnimation();
                                    startCountDown();
                                }
                                // Progress label, e.g. "2/5" for position 1 of five ids.
                                tvPos.setText((current_question_pos + 1) + "/" + qids.length);
                            }
                            //标记答过了
                            if( !PunchApplication.getInstance().getAnsweredIssueIdMap().containsKey(issue_id)) {//没有就记录下来
                                PunchLog.d("debug","标记答过了该问题，页面更新显示 id:"+issue_id);
                                PunchApplication.getInstance().getAnsweredIssueIdMap().put(issue_id, "");
                            }
                        }

                    }, this);

                    // Requests the question for the current id, passing whether the issue is free.
                    RetrofitUtil.getInstance().issueChallage(progressSubscriber, issue_id, qids[current_question_pos],isFree);
                    // Kept in subscriberList, which is inherited from the base activity, like
                    // every question request made here.
                    subscriberList.add(progressSubscriber);


                } else {//跳转到结果页面
                    toResultPage();
                }


            }
        }
    }

    //结果页面
    private void toResultPage() {
        // The author is the nickname from the last loaded question with author info, so it stays
        // null if no question had any.
        Intent intent = new Intent();
        intent.putExtra("issue_id", issue_id);
        intent.putExtra("total_question",qids.length);
        intent.putExtra("title",title);
        intent.putExtra("issue_author",author);
        intent.putExtra("issue_cover_video_url",issue_cover_video_url);
        intent.setClass(this, AnswerIssueResultActivity.class);
        // Finishing after starting the result page means Back does not return to the quiz.
        startActivity(intent);
        finish();
    }

    /**
     *只有第一次 需要启用定时器，不停 手动自动切换即可
     */
    private void startCountDown() {
        // Clearing the flag here is the only step after a tap or a timeout that lets taps and the
        // countdown resume, at the moment the options become visible.
        select_answer_ing = false;//网络请求结束
        rl_select_option.setVisibility(View.VISIBLE);

        count_down_num = 10;//重置时间
        // Scheduling the same TimerTask twice throws IllegalStateException; the position is 0 only
        // for the first question, so the task is scheduled once and later questions just reset the
        // count.
        if(current_question_pos==0){
            // No initial delay and a 1000 ms period: the first tick runs at once and shows "9s",
            // so the first question reaches 0 after about 9 seconds.
            time.schedule(timeTask, 0, 1000);
        }
    }

    /**
     * Restores transparent backgrounds and normal icons on all three options and hides the "+n"
     * badge; it runs before each question is fetched and again after the 1300 ms result pause.
     */
    void resetOptionSelectStatus(){
        rlAnswerOne.setBackgroundColor(Color.TRANSPARENT);
        ivOptionCheckboxOne.setImageResource(R.mipmap.anwser_option_noraml);
        rlAnswerTwo.setBackgroundColor(Color.TRANSPARENT);
        ivOptionCheckboxTwo.setImageResource(R.mipmap.anwser_option_noraml);
        rlAnswerThree.setBackgroundColor(Color.TRANSPARENT);
        ivOptionCheckboxThree.setImageResource(R.mipmap.anwser_option_noraml);

        tvAddQu.setVisibility(View.GONE);
    }
    /**
     * Shown while a question is being fetched, and also before its video is ready.
     */
    void showQuestionLoadingAnimation(){
        rl_loading_question_anim.setVisibility(View.VISIBLE);
        iv_gif.setVisibility(View.VISIBLE);
        gifDrawable.start();
    }
    /**
     * Called when the video is prepared or, for a question without video, when its data arrives.
     */
    void hideQuestionLoadingAnimation(){
        rl_loading_question_anim.setVisibility(View.GONE);
        iv_gif.setVisibility(View.GONE);
        gifDrawable.stop();
    }

    /**
     * Tells the first resume after creation apart from later resumes.
     */
    boolean is_back=false;//是否回来

    @Override
    public void onResume() {
        super.onResume();
        PunchLog.d("debug", "AnswerIssueActivity onResume");
        // The first resume only sets the flag; each later resume, such as returning from another
        // app, shows the back tips layout.
        if(!is_back)
            is_back = true;
        else
            rl_back_tips.setVisibility(View.VISIBLE);
    }
    /**
     * Pauses only when the video is actually playing.
     */
    private void pausePlayVideo() {
        if(videoView.isPlaying())
            videoView.pause();//暂停播放
    }

    @Override
    protected void onStop() {
        super.onStop();
        PunchLog.d("debug","AnswerIssueActivity onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PunchLog.d("debug","AnswerIssueActivity onDestroy");
        // Stops the countdown thread when the page is gone; a cancelled Timer accepts no further
        // tasks, so it keeps running while the page is only stopped.
        time.cancel();

    }

}
