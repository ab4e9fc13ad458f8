/*
 * Edits one stored sale document in a dialog: its customer, date, note, payment split and the list
 * of sold items with their prices and piece counts. init reads the arguments and, unless the key
 * is "-1", loads the XiaoSD record and its joined item rows into xiaoSList. Every redraw, focus
 * handler and save step reads and changes that shared list. Child dialogs for date, customer,
 * stock, payment and per-item detail are opened with request codes, and their results refresh the
 * shown values. onClickConfirm writes the header and each row back in one transaction. Deletion
 * sets ShiFQY or Enab to 0 instead of removing rows, and both paths then report the position and
 * key to the target fragment before closing.
 */
package com.lorvinex.fuzxd.frag;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.lorvinex.fuzxd.R;
import com.lorvinex.fuzxd.common.PicFrag_;
import com.lorvinex.fuzxd.common.SelectCustomerFrag_;
import com.lorvinex.fuzxd.common.SelectDateFrag_;
import com.lorvinex.fuzxd.common.SelectStockFrag_;
import com.lorvinex.checks.dao.DaoSession;
import com.lorvinex.checks.dao.KeH;
import com.lorvinex.checks.dao.KeHTH;
import com.lorvinex.checks.dao.KeHTHDao;
import com.lorvinex.checks.dao.TuPColor;
import com.lorvinex.checks.dao.XiaoS;
import com.lorvinex.checks.dao.XiaoSD;
import com.lorvinex.checks.dao.XiaoSDDao;
import com.lorvinex.checks.dao.XiaoSDao;
import com.lorvinex.checks.dao.XiaoSDtl;
import com.lorvinex.checks.dao.XiaoSDtlDao;
import com.lorvinex.fuzxd.utils.Row;
import com.lorvinex.fuzxd.utils.U;
import com.lorvinex.fuzxd.utils.Where;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

public class KeyInSale2Frag extends BaseDialogFragment {
    private final static String TAG = KeyInSale2Frag.class.getSimpleName();
    LinearLayout layout;
    FancyButton btnDel;
    FancyButton btnConfirm;
    FancyButton btnClose;
    FancyButton btnSelect;
    FancyButton btnCash;
    /**
     * These three views hold the arguments as text, with "-1" meaning the argument was absent. The
     * text of tvXiaoSDNo is the key that every load, save and delete in this class reads.
     */
    TextView  tvXiaoSDNo;  // for query
    TextView  tvKeHNo;     // for query
    TextView  tvPosition;  // for query

    EditText   etDate;
    TextView   tvShe;  // 折數
    EditText   etSumOfSale;
    TextView   tvJianS;  // 件數
    TextView   tvBiaoZSJ;

    View       layoutCustomer;
    EditText   etXiaoSDBZ;  // 備註
    TextView   tvXiaoSDBH;  // 銷售憑單編號
    TextView   tvShuaK;
    TextView   tvXianJ;
    TextView   tvShouXF;
    LinearLayout layoutList;
    LinearLayout   layoutSum;
    /**
     * Anonymous listeners use this field because a bare this inside them would refer to the
     * listener, not to this fragment.
     */
    private Fragment mFragment = this;
    /**
     * One map per item row, keyed by the column aliases of sql_sell (xiaoSNo, sellPrice, pcs,
     * stdPrice, huoPNo, tuPNo, model, supplierName). The edit handlers overwrite sellPrice with a
     * Double and pcs with a String, so readers always fetch values through U.getMapString and
     * parse them again.
     */
    private List<Map<String, Object>> xiaoSList = new ArrayList<>();
    /**
     * Selects only item rows with LI_DYY = 1 and SHI_FQY = 1, so items deleted here by setting
     * ShiFQY to 0 drop out on the next load. The %s marks where the condition built in
     * initXiaoSList goes. Rows come newest first by XIAO_SR.
     */
    String sql_sell =
    "     select\n" +
    "        b._no as xiaoSNo,\n" +
    "        b.SHI_JXSJ as sellPrice,\n" +
    "        b.XIAO_SJS as pcs,\n" +
    "        c.BIAO_ZSJ as stdPrice,\n" +
    "        c._no as huoPNo,\n" +
    "        c.TU_PNO as tuPNo,\n" +
    "        c.GONG_YSXH as model,\n" +
    "        d.GONG_YSMC as supplierName\n" +
    "     from XIAO_SD a\n" +
    "     join XIAO_S b on b.XIAO_SDNO = a._NO and b.LI_DYY = 1 and b.SHI_FQY = 1\n" +
    "     join HUO_P c on c._NO = b.HUO_PNO\n" +
    "     join GONG_YS d on d._no = c.GONG_YSNO\n" +
    "     where\n" +
    "     %s\n" +
    "     order by b.XIAO_SR DESC\n";

    /**
     * The order matters: setQueryText must fill tvXiaoSDNo before redrawView reads it back as the
     * document key.
     */
    void init() {
        U.visibleFragment(getContext(), layout);
        U.setCanceledOnTouchOutside(getDialog(), false);
        redrawFancyButton();
        setQueryText(getArguments());
        redrawView(tvXiaoSDNo.getText().toString());
    }

    private void setQueryText(Bundle aBundle) {
        U.setArgmentItem(aBundle, "xiaoSDNo", tvXiaoSDNo, "-1");
        U.setArgmentItem(aBundle, "keHNo",    tvKeHNo,    "-1");
        U.setArgmentItem(aBundle, "position", tvPosition, "-1");
    }

    private void redrawFancyButton() {
        U.redrawFancyButton(getContext(), btnConfirm, "confirm");
        U.redrawFancyButton(getContext(), btnClose,   "close");
        U.redrawFancyButton(getContext(), btnDel,     "delete_circle");
        U.redrawBtnIconColorText(getContext(), btnSelect, "\uf14a", R.color.btn_xuan_hp, getString(R.string.btn_select_products));
    }

