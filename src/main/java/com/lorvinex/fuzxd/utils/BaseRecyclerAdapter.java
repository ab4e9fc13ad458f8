/*
 * RecyclerView adapter base class that groups rows under header rows and reveals them in pages of
 * 30. initList walks the source maps and inserts a header map wherever the grouping value changes.
 * addDatasToViewList then exposes a growing prefix of that list as viewList, and every adapter
 * callback reads viewList. Header rows are bound here with a shared layout and span the full grid
 * width. Item rows are created and bound by subclasses through onCreate and onBind.
 */
package com.lorvinex.fuzxd.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvinex.fuzxd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Full list with header maps already inserted; viewList is a prefix of it.
     */
    private List<Map<String, Object>> allList;
    private List<Map<String, Object>> viewList;
    private static final String MAP_KEY_HEADER = "header";
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private Context mContext;
    private int mColumns = 3;

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void initList(List<Map<String, Object>> allList, String method) {
        this.allList  = resetList(allList, method);
    }

    public void setColumns(int columns) {
        this.mColumns = columns;
    }

    public int getColumns() {
        return this.mColumns;
    }

    public List<Map<String, Object>> getAllList() {
        return allList;
    }

    public List<Map<String, Object>> getViewList() {
        return viewList;
    }

    /**
     * A header is added only when the value changes from the previous row, so input must be
     * grouped by that key. Values A,A,B give [header A, a1, a2, header B, b1]. Leading rows whose
     * value is "" get no header.
     */
    private List<Map<String, Object>> resetList(List<Map<String, Object>> _list, String method) {

        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> map;
        String value = "";

        for (Map<String, Object> re : _list) {
            if (!getValue(re, method).equals(value)) {
                value = getValue(re, method);
                map = new HashMap<>();
                map.put("header", getValue(re, method));
                list.add(map);
            }
            list.add(re);
        }
        return list;
    }

    /**
     * Pages by 30 rows. With 75 rows, successive calls show 30, 60, then all 75. allList must be
     * set first.
     */
    public void addDatasToViewList() {
        if (viewList == null) {
            viewList = (allList.size() > 30) ? allList.subList(0, 30) : allList;

        } else if (viewList.size()+30 < allList.size()) {
            // subList returns a view backed by allList, so later set and remove calls on viewList
            // also change allList.
            viewList = allList.subList(0, viewList.size()+30);

        } else { viewList = allList; }

        notifyDataSetChanged();
    }

    public void setItemView(int row, Map<String, Object> map) {
        try {
            viewList.set(row, map);
            notifyItemChanged(row);

        }catch (Exception e) { e.printStackTrace(); }
    }


    /**
     * notifyItemRangeChanged rebinds the rows after the removed one, so the positions they use
     * stay current.
     */
    public void removeItemView(int row) {
        try {
            viewList.remove(row);
            notifyItemRemoved(row);
            notifyItemRangeChanged(row, viewList.size());

        }catch (Exception e) { e.printStackTrace(); }
    }

    public Map<String, Object> getMap(int pos) { return viewList.get(pos); }

    @Override
    public int getItemViewType(int position) {
        // Any row whose "header" value is non-empty is treated as a header. Missing or empty
        // values count as items.
        return ((getValue(viewList.get(position), MAP_KEY_HEADER).equals("")) ? TYPE_ITEM : TYPE_HEADER );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Headers fall through to the subclass's onCreate when no context was set.
        if (viewType == TYPE_HEADER && mContext != null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            return new HeaderViewHolder(inflater.inflate(R.layout.frag_grid_std_header, parent, false));
        } else {
            return onCreate(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Map<String, Object> map = viewList.get(position);

        if (holder.getItemViewType() == TYPE_HEADER) {
            ((HeaderViewHolder) holder).tvHeader.setText(getValue(map, MAP_KEY_HEADER));
        } else {
            onBind(holder, position, map);
        }
    }

    //内部类，用于分隔栏
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvHeader;

        HeaderViewHolder(View view) {
            super(view);
            tvHeader = view.findViewById(R.id.tv);
        }
    }

    // 开放 填值 / 生成 view holder 方法 给子类
    public abstract void onBind(RecyclerView.ViewHolder holder, int position, Map<String, Object> map);
    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    // 辅助方法，统一设值文字, 空值时隐藏

    protected void setTextAndVisible(TextView tv, Map<String, Object> map, String method) {
        String value = getValue(map, method);
        if (value.equals("")) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE); tv.setText(value);
        }
    }



    // 返回 map string value (wrapper method)

    protected String getValue(Map<String, Object> map, String method) {

        String value = "";
        try {
            if (map != null && map.get(method) != null) {
                value = U.getMapString(map, method);
            }
        } catch (Exception ignored) {}

        return value;
    }


    // header rows span the whole row in a grid layout

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);

            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 3, header rows take all 3 spans and items take 1.
                    return getItemViewType(position) == TYPE_HEADER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return (viewList != null) ? viewList.size() : 0;
    }
}
