/*
 * Edits one size group as a dialog with six text fields that hold the group's sizes. init reads
 * the "sizGroupNo" and "position" arguments into tvSizGroupNo and tvPosition, and every later step
 * reads them back as text; a key of "-1" means a new group. The save button validates the fields
 * and then writes the group and its sizes. The delete button disables the group and its sizes, and
 * rows stay in the tables with Enab set to 0. Both actions write inside one database transaction,
 * send the position and group key to the target fragment through onActivityResult with request
 * code 1, and close the dialog.
 */
package com.lorvinex.fuzxd.frag;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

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

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import mehdi.sakout.fancybuttons.FancyButton;

@EFragment(R.layout.set_siz2)
public class SetSiz2Frag extends DialogFragment
{
    private static final String TAG = SetSiz2Frag.class.getSimpleName();

    /**
     * Runs after the layout views are bound; the argument values must be in the two text views
     * before initView reads the group key from tvSizGroupNo.
     */
    @AfterViews
    void init()
    {
        U.visibleFragment(getContext(), layout);
        U.setDialogAlpha(getDialog());

        U.redrawFancyButton(getContext(), btnSave, "confirm");
        U.redrawFancyButton(getContext(), btnDel, "delete_circle");

        U.setArgmentItem(getArguments(), "sizGroupNo",  tvSizGroupNo,   "-1");
        U.setArgmentItem(getArguments(), "position"  ,  tvPosition    , "-1");

        initView(tvSizGroupNo.getText().toString());
    }

