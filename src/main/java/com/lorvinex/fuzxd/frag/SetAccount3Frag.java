/*
 * Dialog that lists the enabled system tables whose key contains the package name and shows a sync
 * status per table. init loads the table list from the DAO, takes the application object, shows
 * its sync time and attaches the adapter. Each row's icon and background come from
 * app.getTableStatus for that key. A broadcast path calls setMsgReceiver, which goes through
 * doRedrawSyncView to redrawSyncView to refresh the list and the time text. The restart button,
 * after confirmation, resets the sync time, clears the table statuses and starts FuzxdService.
 */
package com.lorvinex.fuzxd.frag;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvinex.fuzxd.FuzxdApplication;
import com.lorvinex.fuzxd.R;
import com.lorvinex.checks.dao.SysTable;
import com.lorvinex.checks.dao.SysTableDao;
import com.lorvinex.fuzxd.utils.FuzxdService;
import com.lorvinex.fuzxd.utils.SyncUtils;
import com.lorvinex.fuzxd.utils.U;


import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

public class SetAccount3Frag extends DialogFragment
{
    /**
     * Adapter over the enclosing fragment's tableList, reading each row's status from the
     * fragment's app field.
     */
    class SetAccount3Adapter extends RecyclerView.Adapter<SetAccount3Adapter.MyViewHolder>
    {

        public int getItemCount()
        {
            // A null list counts as empty, so the view shows no rows before init loads it.
            return tableList != null ? tableList.size() : 0;
        }

        public void onBindViewHolder(MyViewHolder myviewholder, int i)
        {
            try
            {
                // Any failure in a row, such as app still being null, is printed and leaves that
                // row as it was bound before.
                String s = tableList.get(i).getSysKey();
                TextView textview = myviewholder.tvTableName;
                int l;
                textview.setText(U.subString(s, 35));
                l = app.getTableStatus(s);
                // Status 0 splits on the key: "sales_up" gets the upload icon and "sales_down" the
                // download icon. A key containing both matches "_up" first, and status 0 with
                // neither falls through to the hidden case.
                if(l == 0 && s.contains("_up"))
                {
                    U.redrawBtnIconOnly(mContext, myviewholder.btnSync, "\uf0ee", R.color.sync_upload);
                    myviewholder.btnSync.setVisibility(View.VISIBLE);
                    myviewholder.layoutItem.setBackgroundColor(getResources().getColor(R.color.sync_running_background));
                } else
                if(l == 0 && s.contains("_down"))
                {
                    U.redrawBtnIconOnly(mContext, myviewholder.btnSync, "\uf0ed", R.color.sync_download);
                    myviewholder.btnSync.setVisibility(View.VISIBLE);
                    myviewholder.layoutItem.setBackgroundColor(getResources().getColor(R.color.sync_running_background));
                } else
                if(l == 1)
                {
                    U.redrawBtnIconOnly(mContext, myviewholder.btnSync, "\uf00c", R.color.sync_complete);
                    myviewholder.btnSync.setVisibility(View.VISIBLE);
                    myviewholder.layoutItem.setBackgroundColor(getResources().getColor(R.color.sync_complete_background));
                } else
                {
                    myviewholder.btnSync.setVisibility(View.INVISIBLE);
                    myviewholder.layoutItem.setBackgroundColor(getResources().getColor(R.color.item_color));
                }
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }

        public MyViewHolder onCreateViewHolder(ViewGroup viewgroup, int i)
        {
            // Inflated without attaching; the RecyclerView adds the row itself.
            return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.frag_set_account3_item, viewgroup, false));
        }

        private Context mContext;

        SetAccount3Adapter(Context context)
        {
            super();
            mContext = context;
        }

        class MyViewHolder extends RecyclerView.ViewHolder
        {

            FancyButton btnSync;
            LinearLayout layoutItem;
            TextView tvTableName;

