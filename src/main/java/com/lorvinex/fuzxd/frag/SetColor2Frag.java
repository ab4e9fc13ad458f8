/*
 * Dialog for adding, editing or soft-deleting one ColorCode record, where the colour is picked
 * from a five-column grid of fixed hex codes. init copies the colorCodeNo and position arguments
 * into text views ("-1" meaning new), loads an existing record's name and code into the form, and
 * builds the grid. Tapping a swatch writes its code into tvColorCode and paints the preview views.
 * Saving checks the name and then inserts or updates; deleting clears Enab after a confirmation.
 * Save and delete then call the target fragment's onActivityResult with request code 1, RESULT_OK
 * and the position and colorCodeNo extras.
 */
package com.lorvinex.fuzxd.frag;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvinex.fuzxd.R;
import com.lorvinex.checks.dao.ColorCode;
import com.lorvinex.checks.dao.ColorCodeDao;
import com.lorvinex.fuzxd.utils.U;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import mehdi.sakout.fancybuttons.FancyButton;

/*
* 功能：设置 - 颜色选择
* 参数：colorCodeNo position
*/
public class SetColor2Frag extends DialogFragment {

    private static final String TAG = SetColor2Frag.class.getSimpleName();

    GridLayoutManager mLayoutManager;
    SetColor2Adapter mAdapter;
    /**
     * Column count shared by the grid layout and the cell size calculation in onBindViewHolder.
     */
    int mColumns = 5;

    LinearLayout layout, layoutColor;

    TextView tvColorCodeNo, tvPosition;

    EditText etColorName;

    TextView tvColorCode, tvColor;

    FancyButton btnClose, btnSave, btnDel;

    RecyclerView rvData;

    void init(){

        U.visibleFragment(getContext(), layout);
        U.setDialogAlpha(getDialog());

        U.redrawFancyButton(getContext(), btnSave, "confirm");
        U.redrawFancyButton(getContext(), btnClose, "close");
        U.redrawFancyButton(getContext(), btnDel, "delete_circle");

        Bundle bundle = getArguments();
        U.setArgmentItem(bundle, "colorCodeNo", tvColorCodeNo, "-1");
        U.setArgmentItem(bundle, "position", tvPosition, "-1");

        try {

            // A new record has nothing to delete; INVISIBLE hides the button but, unlike GONE,
            // keeps its space in the layout.
            if (tvColorCodeNo.getText().toString().equals("-1")) {

                btnDel.setVisibility(View.INVISIBLE);

            } else {

                ColorCodeDao colorCodeDao = U.getDaoSession(getActivity()).getColorCodeDao();
                // The stored code goes through Color.parseColor, which throws
                // IllegalArgumentException on a malformed string. The catch below records that,
                // and setAdapter is then skipped, so the grid stays empty.
                ColorCode colorCode = colorCodeDao.load(tvColorCodeNo.getText().toString());
                String ColorCode0 = colorCode.getColorCode();

                etColorName.setText(colorCode.getColorName());
                tvColorCode.setText(ColorCode0);
                layoutColor.setBackgroundColor(Color.parseColor(ColorCode0));
                // The preview panel and the swatch view both show the stored colour, the same pair
                // that a grid tap updates.
                tvColor.setBackgroundColor(Color.parseColor(ColorCode0));

                layout.requestFocus();
            }

            // Runs for both new and existing records, after the form has been filled.
            setAdapter();

        }catch (Exception e) {

            U.recordError(getActivity(), e, TAG);
        }

    }

    private void setAdapter(){

        try {

            List<String> colorList = generateColor();

            mAdapter = new SetColor2Adapter(getContext(), colorList);

            // mColumns also divides the cell size in onBindViewHolder, so the two stay in step if
            // the column count changes.
            mLayoutManager = new GridLayoutManager(getContext(), mColumns);
            rvData.setLayoutManager(mLayoutManager);

            rvData.setAdapter(mAdapter);

        }catch (Exception e) {

            U.recordError(getActivity(), e, TAG);
        }
    }


