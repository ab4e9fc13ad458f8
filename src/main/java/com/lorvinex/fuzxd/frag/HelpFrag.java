/*
 * Dialog that shows a swipeable series of help pages for the screen named in its arguments. init
 * copies the "className" argument into tvClassName. initHelpList maps that name to an ordered list
 * of maps, each holding a string resource id and a video address built by genUrl. A non-empty list
 * feeds HelpAdapter on the ViewPager; otherwise layoutSleepWorker is shown and the pager is
 * hidden. Each page shows its note, a page indicator, a play button that opens Help2Frag_ with the
 * page's address, and a checkbox that stores "no" under mainAct_show_help and hides the dialog.
 */
package com.lorvinex.fuzxd.frag;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorvinex.fuzxd.R;
import com.lorvinex.fuzxd.utils.U;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.ViewById;

public class HelpFrag extends BaseDialogFragment {

    /**
     * Used as the log tag in destroyItem.
     */
    private static final String TAG = HelpFrag.class.getSimpleName();

    @ViewById(R.id.vp)
    ViewPager vp;

    @ViewById(R.id.layoutSleepWorker)
    LinearLayout layoutSleepWorker;

    @ViewById(R.id.layout)
    LinearLayout layout;

    @ViewById(R.id.btnMoreHelp)
    FancyButton btnMoreHelp;

    @ViewById(R.id.btnClose)
    FancyButton btnClose;

    @ViewById(R.id.tvClassName)
    TextView tvClassName;

    @AfterViews
    void init() {
        Context context = getContext();

        U.visibleFragment(context, layout);

        U.redrawFancyButton(context, btnClose, "close");

        U.redrawBtnIconColorText(context, btnMoreHelp, "\uf059", R.color.btn_add, getString(R.string.btn_more_help));

        // The page list below is chosen from whatever text this leaves in tvClassName. Text that
        // matches none of the known names produces an empty list.
        U.setArgmentItem(getArguments(), "className", tvClassName, "-1");

        List<Map<String, Object>> helpList = initHelpList(tvClassName.getText().toString());

        // An empty list would leave a pager with no pages, so the fallback layout is shown in its
        // place.
        if (helpList.size() > 0) {
            vp.setAdapter(new HelpAdapter(this, helpList));
        } else {
            layoutSleepWorker.setVisibility(View.VISIBLE);
            vp.setVisibility(View.GONE);
        }
    }