            MyViewHolder(View view)
            {
                super(view);
                layoutItem = (LinearLayout)view.findViewById(R.id.layoutItem);
                tvTableName = (TextView)view.findViewById(R.id.tvTableName);
                btnSync = (FancyButton)view.findViewById(R.id.btnSync);
            }
        }

    }


    /**
     * Tag passed with errors recorded from the restart action.
     */
    private static final String TAG = SetAccount3Frag.class.getSimpleName();
    RecyclerView rvData;
    TextView tvMsg;
    FancyButton btnRestartService;
    FancyButton btnClose;
    SetAccount3Adapter mAdapter;
    LinearLayoutManager mLayoutManager;
    /**
     * Snapshot taken once in init; redraws only rebind these rows and do not query the DAO again.
     */
    List<SysTable> tableList;
    /**
     * Needed by both the adapter and redrawSyncView; a null value makes redrawSyncView return
     * early.
     */
    FuzxdApplication app;

    public SetAccount3Frag()
    {
    }

    /**
     * Called once the views are bound. app is assigned before setAdapter, so rows bound by the
     * adapter can read table statuses.
     */
    void init()
    {
        U.setDialogAlpha(getDialog());
        U.redrawFancyButton(getContext(), btnClose, "close");
        initTableList(genSyncTableList(getContext()));
        app = U.getFuzxdApp(getActivity());
        initTvMsg(app.syncTime);
        setAdapter();
    }

    private void setAdapter()
    {
        mAdapter = new SetAccount3Adapter(getContext());
        mLayoutManager = new LinearLayoutManager(getContext());
        rvData.setLayoutManager(mLayoutManager);
        rvData.setAdapter(mAdapter);
    }

    private void initTvMsg(String s)
    {
        tvMsg.setText(s);
    }

    /**
     * Entry point for the sync message; it only forwards, so the threading comes from whatever
     * doRedrawSyncView and redrawSyncView do.
     */
    protected void setMsgReceiver()
    {
        doRedrawSyncView();
    }

    void doRedrawSyncView()
    {
        redrawSyncView();
    }

    void redrawSyncView()
    {
        // Returns silently if init has not run or the view is gone, since a message can arrive at
        // either time.
        if(mAdapter == null || tvMsg == null || app == null)
            return;
        mAdapter.notifyDataSetChanged();
        tvMsg.setText(app.syncTime);
    }

    private void initTableList(List<SysTable> list)
    {
        tableList = list;
    }

    private List<SysTable> genSyncTableList(Context context)
    {
        // The pattern with a wildcard at each end matches keys containing the package name
        // anywhere. Only rows with Enab equal to 1 are kept, sorted by key ascending.
        return U.getDaoSession(context).getSysTableDao().queryBuilder().where(SysTableDao.Properties.SysKey.like("%com.lorvinex.fuzxd.dao%"),
            SysTableDao.Properties.Enab.eq(1)
        ).orderAsc(
            SysTableDao.Properties.SysKey
        ).list();
    }

    void onClickBtnRestartService()
    {
        final Context context = getContext();
        // Without a context (fragment detached) the click does nothing.
        if(context != null)
            (new AlertDialog.Builder(context)).setMessage(getString(R.string.msg_reset_sync_time)).setPositiveButton(R.string.btn_confirm, new android.content.DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialoginterface, int i)
                {
                    try
                    {
                        // Steps run in order; if one throws, the later ones are skipped and the
                        // error is recorded.
                        SyncUtils.getInstance(app).resetSyncTime();
                        app.clearTableStatus();
                        context.startService(new Intent(context, FuzxdService.class));
                    }
                    catch(Exception exception)
                    {
                        U.recordError(context, exception, TAG);
                    }
                }

            }).setNegativeButton(R.string.abbr_cancel, new android.content.DialogInterface.OnClickListener() {

                // Cancel only closes the dialog, which AlertDialog does for any button.
                public void onClick(DialogInterface dialoginterface, int i)
                {
                }

            }).create().show();
    }

    void onClickBtnClose()
    {
        dismiss();
    }
}
