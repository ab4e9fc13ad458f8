/*
 * Dialog for picking how a cost is turned into a figure: each stored ShaoJFA row holds a
 * multiplier (chengBS), an added amount (jiaJE) and a rounding step (quZSFS), with shiFYS flagging
 * the chosen row and shiFQY flagging rows still enabled. init loads the enabled rows, shows them
 * in a paged RecyclerView and preselects the rounding button from the default row. Adding inserts
 * a row unless an enabled duplicate exists. Choosing, by checkbox or row tap, clears every default
 * flag, flags one row, reports request 15 with result -1 to the target fragment and hides the
 * dialog.
 */
package com.lorvinex.fuzxd.frag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvinex.fuzxd.R;
import com.lorvinex.checks.dao.ShaoJFA;
import com.lorvinex.checks.dao.ShaoJFADao;
import com.lorvinex.fuzxd.utils.Row;
import com.lorvinex.fuzxd.utils.U;
import com.lorvinex.fuzxd.utils.Where;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;
import java.util.UUID;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FocusChange;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.frag_key_in_clothing3)
public class KeyInClothing3Frag extends BaseDialogFragment {
    private static final String TAG = KeyInClothing3Frag.class.getSimpleName();

    @ViewById(R.id.rvData)
    RecyclerView rvData;

    @ViewById(R.id.btnHelp)
    FancyButton btnHelp;
    @ViewById(R.id.btnClose)
    FancyButton btnClose;
    @ViewById(R.id.btnAdd)
    FancyButton btnAdd;
    @ViewById(R.id.layout)
    LinearLayout layout;
    @ViewById(R.id.cbAdd)
    CheckBox cbAdd;

    @ViewById(R.id.etChengBS)
    EditText etChengBS;
    @ViewById(R.id.etJiaJE)
    EditText etJiaJE;

    @ViewById(R.id.rbInteger100)
    RadioButton rbInteger100;
    @ViewById(R.id.rbInteger50)
    RadioButton rbInteger50;
    @ViewById(R.id.rbInteger10)
    RadioButton rbInteger10;
    @ViewById(R.id.rbInteger5)
    RadioButton rbInteger5;
    @ViewById(R.id.rbInteger0)
    RadioButton rbInteger0;

    LinearLayoutManager mLayoutManager;
    KeyInClothing3Adapter mAdapter;
    /**
     * Rows the adapter shows, taken from mFullList by U.addPullList and grown by the scroll
     * listener until its size matches mFullList; null until setAdapter first succeeds, which
     * getItemCount guards against.
     */
    List<ShaoJFA> pullList;
    /**
     * Every enabled row as loaded by initShaoJFA; the same list object is handed to the scroll
     * listener, so removing a deleted row here keeps the listener's size check in step with
     * pullList.
     */
    List<ShaoJFA> mFullList;

    /**
     * The aliases give the names getShaoJFANo filters on and reads back, round(..., 2) makes those
     * filters compare two-decimal values, and where 1 = 1 lets each appended filter start with
     * and.
     */
    private String sql_shaoJFA = "" +
            "     select\n" +
            "        _no as shaoJFANo,\n" +
            "        round(JIA_JE, 2) as jiaJE,\n" +
            "        round(CHENG_BS, 2) as chengBS\n" +
            "     from SHAO_JFA\n" +
            "     where 1 = 1\n" +
            "     %s\n";


    /**
     * setAdapter runs first so that on an empty table the seed rows exist before
     * getDefaultIntegerWay reads the default row; there the third seed is the default with step 0,
     * so rbInteger0 ends up checked.
     */
    @AfterViews
    void init() {
        U.visibleFragment(getContext(), layout);
        U.redrawFancyButton(getContext(), btnClose, "close");
        setAdapter();

        int integerWay = getDefaultIntegerWay(getContext());
        setIntegerWay(integerWay);
    }

