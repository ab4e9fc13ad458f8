/*
 * Shows the feedback SDK's default conversation as a chat list and lets the user add to it. `init`
 * fetches the `Conversation`, attaches a `ReplyAdapter` to the list and hooks pull-to-refresh to
 * `sync`. A send appends a user reply locally, redraws the list and then syncs. The adapter reads
 * the conversation's reply list on every call and keeps no copy of it, so `notifyDataSetChanged`
 * alone brings the screen up to date. `init` must run before any click or refresh, because it sets
 * `conversation` and `adapter`.
 */
package com.lorvinex.fuzxd.frag;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvinex.fuzxd.R;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.frag_dev3)
public class Dev3Frag extends BaseFragment {
    /**
     * The activity, kept so the adapter can inflate reply rows.
     */
    Context context;
    Conversation conversation;
    ReplyAdapter adapter;
    @ViewById
    EditText etMsg;
    @ViewById
    ListView fb_reply_list;
    @ViewById
    SwipeRefreshLayout fb_reply_refresh;

    @AfterViews
    void init() {
        conversation = new FeedbackAgent(getActivity()).getDefaultConversation();
        context = getActivity();
        // The adapter is created after `conversation` is set, because `getCount` reads it as soon
        // as the list is attached.
        adapter = new ReplyAdapter();
        fb_reply_list.setAdapter(adapter);
        fb_reply_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                sync();
            }
        });
    }

    @Click(R.id.btnSend)
    void btnSendClicked(View view) {
        // The text is read before the field is cleared, and the field is cleared even when nothing
        // is sent.
        String msg = etMsg.getText().toString();
        etMsg.getEditableText().clear();
        // Only a zero-length message is skipped; a message of only spaces is still added.
        if (!TextUtils.isEmpty(msg)) {
            conversation.addUserReply(msg);
            // The list is redrawn before `sync` so the new message appears at once, without
            // waiting for the server.
            adapter.notifyDataSetChanged();
            sync();
        }
    }

    private void sync() {
        conversation.sync(new SyncListener() {

            @Override
            public void onSendUserReply(List<Reply> replyList) {
            }

            @Override
            public void onReceiveDevReply(List<Reply> replyList) {
                // The refresh spinner is cleared and the list redrawn only in this callback;
                // `onSendUserReply` leaves both as they are.
                fb_reply_refresh.setRefreshing(false);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Caches the row's text view in the row's tag, so recycled rows skip `findViewById`.
     */
    class ViewHolder {
        TextView replyContent;
    }

    class ReplyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return conversation.getReplyList().size();
        }

        @Override
        public Object getItem(int position) {
            return conversation.getReplyList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two row types, 0 for developer replies and 1 for user replies, so the list only
            // recycles a row into a slot of the same layout.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            Reply reply = conversation.getReplyList().get(position);
            // For example, a reply whose `type` is "dev_reply" gives 0, and any other type,
            // including null, gives 1.
            return "dev_reply".equals(reply.type) ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Reply reply = conversation.getReplyList().get(position);
            ViewHolder holder;
            // A recycled `convertView` already has the layout for this type, so the layout is
            // chosen only when a new row is inflated.
            if (convertView == null) {
                if ("dev_reply".equals(reply.type)) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.custom_fb_dev_reply, null);
                } else {
                    convertView = LayoutInflater.from(context).inflate(R.layout.custom_fb_user_reply, null);
                }
                holder = new ViewHolder();
                holder.replyContent = (TextView) convertView.findViewById(R.id.fb_reply_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.replyContent.setText(reply.content);
            return convertView;
        }
    }
}
