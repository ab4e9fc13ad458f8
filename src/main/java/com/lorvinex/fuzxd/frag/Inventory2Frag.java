/*
 * Lists the items of one stock count, identified by the number held in tvPanDDNo, in a
 * RecyclerView, with each item's counted, returned, stored, lost and unconfirmed pieces.
 * setAdapter builds a query from sql_inventory, the chosen view filter and the search key, then
 * loads the rows and installs a fresh Inventory2Adapter. A scroll listener adds more rows when the
 * bottom of the list is reached. Row taps either write the exist count straight to PanD or open a
 * dialog whose target is this fragment with request code 1; its result arrives in onResult, which
 * refreshes one row or the whole list.
 */
package com.lorvinex.fuzxd.frag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvinex.fuzxd.R;
import com.lorvinex.fuzxd.common.PicFrag_;
import com.lorvinex.checks.dao.FenL;
import com.lorvinex.checks.dao.GongYS;
import com.lorvinex.checks.dao.HuoP;
import com.lorvinex.checks.dao.PanD;
import com.lorvinex.checks.dao.PanDD;
import com.lorvinex.checks.dao.PanDDao;
import com.lorvinex.fuzxd.utils.BaseRecyclerAdapter;
import com.lorvinex.fuzxd.utils.Row;
import com.lorvinex.fuzxd.utils.U;
import com.lorvinex.fuzxd.utils.Where;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.Touch;
import org.androidannotations.annotations.ViewById;

import java.util.List;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * 盘点处
 */
@EFragment(R.layout.frag_inventory2)
public class Inventory2Frag extends BaseFragment {

    /**
     * Every recordError call in this class passes this tag.
     */
    private static final String TAG = Inventory2Frag.class.getSimpleName();

    @ViewById
    LinearLayout layMenu;       // 下拉菜单
    @ViewById
    RelativeLayout layout;
    @ViewById
    FancyButton btnAll, btnUnCheck, btnStock, btnReturn, btnLost, btnExist;  // 小工具
    @ViewById
    FancyButton btnView;  // 按钮
    @ViewById
    RecyclerView rvData;    //数据
    @ViewById
    TextView tvPanDDNo;           // 盘点单号
    @ViewById
    EditText etKey;

    /**
     * Holds one of the VIEW_ constants; setAdapter reads it to choose the extra count filter, and
     * VIEW_ALL adds none.
     */
    private int viewType;   // 显示类型

    /**
     * In setAdapter each filtering view maps to one computed column: VIEW_RETURN to pcsOfReturn
     * (join d, LI_DYY = 2), VIEW_STOCK to pcsOfStock (g, 3), VIEW_LOST to pcsOfLost (h, 4),
     * VIEW_UNCHECK to pcsOfUncheck and VIEW_EXIST to existPcs.
     */
    private static int VIEW_ALL = -1;       // 所有
    private static int VIEW_UNCHECK = 0;    // 未确定
    private static int VIEW_RETURN = 2;     // 退货
    private static int VIEW_STOCK = 3;      // 存货位
    private static int VIEW_LOST = 4;       // 丢失
    private static int VIEW_EXIST = 5;      // 存在

    /**
     * Replaced on every setAdapter call; onResult, putToMap and the scroll listener all use
     * whichever instance is current.
     */
    Inventory2Adapter mAdapter;
    LinearLayoutManager mLayoutManager;