    //标准颜色  40个
    private List<String> generateColor(){

        // Eight groups of five, so with mColumns 5 each group fills one grid row, in the order the
        // codes are added.
        List<String> list = new ArrayList<>();

        list.add("#000000");
        list.add("#696969");
        list.add("#808080");
        list.add("#a9a9a9");
        list.add("#c0c0c0");

        list.add("#000080");
        list.add("#4169e1");
        list.add("#4682b4");
        list.add("#1e90ff");
        list.add("#00bfff");

        list.add("#006400");
        list.add("#556b2f");
        list.add("#2e8b57");
        list.add("#228b22");
        list.add("#87ceeb");

        list.add("#808000");
        list.add("#bdb76b");
        list.add("#32cd32");
        list.add("#98fb98");
        list.add("#7fffd4");

        list.add("#ffa500");
        list.add("#ffefd5");
        list.add("#faf0e6");
        list.add("#f5f5f5");
        list.add("#ffffff");

        list.add("#d2b48c");
        list.add("#f5deb3");
        list.add("#fffacd");
        list.add("#ffffe0");
        list.add("#ffff00");

        list.add("#800000");
        list.add("#b22222");
        list.add("#cd5c5c");
        list.add("#d2691e");
        list.add("#fa8072");

        list.add("#800080");
        list.add("#ba55d3");
        list.add("#ff1493");
        list.add("#ff4500");
        list.add("#ffc0cb");

        return list;
    }

    void onClickBtnSave(){

        final ColorCodeDao colorCodeDao = U.getDaoSession(getActivity()).getColorCodeDao();

        StringBuilder sbError = new StringBuilder();

        // No swatch chosen yet: a new record's tvColorCode stays empty until a grid tap fills it,
        // and this returns without any message.
        if(tvColorCode.getText().length() == 0){

            return;
        }

        if(etColorName.getText().length() == 0){

            sbError.append(getString(R.string.msg_name_required));
            sbError.append("\n");
        }

        // Both checks run, so every problem is reported in one message.
        if(isRepeatName(etColorName.getText().toString(), colorCodeDao)){

            sbError.append(getString(R.string.msg_repeated_name));
            sbError.append("\n");
        }

        if(sbError.length() > 0){

            U.alert(getActivity(), sbError.toString());
            return;
        }

        try {

            String colorCodeNo = tvColorCodeNo.getText().toString();

            ColorCode colorCode;
            // Editing reloads the stored row, so fields not set below, such as Enab and CrtDay,
            // keep their stored values.
            if (colorCodeNo.equals("-1")) {

                colorCode = new ColorCode();
            } else {

                colorCode = colorCodeDao.load(colorCodeNo);
            }

            colorCode.setColorName(etColorName.getText().toString());
            // tvColorCode holds either the last tapped swatch or the stored code, and is saved as
            // it is.
            colorCode.setColorCode(tvColorCode.getText().toString());

            colorCode.setPrgName(getClass().getName());
            colorCode.setUpdDay(U.now());

            // Only new rows get a random UUID key, Enab 1, and click, creation, upload and check
            // days.
            if(colorCodeNo.equals("-1")){

                colorCode.set_no(UUID.randomUUID().toString());
                colorCode.setEnab(1);
                colorCode.setClickDay(U.now());
                colorCode.setCrtDay(U.now());
                colorCode.setUploadDay("");
                colorCode.setCheckDay("");

                colorCodeDao.insert(colorCode);

            }else {

                colorCodeDao.update(colorCode);
            }

            Fragment targetFragment = getTargetFragment();
            if(targetFragment != null){

                // For a new colour, colorCodeNo is still "-1" here, not the generated UUID, and
                // position is also "-1" because no arguments were given.
                targetFragment.onActivityResult(
                        1,
                        Activity.RESULT_OK,
                        new Intent()
                                .putExtra("position", tvPosition.getText().toString())
                                .putExtra("colorCodeNo", colorCodeNo)
                );

                U.goneFragment(getContext(), this, layout);
            }

        }catch (Exception e) {

            U.recordError(getActivity(), e, TAG);
        }

    }

    private boolean isRepeatName(String colorName, ColorCodeDao colorCodeDao){

        boolean b = false;

        try {

            // Matches enabled rows with the same name other than the one being edited; for a new
            // record the excluded key is "-1", so any enabled row counts.
            List list = colorCodeDao.queryBuilder().where(
                            ColorCodeDao.Properties.Enab.eq(1),
                            ColorCodeDao.Properties._no.notEq(tvColorCodeNo.getText().toString()),
                            ColorCodeDao.Properties.ColorName.eq(colorName)
                    )
                    .list();

            if(list.size() > 0) b = true;

        } catch (Exception e) {

            // A failed query is recorded and reported as no duplicate, so saving goes on.
            U.recordError(getContext(), e, TAG);
        }

        return b;
    }