    /**
     * The className is compared with exact names that include the trailing underscore, and the
     * order of the add calls is the order of the pages. A name matching no branch returns an empty
     * list, never null.
     */
    private List<Map<String, Object>> initHelpList(String className) {
        List<Map<String, Object>> helpList = new ArrayList<>();

        if (className.equals("QueryClothingFrag_")) {
            helpList.add(putToMap(R.string.help_products_entry_1_add, genUrl("help_product_entry_1_add")));

            helpList.add(putToMap(R.string.help_products_entry_2_set_color_siz, genUrl("help_product_entry_2_color_siz")));

            helpList.add(putToMap(R.string.help_products_entry_3_require_supplier, genUrl("help_product_entry_3_select_supplier")));

            helpList.add(putToMap(R.string.help_products_entry_4_require_pic_supplier, genUrl("help_product_entry_4_require_pic_supplier")));

            helpList.add(putToMap(R.string.help_products_entry_5_select_category, genUrl("help_product_entry_5_select_category")));

            helpList.add(putToMap(R.string.help_products_entry_6_auto_price, genUrl("help_product_entry_6_auto_price")));

            helpList.add(putToMap(R.string.help_products_entry_7_auto_price_instruction, genUrl("help_product_entry_7_select_auto_price")));

            helpList.add(putToMap(R.string.help_products_entry_8_update_color_size, genUrl("help_product_entry_8_set_color_siz")));

            helpList.add(putToMap(R.string.help_products_entry_8_update_color_size, genUrl("help_product_entry_9_delete_color_siz")));

            helpList.add(putToMap(R.string.help_products_entry_10_filter, genUrl("help_product_entry_10_filter")));

            helpList.add(putToMap(R.string.help_products_entry_11_filter_yesterder, genUrl("help_product_entry_11_filter_date")));

            helpList.add(putToMap(R.string.help_products_entry_12_use_copy, genUrl("help_product_entry_12_copy")));

            helpList.add(putToMap(R.string.help_products_entry_13_use_new, genUrl("help_product_entry_13_new")));

            helpList.add(putToMap(R.string.help_products_entry_14_disable, genUrl("help_product_entry_14_disable")));

        } else if (className.equals("SetSupplierFrag_")) {
            helpList.add(putToMap(R.string.help_set_supplier_1_add, genUrl("help_set_supplier_1_new")));

            helpList.add(putToMap(R.string.help_set_supplier_2_edit, genUrl("help_set_supplier_2_update")));

            helpList.add(putToMap(R.string.help_set_supplier_3_disable, genUrl("help_set_supplier_3_remove")));

        } else if (className.equals("KeyInSaleFrag_")) {

            helpList.add(putToMap(R.string.help_sales_entry_1_add, genUrl("help_sales_entry_1_add")));

            helpList.add(putToMap(R.string.help_sales_entry_2_update, genUrl("help_sales_entry_2_update")));

            helpList.add(putToMap(R.string.help_sales_entry_3_mulitple, genUrl("help_sales_entry_3_select_multiple")));

            helpList.add(putToMap(R.string.help_sales_entry_4_color_size, genUrl("help_sales_entry_4_select_size_color")));

            helpList.add(putToMap(R.string.help_sales_entry_5_update_price, genUrl("help_sales_entry_5_update_price")));

            helpList.add(putToMap(R.string.help_sales_entry_6_cc, genUrl("help_sales_entry_6_cc")));

            helpList.add(putToMap(R.string.help_sales_entry_7_sales_day, genUrl("help_sales_entry_7_sell_day")));

            helpList.add(putToMap(R.string.help_sales_entry_8_select_zero, genUrl("help_sales_entry_8_select_zero")));

            helpList.add(putToMap(R.string.help_sales_entry_9_filter, genUrl("help_sales_entry_9_filter")));

            helpList.add(putToMap(R.string.help_sales_entry_10_hide, genUrl("help_sales_entry_10_view")));

            helpList.add(putToMap(R.string.help_sales_entry_11_refund, genUrl("help_sales_entry_11_refund")));

        } else if (className.equals("FrontPageFrag_")) {

            helpList.add(putToMap(R.string.help_home_1_switch_language, genUrl("help_home_1_language")));

            helpList.add(putToMap(R.string.help_home_2_product_entry, genUrl("help_home_2_product_entry")));

            helpList.add(putToMap(R.string.help_home_3_sale_entry, genUrl("help_home_3_sales_entry")));

            helpList.add(putToMap(R.string.help_home_4_set_basic_information, genUrl("help_home_4_basic_settings")));

            helpList.add(putToMap(R.string.help_home_5_instruction, genUrl("help_home_5_help")));

        } else if (className.equals("KeyInClothing3Frag_")) {
            helpList.add(putToMap(R.string.help_auto_price_1_use, genUrl("help_auto_price_1_use")));

            helpList.add(putToMap(R.string.help_auto_price_2_add_select, genUrl("help_auto_price_2_add_select")));

            helpList.add(putToMap(R.string.help_auto_price_3_integer_to, genUrl("help_auto_price_3_integer_to")));

        } else if (className.equals("SetIncomeTypeFrag_") || className.equals("ReportOfIncomeDetailFrag_") || className.equals("ReportOfIncomeTotalFrag_")) {
            // All three income screens share these same eight pages.
            helpList.add(putToMap(R.string.help_income_1_category_name, genUrl("help_income_1_add")));

            helpList.add(putToMap(R.string.help_income_2_item_add, genUrl("help_income_2_detail")));

            helpList.add(putToMap(R.string.help_income_3_purchase_cost, genUrl("help_income_3_product_cost")));

            helpList.add(putToMap(R.string.help_income_4_sales_income, genUrl("help_income_4_sale_income")));

            helpList.add(putToMap(R.string.help_income_5_cc_fee, genUrl("help_income_5_cc_fee")));

            helpList.add(putToMap(R.string.help_income_6_return_to_supplier, genUrl("help_income_6_return_to_supplier")));

            helpList.add(putToMap(R.string.help_income_7_customer_refund, genUrl("help_income_7_customer_refund")));

            helpList.add(putToMap(R.string.help_income_8_detail_total, genUrl("help_income_8_detail_total")));

        } else if (className.equals("SetAccountFrag_")) {
            helpList.add(putToMap(R.string.help_settings_1_backup, genUrl("help_settings_1_backup")));

            helpList.add(putToMap(R.string.help_settings_2_restore, genUrl("help_settings_2_restore")));

        } else if (className.equals("ReturnOfCustomerFrag_")) {
            helpList.add(putToMap(R.string.help_customer_refund_1_operation, genUrl("help_refund_1_add")));

            helpList.add(putToMap(R.string.help_customer_refund_2_filter, genUrl("help_refund_2_filter")));

            helpList.add(putToMap(R.string.help_customer_refund_3_edit, genUrl("help_refund_3_update")));

            helpList.add(putToMap(R.string.help_customer_refund_4_auto, genUrl("help_refund_4_auto")));

        } else if (className.equals("QueryStockFrag_")) {

            helpList.add(putToMap(R.string.help_stock_1_product_entry, genUrl("help_stock_1_product_entry")));

            helpList.add(putToMap(R.string.help_stock_2_sales_entry, genUrl("help_stock_2_sales_entry")));

            helpList.add(putToMap(R.string.help_stock_3_refund, genUrl("help_stock_3_refund")));

            helpList.add(putToMap(R.string.help_stock_4_return_lost, genUrl("help_stock_4_return_lost")));

            helpList.add(putToMap(R.string.help_stock_5_filter_stock, genUrl("help_stock_5_filter_stock")));

            helpList.add(putToMap(R.string.help_stock_6_order, genUrl("help_stock_6_order")));

            helpList.add(putToMap(R.string.help_stock_7_order_color_size, genUrl("help_stock_7_order_color_size")));

            helpList.add(putToMap(R.string.help_stock_8_filter_order, genUrl("help_stock_8_filter_order")));
        }

        return helpList;
    }

