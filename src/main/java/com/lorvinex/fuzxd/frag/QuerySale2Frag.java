/*
 * Dialog fragment that draws one sale's size and colour table. Once its views are bound, it copies
 * the tuPNo and xiaoSNo arguments into text views, with "-1" as the fallback. It then builds a
 * sale-mode SizColorTable without a sum and draws it into layoutDtl.
 */
package com.lorvinex.fuzxd.frag;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.lorvinex.fuzxd.R;
import com.lorvinex.fuzxd.utils.SizColorTable;
import com.lorvinex.fuzxd.utils.U;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.ViewById;

public class QuerySale2Frag extends DialogFragment {
    private static final String TAG = QuerySale2Frag.class.getSimpleName();

    @ViewById(R.id.layoutDtl)
    LinearLayout layoutDtl;
    @ViewById(R.id.tvTuPNo)
    TextView tvTuPNo;
    @ViewById(R.id.tvXiaoSNo)
    TextView tvXiaoSNo;

    @AfterViews
    void init() {
        U.setDialogAlpha(getDialog());

        U.setArgmentItem(getArguments(), "tuPNo", tvTuPNo, "-1");
        U.setArgmentItem(getArguments(), "xiaoSNo", tvXiaoSNo, "-1");
        // The check reads the shown text, so a missing xiaoSNo, or a real value of "-1", leaves
        // the table undrawn.
        if (tvXiaoSNo.getText().toString().equals("-1")) return;

        SizColorTable sizColorTable = new SizColorTable(tvTuPNo.getText().toString(), getContext());
        sizColorTable.setViewType(SizColorTable.VIEW_SALE);
        sizColorTable.setXiaoSNo(tvXiaoSNo.getText().toString());
        sizColorTable.setSumVisible(false);
        sizColorTable.redrawLayout(layoutDtl);
    }
}
