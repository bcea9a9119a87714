package com.torlavan.questions.adapter;

import android.content.Context;

import com.torlavan.questions.R;

/**
 * Lists the ticket prices an issue can ask for, one row each, as the duration list does.
 */
public class IssueTicketItemAdapter extends IssueDurationtItemAdapter {

    public IssueTicketItemAdapter(Context context) {
        super(context, R.string.issue_ticket_num);
    }
}
