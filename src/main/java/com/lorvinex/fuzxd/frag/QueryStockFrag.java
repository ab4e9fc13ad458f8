/*
 * Shows stock per picture record (TU_P) as a grid or list, filtered by supplier, category, date,
 * cost, price, remark, keyword, stock range and order state. Every filter change runs setAdapter,
 * which builds the full SQL from the filter views, loads the rows and installs a new adapter and
 * scroll listener. The filter and mode state lives as text in TextViews and EditTexts, so any
 * handler that changes one of them must call setAdapter afterwards. Dialogs opened from the
 * toolbar and from items send results back through request codes 25 and 1, which either re-query
 * or patch one row.
 */
package com.lorvinex.fuzxd.frag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvinex.fuzxd.R;
import com.lorvinex.fuzxd.common.FilterFrag_;
import com.lorvinex.checks.dao.TuPDao;
import com.lorvinex.fuzxd.utils.BaseRecyclerAdapter;
import com.lorvinex.fuzxd.utils.Row;
import com.lorvinex.fuzxd.utils.U;
import com.lorvinex.fuzxd.utils.Where;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

import java.util.List;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Holds the query state in its views, shows the stock panel and span picker on demand, and
 * rebuilds the adapter on every change; display mode and span count are read from stored settings
 * under SYS_KEY_MODE and SYS_KEY_SPAN_COUNT.
 */
@EFragment(R.layout.frag_query_stock)
public class QueryStockFrag extends BaseFragment {

  private final static String TAG = QueryStockFrag.class.getSimpleName();

  @ViewById
  RecyclerView rvData;
  @ViewById
  FancyButton btnClose, btnMode, btnConfirm, btnFilter;

  // -----------------------------------------------------

  @ViewById
  FancyButton btnStock, btnStockFull, btnStockZero, btnStockRemain;
  @ViewById
  FancyButton btnOrderAll, btnOrderYes, btnOrderNo; // order mode

  @ViewById
  FancyButton btnMore, btnLess;
  @ViewById
  EditText etMore, etLess;
  @ViewById
  EditText etKey;

  /**
   * The tvQry* views are the filter store: setQueryText writes them from a Bundle, setAdapter
   * reads them into where-conditions, and onClickBtnFilter copies them out to the filter dialog.
   */
  @ViewById
  TextView tvQryGongYSNo;
  @ViewById
  TextView tvQryRiQ1;
  @ViewById
  TextView tvQryRiQ2;
  @ViewById
  TextView tvQryFenLNo;
  @ViewById
  TextView tvQryGongYSXH;
  @ViewById
  TextView tvQryJingHJ1;
  @ViewById
  TextView tvQryJingHJ2;
  @ViewById
  TextView tvQryBiaoZSJ1;
  @ViewById
  TextView tvQryBiaoZSJ2;
  @ViewById
  TextView tvQryHuoPBZ;
  /**
   * Holds one of the MODE_* codes, or "" after Confirm; only MODE_NOT_YET_SOLD changes the query,
   * while the other codes only choose which stock button gets a thick border.
   */
  @ViewById
  TextView tvStockMode;
  /**
   * Holds one of the ORDER_* codes; setAdapter turns "0" into orderCount > 0, "1" into orderCount
   * = 0, and adds nothing for "2".
   */
  @ViewById
  TextView tvOrderMode;

  /**
   * layoutSpan is the grid column picker and layoutStock the stock/order panel; opening one hides
   * the other.
   */
  @ViewById
  LinearLayout layoutSpan, layoutStock;
  @ViewById
  ImageButton btnSpan1, btnSpan2, btnSpan3, btnSpan4, btnSpan5;
  @ViewById
  RelativeLayout layout;

  // --------------------------------

  private final String SYS_KEY_MODE = "QueryStockFrag_gird_or_list";
  /**
   * Stored value is "1" to "5", written by the span buttons and read when a grid layout manager is
   * built.
   */
  private final String SYS_KEY_SPAN_COUNT = "QueryStockFrag_span_count";
  /**
   * Only the manager that matches the current view mode is assigned by setAdapter, and the scroll
   * listener reads that same one.
   */
  private GridLayoutManager mGridLayoutManager;
  private LinearLayoutManager mLinearLayoutManager;
  /**
   * Replaced by a new instance on every setAdapter call; item handlers and onResult always work on
   * the latest one.
   */
  QueryStockAdapter mAdapter;

