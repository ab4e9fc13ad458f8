/*
 * Keeps the chat in `replyList`, which `loadReplies` replaces with a fresh query after every
 * change. `ReplyAdapter` reads only that field, so the list must be reloaded before
 * `notifyDataSetChanged` is called. A send first inserts the row locally and shows it, then starts
 * `sync`. Pull-to-refresh also starts `sync`, and `onSynced` brings the result back to the UI
 * thread. Both `init` and `btnSendClicked` depend on `context` being set first, and `init` sets
 * it.
 */
package com.lorvinex.fuzxd.frag;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorvinex.checks.dao.Feedback;
import com.lorvinex.checks.dao.FeedbackDao;
import com.lorvinex.fuzxd.R;
import com.lorvinex.fuzxd.utils.SyncUtils;
import com.lorvinex.fuzxd.utils.U;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Shows the conversation with the shop's support (the Feedback table: Sender 0 the user, 1 support)
 * as a chat list. User messages are added locally first and then synced.
 */
@EFragment(R.layout.frag_bug)
public class FeedbackFrag extends BaseFragment {
    /**
     * The DAO class name that `SyncUtils` is given to choose which table to download and upload.
     */
    private static final String FEEDBACK_DAO = "com.lorvinex.fuzxd.dao.FeedbackDao";
    Context context;
    /**
     * Starts empty so the adapter has a list before the first load; `loadReplies` replaces it
     * rather than adding to it.
     */
    List<Feedback> replyList = new ArrayList<>();
    ReplyAdapter adapter;
    @ViewById
    EditText etMsg;
    @ViewById
    ListView fb_reply_list;
    @ViewById
    SwipeRefreshLayout fb_reply_refresh;

    @AfterViews
    void init() {
        context = getActivity();
        // Loads the rows before the adapter is attached, so the first draw already shows them and
        // unread support replies are marked.
        loadReplies();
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
        etMsg.getEditableText().clear();
        if (!TextUtils.isEmpty(msg)) {
            // Inserts a user message with a random UUID key, sender 0, the message text, this
            // class's name, and `U.now()` for both time stamps.
            U.getDaoSession(context).getFeedbackDao().insert(new Feedback(UUID.randomUUID().toString(), 0, 1, msg, "-1",
                    getClass().getName(), U.now(), U.now(), "", ""));
            // Reloading puts the new row into `replyList`, whose order follows `CrtDay`, before
            // the redraw.
            loadReplies();
            adapter.notifyDataSetChanged();
            sync();
        }
    }

    /** The feedback table's sync with the server, down then up, off the main thread. */
    @Background
    void sync() {
        SyncUtils syncUtils = SyncUtils.getInstance((Application) context.getApplicationContext());
        syncUtils.downloadData(FEEDBACK_DAO);
        syncUtils.uploadData(FEEDBACK_DAO);
        // `onSynced` runs once both calls return, and their outcome is not checked.
        onSynced();
    }

    @UiThread
    void onSynced() {
        // The screen may have been closed while the sync ran.
        if (getView() == null) return;
        // This also clears the spinner after a send-triggered sync, in which case it was never
        // shown.
        fb_reply_refresh.setRefreshing(false);
        loadReplies();
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the conversation, oldest first. Replies from support are marked read as they are
     * shown, and the main screen's message item is redrawn.
     */
    private void loadReplies() {
        FeedbackDao dao = U.getDaoSession(context).getFeedbackDao();
        // `list()` returns a new list, so the adapter only sees it through the field that is
        // reassigned here.
        replyList = dao.queryBuilder().orderAsc(FeedbackDao.Properties.CrtDay).list();
        boolean marked = false;
        for (Feedback reply : replyList) {
            // For example, a row with sender 1 and read flag 0 is updated; sender 0 rows and rows
            // already read are left alone.
            if (reply.getSender() == 1 && reply.getIsRead() == 0) {
                reply.setIsRead(1);
                reply.setPrgName(getClass().getName());
                // Along with the read flag, the program name and update time are stamped on each
                // row changed here.
                reply.setUpdDay(U.now());
                dao.update(reply);
                marked = true;
            }
        }
        // The menu is rebuilt only when at least one row changed during this load.
        if (marked) getActivity().invalidateOptionsMenu();
    }

    class ViewHolder {
        TextView replyContent;
    }

    class ReplyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return replyList.size();
        }

        @Override
        public Object getItem(int position) {
            return replyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Sender 1 (support) gives type 0 and any other sender gives 1, matching the layout
            // choice in `getView`.
            return replyList.get(position).getSender() == 1 ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Feedback reply = replyList.get(position);
            ViewHolder holder;
            if (convertView == null) {
                // The same test as `getItemViewType`, so a recycled row always has the matching
                // layout.
                if (reply.getSender() == 1) {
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
            holder.replyContent.setText(reply.getContent());
            return convertView;
        }
    }
}