    // 查询 TABLE
    public String sql_inventory = "     select\n" +
            "        b._NO as panDNo,\n" +
            "        b.HUO_PNO as huoPNo,\n" +
            "        b.CUN_HJS as stockPcs,\n" +
            "        b.CUN_ZJS as existPcs,\n" +
            "        ifnull(d.XIAO_SJS, 0) as pcsOfReturn,\n" +
            "        ifnull(g.XIAO_SJS, 0) as pcsOfStock,\n" +
            "        ifnull(h.XIAO_SJS, 0) as pcsOfLost,\n" +
            "        c.TU_PNO as tuPNo,\n" +
            "        c.GONG_YSXH as model,\n" +
            "        ifnull(sum(i.PCS), 0) as sumDtl,\n" +
            "        f.GONG_YSMC as supplierName,\n" +
            "        (b.CUN_HJS - b.CUN_ZJS - ifnull(d.XIAO_SJS, 0) - ifnull(g.XIAO_SJS, 0) - ifnull(h.XIAO_SJS, 0)) as pcsOfUncheck\n" +
            "     from PAN_DD a\n" +
            "     join PAN_D b on b.PAN_DDNO = a._NO\n" +
            "     join HUO_P c on c._NO = b.HUO_PNO\n" +
            "     left join XIAO_S d on d.PAN_DDNO = a._NO and d.HUO_PNO = b.HUO_PNO and d.LI_DYY = 2 and d.SHI_FQY = 1\n" +
            "     left join FEN_L e on e._NO = c.FEN_LNO\n" +
            "     join GONG_YS f on f._NO = c.GONG_YSNO\n" +
            "     left join XIAO_S g on g.PAN_DDNO = a._NO and g.HUO_PNO = b.HUO_PNO and g.LI_DYY = 3 and g.SHI_FQY = 1\n" +
            "     left join XIAO_S h on h.PAN_DDNO = a._NO and h.HUO_PNO = b.HUO_PNO and h.LI_DYY = 4 and h.SHI_FQY = 1\n" +
            "     left join HUO_PDTL i on i.HUO_PNO = b.HUO_PNO and i.ENAB = 1 and i.PCS <> 0\n" +
            "     where b.SHI_FQY = 1\n" +
            "     %s\n" +
            "     group by b._NO\n" +
            "     order by supplierName, model\n";

    // =============================================================================================

    @AfterViews
    void init() {
        // setAdapter reads the count number back from tvPanDDNo for its filter, so the argument
        // must be set before the first query runs.
        U.setArgmentItem(getArguments(), "panDDNo", tvPanDDNo, "-1"); // 盘点号码
        setViewType(VIEW_ALL);
        setAdapter();
    }

    private void setAdapter() {
        // Every rebuild closes the drop-down menu, so the next onClickBtnView tap opens it again.
        layMenu.setVisibility(View.GONE);

        // The query returns one row per PanD (grouped by b._NO), and the three XIAO_S joins give 0
        // when no row matches. pcsOfUncheck is stock minus exist minus return, stored and lost;
        // for example CUN_HJS 10, CUN_ZJS 4, returned 2, stored 1 and lost 0 gives 3. The %s slot
        // sits between WHERE and GROUP BY, so each added condition starts with "and".
        Where where = new Where(sql_inventory);
        where.appendId(" and a.%s = '%s'", PanDD.p._no, tvPanDDNo);

        // Only rows with a positive count of the chosen kind remain, and VIEW_ALL matches no
        // branch, so it keeps every row.
        if (viewType == VIEW_UNCHECK) {
            where.append(" and pcsOfUncheck > 0");
        } else if (viewType == VIEW_RETURN) {
            where.append(" and pcsOfReturn > 0");
        } else if (viewType == VIEW_STOCK) {
            where.append(" and pcsOfStock > 0");
        } else if (viewType == VIEW_LOST) {
            where.append(" and pcsOfLost > 0");
        } else if (viewType == VIEW_EXIST) {
            where.append(" and existPcs > 0");
        }

        // An empty key adds no text filter; otherwise the key is matched as a substring of model,
        // HuoPBZ, supplier name or FenL name. Items with no FenL row (left join e) can match only
        // through the other three.
        String key = etKey.getText().toString();
        if (key.length() > 0) {
            // 单引号转义，避免破坏 SQL
            String escapedKey = key.replace("'", "''");
            where.append(String.format(" and (c.%s like '%%%s%%' or c.%s like '%%%s%%' or f.%s like '%%%s%%' or e.%s like '%%%s%%')",
                                       HuoP.p.GongYSXH.columnName, escapedKey, HuoP.p.HuoPBZ.columnName, escapedKey,
                                       GongYS.p.GongYSMC.columnName, escapedKey, FenL.p.FenLMC.columnName, escapedKey));
        }

        try {
            // Failures are passed to recordError; if one happens before rvData.setAdapter, the
            // RecyclerView keeps showing the previous list.
            Row row = new Row(getContext(), where.toString());

            List<Map<String, Object>> datas = row.getList();
            mAdapter = new Inventory2Adapter(getContext(), this);
            mAdapter.setContext(getContext());
            mAdapter.initList(datas, "supplierName");
            // Called once here and again from the scroll listener while the shown list is shorter
            // than the full list.
            mAdapter.addDatasToViewList();
            mLayoutManager = new LinearLayoutManager(getContext());
            rvData.setLayoutManager(mLayoutManager);
            rvData.setAdapter(mAdapter);
            // Each rebuild adds a listener bound to the new layout manager, so clearing first
            // keeps exactly one attached.
            rvData.clearOnScrollListeners();
            rvData.addOnScrollListener(onScrollListener(mLayoutManager));
        } catch (Exception e) {
            U.recordError(getContext(), e, TAG);
        }
    }

