/*
 * Lists enabled size groups in Group order, one row per group showing its sizes, with paging,
 * reordering, and dialogs for adding or editing. redrawListView loads all enabled groups into
 * fullList, and the pullList field holds the part currently shown. The scroll listener grows
 * pullList when scrolling stops at the last row, and the adapter reads pullList for every row. A
 * row's up button swaps its Group number with the row above and renumbers Srt for both groups'
 * sizes in one transaction. Results from SetSiz2Frag arrive through setResult, which updates one
 * row or reloads the whole list.
 */
package com.lorvinex.fuzxd.frag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvinex.fuzxd.R;
import com.lorvinex.checks.dao.DaoSession;
import com.lorvinex.checks.dao.Siz;
import com.lorvinex.checks.dao.SizDao;
import com.lorvinex.checks.dao.SizGroup;
import com.lorvinex.checks.dao.SizGroupDao;
import com.lorvinex.fuzxd.utils.U;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

@EFragment(R.layout.set_siz)
public class SetSizFrag extends BaseFragment
{
    private static final String TAG = SetSizFrag.class.getSimpleName();

    /**
     * These are replaced on every redraw; the scroll listener and the up button read mAdapter at
     * the time they run.
     */
    SetSizFrag.SetSizAdapter mAdapter;
    @ViewById
    RecyclerView rvData;
    LinearLayoutManager mLayoutManager;
    @ViewById
    FancyButton btnAdd;

    @AfterViews
    void init()
    {
        U.redrawFancyButton(getContext(), btnAdd, "add");
        redrawListView();
    }

    /**
     * Rebuilds the adapter, layout manager and scroll listener from a fresh query.
     * clearOnScrollListeners stops repeated redraws from stacking listeners that each hold an
     * older fullList.
     */
    private void redrawListView()
    {
        try
        {
            List<SizGroup> fullList = U.getDaoSession(getActivity()).getSizGroupDao()
                    .queryBuilder()
                    .where(SizGroupDao.Properties.Enab.eq(1))
                    .orderAsc(SizGroupDao.Properties.Group)
                    .list();

            pullList = U.addPullList(fullList, null);

            mAdapter = new SetSizAdapter(getContext(), this);
            mLayoutManager = new LinearLayoutManager(getContext());
            rvData.setLayoutManager(mLayoutManager);
            rvData.setAdapter(mAdapter);
            rvData.clearOnScrollListeners();
            rvData.addOnScrollListener(onScrollListener(fullList, mLayoutManager));
        }
        catch (Exception e)
        {
            U.recordError(getActivity(), e, TAG);
        }
    }

