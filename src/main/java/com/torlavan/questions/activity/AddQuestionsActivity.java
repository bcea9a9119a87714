/*
 * Edits one question of an issue. initView reads the extras and draws the empty state, and
 * initData fills the fields only when an id was passed. Three fields hold the state the handlers
 * share: answer, set by the checkboxes; qvideo, set from the intent, the loaded question or a new
 * recording; and question, set once questionDetail answers. save checks that state and then
 * chooses updateQuestion when a question was loaded, or issueSave when id is 0. Both paths end in
 * afterSave, which passes the issue id on and closes this screen.
 */
package com.torlavan.questions.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.torlavan.questions.R;
import com.torlavan.questions.api.NoProgressSubscriber;
import com.torlavan.questions.api.ProgressSubscriber;
import com.torlavan.questions.api.RetrofitUtil;
import com.torlavan.questions.api.SubscriberOnNextListener;
import com.torlavan.questions.api.response.BaseResponse;
import com.torlavan.questions.api.response.IssueSaveData;
import com.torlavan.questions.model.Question;
import com.torlavan.questions.utils.CheckBlankUtils;
import com.torlavan.questions.utils.StringUtils;
import com.torlavan.questions.utils.ToastUtil;

/**
 * Writes question question_pos of issue iid: its video, two or three options and the right one.
 * Without an id it is a new question, saved with issueSave (iid 0 starts a new issue); with an id
 * the question is loaded with questionDetail and saved with updateQuestion. After saving, "next"
 * records the following question and "publish" opens the issue's question list.
 */
public class AddQuestionsActivity extends BaseActivity {
    /**
     * Keys read in initView; QuestionCameraActivity uses the first two when it opens this screen
     * for a new question.
     */
    public static final String EXTRA_IID = "iid";
    public static final String EXTRA_QUESTION_POS = "question_pos";
    public static final String EXTRA_ID = "id";
    /**
     * Matched in onActivityResult so that only the camera screen's answer replaces the video.
     */
    private static final int REQUESTCODE_RECORD_VIDEO = 100;
    /**
     * An issue holds at most 12 questions.
     */
    static final int MAX_QUESTION_NUM = 12;

    @BindView(R.id.iv_option_checkbox_one)
    ImageView iv_option_checkbox_one;
    @BindView(R.id.iv_option_checkbox_two)
    ImageView iv_option_checkbox_two;
    @BindView(R.id.iv_option_checkbox_three)
    ImageView iv_option_checkbox_three;
    @BindView(R.id.et_answer_one)
    EditText etAnswerOne;
    @BindView(R.id.et_answer_two)
    EditText etAnswerTwo;
    @BindView(R.id.et_answer_three)
    EditText etAnswerThree;
    @BindView(R.id.tv_question_pos)
    TextView tv_question_pos;
    @BindView(R.id.rl_answer_one)
    RelativeLayout rl_answer_one;
    @BindView(R.id.rl_answer_two)
    RelativeLayout rl_answer_two;
    @BindView(R.id.rl_answer_three)
    RelativeLayout rl_answer_three;
    @BindView(R.id.iv_add_option)
    ImageView iv_add_option;
    @BindView(R.id.iv_question_video)
    ImageView iv_question_video;
    @BindView(R.id.iv_next_question)
    ImageView iv_next_question;
    @BindView(R.id.btn_publish)
    Button btn_publish;

