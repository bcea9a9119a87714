/*
 * Lists quiz questions in a RecyclerView, one row per Question. Each row shows its 1-based
 * position, a video thumbnail, up to three answer options and marks for the right answer. The
 * owner fills mList through add, addAll and clear. None of these calls a notify method, so the
 * caller must notify the adapter after changing the list. onCreateViewHolder inflates
 * item_issue_question, ViewHolder binds its views, and onBindViewHolder first resets the recycled
 * row and then fills it. is_need_oper chooses between showing the edit/delete bar and colouring
 * the option the user picked as right or wrong.
 */
package com.torlavan.questions.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.torlavan.questions.R;
import com.torlavan.questions.activity.VideoPlayActivity;
import com.torlavan.questions.model.Question;
import com.torlavan.questions.utils.DisplayUtil;
import com.torlavan.questions.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class IssueQuestionItemAdapter extends RecyclerView.Adapter<IssueQuestionItemAdapter.ViewHolder> {
    /**
     * Used to inflate rows, make Glide requests, read resources and start the video activity.
     */
    private Context mContext;
    /**
     * Backing list. An adapter position is used directly as an index into it.
     */
    private List<Question> mList = new ArrayList<Question>();
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * When true, rows show the ll_oper bar and the user's own answer is left unmarked. When false,
     * the bar stays hidden and the user's answer is coloured. It is set from the constructor.
     */
    boolean is_need_oper = false;

    public IssueQuestionItemAdapter(Context context, boolean need_oper) {
        mContext = context;
        is_need_oper = need_oper;
    }

    public void add(Question Question) {
        mList.add(Question);
    }

    public void addAll(List<Question> list) {
        mList.addAll(list);
    }

    /**
     * index follows List.addAll rules: it must lie within 0..size, otherwise
     * IndexOutOfBoundsException is thrown.
     */
    public void addAll(int index, List<Question> list) {
        mList.addAll(index, list);
    }

    public void clear() {
        mList.clear();
    }

    /**
     * Rows bound while this is null get no new edit or delete handler. Set it before rows are
     * shown.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public IssueQuestionItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. parent still supplies
        // the layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_issue_question, parent, false);
        return new IssueQuestionItemAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Question question = mList.get(position);
        // Holders are recycled, so everything bind may turn on is first turned off. Without this
        // reset, a row could show a third option, option texts, check icons (or a wrong-answer
        // icon in place of the right-answer one) or the operation bar left over from another
        // question.
        holder.rl_option_three.setVisibility(View.GONE);
        holder.ivOptionCheckboxOne.setVisibility(View.GONE);
        holder.ivOptionCheckboxTwo.setVisibility(View.GONE);
        holder.ivOptionCheckboxThree.setVisibility(View.GONE);
        holder.ivOptionCheckboxOne.setImageResource(R.mipmap.answer_right);
        holder.ivOptionCheckboxTwo.setImageResource(R.mipmap.answer_right);
        holder.ivOptionCheckboxThree.setImageResource(R.mipmap.answer_right);
        holder.tvOptionOne.setText("");
        holder.tvOptionTwo.setText("");
        holder.tvOptionThree.setText("");
        holder.ll_oper.setVisibility(View.GONE);

        // A transparent colour replaces any right or wrong background drawable that an earlier
        // bind put on these rows.
        holder.rl_option_one.setBackgroundColor(Color.TRANSPARENT);
        holder.rl_option_two.setBackgroundColor(Color.TRANSPARENT);
        holder.rl_option_three.setBackgroundColor(Color.TRANSPARENT);

        // Shown 1-based, for example position 0 displays "1".
        holder.tvPos.setText(position + 1 + "");
        // The thumbnail is the video URL with a frame-grab query appended. It is centre-cropped,
        // with only the left corners rounded by 8dp. Without a video the image view is cleared.
        if (StringUtils.isNotBlank(question.getQvideo())) {
            Glide.with(mContext)
                    .load(question.getQvideo() + "?vframe/jpg/offset/4")
                    .apply(RequestOptions.centerCropTransform())
                    .apply(RequestOptions.bitmapTransform(new MultiTransformation(new CenterCrop(),
                            new RoundedCornersTransformation(DisplayUtil.dipToPix(mContext, 8), 0, RoundedCornersTransformation.CornerType.LEFT)))
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(holder.ivQuestionVideo);
        } else {
            // Glide's clear cancels any load still pending for the previous question, so its frame
            // cannot land in this row later.
            Glide.with(mContext).clear(holder.ivQuestionVideo);
        }

        // Only options[0..2] are shown, and entries from index 3 on are ignored. A blank entry
        // leaves its text view empty. The third row becomes visible only when options[2] is
        // non-blank.
        if (question.getOptions() != null && question.getOptions().length > 0) {
            String[] options = question.getOptions();
            for (int index = 0; index < options.length; index++) {
                if (StringUtils.isNotBlank(options[index])) {
                    if (index == 0) {
                        holder.tvOptionOne.setText(options[index]);
                    } else if (index == 1) {
                        holder.tvOptionTwo.setText(options[index]);
                    } else if (index == 2) {
                        holder.tvOptionThree.setText(options[index]);
                        holder.rl_option_three.setVisibility(View.VISIBLE);
                    }
                }
            }

            //标记正确答案
            if (question.getAnswer() == 1) {
                holder.ivOptionCheckboxOne.setVisibility(View.VISIBLE);
            } else if (question.getAnswer() == 2) {
                holder.ivOptionCheckboxTwo.setVisibility(View.VISIBLE);
            } else if (question.getAnswer() == 3) {
                holder.ivOptionCheckboxThree.setVisibility(View.VISIBLE);
            }

            //标记答题情况
            if (is_need_oper) {
                holder.ll_oper.setVisibility(View.VISIBLE);
            } else {
                // Worked example: answer 2 and my_answer 2 give option two the right background,
                // and its check icon is already visible from above. With answer 2 and my_answer 3,
                // row three gets the wrong background and a visible wrong icon, while row two
                // keeps its right icon.
                boolean is_right = false;
                if (question.getMy_answer() == question.getAnswer()) {
                    is_right = true;
                }

                if (is_right) {
                    // In the right case the icon was already made visible by the answer block, so
                    // only the background and image are set here. A my_answer outside 1..3 changes
                    // nothing in either case.
                    if (question.getMy_answer() == 1) {
                        holder.rl_option_one.setBackground(mContext.getResources().getDrawable(R.drawable.issue_option_right_bg));
                        holder.ivOptionCheckboxOne.setImageResource(R.mipmap.answer_right);
                    } else if (question.getMy_answer() == 2) {
                        holder.rl_option_two.setBackground(mContext.getResources().getDrawable(R.drawable.issue_option_right_bg));
                        holder.ivOptionCheckboxTwo.setImageResource(R.mipmap.answer_right);
                    } else if (question.getMy_answer() == 3) {
                        holder.rl_option_three.setBackground(mContext.getResources().getDrawable(R.drawable.issue_option_right_bg));
                        holder.ivOptionCheckboxThree.setImageResource(R.mipmap.answer_right);
                    }
                } else {
                    if (question.getMy_answer() == 1) {
                        holder.rl_option_one.setBackground(mContext.getResources().getDrawable(R.drawable.issue_option_wrong_bg));
                        holder.ivOptionCheckboxOne.setImageResource(R.mipmap.answer_wrong);
                        holder.ivOptionCheckboxOne.setVisibility(View.VISIBLE);
                    } else if (question.getMy_answer() == 2) {
                        holder.rl_option_two.setBackground(mContext.getResources().getDrawable(R.drawable.issue_option_wrong_bg));
                        holder.ivOptionCheckboxTwo.setImageResource(R.mipmap.answer_wrong);
                        holder.ivOptionCheckboxTwo.setVisibility(View.VISIBLE);
                    } else if (question.getMy_answer() == 3) {
                        holder.rl_option_three.setBackground(mContext.getResources().getDrawable(R.drawable.issue_option_wrong_bg));
                        holder.ivOptionCheckboxThree.setImageResource(R.mipmap.answer_wrong);
                        holder.ivOptionCheckboxThree.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // Tapping the thumbnail opens VideoPlayActivity, passing the URL under the "video_url"
        // extra. Without a video the thumbnail opens nothing.
        if (StringUtils.isNotBlank(question.getQvideo())) {
            // question is final, so the listener opens this row's own video. Setting a new
            // listener replaces the one left by the previous bind.
            holder.ivQuestionVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("video_url", question.getQvideo());
                    intent.setClass(mContext, VideoPlayActivity.class);
                    mContext.startActivity(intent);
                }
            });
        } else {
            // Removing the listener stops a recycled row from opening the video of a question
            // shown in it earlier.
            holder.ivQuestionVideo.setOnClickListener(null);
        }

        if (null != mOnItemClickListener) {
            holder.ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // onItemEdit receives the position this row had when it was bound.
                    mOnItemClickListener.onItemEdit(v, question, position);
                }
            });
            holder.ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    mOnItemClickListener.onItemDelete(v, question);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Row callbacks. onItemEdit also receives the row's position, while onItemDelete receives only
     * the item.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, Question item);

        void onItemEdit(View view, Question item, int pos);

        void onItemDelete(View view, Question item);

        void onItemLongClick(View view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_pos)
        TextView tvPos;
        @BindView(R.id.iv_edit)
        ImageView ivEdit;
        @BindView(R.id.iv_del)
        ImageView ivDel;
        @BindView(R.id.iv_question_video)
        ImageView ivQuestionVideo;
        @BindView(R.id.tv_option_one)
        TextView tvOptionOne;
        @BindView(R.id.iv_option_checkbox_one)
        ImageView ivOptionCheckboxOne;
        @BindView(R.id.tv_option_two)
        TextView tvOptionTwo;
        @BindView(R.id.iv_option_checkbox_two)
        ImageView ivOptionCheckboxTwo;
        @BindView(R.id.tv_option_three)
        TextView tvOptionThree;
        @BindView(R.id.iv_option_checkbox_three)
        ImageView ivOptionCheckboxThree;
        @BindView(R.id.rl_option_one)
        RelativeLayout rl_option_one;
        @BindView(R.id.rl_option_two)
        RelativeLayout rl_option_two;
        @BindView(R.id.rl_option_three)
        RelativeLayout rl_option_three;
        @BindView(R.id.ll_oper)
        LinearLayout ll_oper;
        @BindView(R.id.iv_play_video)
        ImageView iv_play_video;

        public ViewHolder(View view) {
            super(view);
            // Binding in the constructor means the fields are ready before the first
            // onBindViewHolder call.
            ButterKnife.bind(this, view);
        }
    }
}
