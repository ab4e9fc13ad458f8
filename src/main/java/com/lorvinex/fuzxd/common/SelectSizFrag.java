/*
 * Shows a dialog for choosing which sizes apply to one tuPNo and huoPNo pair, laid out as a
 * scrolling list of enabled size groups whose sizes are tappable chips. init loads the stored
 * TuPSiz rows into tuPSizList and checkedSizMap. setAdapter then builds pullList from the groups
 * and attaches a scroll listener that extends it as the end comes into view. Chip taps only edit
 * checkedSizMap and nothing is written until confirm, which refuses if a removed size still has
 * HuoPDtl rows with nonzero pcs, and otherwise disables and re-saves TuPSiz and HuoPDtl rows in
 * one transaction. Group edits go through SetSiz2Frag_, and its result returns to onResult, which
 * refreshes one row or the whole list.
 */
package com.lorvinex.fuzxd.common;

import android.app.Activity;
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
import com.lorvinex.checks.dao.HuoPDtl;
import com.lorvinex.checks.dao.HuoPDtlDao;
import com.lorvinex.checks.dao.Siz;
import com.lorvinex.checks.dao.SizDao;
import com.lorvinex.checks.dao.SizGroup;
import com.lorvinex.checks.dao.SizGroupDao;
import com.lorvinex.checks.dao.TuPColor;
import com.lorvinex.checks.dao.TuPColorDao;
import com.lorvinex.checks.dao.TuPSiz;
import com.lorvinex.checks.dao.TuPSizDao;
import com.lorvinex.fuzxd.frag.SetSiz2Frag_;
import com.lorvinex.fuzxd.utils.U;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import mehdi.sakout.fancybuttons.FancyButton;

public class SelectSizFrag extends DialogFragment {
    private static final String TAG = SelectSizFrag.class.getSimpleName();

    LinearLayout layout;
    RecyclerView rvData;
    FancyButton btnConfirm, btnClose, btnAdd;
    TextView tvTuPNo, tvHuoPNo;
    LinearLayoutManager mLayoutManager;
    private SelectSizAdapter mAdapter;
    /**
     * Rows the adapter currently shows, built from the enabled groups. It is null until setAdapter
     * runs, and getItemCount treats that as an empty list; the scroll listener and onResult
     * replace or edit it in place.
     */
    private List<SizGroup> pullList;

    /**
     * Sizes stored for the item when the dialog opened. Confirm compares it with checkedSizMap to
     * find sizes being removed; it is filled once in init and not refreshed after a save.
     */
    private List<String> tuPSizList = new ArrayList<>();
    /**
     * Holds the current selection. The key is the size text and the value is the size's srt as a
     * string. Sizes with the same srt keep separate entries.
     */
    private Map<String, Object> checkedSizMap = new HashMap<>();

    /**
     * Reads tuPNo and huoPNo from the arguments into the two TextViews, showing -1 when one is
     * missing. The views must already be bound, since this method uses them directly. The list is
     * only built when both numbers are present, so with either missing the dialog opens empty.
     */
    void init() {
        U.visibleFragment(getContext(), layout);
        U.setDialogAlpha(getDialog());
        U.redrawFancyButton(getContext(), btnConfirm, "confirm");
        U.redrawFancyButton(getContext(), btnClose, "close");
        U.redrawFancyButton(getContext(), btnAdd, "add_circle");
        U.setArgmentItem(getArguments(), "tuPNo", tvTuPNo, "-1");
        U.setArgmentItem(getArguments(), "huoPNo", tvHuoPNo, "-1");

        if (!tvTuPNo.getText().toString().equals("-1")
            && !tvHuoPNo.getText().toString().equals("-1")) {
            String tuPNo = tvTuPNo.getText().toString();
            initSizList(tuPNo);
            setAdapter();
        }
    }