    /**
     * Issue id; 0 until issueSave returns the id of a newly started issue, after which that id is
     * passed to the next question.
     */
    int iid;
    /**
     * 1-based position of this question in the issue.
     */
    int question_pos;
    /**
     * Id of the question being edited, 0 for a new one.
     */
    int id;
    /**
     * Url of the question's video; blank means none yet, and save refuses to go on without it.
     */
    String qvideo;
    /**
     * The right option, 1 to 3; 0 while none is chosen.
     */
    int answer;
    /**
     * The loaded question when editing.
     */
    Question question;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_questions);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        iid = getIntent().getIntExtra(EXTRA_IID, 0);
        // A missing position counts as the first question.
        question_pos = getIntent().getIntExtra(EXTRA_QUESTION_POS, 1);
        id = getIntent().getIntExtra(EXTRA_ID, 0);
        qvideo = getIntent().getStringExtra(QuestionCameraActivity.EXTRA_VIDEO_URL);
        tv_question_pos.setText(getString(R.string.add_question_pos, question_pos));
        // The third option starts hidden and only appears through onIvAddOptionClick.
        rl_answer_three.setVisibility(View.GONE);
        // An edited question goes back to the list, and the twelfth one has no next question.
        if (id != 0 || question_pos >= MAX_QUESTION_NUM) {
            iv_next_question.setVisibility(View.GONE);
        }
        // At this point answer is 0, so no option is marked, and the video is drawn only if the
        // intent brought a url.
        showAnswer();
        showVideo();
    }

    @Override
    protected void initData() {
        // A new question has nothing to load.
        if (id == 0) {
            return;
        }
        NoProgressSubscriber<BaseResponse<Question>> subscriber = new NoProgressSubscriber<>(new SubscriberOnNextListener<BaseResponse<Question>>() {
            @Override
            public void onNext(BaseResponse<Question> questionBaseResponse) {
                if (questionBaseResponse.getData() == null) {
                    return;
                }
                question = questionBaseResponse.getData();
                // A video passed in with the intent wins over the one stored with the question.
                if (StringUtils.isBlank(qvideo)) {
                    qvideo = question.getQvideo();
                }
                String[] options = question.getOptions();
                if (options != null) {
                    EditText[] editTexts = {etAnswerOne, etAnswerTwo, etAnswerThree};
                    // Fills at most three fields; with two options the third field stays empty and
                    // hidden.
                    for (int i = 0; i < options.length && i < editTexts.length; i++) {
                        editTexts[i].setText(options[i]);
                    }
                    // Only a non-blank third option opens the third row, through the same handler
                    // as the add button so that button is hidden too.
                    if (options.length > 2 && StringUtils.isNotBlank(options[2])) {
                        onIvAddOptionClick();
                    }
                }
                answer = question.getAnswer();
                showAnswer();
                showVideo();
            }
        }, this);
        RetrofitUtil.getInstance().questionDetail(subscriber, id);
        subscriberList.add(subscriber);
    }

    private void showAnswer() {
        // With answer 1 to 3 exactly one box shows as right; with 0 none does.
        iv_option_checkbox_one.setImageResource(answer == 1 ? R.mipmap.answer_right : R.mipmap.anwser_option_noraml);
        iv_option_checkbox_two.setImageResource(answer == 2 ? R.mipmap.answer_right : R.mipmap.anwser_option_noraml);
        iv_option_checkbox_three.setImageResource(answer == 3 ? R.mipmap.answer_right : R.mipmap.anwser_option_noraml);
    }

    private void showVideo() {
        // With no url the image keeps whatever it showed before.
        if (StringUtils.isNotBlank(qvideo)) {
            // a still frame 4 seconds into the video
            Glide.with(this).load(qvideo + "?vframe/jpg/offset/4")
                    .apply(RequestOptions.centerCropTransform().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(iv_question_video);
        }
    }

    @OnClick(R.id.iv_option_checkbox_one)
    void onIvOptionCheckboxOne(View view) {
        answer = 1;
        showAnswer();
    }

    @OnClick(R.id.iv_option_checkbox_two)
    void onIvOptionCheckboxTwo(View view) {
        answer = 2;
        showAnswer();
    }

    @OnClick(R.id.iv_option_checkbox_three)
    void onIvOptionCheckboxThree(View view) {
        answer = 3;
        showAnswer();
    }

    /**
     * Shows the third option; a question has at most three.
     */
    @OnClick(R.id.iv_add_option)
    void onIvAddOptionClick() {
        // Nothing hides the row again, so once it is shown save requires the third option to be
        // filled.
        rl_answer_three.setVisibility(View.VISIBLE);
        iv_add_option.setVisibility(View.GONE);
    }

    @OnClick(R.id.iv_next_question)
    void onbtn_next_questionClick(View view) {
        // true: after saving, the camera records the next question.
        save(true);
    }

    @OnClick(R.id.btn_publish)
    void onBtnPublishClick(View view) {
        save(false);
    }

    @OnClick(R.id.ll_back)
    void onIvBackClick(View view) {
        finish();
    }

    /**
     * Records another video for this question; QuestionCameraActivity hands its url back.
     */
    @OnClick(R.id.ll_add_question_video)
    void onIvAddQuestionVideoClick(View view) {
        Intent intent = new Intent();
        intent.putExtra(QuestionCameraActivity.EXTRA_IID, iid);
        intent.putExtra(QuestionCameraActivity.EXTRA_QUESTION_POS, question_pos);
        // false makes the camera screen hand its url back through setResult instead of opening a
        // new editor.
        intent.putExtra(QuestionCameraActivity.EXTRA_IS_NEW_QUESTION, false);
        intent.setClass(this, QuestionCameraActivity.class);
        startActivityForResult(intent, REQUESTCODE_RECORD_VIDEO);
    }

    @OnClick(R.id.ll_question_video_preview)
    void onIvQuestionVideoPreviewClick(View view) {
        // Without a video there is nothing to play and the tap does nothing.
        if (StringUtils.isNotBlank(qvideo)) {
            Intent intent = new Intent();
            intent.putExtra(VideoPlayActivity.EXTRA_VIDEO_URL, qvideo);
            intent.setClass(this, VideoPlayActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result keeps the video already set.
        if (requestCode == REQUESTCODE_RECORD_VIDEO && resultCode == RESULT_OK && data != null) {
            qvideo = data.getStringExtra(QuestionCameraActivity.EXTRA_VIDEO_URL);
            showVideo();
        }
    }

    /**
     * Checks the question (video, options one and two, the third when shown, the right option),
     * saves it and then goes on.
     */
    private void save(final boolean next) {
        // The third field counts only while its row is visible; text in a hidden field is neither
        // checked nor sent.
        boolean hasThree = rl_answer_three.getVisibility() == View.VISIBLE;
        if (StringUtils.isBlank(qvideo)) {
            ToastUtil.showMessage(R.string.add_question_no_video);
            return;
        }
        if (CheckBlankUtils.isBlank(etAnswerOne) || CheckBlankUtils.isBlank(etAnswerTwo) || (hasThree && CheckBlankUtils.isBlank(etAnswerThree))) {
            ToastUtil.showMessage(R.string.add_question_no_option);
            return;
        }
        // For example, answer 3 with only two options shown gets the no-answer message.
        if (answer == 0 || (answer == 3 && !hasThree)) {
            ToastUtil.showMessage(R.string.add_question_no_answer);
            return;
        }
        // With two rows shown, options has length 2 and the right option is 1 or 2; with three
        // rows it has length 3.
        String[] options = hasThree
                ? new String[]{etAnswerOne.getText().toString(), etAnswerTwo.getText().toString(), etAnswerThree.getText().toString()}
                : new String[]{etAnswerOne.getText().toString(), etAnswerTwo.getText().toString()};

        // Only the video, the options and the answer are changed on the loaded question; all its
        // other fields go back to updateQuestion as they were loaded.
        if (question != null) {
            question.setQvideo(qvideo);
            question.setOptions(options);
            question.setAnswer(answer);
            ProgressSubscriber<BaseResponse> subscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResponse>() {
                @Override
                public void onNext(BaseResponse baseResponse) {
                    afterSave(iid, next);
                }
            }, this);
            RetrofitUtil.getInstance().updateQuestion(subscriber, question);
            subscriberList.add(subscriber);
        } else if (id == 0) {
            Question newQuestion = new Question();
            newQuestion.setIid(iid);
            // The title is the same position text shown at the top of the screen, e.g. position 3
            // gives the string for 3.
            newQuestion.setTitle(getString(R.string.add_question_pos, question_pos));
            newQuestion.setQvideo(qvideo);
            newQuestion.setAnswer(answer);
            ProgressSubscriber<BaseResponse<IssueSaveData>> subscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResponse<IssueSaveData>>() {
                @Override
                public void onNext(BaseResponse<IssueSaveData> issueSaveDataBaseResponse) {
                    // A new issue gets its id from the first saved question.
                    if (issueSaveDataBaseResponse.getData() != null) {
                        iid = issueSaveDataBaseResponse.getData().getIid();
                    }
                    afterSave(iid, next);
                }
            }, this);
            // The options are sent beside the question, because newQuestion itself carries none.
            RetrofitUtil.getInstance().issueSave(subscriber, newQuestion, options);
            subscriberList.add(subscriber);
        }
    }

    /**
     * Starts the next screen with the issue id and finishes this one, so going back from the next
     * screen skips this editor.
     */
    private void afterSave(int iid, boolean next) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_IID, iid);
        if (next) {
            // e.g. after question 3 the camera records question 4. Because initView hides this
            // button from position 12 on, the next position is never above 12.
            intent.putExtra(QuestionCameraActivity.EXTRA_QUESTION_POS, question_pos + 1);
            intent.putExtra(QuestionCameraActivity.EXTRA_IS_NEW_QUESTION, true);
            intent.setClass(this, QuestionCameraActivity.class);
        } else {
            // A list already open for this issue is replaced, so it shows the saved question.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(this, IssueQuestionListActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
