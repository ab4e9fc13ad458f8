/*
 * Builds a grid of piece counts by colour and size for one tuPNo inside a LinearLayout. The
 * constructor loads the enabled colours and sizes of that tuPNo. The setters then choose which
 * query supplies the counts (purchase, stock or sale) and which purchase or sale record narrows
 * it. redrawLayout calls generatePcsMap and stores the result in pcsMap. It then fills each cell
 * through getDtlPcs, and the sum cells add up the same map. Set the view type and record numbers
 * before calling redrawLayout, because the map is only built there.
 */
package com.lorvinex.fuzxd.utils;

import android.content.Context;
import android.content.res.Resources;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvinex.fuzxd.R;
import com.lorvinex.checks.dao.HuoPDao;
import com.lorvinex.checks.dao.TuPColor;
import com.lorvinex.checks.dao.TuPColorDao;
import com.lorvinex.checks.dao.TuPSiz;
import com.lorvinex.checks.dao.TuPSizDao;
import com.lorvinex.checks.dao.XiaoSDao;
import com.lorvinex.checks.dao.XiaoSDtlDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SizColorTable {

    private static final String TAG = SizColorTable.class.getSimpleName();

    /**
     * View types read by generatePcsMap; any other value makes it run the bare Where text instead
     * of a query.
     */
    public static int VIEW_PURCHASE = 0;
    public static int VIEW_STOCK    = 1;
    public static int VIEW_SALE     = 2;

    private String tuPNo;
    private Context context;

    /**
     * Both numbers start as "-1"; generatePcsMap drops the sale-record filter only while xiaoSNo
     * is "-1", but applies huoPNo in the purchase query whatever its value.
     */
    private String huoPNo = "-1";
    private String xiaoSNo = "-1";

    private List<TuPColor> colorList;
    private List<TuPSiz> sizList;
    /**
     * Set true only when the constructor gets a tuPNo other than "-1" and finds at least one
     * colour and one size for it.
     */
    private boolean hasSizColorDtl = false;
    private boolean sumVisible = true;

    private int viewType = VIEW_PURCHASE;

    /**
     * Replaced on each redrawLayout before any cell is drawn; redrawTvOfSum reads this field
     * rather than a parameter, so it depends on that order.
     */
    private Map<String, Object> pcsMap = new HashMap<>();

    /**
     * In each query, %s receives the extra " and ..." filters from Where. Every row's key is the
     * colour no, then '|', then the size no, which is the same key getDtlPcs looks up.
     */
    private String sql_sale = "" +
            "     select\n" +
            "        a.TU_PCOLOR_NO || '|' || a.TU_PSIZ_NO as key,\n" +
            "        ifnull(sum(a.PCS), 0) as pcs\n" +
            "     from XIAO_SDTL a\n" +
            "     join XIAO_S b on b._NO = a.XIAO_SNO\n" +
            "     where a.ENAB = 1 and b.LI_DYY = 1\n" +
            "     %s\n" +
            "     group by a.TU_PCOLOR_NO, a.TU_PSIZ_NO\n";

    /**
     * Stock for each colour and size is the purchased pieces, minus all enabled sold pieces, plus
     * the pieces in enabled KE_HTHDTL rows tied to those sale lines. Take 10 bought, 4 sold and 1
     * in KE_HTHDTL: that gives 10 - 4 + 1 = 7. The %s filter narrows only the outer HUO_PDTL rows
     * through d, and only pairs with purchase rows appear.
     */
    private String sql_stock = "" +
            "     select\n" +
            "        a.TU_PCOLOR_NO || '|' || a.TU_PSIZ_NO as key,\n" +
            "        (ifnull(sum(a.PCS), 0) - ifnull(b.pcsOfXiaoS, 0) + ifnull(c.pcsOfKeHTH, 0)) as pcs\n" +
            "     from HUO_PDTL a\n" +
            "     left join (\n" +
            "        select\n" +
            "            sum(PCS) as pcsOfXiaoS,\n" +
            "            TU_PCOLOR_NO,\n" +
            "            TU_PSIZ_NO\n" +
            "        from XIAO_SDTL\n" +
            "        where ENAB = 1\n" +
            "        group by TU_PCOLOR_NO, TU_PSIZ_NO\n" +
            "     ) b on b.TU_PCOLOR_NO = a.TU_PCOLOR_NO and b.TU_PSIZ_NO = a.TU_PSIZ_NO\n" +
            "     left join (\n" +
            "        select\n" +
            "            sum(ifnull(y.PCS, 0)) as pcsOfKeHTH,\n" +
            "            x.TU_PCOLOR_NO,\n" +
            "            x.TU_PSIZ_NO\n" +
            "        from XIAO_SDTL x\n" +
            "        join KE_HTHDTL y on y.XIAO_SDTL_NO = x._NO and y.ENAB = 1\n" +
            "        where x.ENAB = 1\n" +
            "        group by x.TU_PCOLOR_NO, x.TU_PSIZ_NO\n" +
            "     ) c on c.TU_PCOLOR_NO = a.TU_PCOLOR_NO and c.TU_PSIZ_NO = a.TU_PSIZ_NO\n" +
            "     join HUO_P d on d._NO = a.HUO_PNO\n" +
            "     where a.ENAB = 1\n" +
            "     %s\n" +
            "     group by a.TU_PCOLOR_NO, a.TU_PSIZ_NO\n";

    /**
     * Purchased pieces for each colour and size, narrowed by the filter on the HUO_P row b; a null
     * PCS counts as 0.
     */
    private String sql_purchase = "" +
            "     select\n" +
            "        a.TU_PCOLOR_NO || '|' || a.TU_PSIZ_NO as key,\n" +
            "        sum(ifnull(a.PCS, 0)) as pcs\n" +
            "     from HUO_PDTL a\n" +
            "     join HUO_P b on b._NO = a.HUO_PNO\n" +
            "     where a.ENAB = 1\n" +
            "     %s\n" +
            "     group by a.TU_PCOLOR_NO, a.TU_PSIZ_NO\n";

    public SizColorTable(String tuPNo, Context context) {

        this.tuPNo = tuPNo;
        this.context = context;

        colorList = generateColorList(tuPNo);
        sizList = generateSizList(tuPNo);

        if (!tuPNo.equals("-1") &&
                colorList.size() > 0 &&
                sizList.size() > 0) {
            hasSizColorDtl = true;
        }
    }

    public List<TuPColor> getTuPColorList() {
        return colorList;
    }

    public List<TuPSiz> getTuPSizList() {
        return sizList;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setSumVisible(boolean sumVisible) {
        this.sumVisible = sumVisible;
    }

    public void setHuoPNo(String huoPNo) {
        this.huoPNo = huoPNo;
    }

    public void setXiaoSNo(String xiaoSNo) {
        this.xiaoSNo = xiaoSNo;
    }

    public boolean hasSizColorDtl() {
        return hasSizColorDtl;
    }

    /**
     * Enabled colours of tuPNo ordered by colour name; this order is the grid's row order, as row
     * i reads colorList.get(i).
     */
    private List<TuPColor> generateColorList(String tuPNo) {
        return U.getDaoSession(context).getTuPColorDao().queryBuilder()
                .where(TuPColorDao.Properties.TuPNo.eq(tuPNo), TuPColorDao.Properties.Enab.eq(1))
                .orderRaw(TuPColorDao.Properties.ColorName.columnName)
                .list();
    }

    /**
     * Enabled sizes in ascending Srt order, which becomes the grid's column order.
     */
    private List<TuPSiz> generateSizList(String tuPNo) {
        return U.getDaoSession(context).getTuPSizDao().queryBuilder()
                .where(TuPSizDao.Properties.TuPNo.eq(tuPNo), TuPSizDao.Properties.Enab.eq(1))
                .orderAsc(TuPSizDao.Properties.Srt)
                .list();
    }

    /**
     * Row -1 holds the size headers, rows 0..n-1 hold the colours, row n is a divider and row n+1
     * holds the sums. Column -1 holds the colour names, columns 0..m-1 hold the sizes and column m
     * holds the sums. With 2 colours and 3 sizes that is 5 rows of 5 cells. Old views are cleared
     * first, so an empty colour or size list leaves the layout blank.
     */
    public void redrawLayout(LinearLayout keyInLayout) {

        keyInLayout.removeAllViewsInLayout();

        Resources res = context.getResources();
        int blackColor = res.getColor(R.color.Black);

        if (colorList.size() == 0 || sizList.size() == 0) { return; }

        // Has to run before the loop, since getDtlPcs and redrawTvOfSum both read this map.
        pcsMap = generatePcsMap();

        try {
            long start = System.currentTimeMillis();
            for (int i = -1; i < colorList.size() + 2; i++) { // row
                // Each row and each cell is a separate inflation of the same item layout; the row
                // uses its layout and tvLine, and a cell uses its tv.
                View v0 = LayoutInflater.from(context).inflate(R.layout.frag_key_in_clothing_item, null);
                LinearLayout layout = (LinearLayout) v0.findViewById(R.id.layout);
                layout.setVisibility(View.VISIBLE);
                TextView tvLine = (TextView) v0.findViewById(R.id.tvLine);
                layout.removeAllViewsInLayout();

                for (int j = -1; j < sizList.size() + 1; j++) { // col

                    View v = LayoutInflater.from(context).inflate(R.layout.frag_key_in_clothing_item, null);
                    TextView tv = (TextView) v.findViewById(R.id.tv);
                    tv.setVisibility(View.VISIBLE);

                    // The corner and sum cases are tested before the plain i == -1 and j == -1
                    // branches. Otherwise a sum cell would call sizList.get(m) or colorList.get(n
                    // + 1), which is past the end of the list. In divider row n every cell is
                    // hidden, and only tvLine shows while sums are visible.
                    if (i == -1 && j == -1) { tv.setText(""); }

                    else if (i == colorList.size() + 1 && j == -1) { setVisibleOfSumStr(tv); }

                    else if (i == -1 && j == sizList.size()) { setVisibleOfSumStr(tv); }

                    else if (i == colorList.size() + 1 && j == sizList.size()) { redrawTvOfSum(tv, ""); }

                    else if (i == colorList.size()) { tv.setVisibility(View.GONE); setVisibleOfTvLine(tvLine); }

                    else if (i == -1) {
                        tv.setText(sizList.get(j).getSiz());
                        tv.setTextColor(blackColor);
                    }
                    else if (j == -1) {
                        tv.setText(colorList.get(i).getColorName());
                        // Color.parseColor throws on a code it cannot read; the outer catch then
                        // ends the drawing with only the rows already added.
                        tv.setBackgroundColor(Color.parseColor(colorList.get(i).getColorCode()));
                    }

                    else if (i == colorList.size() + 1) { redrawTvOfSum(tv, "|" + sizList.get(j).get_no()); }

                    else if (j == sizList.size()) { redrawTvOfSum(tv, colorList.get(i).get_no() + "|"); }

                    else {
                        // A count of "0", whether from the map or from a failed lookup, is shown
                        // as an empty cell.
                        String pcs = getDtlPcs(colorList.get(i).get_no(), sizList.get(j).get_no(), pcsMap);
                        if (pcs.equals("0")) { pcs = ""; }
                        tv.setText(pcs);
                    }

                    layout.addView(v);
                }

                keyInLayout.addView(v0);
            }
            long end = System.currentTimeMillis();
            Log.d(TAG, " >>>>>>>>> redrawColorSizTable.times : " + (end - start) + " ms");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the no at pos, or "-1" when pos is negative or the lookup throws, for example when
     * pos is past the end of the list.
     */
    public String getTuPColorNo(List<TuPColor> tuPColorList, int pos) {
        String tuPColorNo = "-1";
        try {
            if (pos > -1) { tuPColorNo = tuPColorList.get(pos).get_no(); }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tuPColorNo;
    }

    /**
     * Same rule as getTuPColorNo, applied to the size list.
     */
    public String getTuPSizNo(List<TuPSiz> tuPSizList, int pos) {
        String tuPSizNo = "-1";
        try {
            if (pos > -1) { tuPSizNo = tuPSizList.get(pos).get_no(); }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tuPSizNo;
    }

    /**
     * DatabaseUtils.sqlEscapeString wraps each filter value in single quotes before it fills the
     * query's %s. For an unknown viewType, or if building the filter throws, the SQL is just the
     * bare Where text " 1 = 1".
     */
    public Map<String, Object> generatePcsMap() {
        Where where;
        try {
            if (viewType == VIEW_STOCK) {
                where = new Where(sql_stock);
                where.append(String.format(" and d.%s = %s", HuoPDao.Properties.TuPNo.columnName, DatabaseUtils.sqlEscapeString(tuPNo)));
            } else if (viewType == VIEW_PURCHASE) {
                where = new Where(sql_purchase);
                where.append(String.format(" and b.%s = %s", HuoPDao.Properties._no.columnName, DatabaseUtils.sqlEscapeString(huoPNo)));
            } else if (viewType == VIEW_SALE) {
                where = new Where(sql_sale);
                where.append(String.format(" and a.%s = %s", XiaoSDtlDao.Properties.TuPNo.columnName, DatabaseUtils.sqlEscapeString(tuPNo)));
                if (!xiaoSNo.equals("-1")) {
                    where.append(String.format(" and b.%s = %s", XiaoSDao.Properties._no.columnName, DatabaseUtils.sqlEscapeString(xiaoSNo)));
                }
            } else {
                where = new Where();
                Log.d(TAG, "=========> Error!!!!!!");
            }
        } catch (Exception e) {
            where = new Where();
            Log.d(TAG, "=========> Error!!!!!!");
        }
        Log.d(TAG, " ======> generatePcsMap sql : " + where.toString());
        // getDtlPcs and redrawTvOfSum look up the returned map by the key column each query
        // builds.
        return new Row(context, where.toString()).getMap();
    }

    /**
     * The key must be the colour no, then '|', then the size no, matching the query's key. Any
     * exception during the lookup leaves "0".
     */
    public String getDtlPcs(String tuPColorNo, String tuPSizNo, Map<String, Object> pcsMap) {
        String pcs = "0";
        try {
            pcs = U.getMapString(pcsMap, tuPColorNo + "|" + tuPSizNo);
        } catch (Exception e) {}
        return pcs;
    }

    /**
     * An empty fragment adds every value, giving the grand total. "no|" adds the keys that start
     * with that colour, and "|no" adds the keys that end with that size. With A|S=2, A|M=3 and
     * B|S=1, "A|" gives 5, "|S" gives 3 and "" gives 6. A value that does not parse as an int
     * throws into redrawLayout's catch.
     */
    private void redrawTvOfSum(TextView tv, String tuPNo) {

        String valOfSum = "";

        if (!sumVisible) {
            tv.setVisibility(View.GONE);
        } else {
            int sum = 0;
            if (tuPNo.equals("")) { // 总计
                for (Map.Entry<String, Object> me : pcsMap.entrySet()) {
                    sum = sum + Integer.parseInt(me.getValue().toString());
                }
            } else {
                for (Map.Entry<String, Object> me : pcsMap.entrySet()) {
                    String key = me.getKey();
                    String val = me.getValue().toString();
                    if (key.startsWith(tuPNo) || key.endsWith(tuPNo)) {
                        sum = sum + Integer.parseInt(val);
                    }
                }
            }
            valOfSum = String.valueOf(sum);
            tv.setText(valOfSum);
        }
        tv.setTextColor(context.getResources().getColor(R.color.Black));
    }

    /**
     * Label for the sum row and sum column headers; hidden together with the sums.
     */
    private void setVisibleOfSumStr(TextView tv) {
        if (sumVisible) {
            tv.setText(context.getString(R.string.abbr_sum));
            tv.setTextColor(context.getResources().getColor(R.color.Black));
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    private void setVisibleOfTvLine(TextView tvLine) {
        if (sumVisible) {
            tvLine.setVisibility(View.VISIBLE);
        } else {
            tvLine.setVisibility(View.GONE);
        }
    }

}