    /**
     * Re-queries the database and restarts paging with a new adapter; clearing the old scroll
     * listeners keeps repeated calls, one after each add, from stacking listeners that page over
     * stale lists. A failure while loading is recorded and leaves the previous lists untouched.
     */
    private void setAdapter() {
        try {
            List<ShaoJFA> fullList = initShaoJFA(getContext());
            mFullList = fullList;
            pullList = U.addPullList(fullList, null);

            mAdapter = new KeyInClothing3Adapter(getContext(), this);
            mLayoutManager = new LinearLayoutManager(getContext());
            rvData.setLayoutManager(mLayoutManager);
            rvData.setAdapter(mAdapter);
            rvData.clearOnScrollListeners();
            rvData.addOnScrollListener(onScrollListener(fullList, mLayoutManager));
        } catch (Exception e) {
            U.recordError(getContext(), e, TAG);
        }
    }

    @Click(R.id.btnHelp)
    void onClickBtnHelp() {
        DialogFragment helpFrag = new HelpFrag_();

        Bundle bundle = new Bundle();
        // The help dialog receives this class's simple name under the key className.
        bundle.putString("className", getClass().getSimpleName());
        helpFrag.setArguments(bundle);

        U.showDialogFragment(getFragmentManager(), helpFrag);
    }

    /**
     * Both fields are normalized with 1.0 and 0.0 passed as defaults and written back, so the text
     * shown matches the values stored. Only when no enabled row has the same pair is a non-default
     * row inserted with the selected step and the list rebuilt; a duplicate is ignored without any
     * message.
     */
    @Click(R.id.btnAdd)
    void onClickBtnAdd() {
        String chengBS = U.formatNumber(getActivity(), 2, etChengBS.getText().toString(), false, "1.0");
        String jiaJE = U.formatCurrency(getActivity(), 2, etJiaJE.getText().toString(), "0.0", 2);

        etChengBS.setText(chengBS);
        etJiaJE.setText(jiaJE);

        String shaoJFANo = getShaoJFANo(getContext(), chengBS, jiaJE);
        if (shaoJFANo.equals("-1")) {
            insertShaoJFA(getContext(), 0, U.parseDouble(getActivity(), chengBS), U.parseDouble(getActivity(), jiaJE), getIntegerWay(), true);
            setAdapter();
        }

    }

