/*
 * Fills a RecyclerView with per-question answer statistics: a 1-based position, the percentage,
 * the correct answer, the user's answer, and a bar whose width follows the percentage. Rows come
 * from mList, which callers fill through add and addAll and empty with clear. onBindViewHolder
 * reads one entry per position and calls setProgess to size the bar from the display width of the
 * Activity passed in.
 */
package com.torlavan.questions.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlavan.questions.R;
import com.torlavan.questions.model.QuestionResultStatistics;
import com.torlavan.questions.utils.DisplayUtil;
import com.torlavan.questions.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AnswerIssueStatisticsItemAdapter extends RecyclerView.Adapter<AnswerIssueStatisticsItemAdapter.ViewHolder> {
    private List<QuestionResultStatistics> mList = new ArrayList();
    /**
     * An Activity rather than a plain Context is needed, because setProgess reads its
     * WindowManager.
     */
    private Activity mContext;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, QuestionResultStatistics data);

        void onItemLongClick(View view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_percent)
        TextView tvPercent;
        @BindView(R.id.tv_progres)
        TextView tvProgres;
        @BindView(R.id.tv_my_answer)
        TextView tvMyAnswer;
        @BindView(R.id.rl_my_answer)
        RelativeLayout rlMyAnswer;
        @BindView(R.id.tv_correct)
        TextView tvCorrect;
        @BindView(R.id.tv_pos)
        TextView tv_pos;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public AnswerIssueStatisticsItemAdapter(Activity context) {
        this.mContext = context;
    }

    /**
     * None of the list mutators notify the RecyclerView, so callers must call a notify method
     * after changing the list.
     */
    public void add(QuestionResultStatistics data) {
        mList.add(data);
    }

    public void addAll(List<QuestionResultStatistics> list) {
        mList.addAll(list);
    }

    public void addAll(int position, List<QuestionResultStatistics> list) {
        mList.addAll(position, list);
    }

    public void clear() {
        mList.clear();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_answer_issue_statistics, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final QuestionResultStatistics data = mList.get(position);

        holder.tvMyAnswer.setText(data.getMyAnswer());

        holder.tvPercent.setText(data.getPercent() + "%");

        holder.tvCorrect.setText(data.getCorrect());

        // The user's answer row is hidden only when both answers are non-blank and exactly equal;
        // a blank answer always keeps it visible.
        if (StringUtils.isNotBlank(data.getMyAnswer()) &&StringUtils.isNotBlank(data.getCorrect()) && data.getMyAnswer().equals(data.getCorrect())) {
            holder.rlMyAnswer.setVisibility(View.GONE);
        } else {
            holder.rlMyAnswer.setVisibility(View.VISIBLE);
        }

        holder.tv_pos.setText((position + 1) + "");

        setProgess(data, holder.tvProgres);
    }

    /**
     * The bar width is the display width minus 40 dp, scaled by percent / 100 and floored.
     * Example: on a 1080 px display where the 40 dp comes to 120 px, the base is 960, so 25
     * percent gives 240 px and 33 percent gives floor(316.8) = 316.
     */
    private void setProgess(QuestionResultStatistics data, TextView tv_progress_bar) {
        WindowManager wm = mContext.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int screen_width = width - DisplayUtil.dipToPix(mContext, 40);
        double result = data.getPercent() / 100.00f;
        double k = (double) screen_width * result;
        double res = Math.floor(k);
        // At exactly 100 percent the width is set to the full base directly, not through the
        // floored product.
        if (result == 1) {
            tv_progress_bar.setWidth(screen_width);
        } else {
            tv_progress_bar.setWidth(new Double(res).intValue());
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

}