    /* 滚动监听 */
    private RecyclerView.OnScrollListener onScrollListener(final LinearLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {
            // Updated by onScrolled and read when scrolling stops.
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // More rows are added only once scrolling has stopped with the final item in view;
                // with 20 items shown, lastVisibleItem 19 plus 1 equals getItemCount 20. The size
                // check stops further calls once viewList and allList are the same size.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == mAdapter.getItemCount()) {
                    if (mAdapter.getViewList().size() != mAdapter.getAllList().size())
                        mAdapter.addDatasToViewList();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        };
    }

    @TextChange(R.id.etKey)
    void onTextChange() {
        // Each keystroke rebuilds the query and adapter from scratch, keeping the current
        // viewType.
        setAdapter();
    }

    private void setViewType(int type) {
        viewType = type;
    }

    @Click(R.id.btnView)
    void onClickBtnView() {
        // GONE opens the menu; any other visibility closes it.
        if (layMenu.getVisibility() == View.GONE) {
            U.visibleByScale(getContext(), layMenu);
        } else {
            U.goneByScale(getContext(), layMenu);
        }
    }

    /**
     * Request code 1 matches the setTargetFragment calls in onClickBtnNo and onClickBtnYes, so
     * results from both dialogs arrive here.
     */
    @OnActivityResult(1)
    void onResult(Intent intent) {
        int position = U.parseInt(U.getStringExtra(intent, "position", "-1"));
        String panDNo = U.getStringExtra(intent, "panDNo", "-1");

        // If either value is "-1" the whole list is reloaded; otherwise only the row at position
        // is redrawn with fresh counts.
        if (position == -1 || panDNo.equals("-1")) {
            setAdapter();
        } else {
            Map<String, Object> map = putToMap(panDNo, position);
            mAdapter.setItemView(position, map);
        }
    }

    // 重写部分赋值
    private Map<String, Object> putToMap(String panDNo, int position) {
        // The map at position is changed in place and returned, so on a failed or empty query the
        // row keeps its old values.
        Map<String, Object> map = mAdapter.getMap(position);

        try {
            Where where = new Where(sql_inventory);
            where.append(String.format(" and b.%s = '%s'", PanD.p._no.columnName, panDNo));
            Row row = new Row(getContext(), where.toString());
            if (row.size() > 0) {
                Row row2 = row.get(0);
                // Only the five count fields are refreshed; model, supplier and sumDtl keep their
                // loaded values.
                map.put("existPcs", row2.getString("existPcs") );
                map.put("pcsOfReturn", row2.getString("pcsOfReturn"));
                map.put("pcsOfStock", row2.getString("pcsOfStock"));
                map.put("pcsOfLost", row2.getString("pcsOfLost"));
                map.put("pcsOfUncheck", row2.getString("pcsOfUncheck"));
            }
        } catch (Exception e) {
            U.recordError(getContext(), e, TAG);
        }

        return map;
    }