    void onClickBtnDel(){

        final String colorCodeNo = tvColorCodeNo.getText().toString();

        // Stops for a new record, whose delete button init has already made invisible.
        if(colorCodeNo.equals("-1")) return;

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.msg_confirm_to_delete))

                .setPositiveButton(R.string.btn_confirm, (dialog, which) -> {
                                            try {

                                                ColorCodeDao colorCodeDao = U.getDaoSession(getActivity()).getColorCodeDao();
                                                ColorCode colorCode = colorCodeDao.load(colorCodeNo);

                                                colorCode.setUpdDay(U.now());
                                                colorCode.setPrgName(getClass().getName());
                                                // Soft delete: the row is kept, and Enab 0 leaves it
                                                // out of the enabled-only duplicate check.
                                                colorCode.setEnab(0);

                                                colorCodeDao.update(colorCode);

                                                Fragment targetFragment = getTargetFragment();
                                                if (targetFragment != null) {

                                                    // Same callback as saving, so the target handles a
                                                    // delete and an edit through one path, with the same
                                                    // extras.
                                                    targetFragment.onActivityResult(
                                                            1,
                                                            Activity.RESULT_OK,
                                                            new Intent()
                                                                    .putExtra("position", tvPosition.getText().toString())
                                                                    .putExtra("colorCodeNo", colorCodeNo)
                                                    );

                                                    // Inside the lambda, this is still the dialog
                                                    // fragment.
                                                    U.goneFragment(getContext(), this, layout);
                                                }

                                            }catch (Exception e) {

                                                U.recordError(getActivity(), e, TAG);
                                            }
                })

                .setNegativeButton(R.string.abbr_cancel, (dialog, which) -> {
                })

                .create();

        alertDialog.show();
    }

    void onClickBtnClose(){

        // Closes without calling the target, so nothing is saved or reported.
        U.goneFragment(getContext(), this, layout);
    }

    void setLayout(){

        U.hideSoftInput(getContext(), layout);
    }


    class SetColor2Adapter extends RecyclerView.Adapter<SetColor2Adapter.MyViewHolder> {

        private Context mContext;
        /**
         * The fixed palette from generateColor; position indexes into it directly.
         */
        private List<String> list;

        SetColor2Adapter(Context mContext, List<String> list){

            this.mContext = mContext;
            this.list = list;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.frag_set_color_item, parent, false);

            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position){

            try {

                // Cell size is the app width less 200, split across mColumns. For example, a width
                // of 1080 gives (1080 - 200) / 5 = 176, used as the corner radius and as the
                // minimum width and height.
                int border = (U.getAppWidth(getActivity()) -200) / mColumns;
                holder.btnColor.setRadius(border);
                holder.btnColor.setMinimumWidth(border);
                holder.btnColor.setMinimumHeight(border);

                final String colorCode = list.get(position);

                // A separate try, so a code that fails to parse is recorded without skipping the
                // click listener set below.
                try {

                    holder.btnColor.setFontIconSize(0);
                    holder.btnColor.setBackgroundColor(Color.parseColor(colorCode));

                }catch (Exception e) {

                    U.recordError(getActivity(), e, TAG);
                }

                // A tap changes only the preview and tvColorCode; nothing is stored until
                // onClickBtnSave reads tvColorCode.
                holder.btnColor.setOnClickListener(view -> {

                                        try {

                                            layoutColor.setBackgroundColor(Color.parseColor(colorCode));

                                            tvColor.setBackgroundColor(Color.parseColor(colorCode));
                                            tvColorCode.setText(colorCode);

                                        }catch (Exception e) {

                                            U.recordError(getActivity(), e, TAG);
                                        }
                });


            }catch (Exception e){

                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {

            return list != null ? list.size() : 0;
        }

        class MyViewHolder extends RecyclerView.ViewHolder  {

            FancyButton btnColor;

            MyViewHolder(View view) {

                super(view);

                btnColor = (FancyButton)view.findViewById(R.id.btnColor);
            }

        }

    }
}