    /**
     * The address is a fixed base, then fileName, then ".mp4". For example, "help_home_5_help"
     * becomes the base followed by "help_home_5_help.mp4". If formatting throws, the exception is
     * printed and the empty string is returned.
     */
    private String genUrl(String fileName) {
        String url = "";
        try {
            url = String.format("%s%s%s", "https://media.example/", fileName, ".mp4");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * The resource id is stored as an Object (a boxed int from R.string). It is later read back as
     * a string by U.getMapString and turned into an int by U.parseInt in redrawTvNote. The keys
     * "stringResId" and "url" must match the keys used by those reads.
     */
    private Map<String, Object> putToMap(Object stringResId, String url) {
        Map<String, Object> map = new HashMap<>();
        map.put("stringResId", stringResId);
        map.put("url", url);
        return map;
    }

    /**
     * Inner adapter that builds one page view per map. It relies on the enclosing dialog's
     * context, resources and layout field, and it keeps the dialog as the play dialog's target and
     * as the fragment to hide.
     */
    class HelpAdapter extends PagerAdapter {
        private DialogFragment fragment;
        private List<Map<String, Object>> list;

        HelpAdapter(DialogFragment fragment, List<Map<String, Object>> list) {
            this.fragment = fragment;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the inflated view itself as the page key, so identity
            // comparison is enough here.
            return view == object;
        }

        /**
         * Builds a row of markers, filled at currentPage and hollow elsewhere. For maxPage 3 and
         * currentPage 1 the result is " □ " + " ■ " + " □ ". A maxPage of 0 gives an empty string.
         */
        private String genCurrentPage(int maxPage, int currentPage) {
            StringBuilder pageStringBuilder = new StringBuilder();
            try {
                for (int i = 0; i < maxPage; i++) {
                    if (i == currentPage) {
                        pageStringBuilder.append(" ■ ");
                    } else {
                        pageStringBuilder.append(" □ ");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return pageStringBuilder.toString();
        }

        /**
         * Only a check acts. Unchecking afterwards neither restores the stored setting nor shows
         * the dialog again.
         */
        private CompoundButton.OnCheckedChangeListener onCheckedChangeListener() {
            return (button, isChecked) -> {
                if (isChecked) {
                    U.setSys(getContext(), "mainAct_show_help", "no");
                    U.goneFragment(getContext(), fragment, layout);
                }
            };
        }

        /**
         * A null or empty key clears the text. Otherwise the key is parsed back into a resource id
         * and its string is shown. An exception from the parsing or the lookup is printed and
         * leaves the text as inflated.
         */
        private void redrawTvNote(TextView tv, String itemKey) {
            try {
                if (itemKey == null) {
                    tv.setText("");
                } else if (itemKey.equals("")) {
                    tv.setText("");
                } else {
                    tv.setText(getResources().getString(U.parseInt(itemKey)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {

            // The ViewPager passes positions from 0 to getCount() - 1, so this lookup stays within
            // the list.
            Map<String, Object> map = list.get(position);

            View item = LayoutInflater.from(getContext()).inflate(R.layout.frag_help_item, container, false);

            TextView tvNote = item.findViewById(R.id.tvNote);

            TextView tvPages = item.findViewById(R.id.tvPages);

            FancyButton btnPlay = item.findViewById(R.id.btnPlay);

            CheckBox cbNoRemind = item.findViewById(R.id.cbNoRemind);

            // Once the stored value is "no", the checkbox is hidden on every newly built page. The
            // listener below is still attached either way.
            if (U.getSys(getContext(), "mainAct_show_help").equals("no")) {
                cbNoRemind.setVisibility(View.GONE);
            }

            cbNoRemind.setOnCheckedChangeListener(onCheckedChangeListener());


            redrawTvNote(tvNote, U.getMapString(map, "stringResId"));

            // Each click creates a new Help2Frag_ whose only argument is this page's "url". The
            // dialog is set as its target with request code 1.
            btnPlay.setOnClickListener(onClick -> {
                DialogFragment fragment = new Help2Frag_();

                Bundle bundle = new Bundle();

                bundle.putString("url", U.getMapString(map, "url"));

                fragment.setArguments(bundle);

                fragment.setTargetFragment(this.fragment, 1);

                U.showDialogFragment(getFragmentManager(), fragment);
            });

            // With more than 10 pages the indicator is numeric; for example, position 2 of 14
            // shows "3 / 14". With 10 or fewer pages it shows the marker row from genCurrentPage.
            int maxPage = getCount();

            tvPages.setText(maxPage > 10 ?
                    String.format("%s / %s", position + 1, getCount())
                    : genCurrentPage(maxPage, position));

            // A PagerAdapter must add the page to the container itself. destroyItem removes the
            // same object that is returned here.
            container.addView(item);

            return item;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            Log.d(TAG, " destroyItem >>> position : " + position);
            // The cast holds because instantiateItem always returns the inflated View.
            container.removeView((View) object);
        }
    }


    /**
     * Hides the dialog the same way the checkbox does, but stores no setting, so the help can
     * appear again.
     */
    @Click(R.id.btnClose)
    void onClickBtnClose() {
        U.goneFragment(getContext(), this, layout);
    }

    /**
     * Opens a fixed external help address through U.activeUri.
     */
    @Click(R.id.btnMoreHelp)
    void onClickBtnMoreHelp() {
        U.activeUri(getContext(), "https://help.example/u/profile");
    }
}
