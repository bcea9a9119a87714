/*
 * Lists record rows. Each bind copies the title and creation-time text, formats the total with at
 * most two decimals and a sign, and shows or hides the ticket icon by one adapter-wide flag. The
 * flag is read on every bind. Set before the first notify, it applies to all rows; set later, it
 * applies only to rows rebound afterwards.
 */
package com.torlavan.questions.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlavan.questions.R;
import com.torlavan.questions.model.TicketLog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a ticket, qubi or cash record: title, time and signed amount. The ticket icon beside the
 * amount is hidden with setIs_gone_iv_ticket(true) for records that are not tickets. addAll and
 * clear do not notify; the caller must.
 */
public class TicketLogItemAdapter extends RecyclerView.Adapter<TicketLogItemAdapter.ViewHolder> {
    private Context mContext;
    private List<TicketLog> mList = new ArrayList<>();
    /**
     * Applies to every row alike; there is no per-record choice of icon.
     */
    boolean is_gone_iv_ticket = false;

    public TicketLogItemAdapter(Context context) {
        mContext = context;
    }

    public void addAll(List<TicketLog> list) {
        mList.addAll(list);
    }

    public void clear() {
        mList.clear();
    }

    public void setIs_gone_iv_ticket(boolean is_gone_iv_ticket) {
        this.is_gone_iv_ticket = is_gone_iv_ticket;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_ticket_log, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TicketLog ticketLog = mList.get(position);
        holder.tvTitle.setText(ticketLog.getTitle());
        holder.tvCreateAt.setText(ticketLog.getCreated_at());
        // e.g. 5 -> "+5", -1.5 -> "-1.5"
        String total = new DecimalFormat("0.##").format(ticketLog.getTotal());
        // Only totals above zero get a plus. Zero prints as "0", and negative totals already carry
        // their minus from DecimalFormat.
        holder.tvNum.setText(ticketLog.getTotal() > 0 ? "+" + total : total);
        // Visibility is set on every bind in both directions, so a recycled row never keeps the
        // state of its previous record.
        holder.ivTicket.setVisibility(is_gone_iv_ticket ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_create_at)
        TextView tvCreateAt;
        @BindView(R.id.tv_num)
        TextView tvNum;
        @BindView(R.id.iv_ticket)
        ImageView ivTicket;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