    /**
     * Rebuilds the row list from the database with a new adapter, and onResult falls back to it.
     * checkedSizMap is left alone, so the user's unsaved picks survive a rebuild.
     */
    private void setAdapter() {
        try {
            List<SizGroup> fullList = genSizGroupList();
            pullList = U.addPullList(fullList, null);
            mAdapter = new SelectSizAdapter(getContext(), SelectSizFrag.this);
            mLayoutManager = new LinearLayoutManager(getContext());
            rvData.setLayoutManager(mLayoutManager);
            rvData.setAdapter(mAdapter);
            // Each old listener holds its own fullList. Clearing them first leaves one listener,
            // bound to the new list, to extend pullList.
            rvData.clearOnScrollListeners();
            rvData.addOnScrollListener(onScrollListener(fullList, mLayoutManager));
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    /**
     * Preselects every stored size: each TuPSiz returned is added to tuPSizList and put in
     * checkedSizMap with its srt, so chips with those texts start highlighted.
     */
    private void initSizList(String tuPNo) {
        List<TuPSiz> weekTuPSizList = U.genTuPSizList(getContext(), tuPNo, true);
        for (TuPSiz tuPSiz : weekTuPSizList) {
            String siz = tuPSiz.getSiz();
            tuPSizList.add(siz);
            checkedSizMap.put(siz, String.valueOf(tuPSiz.getSrt()));
        }
    }

    /**
     * Enabled size groups in ascending Group order, which becomes the order of rows in the dialog.
     */
    private List<SizGroup> genSizGroupList() {
        return U.getDaoSession(getContext()).getSizGroupDao()
            .queryBuilder()
            .where(SizGroupDao.Properties.Enab.eq(1))
            .orderAsc(SizGroupDao.Properties.Group).list();
    }

    /**
     * fullList is captured once per setAdapter call, and the listener only extends pullList toward
     * it.
     */
    private RecyclerView.OnScrollListener onScrollListener(List fullList, LinearLayoutManager mLayoutManager) {
        return new RecyclerView.OnScrollListener() {

            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Fires only when scrolling stops with the last row in view. Example: with 10 rows
                // the last visible position is 9, and 9 + 1 == 10 triggers the growth.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()) {
                    // Once pullList holds as many groups as fullList, this check fails and nothing
                    // more is added.
                    if (pullList.size() != fullList.size()) {
                        pullList = U.addPullList(fullList, pullList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Recorded during scrolling so the idle check above has the latest last visible
                // index.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        };
    }

    void onClickBtnClose() {
        U.goneFragment(getContext(), SelectSizFrag.this, layout);
    }

    /**
     * Validates the removals, then writes the checked sizes and their detail rows in one
     * transaction and reports back to the target fragment.
     */
    void onClickBtnConfirm() {
        DaoSession daoSession = U.getDaoSession(getActivity());
        final String tuPNo = tvTuPNo.getText().toString();
        final String huoPNo = tvHuoPNo.getText().toString();
        StringBuilder unDelSiz = genUnDelSiz(daoSession, tuPNo);
        // A non-empty builder means a removed size still has quantities. The message then reads,
        // for example, "M, L, " followed by the in-use and cannot-delete strings, and nothing is
        // written.
        if (unDelSiz.length() > 0) {
            unDelSiz.append(getString(R.string.msg_in_use)).append(", ")
                .append(getString(R.string.msg_can_not_delete));
            U.alert(getContext(), unDelSiz.toString());
            return;
        }

        try {
            // All disables and saves below share this transaction. It is committed only if
            // setTransactionSuccessful is reached; otherwise endTransaction in the finally block
            // rolls it back.
            daoSession.getDatabase().beginTransaction();
            try {
            TuPSizDao tuPSizDao = daoSession.getTuPSizDao();
            HuoPDtlDao huoPDtlDao = daoSession.getHuoPDtlDao();
            // Disabling every current row first and then re-enabling the checked ones is what
            // removes unchecked sizes. Reversing the order would leave every size disabled.
            delTuPSiz(tuPSizDao, tuPNo);
            delHuoPDtl(daoSession, huoPNo);

            List<TuPColor> colorList = genTuPColorList(daoSession, tuPNo);
            String updDay = U.now();
            String prgName = getClass().getName();
            // Each checked size gets a TuPSiz row plus one HuoPDtl row per enabled color of the
            // item. Example: 3 sizes and 2 colors give 3 saveTuPSiz calls and 6 saveHuoPDtl calls.
            for (Object value : checkedSizMap.keySet()) {
                String siz = value.toString();
                String srt = U.getMapString(checkedSizMap, siz);
                String tuPSizNo = saveTuPSiz(daoSession, tuPSizDao, tuPNo, siz, srt, updDay, prgName);
                for (TuPColor tuPColor : colorList) {
                    String tuPColorNo = tuPColor.get_no();
                    saveHuoPDtl(daoSession, huoPDtlDao, huoPNo, tuPColorNo, tuPSizNo, updDay, prgName);
                }
            }
            daoSession.getDatabase().setTransactionSuccessful();
            } finally {
                daoSession.getDatabase().endTransaction();
            }

            // The caller is told through request code 70 with an empty Intent. With no target
            // fragment the save still stands, but the dialog stays open.
            Fragment fragment = getTargetFragment();
            if (fragment != null) {
                fragment.onActivityResult(70, Activity.RESULT_OK, new Intent());
                U.goneFragment(getContext(), SelectSizFrag.this, layout);
            }
        } catch (Exception e) {
            // The helpers called above catch their own exceptions, so only errors raised directly
            // in this method reach this handler.
            U.recordError(getActivity(), e, TAG);
        }
    }

    /**
     * Collects sizes that were stored when the dialog opened, are now unchecked, and are still in
     * use. In use means their enabled TuPSiz row is linked to at least one enabled HuoPDtl with
     * pcs other than 0. Each such size is appended with a trailing comma and space; on a query
     * error, the sizes found so far are returned.
     */
    private StringBuilder genUnDelSiz(DaoSession daoSession, String tuPNo) {
        StringBuilder  unDelSiz = new StringBuilder();
        try {
            for (String siz : tuPSizList) {
                if (!checkedSizMap.containsKey(siz)) {
                    List<TuPSiz> list = daoSession.getTuPSizDao()
                            .queryBuilder()
                            .where(TuPSizDao.Properties.TuPNo.eq(tuPNo),
                                    TuPSizDao.Properties.Siz.eq(siz),
                                    TuPSizDao.Properties.Enab.eq(1))
                            .list();
                    if (list.size() > 0) {
                        // Only the first enabled row for this size is checked.
                        String tuPSizNo = list.get(0).get_no();
                        List<HuoPDtl> huoPDtlList = daoSession.getHuoPDtlDao()
                                .queryBuilder()
                                .where(HuoPDtlDao.Properties.TuPSizNo.eq(tuPSizNo),
                                        HuoPDtlDao.Properties.Enab.eq(1),
                                        HuoPDtlDao.Properties.Pcs.notEq(0))
                                .limit(1)
                                .list();
                        if (huoPDtlList.size() > 0) {
                            unDelSiz.append(siz).append(", ");
                        }
                    }
                }
            }
        } catch (Exception e) {
            U.recordError(getContext(), e, TAG);
        }
        return unDelSiz;
    }

    /**
     * Rows are kept with enab set to 0 and stamped with this class name and time, so saveTuPSiz
     * can find and re-enable them under the same _no. The local list shadows the field of the same
     * name; the field is not changed here.
     */
    private void delTuPSiz(TuPSizDao tuPSizDao, String tuPNo) {
        List<TuPSiz> tuPSizList = U.genTuPSizList(getContext(), tuPNo, true);
        String updDay = U.now();
        String prgName = getClass().getName();
        try {
            for (TuPSiz tuPSiz : tuPSizList) {
                tuPSiz.setEnab(0);
                tuPSiz.setPrgName(prgName);
                tuPSiz.setUpdDay(updDay);
                tuPSizDao.update(tuPSiz);
            }
            Log.d(TAG, " ==========> delTuPSiz : " + tuPSizList.size());
        } catch (Exception e) {
            U.recordError(getContext(), e, TAG);
        }
    }

    /**
     * Disables every enabled detail row of huoPNo across all colors and sizes. pcs is not touched,
     * so a row that is re-enabled later keeps its quantity.
     */
    private void delHuoPDtl(DaoSession daoSession, String huoPNo) {
        List<HuoPDtl> delList = genHuoPDtlList(daoSession, huoPNo);
        String updDay = U.now();
        String prgName = getClass().getName();
        try {
            for (HuoPDtl huoPDtl : delList) {
                huoPDtl.setEnab(0);
                huoPDtl.setPrgName(prgName);
                huoPDtl.setUpdDay(updDay);
                daoSession.getHuoPDtlDao().update(huoPDtl);
            }
            Log.d(TAG, " ============> delHuoPDtl : " + delList.size());
        } catch (Exception e) {
            U.recordError(getContext(), e, TAG);
        }
    }

    private List<HuoPDtl> genHuoPDtlList(DaoSession daoSession, String huoPNo) {
        return daoSession.getHuoPDtlDao()
            .queryBuilder().where(
                HuoPDtlDao.Properties.HuoPNo.eq(huoPNo),
                HuoPDtlDao.Properties.Enab.eq(1)).list();
    }

    /**
     * Applies to a row found by saveTuPSiz. _no stays the same, so HuoPDtl rows pointing at it by
     * tuPSizNo remain linked.
     */
    private void updateTuPSiz(TuPSiz tuPSiz, TuPSizDao tuPSizDao, int enab, String srt, String updDay, String prgName) {
        try {
            tuPSiz.setEnab(enab);
            // srt is overwritten from the checked value, so a size re-selected from a group with a
            // different srt takes the new order. The value always comes from String.valueOf(int), so
            // parseInt gets a number.
            tuPSiz.setSrt(Integer.parseInt(srt));
            tuPSiz.setPrgName(prgName);
            tuPSiz.setUpdDay(updDay);
            tuPSizDao.update(tuPSiz);
            Log.d(TAG, "============> updateTuPSiz ok");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateHuoPDtl(HuoPDtl huoPDtl, HuoPDtlDao huoPDtlDao, int enab, String updDay, String prgName) {
        try {
            huoPDtl.setEnab(enab);
            huoPDtl.setPrgName(prgName);
            huoPDtl.setUpdDay(updDay);
            huoPDtlDao.update(huoPDtl);
            Log.d(TAG, "============> updateHuoPDtl ok");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The lookup has no enab filter, so a row that delTuPSiz has just disabled is found and reused
     * rather than duplicated. Returns the row's _no, the new UUID after an insert, or -1 if the
     * lookup throws.
     */
    private String saveTuPSiz(DaoSession daoSession, TuPSizDao tuPSizDao, String tuPNo, String siz, String srt, String updDay, String prgName) {
        String tuPSizNo = "-1";
        try {
            List<TuPSiz> tuPSizList = daoSession.getTuPSizDao().queryBuilder().where(
                TuPSizDao.Properties.TuPNo.eq(tuPNo),
                TuPSizDao.Properties.Siz.eq(siz)
            ).list();

            if (tuPSizList.size() > 0) {
                TuPSiz tuPSiz = tuPSizList.get(0);
                tuPSizNo = tuPSiz.get_no();
                updateTuPSiz(tuPSiz, tuPSizDao, 1, srt, updDay, prgName);
            } else {
                tuPSizNo = insertTuPSiz(tuPSizDao, tuPNo, siz, Integer.parseInt(srt), updDay, prgName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tuPSizNo;
    }

    /**
     * Matched on huoPNo, color number and size number without an enab filter. A detail disabled by
     * delHuoPDtl is therefore re-enabled with its pcs intact, and only new combinations get a
     * fresh row.
     */
    private void saveHuoPDtl(DaoSession daoSession, HuoPDtlDao huoPDtlDao, String huoPNo, String tuPColorNo, String tuPSizNo, String updDay, String prgName) {
        try {
            List<HuoPDtl> huoPDtlList = daoSession.getHuoPDtlDao().queryBuilder().where(
                HuoPDtlDao.Properties.HuoPNo.eq(huoPNo),
                HuoPDtlDao.Properties.TuPColorNo.eq(tuPColorNo),
                HuoPDtlDao.Properties.TuPSizNo.eq(tuPSizNo)
            ).list();
            if (huoPDtlList.size() > 0) {
                updateHuoPDtl(huoPDtlList.get(0), huoPDtlDao, 1, updDay, prgName);
            } else {
                insertHuoPDtl(huoPDtlDao, huoPNo, tuPColorNo, tuPSizNo, updDay, prgName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * New rows start with pcs 0, which genUnDelSiz does not count, so a size whose details were
     * only created here can still be removed later.
     */
    private void insertHuoPDtl(HuoPDtlDao huoPDtlDao, String huoPNo, String tuPColorNo, String tuPSizNo, String updDay, String prgName) {
        try {
            HuoPDtl huoPDtl = new HuoPDtl();
            huoPDtl.set_no(UUID.randomUUID().toString());
            huoPDtl.setHuoPNo(huoPNo);
            huoPDtl.setTuPColorNo(tuPColorNo);
            huoPDtl.setTuPSizNo(tuPSizNo);
            huoPDtl.setPcs(0);
            huoPDtl.setEnab(1);
            huoPDtl.setPrgName(prgName);
            huoPDtl.setCrtDay(updDay);
            huoPDtl.setUpdDay(updDay);
            huoPDtl.setUploadDay("");
            huoPDtl.setCheckDay("");
            huoPDtlDao.insert(huoPDtl);
            Log.d(TAG, " ==========> insertHuoPDtl ok");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String insertTuPSiz(TuPSizDao tuPSizDao, String tuPNo, String siz, int srt, String updDay, String prgName) {
        // The UUID is generated before the insert and returned, becoming the tuPSizNo that
        // saveHuoPDtl links detail rows to.
        String tuPSizNo = UUID.randomUUID().toString();
        try {
            TuPSiz tuPSiz = new TuPSiz();
            tuPSiz.set_no(tuPSizNo);
            tuPSiz.setTuPNo(tuPNo);
            tuPSiz.setSiz(siz);
            tuPSiz.setSrt(srt);
            tuPSiz.setEnab(1);
            tuPSiz.setPrgName(prgName);
            tuPSiz.setCrtDay(updDay);
            tuPSiz.setUpdDay(updDay);
            tuPSiz.setUploadDay("");
            tuPSiz.setCheckDay("");
            tuPSizDao.insert(tuPSiz);
            Log.d(TAG, " ========> insertTuPSiz ok");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tuPSizNo;
    }

    /**
     * Only enabled colors get detail rows. An item with no enabled colors gets TuPSiz rows but no
     * HuoPDtl rows.
     */
    private List<TuPColor> genTuPColorList(DaoSession daoSession, String tuPNo) {
        return daoSession.getTuPColorDao()
            .queryBuilder()
            .where(TuPColorDao.Properties.TuPNo.eq(tuPNo),
                TuPColorDao.Properties.Enab.eq(1)).list();
    }

    /**
     * Opens the group editor with this dialog as target and request code 1. Unlike the row edit
     * button, it passes no position or group number.
     */
    void onClickBtnAdd() {
        try {
            DialogFragment setSiz2Frag = new SetSiz2Frag_();
            setSiz2Frag.setTargetFragment(this, 1);
            U.showDialogFragment(getFragmentManager(), setSiz2Frag);
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    /**
     * Missing extras default to -1. Without both a position and a group number the whole list is
     * reloaded; otherwise only that row is reloaded from the database.
     */
    void onResult(Intent data) {
        // position arrives as the string that onClickBtnEdit put in the editor's arguments.
        int position = Integer.parseInt(U.getStringExtra(data, "position", "-1"));
        String sizGroupNo = U.getStringExtra(data, "sizGroupNo", "-1");

        if (position == -1 || sizGroupNo.equals("-1")) {
            setAdapter();
        } else {
            try {
                DaoSession daoSession = U.getDaoSession(getContext());
                SizGroup sizGroup = daoSession.getSizGroupDao().load(sizGroupNo);
                // A group disabled in the editor is dropped from the rows. notifyItemRangeChanged
                // makes the rows after it rebind, so their edit buttons capture the shifted
                // positions.
                if (sizGroup.getEnab() == 0) {
                    pullList.remove(position);
                    mAdapter.notifyItemRemoved(position);
                    mAdapter.notifyItemRangeChanged(position, pullList.size());
                } else {
                    // Otherwise the reloaded group replaces the row, so its changed sizes appear
                    // when it rebinds.
                    pullList.set(position, sizGroup);
                    mAdapter.notifyItemChanged(position);
                }
            } catch (Exception e) {
                U.recordError(getContext(), e, TAG);
            }
        }
    }
    /**
     * Inner class so it can read pullList and checkedSizMap directly. Each row is one size group
     * showing its sizes as chips plus an edit button.
     */
    class SelectSizAdapter extends RecyclerView.Adapter<SelectSizAdapter.MyViewHolder> {
        private Context mContext;
        private DialogFragment mFragment;

        /**
         * mFragment becomes the target of the editor opened from a row, so that editor's result
         * returns to this dialog.
         */
        SelectSizAdapter(Context mContext, DialogFragment mFragment) {
            this.mContext = mContext;
            this.mFragment = mFragment;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.frag_select_siz_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            try {
                String sizGroupNo = pullList.get(position).get_no();
                List<Siz> sizList = genSizList(sizGroupNo);
                // Holders are recycled, so chips from the group bound before must be cleared
                // before this group's are added.
                holder.sizLayout.removeAllViewsInLayout();

                for (Siz siz : sizList) {
                    String sizText = siz.getSiz();
                    String srt = String.valueOf(siz.getSrt());

                    // Sizes whose text has length zero get no chip.
                    if (sizText.length() > 0) {
                        View tvSiz = LayoutInflater.from(mContext).inflate(R.layout.tv_siz, null);
                        TextView tv = tvSiz.findViewById(R.id.tv);
                        tv.setText(sizText);
                        // The highlight depends on the size text alone, so the same text in two
                        // groups shows as checked in both.
                        if (checkedSizMap.containsKey(sizText)) {
                            tv.setBackgroundColor(getResources().getColor(R.color.PeacockBlue));
                        } else {
                            tv.setBackground(getResources().getDrawable(R.drawable.round_textview));
                        }
                        tv.setOnClickListener(onClickTvSiz(sizText, srt, tv));
                        holder.sizLayout.addView(tvSiz);
                    }
                }

                // The adapter position is captured as a string at bind time and sent to the
                // editor, which is why onResult must notify rows whose positions shift.
                holder.btnEdit.setOnClickListener(onClickBtnEdit(sizGroupNo, String.valueOf(holder.getAdapterPosition())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private View.OnClickListener onClickBtnEdit(String sizGroupNo, String position) {
            return v -> {
                try {
                    DialogFragment setSiz2Frag = new SetSiz2Frag_();
                    Bundle bundle = new Bundle();
                    bundle.putString("sizGroupNo", sizGroupNo);
                    bundle.putString("position", position);
                    setSiz2Frag.setArguments(bundle);
                    setSiz2Frag.setTargetFragment(mFragment, 1);
                    U.showDialogFragment(getFragmentManager(), setSiz2Frag);
                } catch (Exception e) {
                    U.recordError(getActivity(), e, TAG);
                }
            };
        }

        /**
         * Toggles one chip by changing its background and the map entry together. Other chips with
         * the same text keep their old look until they are rebound.
         */
        private View.OnClickListener onClickTvSiz(String siz, String srt, TextView tv) {
            return v -> {
                try {
                    if (checkedSizMap.containsKey(siz)) {
                        tv.setBackground(getResources().getDrawable(R.drawable.round_textview));
                        // Removing by key drops the entry for this size text, whatever its srt
                        // value is.
                        checkedSizMap.remove(siz);
                    } else {
                        tv.setBackgroundColor(getResources().getColor(R.color.PeacockBlue));
                        // srt is stored as text, and confirm later parses it back to an int.
                        checkedSizMap.put(siz, srt);
                    }
                    Log.d(TAG, " >>>>> onClickTvSiz, checkedSizMap : "
                        + checkedSizMap.toString());
                } catch (Exception e) {
                    U.recordError(getContext(), e, TAG);
                }
            };
        }

        /**
         * Enabled sizes of one group in ascending srt, which is the order their chips appear.
         */
        private List<Siz> genSizList(String sizGroupNo) {
            return U.getDaoSession(mContext).getSizDao()
                    .queryBuilder()
                    .where(SizDao.Properties.SizGroupNo.eq(sizGroupNo),
                            SizDao.Properties.Enab.eq(1))
                    .orderAsc(SizDao.Properties.Srt)
                    .list();
        }

        @Override
        public int getItemCount() {
            // pullList is null until setAdapter has run.
            return pullList != null ? pullList.size() : 0;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            LinearLayout sizLayout;
            FancyButton btnEdit;

            MyViewHolder(View itemView) {
                super(itemView);
                sizLayout = itemView.findViewById(R.id.sizLayout);
                btnEdit = itemView.findViewById(R.id.btnEdit);
            }
        }
    }

}