  /**
   * Stock mode codes compared as text against tvStockMode.
   */
  private final String MODE_HAS_STOCK = "0";
  private final String MODE_ZERO_STOCK = "1";
  private final String MODE_NOT_YET_SOLD = "2";

  /**
   * Order mode codes compared as text against tvOrderMode.
   */
  private final String ORDER_YES = "0";
  private final String ORDER_NO = "1";
  private final String ORDER_ALL = "2";

  /**
   * Filters must be copied from the arguments before the first setAdapter so the first query
   * already uses them; the stock mode "0" set here does not alter the query, so the first range
   * comes only from whatever etMore and etLess hold.
   */
  @AfterViews
  void init() {
    tvStockMode.setText(MODE_HAS_STOCK);
    tvOrderMode.setText(ORDER_ALL);

    redrawBtn(getContext());
    setQueryText(getArguments());
    setAdapter();
  }

  /**
   * The two range labels mirror the having conditions the Remain and Zero buttons produce: pcs > 0
   * and pcs <= 0.
   */
  private void redrawBtn(Context context) {
    U.redrawFancyButton(context, btnFilter, "filter");
    U.redrawFancyButton(context, btnConfirm, "confirm");
    U.redrawFancyButton(context, btnClose, "close");
    redrawBtnMode(context);

    U.redrawBtnIconAndBorder(context, btnStock , "\uf242", R.color.RoyalBlue, R.color.WhiteSmoke);
    U.redrawBtnIconOnly(context, btnMore , "\uf536", R.color.Black);
    U.redrawBtnIconOnly(context, btnLess , "\uf537", R.color.Black);

    String s = String.format(" 0 < %s", getString(R.string.income_in_stock_not_view));
    btnStockRemain.setText(s);
    s = String.format(" %s ≤ 0", getString(R.string.income_in_stock_not_view));
    btnStockZero.setText(s);
  }

  /**
   * Clearing tvStockMode makes setAdapter use the typed etMore/etLess range instead of the "not
   * yet sold" override, and leaves no stock button highlighted.
   */
  @Click(R.id.btnConfirm)
  void onClickBtnConfirm() {
    tvStockMode.setText("");
    setAdapter();
    U.goneByScale(getContext(), layoutStock);
    U.hideSoftInput(getContext(), layout);
  }

  /**
   * Shared by the three order buttons: store the code, re-query, then close the panel and
   * keyboard.
   */
  private void onClickHotKeyOfOrder(String orderMode) {
    tvOrderMode.setText(orderMode);
    setAdapter();
    U.goneByScale(getContext(), layoutStock);
    U.hideSoftInput(getContext(), layout);
  }

  @Click(R.id.btnOrderAll)
  void onClickBtnOrderAll() {
    onClickHotKeyOfOrder(ORDER_ALL);
  }

  @Click(R.id.btnOrderYes)
  void onClickBtnOrderYes() {
    onClickHotKeyOfOrder(ORDER_YES);
  }

  @Click(R.id.btnOrderNo)
  void onClickBtnOrderNo() {
    onClickHotKeyOfOrder(ORDER_NO);
  }

  // hot key of stock num, use <etMore> <etLess> <tvStockMode>
  private void onClickHotKeyOfStock(String stockMode, String more, String less) {
    // The values written here feed straight into the having clause built by setAdapter.
    tvStockMode.setText(stockMode);
    etMore.setText(more); // pcs >
    etLess.setText(less); // pcs <=

    setAdapter();
    U.goneByScale(getContext(), layoutStock);
    U.hideSoftInput(getContext(), layout);
  }

  @Click(R.id.btnStockFull)
  void onClickBtnStockFull() { // full
    onClickHotKeyOfStock(MODE_NOT_YET_SOLD, "", "");
  }

  @Click(R.id.btnStockRemain)
  void onClickBtnStockRemain() { // remain
    // Example: Remain sets more "0" and less "", so setAdapter builds " having pcs > 0"; Zero
    // gives " having pcs <= 0".
    onClickHotKeyOfStock(MODE_HAS_STOCK, "0", "");
  }

  @Click(R.id.btnStockZero)
  void onClickBtnStockZero() { // zero
    onClickHotKeyOfStock(MODE_ZERO_STOCK, "", "0");
  }

  /**
   * Shows the icon of the current mode, "grid" unless a different value has been stored.
   */
  private void redrawBtnMode(Context context){
    String sysMode = U.getSys(context, SYS_KEY_MODE, "grid");
    if(sysMode.equals("grid")){
      U.redrawFancyButton(context, btnMode, "grid");
    } else {
      U.redrawFancyButton(context, btnMode, "list");
    }
  }