    /**
     * A key of "-1" means a new group, so the fields start empty and delete is not offered. Any
     * other key loads that group's stored sizes into the fields.
     */
    private void initView(String sizGroupNo)
    {
        if (sizGroupNo.equals("-1"))
        {
            etSiz1.setText("");
            etSiz2.setText("");
            etSiz3.setText("");
            etSiz4.setText("");
            etSiz5.setText("");
            etSiz6.setText("");
            btnDel.setVisibility(View.INVISIBLE);
        }
        else
        {
            try
            {
                // Only enabled sizes are read, sorted by Srt, so field order matches the order in
                // which onClickBtnSave stored them.
                List<Siz> sizs = U.getDaoSession(getActivity()).getSizDao()
                        .queryBuilder()
                        .where(SizDao.Properties.SizGroupNo.eq(sizGroupNo), SizDao.Properties.Enab.eq(1))
                        .orderAsc(SizDao.Properties.Srt)
                        .list();

                // Each group is saved with six rows, blank ones included, because saving inserts
                // one row per field; the n-th row goes into the n-th field.
                if (sizs.size() > 0)
                {
                    etSiz1.setText(sizs.get(0).getSiz());
                    etSiz2.setText(sizs.get(1).getSiz());
                    etSiz3.setText(sizs.get(2).getSiz());
                    etSiz4.setText(sizs.get(3).getSiz());
                    etSiz5.setText(sizs.get(4).getSiz());
                    etSiz6.setText(sizs.get(5).getSiz());
                }
            }
            catch (Exception e)
            {
                U.recordError(getActivity(), e, TAG);
            }

            // Delete is shown only for a group that already exists in the database.
            btnDel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Collects every validation message first and shows them together in one alert. Nothing is
     * written while any message exists.
     */
    @Click(R.id.btnSave)
    void onClickBtnSave()
    {
        StringBuffer msg = new StringBuffer();

        DaoSession daoSession = U.getDaoSession(getActivity());

        // Reads the other enabled groups and leaves out the one being edited, so editing never
        // counts against the 15-group limit. The same list feeds the duplicate check below.
        List<SizGroup> pullList = daoSession.getSizGroupDao().queryBuilder()
                .where(SizGroupDao.Properties.Enab.eq(1), SizGroupDao.Properties._no.notEq(tvSizGroupNo.getText().toString()))
                .list();

        // With 15 other enabled groups already present, saving would make a 16th, so the save is
        // refused.
        if (pullList.size() >= 15)
        {
            msg.append(getString(R.string.msg_up_to_15set)).append("\n");
        }

        // Refuses only when all six fields are empty; a partly filled group is accepted and its
        // blank fields are still stored.
        if (etSiz1.length() == 0 &&  etSiz2.length() == 0 && etSiz3.length() == 0 && etSiz4.length() == 0 && etSiz5.length() == 0 && etSiz6.length() == 0)
        {
            msg.append(getString(R.string.msg_can_not_be_empty)).append("\n");
        }

        String[] sizs = new String[]{   etSiz1.getText().toString()
                                     ,  etSiz2.getText().toString()
                                     ,  etSiz3.getText().toString()
                                     ,  etSiz4.getText().toString()
                                     ,  etSiz5.getText().toString()
                                     ,  etSiz6.getText().toString() };

        List<String> tableSizList = genTableSizList(pullList, daoSession);

        // Blank fields are skipped, so several empty fields are not treated as repeats. The first
        // size that appears earlier in this form or in any other enabled group adds one message
        // and stops the loop. Example: fields S, M, S stop at the third field.
        List<String> all = new ArrayList<>();
        for (String s : sizs)
        {
            if (!s.equals(""))
            {
                if (all.contains(s) || tableSizList.contains(s))
                {
                    msg.append(getString(R.string.msg_size_can_not_repeated)).append("\n");
                    break;
                }
                else
                {
                    all.add(s);
                }
            }
        }

        if (msg.length() > 0)
        {
            U.alert(getActivity(), msg.toString());
            return;
        }

        try
        {
            // The group row and its size rows are written in one transaction. If anything throws
            // before setTransactionSuccessful, endTransaction in the finally rolls the writes
            // back.
            daoSession.getDatabase().beginTransaction();
            String sizGroupNo = tvSizGroupNo.getText().toString();
            try
            {

            SizDao sizDao = daoSession.getSizDao();
            SizGroupDao sizGroupDao = daoSession.getSizGroupDao();

            if (sizGroupNo.equals("-1"))
            {
                // Takes the next Group number and inserts the group row, then inserts one Siz row
                // per field with blank fields included, so the group always has six rows.
                int newGroup = genMaxGroup(daoSession);
                String newNo = insertSizGroup(sizGroupDao, newGroup);
                // Example for Srt: newGroup 3 gives 30 through 35. Group 12 with field 0 gives
                // 120, because the digits are joined as text before parsing.
                for (int i = 0; i < sizs.length; ++i)
                {
                    // sort key: group number followed by the index within the group
                    int srt = Integer.parseInt(String.valueOf(newGroup) + String.valueOf(i));
                    String s = sizs[i];
                    insertSiz(sizDao, srt, s, newNo);
                }
            }
            else
            {
                // Updates rows in place by pairing the i-th enabled row, in Srt order, with the
                // i-th field. Keys and Srt values stay the same; only the size text, program name
                // and update time change.
                List<Siz> list = sizDao.queryBuilder()
                        .where(SizDao.Properties.Enab.eq(1), SizDao.Properties.SizGroupNo.eq(sizGroupNo))
                        .orderAsc(SizDao.Properties.Srt)
                        .list();

                for (int i = 0; i < list.size(); ++i)
                {
                    Siz b = list.get(i);
                    b.setSiz(sizs[i]);
                    b.setPrgName(getClass().getName());
                    b.setUpdDay(U.now());
                    sizDao.update(b);
                }
            }
            daoSession.getDatabase().setTransactionSuccessful();
            }
            finally
            {
                daoSession.getDatabase().endTransaction();
            }

            // The result is sent and the dialog closed only when a target fragment is set. For a
            // new group, the key sent back is still "-1".
            Fragment fragment = getTargetFragment();
            if (fragment != null)
            {
                String position = tvPosition.getText().toString();

                Intent intent = new Intent().putExtra("position", position).putExtra("sizGroupNo", sizGroupNo);
                fragment.onActivityResult(1, Activity.RESULT_OK, intent);
                U.goneFragment(getContext(), this, layout);
            }
        }
        catch (Exception e)
        {
            U.recordError(getActivity(), e, TAG);
        }
    }

    /**
     * Each row gets a random UUID key, Enab 1, and the same current time for creation and update.
     * Upload and check days start as empty strings. Errors are recorded here and not thrown, so
     * the caller's loop goes on to the next field.
     */
    private void insertSiz(SizDao sizDao, int srt, String siz, String sizGroupNo)
    {
        try
        {
            Siz b = new Siz();
            String no = UUID.randomUUID().toString();
            b.set_no(no);
            b.setSiz(siz);
            b.setSizGroupNo(sizGroupNo);
            b.setEnab(1);
            b.setSrt(srt);
            b.setPrgName(getClass().getName());
            b.setCrtDay(U.now());
            b.setUpdDay(U.now());
            b.setUploadDay("");
            b.setCheckDay("");
            sizDao.insert(b);
            Log.d(TAG, " ===========> insertSiz : " + no);
        }
        catch (Exception e)
        {
            U.recordError(getContext(), e, TAG);
        }
    }

    /**
     * The UUID key is created before the insert and returned, so the new size rows can reference
     * the group through SizGroupNo.
     */
    private String insertSizGroup(SizGroupDao sizGroupDao, int newGroup)
    {
        String newNo = UUID.randomUUID().toString();
        try
        {
            SizGroup repair = new SizGroup();
            repair.set_no(newNo);
            repair.setGroup(newGroup);
            repair.setEnab(1);
            repair.setPrgName(getClass().getName());
            repair.setCrtDay(U.now());
            repair.setUpdDay(U.now());
            repair.setUploadDay("");
            repair.setCheckDay("");
            sizGroupDao.insert(repair);
            Log.d(TAG, " ===========> insertSizGroup : " + newNo);
        }
        catch (Exception e)
        {
            U.recordError(getContext(), e, TAG);
        }
        return newNo;
    }

    /**
     * Returns one more than the highest Group among enabled groups, or 1 when there are none. For
     * example, enabled groups 1, 2 and 4 give 5. Disabled groups are not counted, so a deleted
     * group's number can be used again.
     */
    private int genMaxGroup(DaoSession daoSession)
    {
        int newGroup = 1;
        try
        {
            List<SizGroup> pullList;
            pullList = daoSession.getSizGroupDao().queryBuilder()
                    .where(SizGroupDao.Properties.Enab.eq(1))
                    .orderDesc(SizGroupDao.Properties.Group)
                    .list();

            if (pullList.size() > 0)
            {
                newGroup = pullList.get(0).getGroup() + 1;
            }
        }
        catch (Exception e)
        {
            U.recordError(getContext(), e, TAG);
        }

        Log.d(TAG, " =============> genMaxGroup : " + newGroup);
        return newGroup;
    }

    /**
     * Flattens the enabled sizes of the given groups into one list, running one query per group.
     * The list is only used for contains checks, so repeated values do no harm.
     */
    private List<String> genTableSizList(List<SizGroup> pullList, DaoSession daoSession)
    {
        List<String> tableSizList = new ArrayList<>();

        try
        {
            for (SizGroup repairGroup : pullList)
            {
                List<Siz> sizList = daoSession.getSizDao().queryBuilder()
                        .where(SizDao.Properties.SizGroupNo.eq(repairGroup.get_no()), SizDao.Properties.Enab.eq(1))
                        .list();

                for (Siz s : sizList)
                {
                    tableSizList.add(s.getSiz());
                }
            }
        }
        catch (Exception e)
        {
            U.recordError(getContext(), e, TAG);
        }
        return tableSizList;
    }

    /**
     * An unsaved group has nothing to delete. Otherwise the user must confirm before the database
     * is touched.
     */
    @Click(R.id.btnDel)
    void onClickBtnDel()
    {
        String sizGroupNo = tvSizGroupNo.getText().toString();
        if (sizGroupNo.equals("-1"))
        {
            return;
        }

        new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.msg_confirm_to_delete))
                .setPositiveButton(R.string.btn_confirm, (dialog, which) ->
                {
                    try
                    {
                        DaoSession daoSession = U.getDaoSession(getActivity());
                        daoSession.getDatabase().beginTransaction();
                        try
                        {

                        // The group and then its sizes are disabled inside the same transaction,
                        // so both changes are committed together.
                        delSizGroup(daoSession, sizGroupNo);
                        delSizs(daoSession, sizGroupNo);

                        daoSession.getDatabase().setTransactionSuccessful();
                        }
                        finally
                        {
                            daoSession.getDatabase().endTransaction();
                        }

                        // Sends back the same extras as save; the receiving list tells a deletion
                        // from an edit by reading the group's Enab.
                        Fragment fragment = getTargetFragment();
                        if (fragment != null)
                        {
                            String position = tvPosition.getText().toString();
                            Intent intent = new Intent().putExtra("position", position).putExtra("sizGroupNo", sizGroupNo);
                            fragment.onActivityResult(1, Activity.RESULT_OK, intent);
                            U.goneFragment(getContext(), this, layout);
                        }
                    }
                    catch (Exception e)
                    {
                        U.recordError(getActivity(), e, TAG);
                    }
                })
                .setNegativeButton(R.string.abbr_cancel, (dialog, which) ->
                {
                })
                .create()
                .show();
    }

