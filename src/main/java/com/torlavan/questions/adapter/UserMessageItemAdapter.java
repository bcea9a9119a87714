/*
 * Lists a user's messages in a RecyclerView and picks each row's layout from the message's mtype.
 * getItemViewType returns mtype, onCreateViewHolder maps that value to one of four layouts, and
 * onBindViewHolder fills the date, the unread mark and the texts for that type. Every ViewHolder
 * view is optional because each layout holds only some of them. Bind code for a type must
 * therefore touch only views that exist in that type's layout. add, addAll and clear do not notify
 * the adapter, and row taps go to an OnRecyclerViewItemClickListener.
 */
package com.torlavan.questions.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlavan.questions.R;
import com.torlavan.questions.model.UserMessage;
import com.torlavan.questions.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class UserMessageItemAdapter extends RecyclerView.Adapter<UserMessageItemAdapter.ViewHolder> {
    private Context mContext;
    private List<UserMessage> mList = new ArrayList<UserMessage>();
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public UserMessageItemAdapter(Context context) {
        mContext = context;
    }

    public void add(UserMessage UserMessage) {
        mList.add(UserMessage);
    }

    public void addAll(List<UserMessage> list) {
        mList.addAll(list);
    }

    public void addAll(int index, List<UserMessage> list) {
        mList.addAll(index, list);
    }

    public void clear() {
        mList.clear();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // mtype doubles as the view type, so a holder is reused only for messages of the same
        // mtype. Types 10 and 13 share the earn_info layout but still get separate view types, so
        // their holders are not swapped between them.
        return mList.get(position).getMtype();
    }

    @Override
    public UserMessageItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // 4 maps to the audit layout, 18 to join reward and 20 to owner reward. Every other value,
        // including 10, 13, 16, 22, 23 and unknown types, uses earn_info.
        if (viewType == 4) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_user_message_audit_info, parent, false);
        } else if (viewType == 18) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_user_message_join_reward, parent, false);
        } else if (viewType == 20) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_user_message_owner_reward, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_user_message_earn_info, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final UserMessage userMessage = mList.get(position);

        int mType = userMessage.getMtype();
        // tvCreateAt and iv_unread are used for every type, so all four layouts need both of them.
        holder.tvCreateAt.setText(userMessage.getCreated_at());
        // Status 0 shows the unread mark, and any other status hides it.
        if (userMessage.getStatus() == 0) {
            holder.iv_unread.setVisibility(View.VISIBLE);
        } else {
            holder.iv_unread.setVisibility(View.GONE);
        }
        // Each type fills only the views its layout has. A message whose body or type-specific
        // part is null, or whose type has no branch, gets only the date and unread mark: the texts
        // a recycled holder showed for another message are cleared first.
        for (TextView text : new TextView[]{holder.tvDes, holder.tvNum, holder.tvReason, holder.tvTicket, holder.tvScore, holder.tvCash}) {
            if (text != null) {
                text.setText("");
            }
        }
        // The audit result picks the format. If it is non-blank and equals the fixed string,
        // message_audit_des is used with name and result, and the reason is shown. Otherwise,
        // including a blank result, message_audit_publish_des is used with name, result and
        // credit, and the reason is hidden.
        if (mType == 4) {
            if (userMessage.getBody() != null && userMessage.getBody().getAuditInfo() != null) {
                if (StringUtils.isNotBlank(userMessage.getBody().getAuditInfo().getResult()) && userMessage.getBody().getAuditInfo().getResult().equals("已下架")) {
                    holder.tvDes.setText(mContext.getString(R.string.message_audit_des, userMessage.getBody().getAuditInfo().getName(), userMessage.getBody().getAuditInfo().getResult()));
                    holder.tvReason.setText(userMessage.getBody().getAuditInfo().getReason());
                    holder.tvReason.setVisibility(View.VISIBLE);
                } else {
                    holder.tvDes.setText(mContext.getString(R.string.message_audit_publish_des, userMessage.getBody().getAuditInfo().getName(), userMessage.getBody().getAuditInfo().getResult(), userMessage.getBody().getAuditInfo().getCredit() + ""));
                    holder.tvReason.setVisibility(View.GONE);
                }

            }
        } else if (mType == 10) {
            if (userMessage.getBody() != null && userMessage.getBody().getEarnInfo() != null) {
                holder.tvDes.setText(R.string.shoudaoqu);
                // Concatenating with "" turns the number into text as Java prints it.
                holder.tvNum.setText(userMessage.getBody().getEarnInfo().getTotal() + "");
            }
        } else if (mType == 13) {
            if (userMessage.getBody() != null && userMessage.getBody().getCashInfo() != null) {
                holder.tvDes.setText(R.string.weixintixianwancheng);
                // The cash total is shown prefixed with the ￥ sign.
                holder.tvNum.setText("￥" + userMessage.getBody().getCashInfo().getTotal());
            }
        } else if (mType == 16) {
            if (userMessage.getBody() != null && userMessage.getBody().getInviteInfo() != null) {
                holder.tvDes.setText(mContext.getResources().getString(R.string.message_invite_friends_des, userMessage.getBody().getInviteInfo().getName(), userMessage.getBody().getInviteInfo().getReward() + ""));
            }
        } else if (mType == 18) {
            if (userMessage.getBody() != null && userMessage.getBody().getJoinReward() != null) {
                // The join-reward layout must contain tvTicket and tvScore, because this branch
                // writes to both.
                holder.tvTicket.setText(userMessage.getBody().getJoinReward().getGame_ticket() + "");
                holder.tvScore.setText(userMessage.getBody().getJoinReward().getCreadit() + "");
                holder.tvDes.setText(mContext.getResources().getString(R.string.message_join_reward_des, userMessage.getBody().getJoinReward().getName(), userMessage.getBody().getJoinReward().getOwner()));
            }
        } else if (mType == 20) {
            if (userMessage.getBody() != null && userMessage.getBody().getOwnerReward() != null) {
                // The owner-reward layout must contain tvCash. The format takes the join count
                // first and the name second.
                holder.tvCash.setText("￥" + userMessage.getBody().getOwnerReward().getCash());
                holder.tvDes.setText(mContext.getResources().getString(R.string.message_owner_reward_des, userMessage.getBody().getOwnerReward().getJoin_count() + "", userMessage.getBody().getOwnerReward().getName()));

            }
        } else if (mType == 22) {
            // Types 22 and 23 both read getCashBack and differ only in which format string they
            // use.
            if (userMessage.getBody() != null && userMessage.getBody().getCashBack() != null) {
                holder.tvDes.setText(mContext.getResources().getString(R.string.message_cash_back_answer_des, userMessage.getBody().getCashBack().getName(), userMessage.getBody().getCashBack().getCash() + ""));
            }
        } else if (mType == 23) {
            if (userMessage.getBody() != null && userMessage.getBody().getCashBack() != null) {
                holder.tvDes.setText(mContext.getResources().getString(R.string.message_cash_back_invite_friends_pay_des, userMessage.getBody().getCashBack().getName(), userMessage.getBody().getCashBack().getCash() + ""));
            }
        }

        if (null != mOnItemClickListener) {
            // The click handler is attached to rlParent, so a tap anywhere on that container
            // reports the whole message.
            holder.rlParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    mOnItemClickListener.onItemClick(v, userMessage);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnRecyclerViewItemClickListener {
        /**
         * Called with the tapped view and the message of that row.
         */
        void onItemClick(View view, UserMessage item);

        void onItemLongClick(View view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        @BindView(R.id.tv_des)
        TextView tvDes;
        @Nullable
        @BindView(R.id.tv_num)
        TextView tvNum;
        @Nullable
        @BindView(R.id.tv_reason)
        TextView tvReason;
        @Nullable
        @BindView(R.id.tv_create_at)
        TextView tvCreateAt;
        @Nullable
        @BindView(R.id.rl_parent)
        RelativeLayout rlParent;
        @Nullable
        @BindView(R.id.tv_ticket)
        TextView tvTicket;
        @Nullable
        @BindView(R.id.tv_score)
        TextView tvScore;
        @Nullable
        @BindView(R.id.tv_cash)
        TextView tvCash;
        @Nullable
        @BindView(R.id.iv_unread)
        ImageView iv_unread;

        public ViewHolder(View view) {
            super(view);
            // Binding here fills whichever of the fields exist in the layout that
            // onCreateViewHolder inflated for this holder.
            ButterKnife.bind(this, view);
        }
    }
}
