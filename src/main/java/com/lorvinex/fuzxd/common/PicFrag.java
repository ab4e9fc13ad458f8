/*
 * Dialog fragment that shows one picture enlarged. After views are bound, init copies the tuPNo
 * and from arguments into tvTuPNo and tvFrom, draws the picture named by tuPNo, and sizes it
 * according to from; a click on layout hides it again through U.goneFragment.
 */
package com.lorvinex.fuzxd.common;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvinex.fuzxd.R;
import com.lorvinex.fuzxd.frag.BaseDialogFragment;
import com.lorvinex.fuzxd.utils.U;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.ViewById;

/**
 * 大圖顯示
 */

public class PicFrag extends BaseDialogFragment {

    private static final String TAG = PicFrag.class.getSimpleName();

    @ViewById
    LinearLayout layout;
    @ViewById
    RoundedImageView imgTuP;

    @ViewById
    TextView tvTuPNo, tvFrom;

    @AfterViews
    void init() {
        U.visibleFragment(getContext(), layout);

        U.setArgmentItem(getArguments(), "tuPNo", tvTuPNo, "-1");
        U.setArgmentItem(getArguments(), "from", tvFrom, "-1");

        String tuPNo = tvTuPNo.getText().toString();

        U.redrawImage(getContext(), imgTuP, tuPNo, R.drawable.need_clothing);

        // Only the source "FeedbackFrag" gets app-sized minimum width and height; any other value
        // uses the rounded layout with factor 1.1.
        if (tvFrom.getText().toString().equals("FeedbackFrag")) {
            imgTuP.setMinimumWidth(U.getAppWidth(getActivity()));
            imgTuP.setMinimumHeight(U.getAppHeight(getActivity()));
        } else {
            U.setImgLayoutParamsAndRounded(getActivity(), imgTuP, 1.1);
        }
    }

    @Click(R.id.layout)
    void onClickLayout() {
        U.goneFragment(getContext(), this, layout);
    }

}