    private void redrawView(String xiaoSDNo) {
        // "-1" is the default that setQueryText writes when no xiaoSDNo argument was given, so
        // nothing is loaded and the totals are not drawn.
        if (xiaoSDNo.equals("-1")) return;
        try {
            XiaoSD aXiaoSD = U.getDaoSession(getActivity()).getXiaoSDDao().load(xiaoSDNo);
            tvKeHNo.setText(aXiaoSD.getKeHNo());
            redrawKeHView(tvKeHNo.getText().toString());
            tvXiaoSDBH.setText(aXiaoSD.getXiaoSDBH());
            etXiaoSDBZ.setText(aXiaoSD.getXiaoSDBZ());
            tvXianJ.setText( U.formatCurrency(getActivity(), 2, String.valueOf(aXiaoSD.getXianJ()), "0", 1) );
            tvShuaK.setText( U.formatCurrency(getActivity(), 2, String.valueOf(aXiaoSD.getShuaK()), "0", 2) );
            tvShouXF.setText( U.formatNumber(getActivity(), 4, String.valueOf(aXiaoSD.getShouXF())) );
            // Keeps the first ten characters of the stored timestamp, which matches the
            // "yyyy/MM/dd" form used for the date field. A shorter or null value throws, and the
            // catch below logs it.
            String xiaoHR  = aXiaoSD.getXiaoHR().substring(0, 10);
            etDate.setText(xiaoHR);
            initXiaoSList(xiaoSDNo);
        } catch (Exception ex) {
            U.recordError(getActivity(), ex, TAG);
        }
        // These run even when loading failed, so the item list and totals still redraw from
        // whatever xiaoSList holds.
        redrawViewDtl(getContext());
        redrawViewSum();
        layout.requestFocus();
    }

    private void initXiaoSList(String xiaoSDNo) {
        xiaoSList.clear();
        try {
            Where aWhere = new Where(sql_sell);
            // Limits the joined query to the XIAO_SD row whose _no column equals the key. The key
            // is placed into the SQL text inside single quotes.
            Where aQuery = aWhere.append(String.format(" a.%s = '%s'", XiaoSDDao.Properties._no.columnName, xiaoSDNo));
            // xiaoSList is replaced by a new list here. Maps captured by older listeners are no
            // longer part of it.
            xiaoSList = new Row(getActivity(), aQuery.toString()).getList();
        } catch (Exception ex) {
            U.recordError(getActivity(), ex, TAG);
        }
    }

    void onClickEtDate() {
        try {
            DialogFragment aFrag = new SelectDateFrag_();
            Bundle aBundle = new Bundle();
            aBundle.putString("date", etDate.getText().toString());
            aBundle.putString("pickMode", String.valueOf(0));
            aFrag.setArguments(aBundle);
            aFrag.setTargetFragment(this, 35);
            U.showDialogFragment(getFragmentManager(), aFrag);
        } catch (Exception ex) {
            U.recordError(getActivity(), ex, TAG);
        }
    }

    void onResult35(Intent result){
        U.setArgmentItem(result.getExtras(), "date", etDate, U.now("yyyy/MM/dd"));
    }

    void onFocusChangeEtSumOfSale(boolean hasFocus) {
        // Leaving the total field spreads the typed total over every row. Gaining focus only hides
        // the bottom buttons.
        if (hasFocus == false) {
            setBtnVisible(View.VISIBLE);
            String  aBiaoZSJ = tvBiaoZSJ.getText().toString();
            try {
                String  aSumOfSale = U.formatCurrency(getActivity(), 2, etSumOfSale.getText().toString(), "0", 2);
                etSumOfSale.setText(aSumOfSale);
                // The ratio of the new total to the standard-price total scales each row. For
                // example, a total of 900 against a standard total of 1000 gives 0.9, so a row
                // with standard price 200 gets sell price 180.
                double rate = U.parseDouble(getActivity(), aSumOfSale) / U.parseDouble(getActivity(), aBiaoZSJ);
                for(Map<String, Object> aMap : xiaoSList) {
                    double stdPrice = U.parseDouble(getActivity(), U.getMapString(aMap, "stdPrice"));
                    double sellPrice = stdPrice * rate;
                    aMap.put("sellPrice", sellPrice);
                }
                // redrawViewSum is not called here, so the total field keeps the typed amount
                // instead of the sum of the rounded row prices.
                tvShe.setText(calculateDiscount(U.parseDouble(getActivity(), aSumOfSale), U.parseDouble(getActivity(), aBiaoZSJ)));
                redrawViewCC();
                redrawViewDtl(getContext());
            } catch (Exception ex) {
                U.recordError(getActivity(), ex, TAG);
            }
        } else {
            setBtnVisible(View.INVISIBLE);
        }
    }

    private void redrawViewSum() {
        // With no rows, the total shows "0" and the summary block is hidden. redrawViewCC then
        // splits that 0.
        if (xiaoSList.size() == 0) {
            etSumOfSale.setText("0");
            layoutSum.setVisibility(View.INVISIBLE);
            return;
        }
        double sumOfSale = 0;
        double biaoZSJ   = 0;
        int jianS = 0;
        try {
            layoutSum.setVisibility(View.VISIBLE);
            // Each row counts once per piece. Rows at sell 180 with 2 pcs and standard 200, plus
            // sell 90 with 1 pc and standard 100, give a total of 450, 3 pieces and a standard
            // total of 500. calculateDiscount then shows "90".
            for(Map<String, Object> aMap : xiaoSList) {
                int pcs = U.parseInt( U.getMapString(aMap, "pcs") );
                sumOfSale += U.parseDouble(getActivity(), U.getMapString(aMap, "sellPrice")) * pcs;
                jianS += pcs;
                biaoZSJ += U.parseDouble(getActivity(), U.getMapString(aMap, "stdPrice")) * pcs;
            }
            etSumOfSale.setText( U.formatCurrency(getActivity(), 1, String.valueOf(sumOfSale), "0", 2) );
            tvJianS.setText(String.valueOf(jianS));
            tvBiaoZSJ.setText( U.formatCurrency(getActivity(), 2, String.valueOf(biaoZSJ), "1.0", 1) );
            tvShe.setText( calculateDiscount(sumOfSale, biaoZSJ) );
        } catch (Exception ex) {
            U.recordError(getActivity(), ex, TAG);
        }
    }