    private RecyclerView.OnScrollListener onScrollListener(List fullList, LinearLayoutManager mLayoutManager)
    {
        return new RecyclerView.OnScrollListener()
        {
            // Updated on every scroll event, so the idle check can tell whether the last adapter
            // row is on screen.
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);

                // load the next page once scrolling stops at the last item
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount())
                {
                    // Paging stops once pullList holds every enabled group.
                    if (pullList.size() != fullList.size())
                    {
                        pullList = U.addPullList(fullList, pullList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        };
    }

    /**
     * Holds the groups currently shown. It is shared by the adapter, the scroll listener, the up
     * button and setResult, and stays null until the first redraw.
     */
    List<SizGroup> pullList;

    /**
     * Builds one row per entry of the outer pullList, showing its sizes and wiring an up button
     * and a tap-to-edit handler.
     */
    class SetSizAdapter extends RecyclerView.Adapter<SetSizFrag.SetSizAdapter.MyViewHolder>
    {
        private Context mContext;
        private Fragment fragment;

        SetSizAdapter(Context context, Fragment fragment)
        {
            this.mContext = context;
            this.fragment = fragment;
        }

        @Override
        public SetSizFrag.SetSizAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(mContext).inflate(R.layout.spn_item, parent, false);
            return new SetSizFrag.SetSizAdapter.MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SetSizFrag.SetSizAdapter.MyViewHolder holder, int position)
        {
            try
            {
                // srcPosi is fixed when the row is bound and points at the row above. Position 0
                // hides the up button, so srcPosi -1 is never used from the first row.
                final SizGroup entity = SetSizFrag.this.pullList.get(position);
                final int srcPosi = holder.getAdapterPosition() - 1;
                final String grpNo = entity.get_no();
                final int group = entity.getGroup();

                U.redrawBtnIconOnly(mContext, holder.btnUp, "\uf062", R.color.RoyalBlue);
                if (position == 0)
                {
                    holder.btnUp.setVisibility(View.INVISIBLE);
                }
                else
                {
                    holder.btnUp.setVisibility(View.VISIBLE);
                }

                // This local list holds the group's sizes and hides the field of the same name, so
                // the rest of this method uses SetSizFrag.this.pullList for the groups.
                List<Siz> pullList;
                pullList = U.getDaoSession(getActivity()).getSizDao().queryBuilder()
                        .where(SizDao.Properties.SizGroupNo.eq(grpNo), SizDao.Properties.Enab.eq(1))
                        .orderAsc(SizDao.Properties.Srt)
                        .list();

                // Sizes are joined in Srt order with two spaces after each; blank sizes add only
                // spaces.
                StringBuilder pushText = new StringBuilder();
                for (Siz b : pullList)
                {
                    pushText.append(b.getSiz()).append("  ");
                }
                holder.tvData.setText(pushText.toString());

                // swap this group with the one above it
                holder.btnUp.setOnClickListener(view ->
                {
                    try
                    {
                        DaoSession daoSession = U.getDaoSession(getActivity());
                        daoSession.getDatabase().beginTransaction();
                        SizGroup repairGroup2;
                        try
                        {
                            SizGroupDao gDao = daoSession.getSizGroupDao();
                            SizDao bDao = daoSession.getSizDao();

                            // Example: this row is at position 3 with Group 4. The row above takes
                            // Group 4 and this row takes 3, and their sizes are renumbered to Srt
                            // 40, 41, … and 30, 31, … respectively.
                            repairGroup2 = SetSizFrag.this.pullList.get(srcPosi);

                            updateSizGroup(repairGroup2, group, gDao);
                            updateSizs(bDao, repairGroup2.get_no(), group);

                            updateSizGroup(entity, group - 1, gDao);
                            updateSizs(bDao, grpNo, group - 1);

                            daoSession.getDatabase().setTransactionSuccessful();
                        }
                        finally
                        {
                            daoSession.getDatabase().endTransaction();
                        }

                        // After the commit, the two entries swap in pullList and only those two
                        // rows rebind, which also refreshes the positions and groups their
                        // handlers captured.
                        SetSizFrag.this.pullList.set(srcPosi, entity);
                        SetSizFrag.this.pullList.set(position, repairGroup2);
                        mAdapter.notifyItemRangeChanged(srcPosi, 2);
                    }
                    catch (Exception e)
                    {
                        U.recordError(getActivity(), e, TAG);
                    }
                });

                // Taps go to the whole row instead of the edit button. The position is read when
                // the tap happens, so it matches the row's current place.
                holder.btnEdit.setClickable(false);
                holder.layout.setOnClickListener(view ->
                {
                    try
                    {
                        DialogFragment dialog = new SetSiz2Frag_();
                        Bundle bundle = new Bundle();
                        bundle.putString("sizGroupNo", grpNo);
                        bundle.putString("position", String.valueOf(holder.getAdapterPosition()));
                        dialog.setArguments(bundle);
                        dialog.setTargetFragment(fragment, 1);
                        U.showDialogFragment(getFragmentManager(), dialog);
                    }
                    catch (Exception e)
                    {
                        U.recordError(getActivity(), e, TAG);
                    }
                });
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        /**
         * This query has no Enab filter, so disabled sizes of the group are renumbered too.
         * Exceptions are rethrown as RuntimeException so they leave the transaction block before
         * setTransactionSuccessful, and the swap rolls back.
         */
        private void updateSizs(SizDao bDao, String grpNo, int group)
        {
            try
            {
                List<Siz> pullList = bDao.queryBuilder().where(SizDao.Properties.SizGroupNo.eq(grpNo)).orderAsc(SizDao.Properties.Srt).list();

                for (int i = 0; i < pullList.size(); ++i)
                {
                    // sort key: group number followed by the index within the group
                    String s = String.valueOf(group) + String.valueOf(i);
                    Siz siz = pullList.get(i);
                    siz.setSrt(Integer.parseInt(s));
                    siz.setPrgName(getClass().getName());
                    siz.setUpdDay(U.now());
                    bDao.update(siz);
                    Log.d(TAG, " =======> updateSiz ok : " + siz.get_no());
                }
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        }

        /**
         * Errors are rethrown like in updateSizs, so a failed group update also rolls back the
         * whole swap.
         */
        private void updateSizGroup(SizGroup repairGroup2, int group, SizGroupDao gDao)
        {
            try
            {
                repairGroup2.setGroup(group);
                repairGroup2.setPrgName(getClass().getName());
                repairGroup2.setUpdDay(U.now());
                gDao.update(repairGroup2);
                Log.d(TAG, " =========> updateSizGroup ok : " + repairGroup2.get_no());
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        }

        /**
         * Returns zero until redrawListView has set pullList.
         */
        @Override
        public int getItemCount()
        {
            return pullList != null ? pullList.size() : 0;
        }

        class MyViewHolder extends RecyclerView.ViewHolder
        {
            LinearLayout layout;
            TextView tvData;
            FancyButton btnUp, btnEdit;

            MyViewHolder(View view)
            {
                super(view);
                layout = (LinearLayout) view.findViewById(R.id.layout);
                btnUp = (FancyButton) view.findViewById(R.id.btnLeft);
                btnEdit = (FancyButton) view.findViewById(R.id.btnEdit);
                tvData = view.findViewById(R.id.tv);
            }
        }
    }

    /**
     * Opens the dialog with no arguments, so it edits a new group, and sets this fragment as
     * target with request code 1.
     */
    @Click(R.id.btnAdd)
    void onClickBtnAdd()
    {
        try
        {
            DialogFragment dialog = new SetSiz2Frag_();
            dialog.setTargetFragment(this, 1);
            U.showDialogFragment(getFragmentManager(), dialog);
        }
        catch (Exception e)
        {
            U.recordError(getActivity(), e, TAG);
        }
    }

    /**
     * Reloads the whole list when either value is "-1". This covers a newly created group, because
     * the dialog sends back "-1" as its key.
     */
    void setResult(Intent intent)
    {
        int position = Integer.parseInt(U.getStringExtra(intent, "position", "-1"));
        String sizGroupNo = U.getStringExtra(intent, "sizGroupNo", "-1");

        if (position == -1 || sizGroupNo.equals("-1"))
        {
            redrawListView();
            return;
        }

        try
        {
            // A deleted group has Enab 0: its row is removed with notifications, and the list is
            // then reloaded from the database. Otherwise the reloaded group replaces the row so
            // its new sizes show.
            SizGroup repairGroup = U.getDaoSession(getContext()).getSizGroupDao().load(sizGroupNo);
            if (repairGroup.getEnab() == 0)
            {
                pullList.remove(position);
                mAdapter.notifyItemRemoved(position);
                mAdapter.notifyItemRangeChanged(position, pullList.size());
                redrawListView();
            }
            else
            {
                pullList.set(position, repairGroup);
                mAdapter.notifyItemChanged(position);
            }
        }
        catch (Exception e)
        {
            U.recordError(getContext(), e, TAG);
        }
    }
}