  /**
   * Filters with no value in the bundle get "-1" for the supplier and category ids and "" for the
   * rest; one failure is logged and the remaining fields are not set.
   */
  private void setQueryText(Bundle bundle) {
    try {
      U.setArgmentItem(bundle, "qryGongYSNo", tvQryGongYSNo, "-1");
      U.setArgmentItem(bundle, "qryFenLNo", tvQryFenLNo, "-1");
      U.setArgmentItem(bundle, "qryRiQ1", tvQryRiQ1, "");
      U.setArgmentItem(bundle, "qryRiQ2", tvQryRiQ2, "");
      U.setArgmentItem(bundle, "qryGongYSXH", tvQryGongYSXH, "");
      U.setArgmentItem(bundle, "qryJingHJ1", tvQryJingHJ1, "");
      U.setArgmentItem(bundle, "qryJingHJ2", tvQryJingHJ2, "");
      U.setArgmentItem(bundle, "qryBiaoZSJ1", tvQryBiaoZSJ1, "");
      U.setArgmentItem(bundle, "qryBiaoZSJ2", tvQryBiaoZSJ2, "");
      U.setArgmentItem(bundle, "qryHuoPBZ", tvQryHuoPBZ, "");

    }catch (Exception e){
      U.recordError(getActivity(), e, TAG);
    }
  }

  /**
   * Having clause rules: mode "2" gives pcsOut = 0 and ignores both fields; otherwise a non-empty
   * more gives pcs > more, a non-empty less gives pcs <= less, and both together give the range.
   * Example: more "5", less "20" becomes " having pcs > 5 and pcs <= 20".
   */
  private void setAdapter(){
    StringBuilder sb = new StringBuilder();
    String s1 = etMore.getText().toString(); 	// >
    String s2 = etLess.getText().toString();	// <=
    // Checked first, so a stale range left in the fields has no effect in this mode.
    if(tvStockMode.getText().toString().equals(MODE_NOT_YET_SOLD)){
      sb.append(" having pcsOut = 0 ");

    }else if(s1.length() > 0 && s2.length() <= 0){
      // Reached only when more is filled and less is empty.
      sb.append(" having pcs > ");
      sb.append(U.parseInt(s1,0));

    }else if(s1.length() > 0){
      // Reached only when both fields are filled.
      sb.append(" having pcs > ");
      sb.append(U.parseInt(s1,0));
      sb.append(" and pcs <= ");
      sb.append(U.parseInt(s2,999));

    }else if(s2.length() > 0){
      sb.append(" having pcs <= ");
      sb.append(U.parseInt(s2,999));
    }

    // The sql template has two %s slots, one before group by and one after it; the having text
    // goes with the template because a having clause must follow group by, while these conditions
    // filter the joined rows before grouping.
    Where where = new Where(sql, sb.toString())
        .appendId(" and b.gongYSNo = '%s'", tvQryGongYSNo)
        .appendId(" and b.fenLNo = '%s'", tvQryFenLNo)
        .append(" and b.jinHR >= '%s 00:00:00'", tvQryRiQ1)
        .append(" and b.jinHR <= '%s 23:59:59'", tvQryRiQ2)
        .append(" and b.jinHJ >= %s", tvQryJingHJ1)
        .append(" and b.jinHJ <= %s", tvQryJingHJ2)
        .append(" and b.model like '%%%s%%'", tvQryGongYSXH)
        .append(" and b.huoPBZ like '%%%s%%'", tvQryHuoPBZ)
        .append(" and b.biaoZSJ >= %s", tvQryBiaoZSJ1)
        .append(" and b.biaoZSJ <= %s", tvQryBiaoZSJ2);
    // quotes are doubled so the key stays inside the SQL string literal
    s1 = etKey.getText().toString().replace("'", "''");
    // The keyword is matched as a substring of model, remark, supplier name or category name, so
    // "ab" matches any row with "ab" in one of them.
    if(s1.length() > 0){
      s1 = String.format(" and (%s like '%%%s%%' or %s like '%%%s%%' or %s like '%%%s%%' or %s like '%%%s%%')",
          "b.model", s1, "b.huoPBZ", s1, "b.supplierName", s1, "b.fenlMC", s1);
      where.append(s1);
    }
    // orderCount is the count from subquery d, so these filters run after grouping like the stock
    // range.
    s1 = tvOrderMode.getText().toString();
    if(s1.equals(ORDER_YES)){
      where.append(" and orderCount > 0");
    }else if(s1.equals(ORDER_NO)){
      where.append(" and orderCount = 0");
    }
    Log.d(TAG," >>>>>> sql : " + where.toString());

    // A failing query or adapter step is logged and the old adapter stays on screen.
    try {
      Context context = getContext();
      List<Map<String, Object>> list = new Row(getActivity(), where.toString()).getList();
      // Mode and span count are read from storage on each call, so the span buttons and btnMode
      // only need to store a value and call this method.
      String viewMode = U.getSys(context,SYS_KEY_MODE,"grid");
      String s = U.getSys(context,SYS_KEY_SPAN_COUNT,"3"); //span count

      // The rows are handed to the adapter under the key "supplierName", and addDatasToViewList
      // fills the first visible batch.
      mAdapter = new QueryStockAdapter(context, viewMode, this);
      mAdapter.setContext(context);
      mAdapter.initList(list, "supplierName");
      mAdapter.addDatasToViewList();

      // Each branch assigns the layout manager that the new scroll listener will query for the
      // last visible position.
      if(viewMode.equals("list")){
        mLinearLayoutManager = new LinearLayoutManager(context);
        rvData.setLayoutManager(mLinearLayoutManager);

      }else{
        mAdapter.setColumns(U.parseInt(s,3));
        mGridLayoutManager = new GridLayoutManager(context, mAdapter.getColumns());
        rvData.setLayoutManager(mGridLayoutManager);
      }

      rvData.setAdapter(mAdapter);
      // Clearing first keeps one listener per adapter; without it each re-query would add another
      // listener that loads more rows.
      rvData.clearOnScrollListeners();
      rvData.addOnScrollListener(onScrollListener(viewMode));

    } catch (Exception e) {
      U.recordError(getActivity(), e, TAG);
    }
  }