    /**
     * All six menu buttons go through here. The view type is set before setAdapter runs so the new
     * filter is used.
     */
    private void redrawView(int type) {
        setViewType(type);
        U.goneByScale(getContext(), layMenu);
        setAdapter();
    }

    @Click(R.id.btnAll)
    void onClickBtnAll() {
        redrawView(VIEW_ALL);
    }

    @Click(R.id.btnReturn)
    void onClickBtnReturn() {
        redrawView(VIEW_RETURN);
    }

    @Click(R.id.btnStock)
    void onClickBtnStock() {
        redrawView(VIEW_STOCK);
    }

    @Click(R.id.btnLost)
    void onClickBtnLost() {
        redrawView(VIEW_LOST);
    }

    @Click(R.id.btnUnCheck)
    void onClickBtnUnCheck() {
        redrawView(VIEW_UNCHECK);
    }

    @Click(R.id.btnExist)
    void onClickBtnExist() {
        redrawView(VIEW_EXIST);
    }

    @Touch(R.id.layout)
    void onTouchLayout() {
        U.hideSoftInput(getContext(), layout);
        U.goneByScale(getContext(), layMenu);
    }

    /**
     * Adapter for the sql_inventory rows; the fragment reference becomes the dialogs' target so
     * their results reach onResult.
     */
    class Inventory2Adapter extends BaseRecyclerAdapter {

        private Context mContext;
        private Fragment fragment;

        Inventory2Adapter(Context mContext, Fragment fragment) {
            this.mContext = mContext;
            this.fragment = fragment;
        }

        @Override
        public ItemViewHolder onCreate(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.frag_inventory2_item, parent, false);
            return new ItemViewHolder(view);
        }