    /**
     * Returns the key of the first enabled row whose rounded amount and multiplier equal the given
     * values, or the string -1 when none matches or the query fails; callers compare against that
     * exact string. Both values are spliced in unquoted, so SQL compares them as numbers.
     */
    private String getShaoJFANo(Context context, String chengBS, String jiaJE) {
        String no = "-1";
        try {
            Where where = new Where(sql_shaoJFA);
            where = where.append(String.format(" and %s = %s and jiaJE = %s and chengBS = %s", ShaoJFADao.Properties.ShiFQY.columnName, "1", U.formatCurrency(getActivity(), 2, jiaJE, "0", 0), chengBS));
            Row row = new Row(context, where.toString());
            Log.d(TAG, " >>> sql : " + where.toString());

            if (row.size() > 0) {
                no = row.get(0).getString("shaoJFANo");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, " >>> hasExist _no : " + no);

        return no;
    }

    @FocusChange(R.id.etChengBS)
    void onFocusChangeEtChengBS(boolean hasFocus) {
        if (!hasFocus) {
            // Uses the same arguments as onClickBtnAdd, so the text left in the field matches what
            // would be stored.
            etChengBS.setText(U.formatNumber(getActivity(), 2, etChengBS.getText().toString(), false, "1.0"));
        }
    }

    @FocusChange(R.id.etJiaJE)
    void onFocusChangeEtJiaJE(boolean hasFocus) {
        if (!hasFocus) {
            etJiaJE.setText(U.formatCurrency(getActivity(), 2, etJiaJE.getText().toString(), "0.0", 2));
        }
    }

    /**
     * onScrolled records the last visible position; when scrolling stops, the listener pages only
     * if that position is the adapter's final item and rows remain. Example: with 20 of 35 rows
     * shown, stopping at position 19 (19 + 1 == 20 items) extends pullList; once its size equals
     * fullList's, later stops do nothing.
     */
    private RecyclerView.OnScrollListener onScrollListener(final List fullList, final LinearLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {
            int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // load the next page once the last item is visible and scrolling has stopped
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == mAdapter.getItemCount()
                        && pullList.size() != fullList.size()) {
                    pullList = U.addPullList(fullList, pullList);
                    mAdapter.notifyDataSetChanged();
                }
            }

        };
    }

    /**
     * The emptiness check runs before the ShiFQY filter is added, so disabled rows still count and
     * prevent reseeding; only a table with no rows at all gets the seeds. The returned rows are
     * sorted by multiplier, then by amount.
     */
    private List<ShaoJFA> initShaoJFA(Context context) {
        QueryBuilder<ShaoJFA> qBuilder = U.getDaoSession(context).getShaoJFADao().queryBuilder().orderAsc(ShaoJFADao.Properties.ChengBS, ShaoJFADao.Properties.JiaJE);

        // seed default rows on first use
        if (qBuilder.list().size() == 0) {
            // Two non-default rows (×2 +100 and ×1 +100, step 5) and one default row (×2.5 +0,
            // step 0).
            insertShaoJFA(context, 0, 2.0, 100.0, 5, false);
            insertShaoJFA(context, 0, 1.0, 100.0, 5, false);
            insertShaoJFA(context, 1, 2.5, 0.0, 0, false);
        }

        return qBuilder.where(ShaoJFADao.Properties.ShiFQY.eq(1)).list();
    }

    /**
     * Makes the typed pair the single default: all flags are cleared first, then the matching
     * enabled row is flagged with the current step, or a new flagged row is inserted. Unlike
     * onClickBtnAdd, the fields are not written back. The result goes to the target as request 15
     * with -1, the value of Activity.RESULT_OK; with no target fragment the change is saved but
     * the dialog stays open.
     */
    @Click(R.id.cbAdd)
    void onClickCbAdd() {
        String chengBS = U.formatNumber(getActivity(), 2, etChengBS.getText().toString(), false, "1.0");
        String jiaJE = U.formatCurrency(getActivity(), 2, etJiaJE.getText().toString(), "0.0", 2);

        updateDefault(getContext(), 0);
        int integerWay = getIntegerWay();
        String shaoJFANo = getShaoJFANo(getContext(), chengBS, jiaJE);
        if (shaoJFANo.equals("-1")) {
            insertShaoJFA(getContext(), 1, U.parseDouble(getActivity(), chengBS), U.parseDouble(getActivity(), jiaJE), integerWay, false);
        } else {
            updateShaoJFA(getContext(), shaoJFANo, integerWay, 1);
        }

        Intent intent = new Intent();
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null) {
            targetFragment.onActivityResult(15, -1, intent);
            U.goneFragment(getContext(), KeyInClothing3Frag.this, layout);
        }
    }

    /**
     * Inserts an enabled row keyed by a random UUID, storing integerWay as quZSFS. uploadDay
     * starts empty, which is what later makes the delete button remove the row outright instead of
     * disabling it. Errors are recorded, not rethrown, so callers carry on regardless.
     */
    private void insertShaoJFA(Context context, int shiFYS, double chengBS, double jiaJE, int integerWay, boolean showToast) {
        try {
            ShaoJFADao dao = U.getDaoSession(context).getShaoJFADao();

            ShaoJFA shaoJFA = new ShaoJFA();
            String no = UUID.randomUUID().toString();
            shaoJFA.set_no(no);
            shaoJFA.setShiFYS(shiFYS);
            shaoJFA.setChengBS(chengBS);
            shaoJFA.setJiaJE(jiaJE);
            shaoJFA.setQuZSFS(integerWay);
            shaoJFA.setShiFQY(1);
            shaoJFA.setPrgName(getClass().getName());
            shaoJFA.setUpdDay(U.now());
            shaoJFA.setCrtDay(U.now());
            shaoJFA.setUploadDay("");
            shaoJFA.setCheckDay("");

            dao.insert(shaoJFA);
            Log.d(TAG, " =====> insertShaoJFA : " + no);

            if (showToast) {
                U.toast(getActivity(), "ok", 0);
            }
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    @Click(R.id.btnClose)
    void onClickBtnClose() {
        U.goneFragment(getContext(), KeyInClothing3Frag.this, layout);
    }

    /**
     * Sets shiFYS to the given value on every row flagged 1, disabled rows included. Callers pass
     * 0 and then flag one row, which keeps at most one enabled default.
     */
    private void updateDefault(Context context, int shiFYS) {
        try {
            ShaoJFADao dao = U.getDaoSession(context).getShaoJFADao();
            List<ShaoJFA> list = dao.queryBuilder().where(ShaoJFADao.Properties.ShiFYS.eq(1)).list();
            for (ShaoJFA shaoJFA : list) {
                shaoJFA.setShiFYS(shiFYS);
                shaoJFA.setPrgName(getClass().getName());
                shaoJFA.setUpdDay(U.now());
                dao.update(shaoJFA);
            }
            Log.d(TAG, " ========> updateDefault to 0 size: " + list.size());
        } catch (Exception e) {
            U.recordError(getContext(), e, TAG);
        }
    }

    /**
     * Overwrites the default flag and rounding step of the row with this key. For a key with no
     * row, load returns null and the resulting exception is recorded, not thrown.
     */
    private void updateShaoJFA(Context context, String shaoJFANo, int integerWay, int shiFYS) {
        try {
            ShaoJFADao dao = U.getDaoSession(context).getShaoJFADao();

            ShaoJFA shaoJFA = dao.load(shaoJFANo);
            shaoJFA.setShiFYS(shiFYS);
            shaoJFA.setQuZSFS(integerWay);
            shaoJFA.setPrgName(getClass().getName());
            shaoJFA.setUpdDay(U.now());

            dao.update(shaoJFA);
            Log.d(TAG, " =======> updateShaoJFA, integerWay : " + integerWay);
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    /**
     * Maps the checked button to a rounding step, falling back to 5 when none is checked.
     */
    private int getIntegerWay() {
        int integerWay;

        if (rbInteger5.isChecked()) {
            integerWay = 5;
        } else if (rbInteger10.isChecked()) {
            integerWay = 10;
        } else if (rbInteger50.isChecked()) {
            integerWay = 50;
        } else if (rbInteger100.isChecked()) {
            integerWay = 100;
        } else if (rbInteger0.isChecked()) {
            integerWay = 0;
        } else {
            integerWay = 5;
        }

        return integerWay;
    }

    /**
     * Inverse of getIntegerWay; a stored value outside 5, 10, 50, 100 and 0, such as 20, checks
     * rbInteger5.
     */
    private void setIntegerWay(int integerWay) {
        if (integerWay == 5)
            rbInteger5.setChecked(true);
        else if (integerWay == 10)
            rbInteger10.setChecked(true);
        else if (integerWay == 50)
            rbInteger50.setChecked(true);
        else if (integerWay == 100)
            rbInteger100.setChecked(true);
        else if (integerWay == 0)
            rbInteger0.setChecked(true);
        else
            rbInteger5.setChecked(true);
    }

    /**
     * Rounding step of an enabled default row, or 5 when there is none or the query fails.
     */
    private int getDefaultIntegerWay(Context context) {
        int integerWay = 5;

        try {
            QueryBuilder<ShaoJFA> qBuilder = U.getDaoSession(context).getShaoJFADao().queryBuilder().where(ShaoJFADao.Properties.ShiFQY.eq(1), ShaoJFADao.Properties.ShiFYS.eq(1)).limit(1);
            List<ShaoJFA> list = qBuilder.list();
            if (list.size() > 0)
                integerWay = list.get(0).getQuZSFS();

        } catch (Exception e) {
            U.recordError(context, e, TAG);
        }

        return integerWay;
    }

    @AfterViews
    void setLayout() {
        U.hideSoftInput(getContext(), layout);
    }

    /**
     * Reads pullList from the enclosing fragment on every call, so reassigning it in setAdapter or
     * the scroll listener takes effect at the next notify.
     */
    class KeyInClothing3Adapter extends RecyclerView.Adapter<KeyInClothing3Adapter.MyViewHolder> {
        private Context mContext;
        private DialogFragment mFrag;

        KeyInClothing3Adapter(Context context, DialogFragment fragment) {
            mContext = context;
            mFrag = fragment;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.frag_key_in_clothing3_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            try {
                ShaoJFA shaoJFA = pullList.get(position);
                String no = shaoJFA.get_no();
                double chengBS = shaoJFA.getChengBS();
                double jiaJE = shaoJFA.getJiaJE();
                int shiFYS = shaoJFA.getShiFYS();

                // Label is the cost column name times the multiplier, then the amount; "+ " is
                // added only for non-negative amounts, leaving a negative amount's sign to its
                // formatted text.
                String chengBSWithSign = String.format("%s * %s %s", getString(R.string.column_cost), U.formatNumber(getActivity(), 2, String.valueOf(chengBS)), jiaJE >= 0.0 ? "+ " + U.formatNumber(getActivity(), 2, String.valueOf(jiaJE), true, "0.0", 1) : U.formatNumber(getActivity(), 2, String.valueOf(jiaJE), true, "0.0", 1));
                holder.tvData.setText(chengBSWithSign);

                // Views are recycled, so colours, icon and both listeners are reset on every bind,
                // not only for new views.
                redrawLayout(shiFYS, holder.layout, holder.btnCheck);
                holder.layout.setOnClickListener(onClickLayout(no));
                holder.btnDel.setOnClickListener(onClickBtnDel(shaoJFA, holder));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Whether the row is disabled or deleted, it then leaves both mFullList and pullList, so
         * paging and display stay consistent.
         */
        private View.OnClickListener onClickBtnDel(final ShaoJFA shaoJFA, final MyViewHolder holder) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ShaoJFADao dao = U.getDaoSession(getActivity()).getShaoJFADao();
                        // uploaded rows are only disabled, others are deleted
                        if (shaoJFA.getUploadDay().length() > 0) {
                            shaoJFA.setShiFQY(0);
                            shaoJFA.setUpdDay(U.now());
                            shaoJFA.setPrgName(getClass().getName());
                            dao.update(shaoJFA);
                        } else {
                            dao.delete(shaoJFA);
                        }

                        // Read at click time rather than captured at bind, since earlier removals
                        // shift the row's position.
                        int position_del = holder.getAdapterPosition();
                        mFullList.remove(shaoJFA);
                        pullList.remove(position_del);
                        mAdapter.notifyItemRemoved(position_del);
                        // Rebinds the rows after the removed one so their listeners and holders
                        // match their new positions.
                        mAdapter.notifyItemRangeChanged(position_del, pullList.size());
                    } catch (Exception e) {
                        U.recordError(getActivity(), e, TAG);
                    }

                }
            };
        }

        /**
         * Tapping a row makes it the default the same way as the checkbox: clear all flags, flag
         * this key and store the currently selected step on it, replacing its old one. It then
         * reports request 15 with -1 and hides the dialog through the fragment passed to the
         * adapter.
         */
        private View.OnClickListener onClickLayout(final String no) {
            return (View v) -> {
                try {
                    updateDefault(mContext, 0);
                    updateShaoJFA(mContext, no, getIntegerWay(), 1);

                    Intent intent = new Intent();
                    Fragment targetFragment = getTargetFragment();
                    if (targetFragment != null) {
                        targetFragment.onActivityResult(15, -1, intent);
                        U.goneFragment(getContext(), mFrag, layout);
                    }
                } catch (Exception e) {
                    U.recordError(getActivity(), e, TAG);
                }
            };
        }

        /**
         * The default row (shiFYS 1) gets a yellow background and one icon glyph in orange; every
         * other row gets the item colour and a different glyph in gray.
         */
        private void redrawLayout(int shiFYS, RelativeLayout layout, FancyButton btnCheck) {
            if (shiFYS == 1) {
                layout.setBackgroundColor(getResources().getColor(R.color.Yellow));

                btnCheck.setIconResource("\uf00c");
                btnCheck.setIconColor(getResources().getColor(R.color.Orange));
            } else {
                layout.setBackgroundColor(getResources().getColor(R.color.item_color));

                btnCheck.setIconResource("\uf046");
                btnCheck.setIconColor(getResources().getColor(R.color.Gray));
            }
        }

        @Override
        public int getItemCount() {
            return pullList != null ? pullList.size() : 0;
        }

        /**
         * Looks up the row's views once per inflated item so binds can reuse them.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout layout;
            TextView tvData;
            FancyButton btnCheck;
            FancyButton btnDel;

            MyViewHolder(View view) {
                super(view);
                layout = (RelativeLayout) view.findViewById(R.id.layout);

                btnCheck = (FancyButton) view.findViewById(R.id.btnCheck);
                btnDel = (FancyButton) view.findViewById(R.id.btnDel);
                tvData = (TextView) view.findViewById(R.id.tvData);

            }
        }
    }
}
