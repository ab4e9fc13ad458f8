/*
 * Dialog that edits how a sale amount splits between shuaK and xianJ, plus shouXF, for the XiaoSD
 * whose number arrives in the arguments. init fills the labels from the arguments, and for an
 * existing sale it preloads the two edit fields and links them to a fixed total. onClickBtnConfirm
 * checks that the two parts still add up to that total, updates the XiaoSD row through its DAO,
 * and sends the values to the target fragment with request code 30.
 */
package com.lorvinex.fuzxd.frag;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.lorvinex.fuzxd.R;
import com.lorvinex.checks.dao.XiaoSD;
import com.lorvinex.checks.dao.XiaoSDDao;
import com.lorvinex.fuzxd.utils.U;

import mehdi.sakout.fancybuttons.FancyButton;

public class KeyInSale3Frag extends DialogFragment {
    private static final String TAG = KeyInSale3Frag.class.getSimpleName();
    LinearLayout layout;
    TextView tvCurrencySymb, tvShuaK, tvXianJ, tvXiaoSDNo;
    EditText etShuaK, etXianJ, etShouXF;
    FancyButton btnConfirm;

    /**
     * Dereferences every view field, so all of them must be set before this is called.
     */
    void init() {
        // 進場設定
        U.visibleFragment(getContext(), layout);
        // style Dialog
        U.setDialogAlpha(getDialog());
        // redraw UI
        U.redrawFancyButton(getContext(), btnConfirm, "confirm");
        // currency
        tvCurrencySymb.setText(U.getCurrencySymb(getActivity()));
        // 銷售單號
        U.setArgmentItem(getArguments(), "xiaoSDNo", tvXiaoSDNo, "-1");
        // Missing arguments fall back to "0". The "-1" for xiaoSDNo marks the new-record case
        // tested below.
        U.setArgmentItem(getArguments(), "shuaK", tvShuaK, "0");
        U.setArgmentItem(getArguments(), "xianJ", tvXianJ, "0");
        U.setArgmentItem(getArguments(), "shouXF", etShouXF, "0");
        // The labels are reformatted in place, so the total and the confirm check later parse this
        // formatted text.
        tvShuaK.setText(String.valueOf(U.formatCurrency(getActivity(), 2, tvShuaK.getText().toString(), "0", 2)));
        tvXianJ.setText(String.valueOf(U.formatCurrency(getActivity(), 2, tvXianJ.getText().toString(), "0", 1)));
        // 新增狀態 不要只設定金額
        if(tvXiaoSDNo.getText().toString().equals("-1")) {
            // For a new record the edit fields are neither filled nor linked, so they keep
            // whatever the layout holds.
            return;
        }
        // 將傳過來的參數分別填入, 刷卡和現金, 方便直接依總額去調整
        final double total = U.parseDouble(getActivity(), tvXianJ.getText().toString()) +
                U.parseDouble(getActivity(), tvShuaK.getText().toString());
        // When the shuaK label text is exactly "0", the xianJ amount is moved into etShuaK and
        // etXianJ is zeroed. Example: xianJ 100 gives etShuaK 100 and etXianJ 0.
        if(tvShuaK.getText().toString().equals("0")) {
            etShuaK.setText(U.formatCurrency(getActivity(), 2, tvXianJ.getText().toString(), "0", 2));
            etXianJ.setText("0");
        } else {
            etShuaK.setText(U.formatCurrency(getActivity(), 2, tvShuaK.getText().toString(), "0", 2));
            etXianJ.setText(U.formatCurrency(getActivity(), 2, tvXianJ.getText().toString(), "0", 2));
        }
        // No watchers are attached yet, so the setText calls above don't cascade into each other.
        layout.requestFocus();
        // 讓現金和刷卡可以連動 先取得現金
        final TextWatcher xianJWatcher = textWatcher(etXianJ, total);
        etShuaK.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText editText = (EditText) v;
                if(hasFocus) {
                    editText.addTextChangedListener(xianJWatcher);
                } else {
                    editText.removeTextChangedListener(xianJWatcher);
                }
            }
        });
        // 再取得刷卡
        final TextWatcher shuaKWatcher = textWatcher(etShuaK, total);
        etXianJ.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText editText = (EditText) v;
                if(hasFocus) {
                    editText.addTextChangedListener(shuaKWatcher);
                } else {
                    editText.removeTextChangedListener(shuaKWatcher);
                }
            }
        });
    }

    void onFocusChangeEtShouXF(boolean hasFocus) {
        if(!hasFocus) {
            // Normalises the shouXF text when focus leaves the field.
            etShouXF.setText(U.formatNumber(getActivity(), 4, etShouXF.getText().toString(), false, "0"));
        }
    }

    private TextWatcher textWatcher(final EditText etAffected, final double total) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                double pay = U.parseDouble(getActivity(), s.toString());
                // Can go negative. Example: with a total of 100, entering 120 gives "-20.0" before
                // formatting.
                String afterPay = String.valueOf(total - pay);
                etAffected.setText(U.formatNumber(getActivity(), 2, afterPay, false, "0", 2));
            }

            @Override
            public void afterTextChanged(Editable s) {}
        };
    }

    void onClickBtnConfirm() {
        try {
            // Collects validation messages; any text in it stops the save.
            StringBuilder builder = new StringBuilder();
            // 刷卡/現金
            double shuaK = U.parseDouble(getActivity(), etShuaK.getText().toString());
            etShuaK.setText(U.formatNumber(getActivity(), 2, String.valueOf(shuaK), false, "0", 2));
            double xianJ = U.parseDouble(getActivity(), etXianJ.getText().toString());
            etXianJ.setText(U.formatNumber(getActivity(), 2, String.valueOf(xianJ), false, "0", 2));
            // 手續費
            String shouXF = U.formatNumber(getActivity(), 4, etShouXF.getText().toString(), false, "0");   // 不能是null
            etShouXF.setText(shouXF);
            // 確認金額與總金額是否相同
            double total = U.parseDouble(getActivity(), tvShuaK.getText().toString()) +
                    U.parseDouble(getActivity(), tvXianJ.getText().toString());
            // Compared as formatted strings rather than doubles, so sums that format to the same
            // text pass.
            String afterPay = U.formatNumber(getActivity(), 0, String.valueOf(shuaK + xianJ));
            String totalText = U.formatNumber(getActivity(), 0, String.valueOf(total));
            if(!afterPay.equals(totalText)) {
                builder.append(getString(R.string.msg_total_value_equal_sales_amount))
                        .append("\n");
            }
            // 規則檢核, 如果有錯就不繼續
            if(builder.length() > 0) {
                U.alert(getActivity(), builder.toString());
                return;
            }
            // 存檔
            XiaoSDDao xiaoSDDao = U.getDaoSession(getActivity()).getXiaoSDDao();
            // Loaded by the number shown in tvXiaoSDNo. With no such row, the update is skipped
            // but the result is still returned below.
            XiaoSD xiaoSD = xiaoSDDao.load(tvXiaoSDNo.getText().toString());
            if(xiaoSD != null) {
                xiaoSD.setXianJ(xianJ);
                xiaoSD.setShuaK(shuaK);
                xiaoSD.setShouXF(U.parseDouble(getActivity(), shouXF));
                xiaoSD.setUpdDay(U.now());
                xiaoSD.setPrgName(getClass().getName());
                xiaoSDDao.update(xiaoSD);
            }
            // 回傳
            Fragment fragment = getTargetFragment();
            if(fragment != null) {
                fragment.onActivityResult(30, Activity.RESULT_OK,
                        new Intent()
                                .putExtra("shuaK", String.valueOf(shuaK))
                                .putExtra("xianJ", String.valueOf(xianJ))
                                .putExtra("shouXF", shouXF));
                U.goneFragment(getContext(), this, layout);
            }
        } catch (Exception e) {
            // Any failure, including from the DAO, is only recorded under TAG, and the dialog
            // stays open.
            U.recordError(getActivity(), e, TAG);
        }
    }

    void setLayout() {
        // Runs from the layout's touch handling to dismiss the keyboard.
        U.hideSoftInput(getContext(), layout);
    }
}