    /**
     * Soft delete: each enabled size of the group gets Enab 0, a new update time and this class
     * name. The rows themselves stay in the table.
     */
    private void delSizs(DaoSession daoSession, String sizGroupNo)
    {
        try
        {
            SizDao sizDao = daoSession.getSizDao();

            List<Siz> sizList = sizDao.queryBuilder().where(SizDao.Properties.SizGroupNo.eq(sizGroupNo), SizDao.Properties.Enab.eq(1)).list();

            for (Siz t : sizList)
            {
                t.setEnab(0);
                t.setUpdDay(U.now());
                t.setPrgName(getClass().getName());
                sizDao.update(t);
                Log.d(TAG, " =======> delSiz : " + t.get_no());
            }
        }
        catch (Exception e)
        {
            U.recordError(getContext(), e, TAG);
        }
    }

    /**
     * Loads the group by its key and marks it disabled. If no row has that key, load returns null,
     * and the exception that follows is recorded by the catch.
     */
    private void delSizGroup(DaoSession daoSession, String sizGroupNo)
    {
        try
        {
            SizGroupDao sizGroupDao = daoSession.getSizGroupDao();
            SizGroup repairGroup = sizGroupDao.load(sizGroupNo);
            repairGroup.setEnab(0);
            repairGroup.setPrgName(getClass().getName());
            repairGroup.setUpdDay(U.now());
            sizGroupDao.update(repairGroup);
            Log.d(TAG, " =========> delSizGroup : " + sizGroupNo);
        }
        catch (Exception e)
        {
            U.recordError(getContext(), e, TAG);
        }
    }

    /**
     * Tapping the label hides the soft keyboard.
     */
    @Click({R.id.tvLabel})
    void setLayout()
    {
        U.hideSoftInput(getContext(), layout);
    }

    /**
     * btnSave and btnDel have their icons redrawn in init; btnDel is invisible for a new group.
     */
    @ViewById
    FancyButton btnSave, btnDel;


    @ViewById
    TextView tvSizGroupNo, tvPosition;


    @ViewById
    EditText etSiz1, etSiz2, etSiz3, etSiz4, etSiz5, etSiz6;
    @ViewById LinearLayout layout;

}
