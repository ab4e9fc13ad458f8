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

/**
 * Shows the default feedback conversation as a chat list. User messages are added locally first
 * and then synced.
 */
@EFragment(R.layout.frag_bug)
public class BugFrag extends BaseFragment {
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
        // Set the conversation before the adapter is attached, because every adapter call reads
        // its reply list.
        conversation = new FeedbackAgent(getActivity()).getDefaultConversation();
        context = getActivity();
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
    void btnSendClicked() {
        String msg = etMsg.getText().toString();
        // The box is cleared before the emptiness check, so an empty send only leaves the box
        // empty and adds nothing.
        etMsg.getEditableText().clear();
        if (!TextUtils.isEmpty(msg)) {
            conversation.addUserReply(msg);
            // Refresh before syncing so the new user reply shows without waiting for the network.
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
                // The pull-to-refresh spinner is stopped only here, when developer replies come
                // back.
                fb_reply_refresh.setRefreshing(false);
                adapter.notifyDataSetChanged();
            }
        });
    }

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
            // The position is used as the id, so ids are not stable across syncs.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Must match the values 0 and 1 from getItemViewType, so a recycled row always has the
            // bubble layout of its own side.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            Reply reply = conversation.getReplyList().get(position);
            return "dev_reply".equals(reply.type) ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Reply reply = conversation.getReplyList().get(position);
            ViewHolder holder;
            // A recycled convertView already has the right layout because of the view type, so
            // only new rows pick a layout.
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