    /**
     * Returns the sale total as a percentage of the standard total, rounded: 850 against 1000
     * gives "85". A zero standard total keeps "0".
     */
    private String calculateDiscount(double aSumOfSale, double aBiaoZSJ) {
        String aResult = "0";
        try {
            if (aBiaoZSJ != 0) aResult = String.valueOf(Math.round(aSumOfSale / aBiaoZSJ * 100));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return aResult;
    }

    private void redrawViewCC() { // 現金、刷卡
        try {
            double aXianJ = U.parseDouble(getActivity(), tvXianJ.getText().toString());
            double aShuaK = U.parseDouble(getActivity(), tvShuaK.getText().toString());
            double aSumOfSale = U.parseDouble(getActivity(), etSumOfSale.getText().toString());
            // Re-splits the sale total between cash and card. If card is 0, cash takes the whole
            // total. Otherwise, if cash is 0, card takes the whole total. If both are set, cash
            // becomes total minus card: total 1000 with card 300 gives cash 700. If card exceeds
            // the total, for example card 300 against a total of 200, cash becomes "0" and card
            // becomes 200.
            if (aShuaK == 0) {
                tvXianJ.setText( U.formatCurrency(getActivity(), 2, String.valueOf(aSumOfSale), "0", 1) );
            } else if (aXianJ == 0) {
                tvShuaK.setText( U.formatCurrency(getActivity(), 2, String.valueOf(aSumOfSale), "0", 2) );
            } else {
                double aResult = aSumOfSale - aShuaK;
                if (aResult >= 0) {
                    tvXianJ.setText( U.formatCurrency(getActivity(), 2, String.valueOf(aResult), "0", 1) );
                } else {
                    tvXianJ.setText("0");
                    tvShuaK.setText( U.formatCurrency(getActivity(), 2, String.valueOf(aSumOfSale), "0", 2) );
                }
            }
        } catch (Exception ex) {
            U.recordError(getActivity(), ex, TAG);
        }
    }

    private void redrawKeHView(String aKeHNo) {
        try {
            ImageView   imgTuP   = (ImageView  ) layoutCustomer.findViewById(R.id.imgTuP);
            TextView    tvName   = (TextView   ) layoutCustomer.findViewById(R.id.tvName);
            TextView    tvNote   = (TextView   ) layoutCustomer.findViewById(R.id.tvNote);
            TextView    tvPhone  = (TextView   ) layoutCustomer.findViewById(R.id.tvPhone);
            double aImgHPx  = 4.0;
            // The listener captures the customer key as it is at draw time. setResult55 redraws
            // this view, which binds a fresh listener with the new key.
            imgTuP.setOnClickListener( onClickCustomer(this, tvKeHNo.getText().toString()) );
            U.setImgLayoutParams(getActivity(), imgTuP, aImgHPx);
            // "-1" means no customer is chosen, so the placeholder image is shown and the name,
            // phone and note are cleared.
            if (!aKeHNo.equals("-1")) {
                KeH aKeH = U.getDaoSession(getActivity()).getKeHDao().load(aKeHNo);
                String aTuPNo = aKeH.getTuPNo();
                U.redrawImage(getContext(), imgTuP, aTuPNo, R.drawable.need_people);
                U.setTextAndVisible(tvName,  aKeH.getXingM(),   99, View.GONE);
                U.setTextAndVisible(tvPhone, aKeH.getShouJH(),  20, View.INVISIBLE);
                // When the system setting QuerySaleFrag_view_all_or_some equals "view_some", the
                // customer note is blanked. Any other value shows the stored note.
                if (U.getSys(getContext(), "QuerySaleFrag_view_all_or_some").equals("view_some")) {
                    tvNote.setText("");
                } else {
                    U.setTextAndVisible(tvNote,  aKeH.getBeiZ(),    999, View.GONE);
                }
            } else {
                U.redrawImage(imgTuP, R.drawable.need_people, false);
                tvName.setVisibility(View.GONE);
                tvNote.setText("");
                tvPhone.setText("");
            }
        } catch (Exception ex) {
            U.recordError(getActivity(), ex, TAG);
        }
    }

    private View.OnClickListener onClickCustomer(final Fragment aFragment, final String aKeHNo) {
        return new View.OnClickListener() {
            @Override public void onClick(View aView) {
                try {
                    DialogFragment aFrag = new SelectCustomerFrag_();
                    Bundle aBundle = new Bundle();
                    aBundle.putString("keHNo", aKeHNo);
                    aFrag.setArguments(aBundle);
                    // Request code 55; setResult55 applies the chosen key and redraws the customer
                    // block.
                    aFrag.setTargetFragment(aFragment, 55);
                    U.showDialogFragment(getFragmentManager(), aFrag);
                } catch (Exception ex) {
                    U.recordError(getActivity(), ex, TAG);
                } } };
    }

    void setResult55(Intent result) {
        // If the result carries no keHNo, "-1" is set, and the redraw falls back to the empty
        // placeholder.
        U.setArgmentItem(result.getExtras(), "keHNo", tvKeHNo, "-1");
        redrawKeHView(tvKeHNo.getText().toString());
    }

    void onClickBtnClose() {
        U.goneFragment(getContext(), this, layout);
    }

    void onClickBtnSelect() {
        try {
            Bundle aBundle = new Bundle();
            aBundle.putString("xiaoSDNo" , tvXiaoSDNo.getText().toString());
            DialogFragment aFrag = new SelectStockFrag_();
            aFrag.setArguments(aBundle);
            // Request code 65. onClickLayoutDtlItem uses the same number for the detail dialog, so
            // a return from either one goes through setResult65.
            aFrag.setTargetFragment(this, 65);
            U.showDialogFragment(getFragmentManager(), aFrag);
        } catch (Exception ex) {
            U.recordError(getActivity(), ex, TAG);
        }
    }

    /**
     * Reloads rows from the database rather than merging, so unsaved price or piece edits made in
     * this dialog are replaced by the stored values. redrawViewCC comes last because it reads the
     * total that redrawViewSum writes.
     */
    void setResult65() {
        initXiaoSList(tvXiaoSDNo.getText().toString());
        redrawViewDtl(getContext());
        redrawViewSum();
        redrawViewCC();
    }

    private void redrawViewDtl(final Context aContext) {
        // The list is rebuilt from scratch on every call, so views and listeners from earlier
        // draws are dropped.
        layoutList.removeAllViewsInLayout();
        if (xiaoSList.size() == 0) {
            layoutList.setVisibility(View.INVISIBLE);
            return;
        }
        layoutList.setVisibility(View.VISIBLE);
        DaoSession aDaoSession       = U.getDaoSession(getActivity());
        XiaoSDao    aXiaoSDao        = aDaoSession.getXiaoSDao();
        XiaoSDtlDao aXiaoSDtlDao     = aDaoSession.getXiaoSDtlDao();
        String aXiaoSDNo = tvXiaoSDNo.getText().toString();
        for(Map<String, Object> aMap : xiaoSList) {
            // Every entry of xiaoSList gets its own inflated row. Its listeners capture that
            // entry's map and values, so an edit updates the shared list in place.
            View aView = LayoutInflater.from( getActivity() ).inflate(R.layout.frag_key_in_sale2_item, null);
            ImageView     imgTuP          = (ImageView     )aView.findViewById(R.id.imgTuP);
            TextView      tvSupplierName  = (TextView      )aView.findViewById(R.id.tvSupplierName);
            TextView      tvModel         = (TextView      )aView.findViewById(R.id.tvModel);
            EditText      etSellPrice     = (EditText      )aView.findViewById(R.id.etSellPrice);
            EditText      etPcs           = (EditText      )aView.findViewById(R.id.etPcs);
            FancyButton   btnDel          = (FancyButton   )aView.findViewById(R.id.btnDel);
            LinearLayout  layoutColorSiz  = (LinearLayout  )aView.findViewById(R.id.layoutColorSiz);
            String aXiaoSNo   = U.getMapString(aMap, "xiaoSNo");
            String aSellPrice = U.getMapString(aMap, "sellPrice");
            String aPcs       = U.getMapString(aMap, "pcs");
            String aTuPNo     = U.getMapString(aMap, "tuPNo");
            String aHuoPNo    = U.getMapString(aMap, "huoPNo");
            String aModel     = U.getMapString(aMap, "model");
            // This runs first: a row with an active KeHTH record gets disabled price and piece
            // fields and a hidden button. The branches below build on that state.
            enabItemWork(aXiaoSNo, etSellPrice, etPcs, btnDel);
            U.setImgLayoutParams(getActivity(), imgTuP, 4.0);
            U.redrawImage(aContext, imgTuP, aTuPNo, R.drawable.need_clothing);
            etSellPrice.setText( U.formatCurrency(getActivity(), 2, aSellPrice, "0", 2) );
            etPcs.setText(aPcs);
            tvSupplierName.setText(U.subString(U.getMapString(aMap, "supplierName"), 99));
            if (aModel.equals("")) tvModel.setVisibility(View.GONE);
            else {
                tvModel.setVisibility(View.VISIBLE);
                tvModel.setText(U.subString(aModel, 7));
            }
            // Rows that have active color and size detail records show those lines and turn the
            // button into an edit button that opens the detail dialog. Their piece count is locked
            // because the detail lines carry the counts.
            List<XiaoSDtl> aXiaoSDtlList = generateXiaoSDtlList(aXiaoSDtlDao, aXiaoSNo, aTuPNo);
            if (aXiaoSDtlList.size() > 0) {
                layoutColorSiz.setVisibility(View.VISIBLE);
                layoutColorSiz.removeAllViewsInLayout();
                U.redrawBtnIconOnly(aContext, btnDel, "\uf013", R.color.btn_edit);
                btnDel.setOnClickListener( onClickLayoutDtlItem(aXiaoSDNo, aHuoPNo, aXiaoSNo, aTuPNo) );
                etPcs.setEnabled(false);
                etPcs.setTextColor(Color.BLACK);
                for(XiaoSDtl aXiaoSDtl : aXiaoSDtlList) {
                    layoutColorSiz.addView(redrawColorSizView(aDaoSession, aXiaoSDtl));
                }
            } else {
                U.redrawBtnIconOnly(aContext, btnDel, "\uf00d", R.color.btn_delete);
                btnDel.setOnClickListener( onClickItemBtnDel(aXiaoSNo, aXiaoSDao, aXiaoSDtlList, aXiaoSDtlDao, aMap, aView) );
                layoutColorSiz.setVisibility(View.GONE);
                // Without detail lines, the piece field follows the price field, so a row locked
                // by enabItemWork stays locked.
                etPcs.setEnabled(etSellPrice.isEnabled());
            }
            // The values drawn at render time are handed to the focus handlers along with the
            // field, so each edit is tied to the row it was drawn for.
            etSellPrice.setOnFocusChangeListener( onFocusChangeEtSellPrice(etSellPrice, aSellPrice, aMap) );
            etPcs.setOnFocusChangeListener( onFocusChangeEtPcs(etPcs, aPcs, aMap) );
            imgTuP.setOnClickListener( onClickImgTuP(aTuPNo) );
            layoutList.addView(aView);
        }
    }

    private View redrawColorSizView(DaoSession aDaoSession, XiaoSDtl aXiaoSDtl) {
        View aView = LayoutInflater.from( getActivity() ).inflate(R.layout.frag_key_in_sale4_item2, null);
        aView.setPadding(0, 1, 0, 0);
        try {
            TextView tvColor   = (TextView    ) aView.findViewById(R.id.tvColor);
            TextView tvSiz     = (TextView    ) aView.findViewById(R.id.tvSiz);
            TextView tvPcs     = (TextView    ) aView.findViewById(R.id.tvPcs);
            FancyButton btnMinus = (FancyButton ) aView.findViewById(R.id.btnMinus);
            FancyButton btnAdd   = (FancyButton ) aView.findViewById(R.id.btnAdd);
            // Plus and minus are hidden, so these detail lines are display-only here.
            btnMinus.setVisibility(View.GONE);
            btnAdd.setVisibility(View.GONE);

            TuPColor aTuPColor = aDaoSession.getTuPColorDao().load( aXiaoSDtl.getTuPColorNo() );
            String   aColorName = aTuPColor.getColorName();
            String   aColorCode = aTuPColor.getColorCode();
            String   aColorSiz  = aDaoSession.getTuPSizDao().load( aXiaoSDtl.getTuPSizNo() ).getSiz();
            tvColor.setText( U.subString(aColorName, 7) );
            // Color.parseColor throws IllegalArgumentException for a code it cannot parse. The
            // catch logs it and returns the view with whatever was set so far.
            tvColor.setBackgroundColor(Color.parseColor(aColorCode));
            tvSiz.setText( U.subString(aColorSiz, 6) );
            tvPcs.setText( String.valueOf( aXiaoSDtl.getPcs() ) );
        } catch (Exception ex) {
            U.recordError(getContext(), ex, TAG);
        }
        return aView;
    }

    private List<XiaoSDtl> generateXiaoSDtlList(XiaoSDtlDao aXiaoSDtlDao, String aXiaoSNo, String aTuPNo) {
        // Only enabled (Enab = 1) detail lines that match both the row's XiaoSNo and its TuPNo are
        // returned.
        return aXiaoSDtlDao.queryBuilder()
                .where(XiaoSDtlDao.Properties.XiaoSNo.eq(aXiaoSNo), XiaoSDtlDao.Properties.TuPNo.eq(aTuPNo), XiaoSDtlDao.Properties.Enab.eq(1))
                .list();
    }

    /**
     * Uses the same active-KeHTH query as hasSalesReturn to decide whether a row may still be
     * edited or deleted. If any such record exists, the row is locked.
     */
    private void enabItemWork(String aXiaoSNo, EditText aEtSellPrice, EditText aEtPcs, FancyButton aBtnDel) {
        DaoSession session = U.getDaoSession(getContext());
        List<KeHTH> keHTHList = session.getKeHTHDao().queryBuilder().where(
                KeHTHDao.Properties.XiaoSNo.eq(aXiaoSNo), KeHTHDao.Properties.ShiFQY.eq(1)).list();
        if (keHTHList.size() > 0){
            aBtnDel.setVisibility(View.INVISIBLE);
            aEtSellPrice.setEnabled(false);
            aEtPcs.setEnabled(false);
        } else {
            aBtnDel.setVisibility(View.VISIBLE);
            aEtSellPrice.setEnabled(true);
            aEtPcs.setEnabled(true);
        }
    }

    private View.OnFocusChangeListener onFocusChangeEtSellPrice(final EditText aEtSellPrice, final String aSellPrice, final Map<String, Object> aMap) {
        return new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus == false) {
                    setBtnVisible(View.VISIBLE);
                    // The price shown at render time is passed in together with the typed text.
                    // The formatted result is then parsed and stored as a Double in the row map
                    // before the totals and the payment split are recomputed.
                    aEtSellPrice.setText( U.formatCurrency(getActivity(), 2, aEtSellPrice.getText().toString(), aSellPrice, 2) );
                    aMap.put("sellPrice", U.parseDouble(getActivity(), aEtSellPrice.getText().toString()));
                    redrawViewSum();
                    redrawViewCC();
                } else {
                    setBtnVisible(View.INVISIBLE);
                } } };
    }

    private View.OnFocusChangeListener onFocusChangeEtPcs(final EditText aEtPcs, final String aPcs, final Map<String, Object> aMap) {
        return new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus == false) {
                    setBtnVisible(View.VISIBLE);
                    // The piece count drawn at render time is passed in with the typed text. The
                    // result is stored back as a String, which redrawViewSum and onClickConfirm
                    // parse with U.parseInt.
                    aEtPcs.setText(U.formatInt(aEtPcs.getText().toString(), false, aPcs));
                    aMap.put("pcs", aEtPcs.getText().toString());
                    redrawViewSum();
                    redrawViewCC();
                } else {
                    setBtnVisible(View.INVISIBLE);
                } } };
    }

    private View.OnClickListener onClickImgTuP(final String aTuPNo) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    DialogFragment f = new PicFrag_();
                    Bundle b = new Bundle();
                    b.putString("tuPNo", aTuPNo);
                    f.setArguments(b);
                    U.showDialogFragment(getFragmentManager(), f);
                } catch (Exception e) {
                    U.recordError(getActivity(), e, TAG);
                } } }; }

    private View.OnClickListener onClickItemBtnDel(
            final String aXiaoSNo, final XiaoSDao aXiaoSDao, final List<XiaoSDtl> aXiaoSDtlList, final XiaoSDtlDao aXiaoSDtlDao,
            final Map<String, Object> aMap, final View aView) {
        return new View.OnClickListener() {
            @Override public void onClick(View clickedView) {
                // Asks for confirmation. Only the positive button changes data; the negative
                // button only closes the prompt.
                new AlertDialog.Builder(getActivity())
                        .setMessage(getString(R.string.msg_confirm_to_delete))
                        .setPositiveButton( R.string.btn_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Checks for a sales return again at click time, because
                                        // one could have been recorded after the row was drawn.
                                        if (hasSalesReturn(getContext(), aXiaoSNo)) {
                                            String msg = String.format("%s\n%s", getString(R.string.msg_refuned_sales_order), getString(R.string.msg_can_not_delete));
                                            U.alert(getActivity(), msg);
                                        } else {
                                            try {
                                                // The XiaoS row and its detail lines are disabled
                                                // immediately, outside any transaction and apart
                                                // from onClickConfirm. The map and view are removed
                                                // so the totals below no longer count this row.
                                                delXiaoS(aXiaoSNo, aXiaoSDao);
                                                for(XiaoSDtl aXiaoSDtl : aXiaoSDtlList) {
                                                    delXiaoSDtl(aXiaoSDtl, aXiaoSDtlDao);
                                                }
                                                xiaoSList.remove(aMap);
                                                layoutList.removeView(aView);
                                            } catch (Exception e) {
                                                U.recordError(getActivity(), e, TAG);
                                            }
                                            redrawViewSum();
                                            redrawViewCC();
                                            // The document key is passed to updateCCData on a new
                                            // SelectStockFrag_ once the totals here are redrawn.
                                            new SelectStockFrag_().updateCCData( tvXiaoSDNo.getText().toString() );
                                        } } } )
                        .setNegativeButton( R.string.abbr_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {} } ).create().show(); } }; }

    private View.OnClickListener onClickLayoutDtlItem(final String aXiaoSDNo, final String aHuoPNo, final String aXiaoSNo, final String aTuPNo) {
        return new View.OnClickListener() {
            @Override public void onClick(View clickedView) {
                try {
                    Bundle aBundle = new Bundle();
                    aBundle.putString("xiaoSDNo", aXiaoSDNo);
                    aBundle.putString("huoPNo",   aHuoPNo);
                    aBundle.putString("xiaoSNo",  aXiaoSNo);
                    aBundle.putString("tuPNo",    aTuPNo);
                    aBundle.putString("from",     "KeyInSale2");
                    DialogFragment oFrag = new KeyInSale4Frag_();
                    oFrag.setArguments(aBundle);
                    // mFragment is used because this inside the listener would not be the
                    // fragment. Code 65 routes the return to setResult65, which reloads the rows.
                    oFrag.setTargetFragment(mFragment, 65);
                    U.showDialogFragment(getFragmentManager(), oFrag);
                } catch (Exception ex) {
                    U.recordError(getActivity(), ex, TAG);
                } } }; }

    /**
     * Each focus handler calls this with INVISIBLE on gaining focus and with VISIBLE on losing it,
     * so delete, confirm and cash are hidden while a field is being edited.
     */
    private void setBtnVisible(int aVisibility) {
        btnDel.setVisibility(aVisibility);
        btnConfirm.setVisibility(aVisibility);
        btnCash.setVisibility(aVisibility); }

    void onClickConfirm(){
        try {
            DaoSession  aDaoSession  = U.getDaoSession(getActivity());
            String aRightDay = U.now();
            // A non-empty date field is joined by a space with U.time2Now(). An empty field falls
            // back to U.now().
            String aXiaoHR = etDate.getText().toString().length() > 0 ? etDate.getText().toString() +" "+ U.time2Now() : aRightDay;
            String aXiaoSDNo = tvXiaoSDNo.getText().toString();

            // The header and every row update share one transaction, and endTransaction in finally
            // closes it. The helpers catch and log their own exceptions, so those do not cancel
            // the commit.
            aDaoSession.getDatabase().beginTransaction();
            try {
            updateXiaoSD(aDaoSession, aXiaoSDNo,
                    etXiaoSDBZ.getText().toString(), tvKeHNo.getText().toString(),
                    U.parseDouble(getActivity(), tvShuaK.getText().toString()),
                    U.parseDouble(getActivity(), tvXianJ.getText().toString()),
                    U.parseDouble(getActivity(), tvShouXF.getText().toString()),
                    aXiaoHR);
            XiaoSDao aXiaoSDao = aDaoSession.getXiaoSDao();
            // Each row is saved with the date chosen above, so all items take the document's date
            // as their XiaoSR.
            for(Map<String, Object> aMap : xiaoSList) {
                updateXiaoS(aXiaoSDao,
                        U.getMapString(aMap, "xiaoSNo"),
                        U.parseDouble(getActivity(), U.getMapString(aMap, "sellPrice")), aXiaoHR,
                        U.parseInt( U.getMapString(aMap, "pcs") ));
            }
            aDaoSession.getDatabase().setTransactionSuccessful();
            } finally {
                aDaoSession.getDatabase().endTransaction();
            }
            // The result goes out as request code 1 with the position and key. The dialog closes
            // only when a target fragment exists; without one it stays open after saving.
            Fragment frag = getTargetFragment();
            if (frag != null) {
                frag.onActivityResult(1,
                        Activity.RESULT_OK,
                        new Intent()
                                .putExtra("position",  tvPosition.getText().toString())
                                .putExtra("xiaoSDNo", aXiaoSDNo));
                U.goneFragment(getContext(), this, layout);
            }
        } catch (Exception ex) {
            U.recordError(getActivity(), ex, TAG);
        }
    }

    private void updateXiaoS(XiaoSDao aXiaoSDao, String aXiaoSNo, double aSellPrice, String aXiaoHR, int aPcs) {
        try {
            // A key with no stored row makes load return null. The following setter throws, and
            // the catch logs it for that row only.
            XiaoS aXiaoS = aXiaoSDao.load(aXiaoSNo);
            aXiaoS.setShiJXSJ(aSellPrice);
            aXiaoS.setXiaoSR(aXiaoHR);
            aXiaoS.setXiaoSJS(aPcs);
            aXiaoS.setUpdDay(U.now());
            aXiaoS.setPrgName(this.getClass().getName());
            aXiaoSDao.update(aXiaoS);
            Log.d(TAG, "=========> update xiaoS ok : " + aXiaoSNo);
        } catch (Exception ex) {
            U.recordError(getContext(), ex, TAG);
        }
    }

    /**
     * Overwrites the header's note, customer, card, cash, fee and date with the dialog values,
     * then stamps UpdDay and PrgName.
     */
    private void updateXiaoSD(DaoSession aDaoSession, String aXiaoSDNo, String aXiaoSDBZ, String aKeHNo, double aShuaK, double aXianJ, double aShouXF, String aXiaoHR) {
        try {
            XiaoSDDao aXiaoSDDao = aDaoSession.getXiaoSDDao();
            XiaoSD aXiaoSD = aXiaoSDDao.load(aXiaoSDNo);
            aXiaoSD.setXiaoSDBZ(aXiaoSDBZ);
            aXiaoSD.setKeHNo(aKeHNo);
            aXiaoSD.setShuaK(aShuaK);
            aXiaoSD.setXianJ(aXianJ);
            aXiaoSD.setShouXF(aShouXF);
            aXiaoSD.setXiaoHR(aXiaoHR);
            aXiaoSD.setPrgName(this.getClass().getName());
            aXiaoSD.setUpdDay(U.now());
            aXiaoSDDao.update(aXiaoSD);
            Log.d(TAG, "==========> update xiaoSD ok : " + aXiaoSDNo);
        } catch (Exception ex) {
            U.recordError(getContext(), ex, TAG);
        }
    }

    void setBtnCash() {
        try {
            Log.d(TAG, " >>> tvShuaK : " + tvShuaK.getText().toString());
            Log.d(TAG, " >>> tvXianJ : " + tvXianJ.getText().toString());
            Log.d(TAG, " >>> tvShuaK.formatCurrency : " + U.formatCurrency(getActivity(), 2, tvShuaK.getText().toString(), "0", 2));
            Log.d(TAG, " >>> tvXianJ.formatCurrency : " + U.formatCurrency(getActivity(), 2, tvXianJ.getText().toString(), "0", 2));
            DialogFragment oFrag = new KeyInSale3Frag_();
            Bundle aBundle = new Bundle();
            aBundle.putString("xiaoSDNo", tvXiaoSDNo.getText().toString());
            // Cash and card are sent formatted, while shouXF is sent as shown. The reply returns
            // under code 30, matching setResult30.
            aBundle.putString("shuaK",    U.formatCurrency(getActivity(), 2, tvShuaK.getText().toString(), "0", 2));
            aBundle.putString("xianJ",    U.formatCurrency(getActivity(), 2, tvXianJ.getText().toString(), "0", 2));
            aBundle.putString("shouXF",   tvShouXF.getText().toString());
            oFrag.setArguments(aBundle);
            oFrag.setTargetFragment(this, 30);
            U.showDialogFragment(getFragmentManager(), oFrag);
        } catch (Exception ex) {
            U.recordError(getActivity(), ex, TAG);
        }  }

    void setResult30(Intent result) {
        // Missing extras fall back to "0" for card and cash, and to "0.0" for the fee.
        tvShuaK.setText(U.formatNumber(getActivity(), 2, U.getStringExtra(result, "shuaK", "0"), false, "0", 2));
        tvXianJ.setText(U.formatNumber(getActivity(), 2, U.getStringExtra(result, "xianJ", "0"), false, "0", 1));
        U.setArgmentItem(result.getExtras(), "shouXF", tvShouXF, "0.0");
    }

    /**
     * Returns non-empty text as soon as any item has an active sales return. The break stops the
     * loop, so the message appears once no matter how many items have returns.
     */
    private StringBuilder genCustomerReturn(List<XiaoS> aList) {
        StringBuilder aStringBuilder = new StringBuilder();
        for(XiaoS aXiaoS : aList) {
            // 刪除限制 : 銷貨單 已有退貨單，則不能刪除
            if (hasSalesReturn(getContext(), aXiaoS.get_no())) {
                aStringBuilder.append(getString(R.string.msg_refuned_sales_order));
                aStringBuilder.append("\n");
                break;
            } }
        return aStringBuilder; }

    /**
     * Only items still active (ShiFQY = 1) under this document are collected, so items already
     * deleted are neither checked nor deleted again.
     */
    private List<XiaoS> genXiaoSList(DaoSession aDaoSession, String aXiaoSDNo) {
        return aDaoSession.getXiaoSDao().queryBuilder()
                .where(XiaoSDao.Properties.XiaoSDNo.eq(aXiaoSDNo), XiaoSDao.Properties.ShiFQY.eq(1))
                .list(); }

    void onClickBtnDel(){
        DaoSession aDaoSession = U.getDaoSession(getActivity());
        String aXiaoSDNo = tvXiaoSDNo.getText().toString();
        List<XiaoS> aXiaoSList = genXiaoSList(aDaoSession, aXiaoSDNo);
        StringBuilder aStringBuilder = genCustomerReturn(aXiaoSList);
        // A document with any returned item cannot be deleted. The alert lists the reason and the
        // refusal, and no confirmation is shown.
        if (aStringBuilder.length() > 0) {
            aStringBuilder.append(getString(R.string.msg_can_not_delete)).append("\n");
            U.alert(getActivity(), aStringBuilder.toString());
            return;
        }
        new AlertDialog.Builder(getActivity())
            .setMessage(getString(R.string.msg_confirm_to_delete))
            .setPositiveButton( R.string.btn_confirm,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                        // The header, every active item and each item's enabled detail lines are
                        // disabled in one transaction. Detail lines are fetched by XiaoSNo alone,
                        // not by TuPNo as in generateXiaoSDtlList.
                        aDaoSession.getDatabase().beginTransaction();
                        try {
                        delXiaoSD(aDaoSession, aXiaoSDNo);
                        XiaoSDao aXiaoSDao = aDaoSession.getXiaoSDao();
                        for(XiaoS aXiaoS : aXiaoSList) {
                            delXiaoS(aXiaoS.get_no(), aXiaoSDao);

                            XiaoSDtlDao aXiaoSDtlDao = aDaoSession.getXiaoSDtlDao();
                            List<XiaoSDtl> aXiaoSDtlList = aXiaoSDtlDao.queryBuilder()
                                    .where(XiaoSDtlDao.Properties.XiaoSNo.eq(aXiaoS.get_no()), XiaoSDtlDao.Properties.Enab.eq(1))
                                    .list();

                            for(XiaoSDtl aXiaoSDtl : aXiaoSDtlList) {
                                delXiaoSDtl(aXiaoSDtl, aXiaoSDtlDao);
                            } }
                        aDaoSession.getDatabase().setTransactionSuccessful();
                        } finally {
                            aDaoSession.getDatabase().endTransaction();
                        }
                        // After the deletion, the target fragment gets request code 1 with the
                        // position and key, the same as after a save. KeyInSale2Frag.this names
                        // the fragment from inside the listener.
                        Fragment frag = getTargetFragment();
                        if (frag != null) {
                            frag.onActivityResult(1,
                                    Activity.RESULT_OK,
                                    new Intent()
                                            .putExtra("position",  tvPosition.getText().toString())
                                            .putExtra("xiaoSDNo", aXiaoSDNo));
                            U.goneFragment(getContext(), KeyInSale2Frag.this, layout);
                        }

                        } catch (Exception ex) { U.recordError(getActivity(), ex, TAG); } } })
            .setNegativeButton( R.string.abbr_cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                } } ).create().show(); }

    /**
     * Returns true only when at least one KeHTH record with ShiFQY = 1 references the given
     * XiaoSNo. A query failure is logged and returns false.
     */
    public boolean hasSalesReturn(Context aContext, String aXiaoSNo) {
        boolean result = false;
        try {
            DaoSession aDaoSession = U.getDaoSession(aContext);
            List<KeHTH> aKeHTHList = aDaoSession.getKeHTHDao().queryBuilder()
                    .where(KeHTHDao.Properties.XiaoSNo.eq(aXiaoSNo), KeHTHDao.Properties.ShiFQY.eq(1))
                    .list();
            if (aKeHTHList.size() > 0) result = true;
        } catch (Exception ex) {
            U.recordError(getContext(), ex, TAG);
        }
        return result;
    }

    /**
     * A soft delete: the line stays in the table with Enab = 0, which the Enab = 1 filters in this
     * class skip.
     */
    private void delXiaoSDtl(XiaoSDtl aXiaoSDtl, XiaoSDtlDao aXiaoSDtlDao) {
        try {
            aXiaoSDtl.setEnab(0);
            aXiaoSDtl.setUpdDay(U.now());
            aXiaoSDtl.setPrgName(this.getClass().getName());
            aXiaoSDtlDao.update(aXiaoSDtl);
            Log.d(TAG, "========> Del XiaoSDtl ok : " + aXiaoSDtl.get_no());
        } catch (Exception ex) {
            U.recordError(getContext(), ex, TAG);
        }
    }

    /**
     * A soft delete: ShiFQY = 0 keeps the row out of sql_sell and genXiaoSList, since both filter
     * on ShiFQY = 1.
     */
    private void delXiaoS(String aXiaoSNo, XiaoSDao aXiaoSDao) {
        try {
            XiaoS aXiaoS = aXiaoSDao.load(aXiaoSNo);
            aXiaoS.setShiFQY(0);
            aXiaoS.setUpdDay(U.now());
            aXiaoS.setPrgName(this.getClass().getName());
            aXiaoSDao.update(aXiaoS);
            Log.d(TAG, "========> Del XiaoS ok : " + aXiaoS.get_no());
        } catch (Exception ex) {
            U.recordError(getContext(), ex, TAG);
        }
    }

    private void delXiaoSD(DaoSession aDaoSession, String aXiaoSDNo) {
        try {
            XiaoSDDao aXiaoSDDao = aDaoSession.getXiaoSDDao();
            XiaoSD aXiaoSD = aXiaoSDDao.load(aXiaoSDNo);
            // ShiFQY = 0 marks the header as deleted while its row stays in the table.
            aXiaoSD.setShiFQY(0);
            aXiaoSD.setUpdDay(U.now());
            aXiaoSD.setPrgName(this.getClass().getName());
            aXiaoSDDao.update(aXiaoSD);
            Log.d(TAG, "========> Del XiaoSD ok");
        } catch (Exception ex) {
            U.recordError(getContext(), ex, TAG);
        }
    }

    void setLayout(){
        U.hideSoftInput(getContext(), layout);
    }
}