  /**
   * viewMode is captured so the listener keeps reading the layout manager that was built with it.
   */
  private RecyclerView.OnScrollListener onScrollListener(String viewMode){
    return new RecyclerView.OnScrollListener() {
      int lastVisibleItem;
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Fires when scrolling stops with the last adapter item visible; lastVisibleItem + 1
        // equals getItemCount when the final position is on screen.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()) {
          // Stops loading once the visible list is as long as the full result list.
          if(mAdapter.getViewList().size() != mAdapter.getAllList().size()) {
            mAdapter.addDatasToViewList();
          }
        }
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Updated on each scroll event so the idle check uses the latest last visible position.
        if (viewMode.equals("list")) {
          lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
        } else {
          lastVisibleItem = mGridLayoutManager.findLastVisibleItemPosition();
        }
      }
    };

  }

  /**
   * Built with a fixed viewMode, so switching mode needs a new adapter; setAdapter creates one on
   * each call.
   */
  class QueryStockAdapter extends BaseRecyclerAdapter {
    private Context mContext;
    private String viewMode;
    private Fragment mFragment;

    /**
     * mFragment is set as the target of the item dialogs so their results come back to onResult.
     */
    QueryStockAdapter(Context context, String viewMode, Fragment fragment) {
      this.mContext = context;
      this.viewMode = viewMode;
      this.mFragment = fragment;
    }

    /**
     * Holder for the list row layout, which adds an image, a stock formula line and a detail line.
     */
    class ListViewHolder extends RecyclerView.ViewHolder {
      ImageView imgTuP;
      TextView tvMajor, tvDetail, tvRightTop, tvRightBottom;
      RelativeLayout layout;
      FancyButton btnLeftTop;

      ListViewHolder(View itemView) {
        super(itemView);
        imgTuP = itemView.findViewById(R.id.imgTuP);
        tvMajor = itemView.findViewById(R.id.tvMajor);
        tvDetail = itemView.findViewById(R.id.tvDetail);
        tvRightTop = itemView.findViewById(R.id.tvRightTop);
        tvRightBottom = itemView.findViewById(R.id.tvRightBottom);
        layout = itemView.findViewById(R.id.layout);
        btnLeftTop = itemView.findViewById(R.id.btnLeftTop);
      }
    }

    /**
     * Holder for the grid cell, showing image, pcs, model and the order icon.
     */
    class GridViewHolder extends RecyclerView.ViewHolder {
      ImageView img;
      TextView tvRightTop, tvRightBottom;
      RelativeLayout layout;
      FancyButton btnLeftTop;

      GridViewHolder(View itemView) {
        super(itemView);
        layout = itemView.findViewById(R.id.layout);
        img = itemView.findViewById(R.id.img);
        tvRightBottom = itemView.findViewById(R.id.tvRightBottom);
        tvRightTop = itemView.findViewById(R.id.tvRightTop);
        btnLeftTop = itemView.findViewById(R.id.btnLeftTop);
      }
    }

    /**
     * The layout is chosen by the adapter's viewMode, not by viewType.
     */
    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
      View v;
      if (viewMode.equals("list")) {
        v = LayoutInflater.from(mContext).inflate(R.layout.frag_std_item, parent, false);
        return new ListViewHolder(v);

      } else {
        v = LayoutInflater.from(mContext).inflate(R.layout.frag_grid_std_item, parent, false);
        return new GridViewHolder(v);
      }

    }

    /**
     * Dispatches on the holder class, which matches the viewMode used in onCreate.
     */
    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, Map<String, Object> map) {
      if (holder instanceof ListViewHolder) {
        listItemView((ListViewHolder) holder, map, position);

      } else {
        gridItemView((GridViewHolder) holder, map, position);
      }
    }

    /**
     * The row shows pcs and model at the right and the stock formula in the main text.
     */
    private void listItemView(ListViewHolder holder, Map<String, Object> map, int position){

      holder.btnLeftTop.setVisibility(View.VISIBLE);
      setTextAndVisible(holder.tvRightTop, map, "pcs");
      setTextAndVisible(holder.tvRightBottom, map, "model");

      // The image is sized with the fixed factor 3.5 in list mode; grid cells pass the column
      // count instead.
      U.setImgLayoutParams(QueryStockFrag.this.getActivity(), holder.imgTuP, 3.5);
      U.redrawImage(mContext, holder.imgTuP, getValue(map, "tuPNo"), R.drawable.need_clothing);

      // Example: pcsIn 10, pcsOut 3 and pcs 7 show as "10 - 3 = 7", where pcs is received minus
      // sold plus returned.
      String s = String.format("%s - %s = %s", getValue(map, "pcsIn"), getValue(map, "pcsOut"),
          getValue(map, "pcs"));
      holder.tvMajor.setText(s);

      String remark = getValue(map, "remark");
      // Cost is formatted and prefixed with the cost label; a non-empty remark is added on a new
      // line.
      s = String.format("%s: %s%s", QueryStockFrag.this.getString(R.string.abbr_cost),
          U.formatNumber(QueryStockFrag.this.getActivity(), 2,
          getValue(map, "cost"), false, "0", 1), remark.length() > 0 ? "\n" + U.subString(remark, 50) : "");
      holder.tvDetail.setText(s);

      // Runs after the icon was made visible, so it decides the final visibility from orderCount.
      visibleOrderIcon(getValue(map, "orderCount"), holder.btnLeftTop);

      String tuPNo = getValue(map, "tuPNo");
      holder.btnLeftTop.setOnClickListener(onClickBtnOrder(tuPNo, String.valueOf(position)));

      holder.layout.setOnClickListener(onClickLayout(getValue(map, "huoPNo"), tuPNo,
          getValue(map, "pcs"), String.valueOf(position)));
    }

    /**
     * Grid cells show no formula or cost; tapping the cell or the order icon opens the same
     * dialogs as in list mode.
     */
    private void gridItemView(GridViewHolder holder, Map<String, Object> map, int position){

      setTextAndVisible(holder.tvRightTop, map, "pcs");
      setTextAndVisible(holder.tvRightBottom, map, "model");

      // Image size is derived from the current column count.
      U.setImgLayoutParams(QueryStockFrag.this.getActivity(), holder.img, getColumns());
      U.redrawImage(mContext, holder.img, getValue(map, "tuPNo"), R.drawable.need_clothing);

      visibleOrderIcon(getValue(map, "orderCount"), holder.btnLeftTop);

      String tuPNo = getValue(map, "tuPNo");
      holder.btnLeftTop.setOnClickListener(onClickBtnOrder(tuPNo, String.valueOf(position)));

      holder.layout.setOnClickListener(onClickLayout(getValue(map, "huoPNo"), tuPNo,
          getValue(map, "pcs"), String.valueOf(position)));

    }

    /**
     * Only the exact text "0" hides the icon; any other value shows it.
     */
    private void visibleOrderIcon(String orderCount, View view){
      if(orderCount.equals("0")){
        view.setVisibility(View.GONE);
      } else {
        view.setVisibility(View.VISIBLE);
      }
    }

    /**
     * The dialog gets the picture number and the bound position as text; both come back in its
     * result so onResult can patch that row.
     */
    private View.OnClickListener onClickBtnOrder(String tuPNo, String position) {
      return view -> {
        try {
          DialogFragment fragment = new QueryStock3Frag_();
          Bundle bundle = new Bundle();
          bundle.putString("tuPNo", tuPNo);
          bundle.putString("position", position);
          fragment.setArguments(bundle);
          // Request code 1 routes the dialog's result to onResult.
          fragment.setTargetFragment(mFragment, 1);
          U.showDialogFragment(QueryStockFrag.this.getFragmentManager(), fragment);

        } catch (Exception e) {
          U.recordError(QueryStockFrag.this.getContext(), e, QueryStockFrag.TAG);
        }
      };
    }

    /**
     * Opens the item detail dialog with the goods number, picture number, pcs and position; its
     * result also arrives through request code 1.
     */
    private View.OnClickListener onClickLayout(String huoPNo, String tuPNo, String pcs, String position) {
      return view -> {
        try {
          DialogFragment fragment = new QueryStock2Frag_();
          Bundle bundle = new Bundle();
          bundle.putString("huoPNo", huoPNo);
          bundle.putString("tuPNo", tuPNo);
          bundle.putString("pcs", pcs);
          bundle.putString("position", position);
          fragment.setArguments(bundle);
          fragment.setTargetFragment(mFragment, 1);
          U.showDialogFragment(QueryStockFrag.this.getFragmentManager(), fragment);

        } catch (Exception e) {
          U.recordError(QueryStockFrag.this.getActivity(), e, QueryStockFrag.TAG);
        }
      };
    }

  }

  /**
   * Result of the filter dialog: new filter values replace the tvQry* texts, then the list is
   * re-queried even if reading them failed.
   */
  @OnActivityResult(25)
  void onResult25(Intent data){
    try {
      Bundle bundle = data.getExtras();
      if (bundle != null) {
        setQueryText(bundle);
      }
    } catch (Exception e) {
      U.recordError(getActivity(), e, TAG);
    }
    setAdapter();
  }

  // result of the item dialogs opened with request code 1
  @OnActivityResult(1)
  void onResult(Intent data) {
    // A position or tuPNo that reads as -1 means the dialog gave no single row to patch.
    int position = U.parseInt(U.getStringExtra(data, "position", "-1"));
    String tuPNo = U.getStringExtra(data, "tuPNo", "-1");
    // Without a row to patch the whole list is re-queried.
    if(position == -1 || tuPNo.equals("-1")){
      setAdapter();

    }else {
      // Only the row at position is replaced, which keeps the scroll position and loaded batches.
      mAdapter.setItemView(position, putToMap(tuPNo, position));
    }
  }

  /**
   * Re-runs the main query for one picture number and copies only orderCount into the row's
   * existing map; other values in the row stay as they were, and if no row comes back the map is
   * returned unchanged.
   */
  private Map<String, Object> putToMap(String tuPNo, int position){
    Map<String, Object> map = mAdapter.getMap(position);
    try {
      // An empty having string, so the stock and order filters do not hide the row being
      // refreshed.
      Where where = new Where(sql, "");
      where.append(String.format(" and a.%s = '%s'", TuPDao.Properties._no.columnName,
          tuPNo.replace("'", "''")));

      Row row = new Row(getContext(), where.toString());
      if(row.size() > 0) {
        map.put("orderCount", row.get(0).getString("orderCount"));
      }

    }catch (Exception e){
      U.recordError(getContext(), e, TAG);
    }
    return map;
  }

  @Click(R.id.btnClose)
  void onClickBtnClose() {
    U.goneByScale(getContext(), layoutStock);
  }

  /**
   * Before the panel opens the borders are redrawn so the current stock and order modes show a
   * thick border.
   */
  @Click(R.id.btnStock)
  void onClickBtnStock(){
    layoutSpan.setVisibility(View.GONE);
    redrawBtnStockBorder();
    redrawBtnOrderBorder();

    // Tapping btnStock again closes the panel.
    if(layoutStock.getVisibility() == View.VISIBLE){
      U.goneByScale(getContext(), layoutStock);
    } else {
      U.visibleByScale(getContext(), layoutStock);
    }
  }

  /**
   * Sets all borders to 2 and then the current order mode's button to 20; an unknown code leaves
   * all thin.
   */
  private void redrawBtnOrderBorder(){
    btnOrderAll.setBorderWidth(2);
    btnOrderYes.setBorderWidth(2);
    btnOrderNo.setBorderWidth(2);

    String s = tvOrderMode.getText().toString();
    if(s.equals(ORDER_ALL)){
      btnOrderAll.setBorderWidth(20);
    } else if(s.equals(ORDER_YES)){
      btnOrderYes.setBorderWidth(20);
    } else if(s.equals(ORDER_NO)){
      btnOrderNo.setBorderWidth(20);
    }

  }

  /**
   * Same scheme for the stock buttons; after Confirm the mode is "", so none is thick.
   */
  private void redrawBtnStockBorder(){
    btnStockFull.setBorderWidth(2);
    btnStockZero.setBorderWidth(2);
    btnStockRemain.setBorderWidth(2);

    String s = tvStockMode.getText().toString();
    if(s.equals(MODE_HAS_STOCK)){
      btnStockRemain.setBorderWidth(20);
    } else if(s.equals(MODE_ZERO_STOCK)){
      btnStockZero.setBorderWidth(20);
    } else if(s.equals(MODE_NOT_YET_SOLD)){
      btnStockFull.setBorderWidth(20);
    }
  }

  /**
   * In grid mode a tap switches to list and re-queries; in list mode it only toggles the span
   * picker, so grid mode is reached again only through a span button.
   */
  @Click(R.id.btnMode)
  void onClickBtnMode(){
    layoutStock.setVisibility(View.GONE);
    Context context = getContext();
    try {
      if (U.getSys(context, SYS_KEY_MODE, "grid").equals("grid")) {
        U.goneByScale(context, layoutSpan);
        U.setSys(context, SYS_KEY_MODE, "list");
        redrawBtnMode(context);
        setAdapter();

      } else {
        if (layoutSpan.getVisibility() == View.GONE) {
          U.visibleByScale(context, layoutSpan);
        } else {
          U.goneByScale(context, layoutSpan);
        }
      }
    }catch (Exception e){
      U.recordError(context, e, TAG);
    }
  }

  @Click(R.id.btnSpan1) void onClickBtnSpan1() {redrawGridViewSpanCount(getContext(), "1");}
  @Click(R.id.btnSpan2) void onClickBtnSpan2() {redrawGridViewSpanCount(getContext(), "2");}
  @Click(R.id.btnSpan3) void onClickBtnSpan3() {redrawGridViewSpanCount(getContext(), "3");}
  @Click(R.id.btnSpan4) void onClickBtnSpan4() {redrawGridViewSpanCount(getContext(), "4");}
  @Click(R.id.btnSpan5) void onClickBtnSpan5() {redrawGridViewSpanCount(getContext(), "5");}

  /**
   * Stores grid mode and the chosen span, then re-queries; setAdapter builds the new adapter's
   * columns from the stored span.
   */
  private void redrawGridViewSpanCount(Context context, String s) {
    final String GRID = "grid";
    U.setSys(context, SYS_KEY_MODE, GRID);
    U.setSys(context, SYS_KEY_SPAN_COUNT, s);
    redrawBtnMode(context);
    mAdapter.setColumns(U.parseInt(s,3));
    setAdapter();
    U.goneByScale(context, layoutSpan);
  }

  /**
   * Runs a new query on each change of the keyword text.
   */
  @TextChange(R.id.etKey)
  void onTextChange() {
    setAdapter();
  }

  /**
   * Sends the current filters to the filter dialog, which returns its result under request code
   * 25.
   */
  @Click(R.id.btnFilter)
  void onClickBtnFilter() {
    try {
      DialogFragment fragment = new FilterFrag_();
      Bundle bundle = new Bundle();
      bundle.putString("qryGongYSNo", tvQryGongYSNo.getText().toString());
      bundle.putString("qryFenLNo", tvQryFenLNo.getText().toString());
      bundle.putString("qryRiQ1", tvQryRiQ1.getText().toString());
      bundle.putString("qryRiQ2", tvQryRiQ2.getText().toString());
      bundle.putString("qryGongYSXH", tvQryGongYSXH.getText().toString());
      bundle.putString("qryJingHJ1", tvQryJingHJ1.getText().toString());
      bundle.putString("qryJingHJ2", tvQryJingHJ2.getText().toString());
      bundle.putString("qryBiaoZSJ1", tvQryBiaoZSJ1.getText().toString());
      bundle.putString("qryBiaoZSJ2", tvQryBiaoZSJ2.getText().toString());
      bundle.putString("qryHuoPBZ", tvQryHuoPBZ.getText().toString());
      // The "from" value tells the filter dialog which screen opened it.
      bundle.putString("from", "QueryStockFrag");
      fragment.setArguments(bundle);
      fragment.setTargetFragment(QueryStockFrag.this, 25);
      U.showDialogFragment(getFragmentManager(), fragment);

    } catch (Exception e) {
      U.recordError(getActivity(), e, TAG);
    }
  }

  /**
   * Picture rows joined to: b, enabled goods rows summed per picture; c, enabled sales minus
   * customer returns per picture; d, count of enabled orders per picture. Pictures missing from
   * all three are dropped, results are capped at 1000 rows, and b's non-summed columns come from
   * one row of each group.
   */
  private String sql = "" +
      "     select\n" +
      "        a._NO as tuPNo,\n" +
      "        b.JIAN_S - ifnull(c.XIAO_SJS, 0) + ifnull(c.tuiHJS, 0) as pcs,\n" +
      "        b.JIAN_S as pcsIn,\n" +
      "        ifnull(c.XIAO_SJS, 0) - ifnull(c.tuiHJS, 0) as pcsOut,\n" +
      "        b.jinHJ as cost,\n" +
      "        b.huoPBZ as remark,\n" +
      "        b.biaoZSJ,\n" +
      "        b.huoPNo,\n" +
      "        b.supplierName,\n" +
      "        b.model,\n" +
      "        ifnull(d.mCount, 0) as orderCount\n" + //order count
      "     from TU_P a\n" +
      "     left join (\n" +
      "        select x.TU_PNO,\n" +
      "            sum(x.JIAN_S) as JIAN_S,\n" +
      "            x.BIAO_ZSJ as biaoZSJ,\n" +
      "            x._NO as huoPNo,\n" +
      "            x.GONG_YSNO as gongYSNo,\n" +
      "            x.FEN_LNO as fenLNo,\n" +
      "            x.GONG_YSXH as model,\n" +
      "            x.HUO_PBZ as huoPBZ,\n" +
      "            x.JIN_HR as jinHR,\n" +
      "            x.JIN_HJ as jinHJ,\n" +
      "            y.GONG_YSMC as supplierName,\n" +
      "            ifnull(z.FEN_LMC, '') as fenlMC\n" +
      "        from HUO_P x\n" +
      "        join GONG_YS y on y._NO = x.GONG_YSNO\n" +
      "        left join FEN_L z on z._NO = x.FEN_LNO\n" +
      "        where x.SHI_FQY = 1\n" +
      "        group by x.TU_PNO\n" +
      "     ) b on a._NO = b.TU_PNO\n" +
      "     left join (\n" +
      "        select y.TU_PNO,\n" +
      "            sum(x.XIAO_SJS) as XIAO_SJS,\n" +
      "            x.XIAO_SDNO,\n" +
      "            x._NO as xiaoSNo,\n" +
      "            sum(z.TUI_HJS) as tuiHJS\n" +
      "        from XIAO_S x\n" +
      "        left join HUO_P y on y._NO = x.HUO_PNO\n" +
      "        left join (select XIAO_SNO, sum(TUI_HJS) as TUI_HJS from KE_HTH where SHI_FQY = 1 group by XIAO_SNO) z on z.XIAO_SNO = x._NO\n" +
      "        where x.SHI_FQY = 1\n" +
      "        group by y.TU_PNO\n" +
      "     ) c on a._NO = c.TU_PNO\n" +
      "     left join (\n" +
      "        select\n" +
      "            x.TU_PNO,\n" +
      "            COUNT(*) as mCount\n" +
      "        from HUO_P x\n" +
      "        join DING_H y on y.HUO_PNO = x._NO and y.SHI_FQY = 1\n" +
      "        group by x.TU_PNO\n" +
      "     ) d on a._NO = d.TU_PNO\n" +
      "     where not (b.TU_PNO is null and c.TU_PNO is null and d.TU_PNO is null)\n" +
      "     %s\n" +
      "     group by a._NO\n" +
      "     %s\n" +
      "     order by b.supplierName ASC, b.jinHR DESC\n" +
      "     limit 1000\n";

  /**
   * A tap on the panel itself only hides the keyboard, without closing the panel.
   */
  @Click(R.id.layoutStock)
  void onTouchLayoutStock(){
    U.hideSoftInput(getContext(), layoutStock);
  }

  // ------------------------------
  @Click(R.id.layout)
  void setLayout(){
    // A tap on the background closes the keyboard and both panels.
    U.hideSoftInput(getContext(), layout);
    U.goneByScale(getContext(), layoutSpan);
    U.goneByScale(getContext(), layoutStock);
  }
}