        // 在点击事件中 让接口回调到 onBind 中， 设置点击之后的改变！
        @Override
        public void onBind(RecyclerView.ViewHolder holder, int position, Map<String, Object> map) {
            // All values are read as strings, so the checks below compare text such as "0" or
            // equal digits, not numbers.
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder h = (ItemViewHolder) holder;

                String tuPNo = getValue(map, "tuPNo");
                String huoPNo = getValue(map, "huoPNo");
                String panDNo = getValue(map, "panDNo");
                String stockPcs = getValue(map, "stockPcs");
                String existPcs = getValue(map, "existPcs");
                String pcsOfReturn = getValue(map, "pcsOfReturn");
                String pcsOfStock = getValue(map, "pcsOfStock");
                String pcsOfLost = getValue(map, "pcsOfLost");
                String pcsOfUncheck = getValue(map, "pcsOfUncheck");

                U.setImgLayoutParams(getActivity(), h.imgHuoP, getColumns());
                U.redrawImage(mContext, h.imgHuoP, tuPNo, R.drawable.need_clothing);

                setTextAndVisible(h.tvRightBottom, map, "model");   // 型号

                h.tvRightTop.setText(stockPcs);
                h.tvData.setText(genPcsData(stockPcs, existPcs, pcsOfReturn, pcsOfStock, pcsOfLost, pcsOfUncheck));

                // A sumDtl of "0" means no enabled HUO_PDTL rows with nonzero PCS for the item; it
                // shows btnNo, and any other value shows btnYes. The two buttons open different
                // dialogs.
                redrawIcon(getValue(map,"sumDtl"), h.btnYes, h.btnNo);

                h.imgHuoP.setOnClickListener(onClickImgHuoP(mContext, tuPNo));
                h.btnNo.setOnClickListener(onClickBtnNo(mContext, panDNo, position));
                h.btnYes.setOnClickListener(onClickBtnYes(mContext, panDNo, tuPNo, huoPNo, position));

                redrawBackGroundColor(pcsOfUncheck, h.layoutSel, h.layoutAlert);
                // Tapping toggles only the two pure states. With stock 5 and unconfirmed 5, a tap
                // sets exist 5 and unconfirmed 0; stock then equals exist, so the next tap sets
                // exist 0 and unconfirmed 5. Mixed counts, such as exist 2 and lost 3, get no tap
                // handler, and the null also clears a handler left on a recycled holder.
                if (stockPcs.equals(pcsOfUncheck)) { // 全部都未盘点
                    h.layoutSel.setOnClickListener(onClickLaySel(map, stockPcs, "0", position, panDNo));
                } else if (stockPcs.equals(existPcs)) { // 全部都盘点完毕了
                    h.layoutSel.setOnClickListener(onClickLaySel(map, "0", stockPcs, position, panDNo));
                } else {
                    h.layoutSel.setOnClickListener(null);
                }
            }
        }

        /* 背景 */
        private View.OnClickListener onClickLaySel(final Map<String, Object> map, final String existPcs, final String unCheckPcs,
                                                   final int position, final String panDNo) {
            // The map is changed and redrawn before PanD is written. Only CunZJS is stored,
            // because the query derives pcsOfUncheck from it.
            return v -> {
                try {
                    map.put("existPcs", existPcs);
                    map.put("pcsOfUncheck", unCheckPcs);
                    mAdapter.setItemView(position, map);

                    PanDDao panDDao = U.getDaoSession(mContext).getPanDDao();
                    PanD panD = panDDao.load(panDNo);
                    panD.setCunZJS(U.parseInt(existPcs));        // 设置存在数量
                    panD.setUpdDay(U.now());
                    // Inside the lambda getClass() is the adapter's class, so PrgName records
                    // Inventory2Adapter's name.
                    panD.setPrgName(getClass().getName());
                    panDDao.update(panD);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            };
        }

        // 有未确定的，则改变背景色
        private void redrawBackGroundColor(String pcsOfUncheck, RelativeLayout layoutSel, LinearLayout layoutAlert) {
            // Rows with unconfirmed "0" get Wheat on both layouts; any other value gets
            // item_color.
            if (pcsOfUncheck.equals("0")) {
                layoutSel.setBackgroundColor(getResources().getColor(R.color.Wheat));
                layoutAlert.setBackgroundColor(getResources().getColor(R.color.Wheat));
            } else {
                layoutSel.setBackgroundColor(getResources().getColor(R.color.item_color));
                layoutAlert.setBackgroundColor(getResources().getColor(R.color.item_color));
            }
        }

        /**
         * Passes panDNo and position (as text) so onResult can refresh just this row.
         */
        private View.OnClickListener onClickBtnNo(final Context mContext, final String panDNo, final int position) {
            return v -> {
                try {
                    DialogFragment dialog = new Inventory3Frag_();
                    Bundle bundle = new Bundle();
                    bundle.putString("panDNo", panDNo);
                    bundle.putString("position", String.valueOf(position));
                    dialog.setArguments(bundle);
                    dialog.setTargetFragment(this.fragment, 1);
                    U.showDialogFragment(getFragmentManager(), dialog);
                } catch (Exception e) {
                    U.recordError(mContext, e, TAG);
                }
            };
        }

        /**
         * Works like onClickBtnNo but also passes tuPNo and huoPNo to the Inventory4Frag_ dialog.
         */
        private View.OnClickListener onClickBtnYes(final Context mContext, final String panDNo, final String tuPNo, final String huoPNo, final int position) {
            return v -> {
                try {
                    DialogFragment dialog = new Inventory4Frag_();
                    Bundle bundle = new Bundle();
                    bundle.putString("panDNo", panDNo);
                    bundle.putString("tuPNo", tuPNo);
                    bundle.putString("huoPNo", huoPNo);
                    bundle.putString("position", String.valueOf(position));
                    dialog.setArguments(bundle);
                    dialog.setTargetFragment(this.fragment, 1);
                    U.showDialogFragment(getFragmentManager(), dialog);
                } catch (Exception e) {
                    U.recordError(mContext, e, TAG);
                }
            };
        }

        /**
         * This dialog has no target fragment, so closing it never reaches onResult.
         */
        private View.OnClickListener onClickImgHuoP(final Context mContext, final String tuPNo) {
            return v -> {
                try {
                    DialogFragment dialog = new PicFrag_();
                    Bundle bundle = new Bundle();
                    bundle.putString("tuPNo", tuPNo);
                    dialog.setArguments(bundle);
                    U.showDialogFragment(getFragmentManager(), dialog);
                } catch (Exception e) {
                    U.recordError(mContext, e, TAG);
                }
            };
        }

        private void redrawIcon(String sumDtl, ImageButton btnYes, FancyButton btnNo) {
            if (sumDtl.equals("0")) {
                btnYes.setVisibility(View.GONE);
                btnNo.setVisibility(View.VISIBLE);
            } else {
                btnYes.setVisibility(View.VISIBLE);
                btnNo.setVisibility(View.GONE);
            }
        }

        /**
         * When stock equals exist, the text is a single "all N pcs, ok" line. Otherwise each
         * nonzero count becomes a part, and every part after exist starts on a new line through
         * getTempStr. Stock 10, exist 4, return 2 and unconfirmed 4 give exist 4, then return 2
         * and unconfirmed 4 on following lines. On an exception the result stays empty and the
         * error is logged.
         */
        private String genPcsData(String stockPcs, String existPcs, String pcsOfReturn, String pcsOfStock, String pcsOfLost, String pcsOfUncheck) {
            String result = "";
            try {
                if (stockPcs.equals(existPcs))
                    result = String.format("%s %s %s, ok", getString(R.string.inventory_all), stockPcs, getString(R.string.abbr_pcs));
                else {
                    result = String.format("%s%s%s%s%s",
                            (existPcs.equals("0")) ? "" : getString(R.string.inventory_exist) + " " + existPcs,
                            (pcsOfReturn.equals("0")) ? "" : getTempStr(getString(R.string.inventory_return_to_supplier), pcsOfReturn),
                            (pcsOfStock.equals("0")) ? "" : getTempStr(getString(R.string.inventory_stored), pcsOfStock),
                            (pcsOfLost.equals("0")) ? "" : getTempStr(getString(R.string.inventory_lost), pcsOfLost),
                            (pcsOfUncheck.equals("0")) ? "" : getTempStr(getString(R.string.inventory_unconfirm), pcsOfUncheck));
                }
            } catch (Exception e) {
                U.recordError(Inventory2Frag.this.getContext(), e, TAG);
            }
            return  result;
        }

        private String getTempStr(String header, String pcsData) {
            // A line break, then the header and the count separated by a space.
            return  String.format("%s%s %s", "\n", header, pcsData);
        }

        /**
         * Child views are looked up once per inflated item, so onBind does no findViewById calls.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            ImageView imgHuoP;
            RelativeLayout layoutSel;
            ImageButton btnYes;
            FancyButton btnNo;
            TextView tvRightBottom, tvRightTop, tvData;
            LinearLayout layoutAlert;

            ItemViewHolder(View view) {
                super(view);
                layoutAlert = (LinearLayout) view.findViewById(R.id.layoutAlert );
                layoutSel = (RelativeLayout) view.findViewById(R.id.layoutSel );
                imgHuoP = (ImageView) view.findViewById(R.id.imgHuoP);
                tvRightTop = (TextView) view.findViewById(R.id.tvRightTop);
                tvData = (TextView) view.findViewById(R.id.tvData);
                tvRightBottom = (TextView) view.findViewById(R.id.tvRightBottom);
                btnNo = (FancyButton) view.findViewById(R.id.btnNo);
                btnYes = (ImageButton) view.findViewById(R.id.btnYes);
            }
        }
    }
}
