/*
 * Base ListView adapter. It inflates each row from the layout id a subclass gives, creates the
 * row's holder by reflection from the subclass's holder class, and fills the row through bindView.
 * The base bindView tags each row with its item and position and routes clicks to onClick, which
 * passes those tags to the optional listener. The backing list is kept by reference and returned
 * by getItems. The mutators change it in place, and most of them call notifyDataSetChanged. Paging
 * state and a selected position are kept for subclasses and callers.
 */
package com.dorvevel.risingvideo.base.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorvevel.risingvideo.R;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter implements View.OnClickListener {

    protected Context context;
    protected List<T> items;
    /**
     * Holder class fetched once from getHolderClass() at construction. Because that abstract
     * method runs inside the base constructor, it cannot rely on fields the subclass initializes
     * itself.
     */
    private Class<?> itemClass;

    protected ListItemClickListener listener;

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        itemClass = getHolderClass();
    }

    public BaseListAdapter(Context context, List<T> items, ListItemClickListener listener) {
        this.context = context;
        this.items = items;
        itemClass = getHolderClass();
        this.listener = listener;
    }

    public interface ListItemClickListener<T> {
        void onItemClick(T info, int position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Null is returned when no holder class was given, when inflation yields nothing, or when
        // the holder cannot be created or cast. Those exceptions are only printed.
        View itemView = null;
        if (itemClass == null) {
            return itemView;
        }

        ItemHolder itemHolder = null;
        try {
            if (convertView == null) {
                //加载布局
                convertView = LayoutInflater.from(context).inflate(getLayoutId(), null);
                if (convertView == null) {
                    return itemView;
                }
                // The holder is built reflectively, so the class from getHolderClass() needs an
                // accessible no-argument constructor and must be ItemHolder or a subclass of it.
                itemHolder = (ItemHolder) itemClass.newInstance();
                itemHolder.setItemView(convertView);
                // Storing the holder in the tag lets a recycled convertView skip inflation and
                // reflection on later calls.
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (ItemHolder) convertView.getTag();
            }
            //绑定数据
            bindView(position, itemHolder);
            itemView = convertView;
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        return itemView;
    }

    public static class ItemHolder {
        public View itemView;

        public void setItemView(View itemView) {
            this.itemView = itemView;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_item_view:
                if (listener != null) {
                    // The item and position come from the tags written in bindView, so a row only
                    // reaches the listener after it has been bound.
                    listener.onItemClick(v.getTag(R.id.tag_item_key), (int) v.getTag(R.id.tag_item_position));
                }
                break;
            default:
                break;
        }
    }

    /**
     * -1 means nothing is selected. The setter redraws all rows through notifyDataSetChanged.
     */
    protected int selectedPosition = -1;
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }
    /**
     * 获取item的layout的id
     */

    protected abstract int getLayoutId();

    /**
     * 子类重写此方法获取item对应的holder
     */

    protected abstract Class<?> getHolderClass();

    /**
     * 绑定item的视图和数据
     */

    protected void bindView(int position, ItemHolder holder) {
        // Subclasses that override bindView call this version to keep row clicks working. It marks
        // the root view, stores the item and position as tags and sends clicks to onClick.
        holder.itemView.setId(R.id.id_item_view);
        holder.itemView.setTag(R.id.tag_item_key, items.get(position));
        holder.itemView.setTag(R.id.tag_item_position, position);
        holder.itemView.setOnClickListener(this);
    }

    protected int pageIndex = 0;
    protected int pageCount = 0;
    /**
     * More pages remain while pageIndex is below pageCount. For example, setPage(2, 3) gives true
     * and setPage(3, 3) gives false.
     */
    public boolean hasMore() {
        return pageIndex < pageCount;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPage(int pageIndex, int pageCount) {
        this.pageIndex = pageIndex;
        this.pageCount = pageCount;
    }

    public void add(T info) {
        if (info != null) {
            items.add(info);
            notifyDataSetChanged();
        }
    }

    public void insert(int start, T info) {
        if (info != null) {
            // Out-of-range starts are clamped: -2 inserts at 0, and with four items a start of 10
            // appends at index 4. No notifyDataSetChanged follows, so the caller triggers the
            // redraw.
            int position = start < 0 ? 0 : start;
            if (position >= items.size())
                items.add(info);
            else
                items.add(position, info);
        }
    }

    public void addAll(List<T> values) {
        if (values != null) {
            items.addAll(values);
            notifyDataSetChanged();
        }
    }

    public void remove(T info) {
        // Only the first element equal to info is removed.
        if (info != null && items.contains(info)) {
            items.remove(info);
            notifyDataSetChanged();
        }
    }

    public void removeAt(int pos) {
        if (items.size() == 0)
            return;

        // 将位置限制在数据范围内
        int start = pos < 0 ? 0 : pos;
        // Clamping picks the nearest valid index. With three items, pos 7 removes index 2 and pos
        // -1 removes index 0.
        int end = start > items.size() - 1 ? items.size() - 1 : start;

        items.remove(end);
        notifyDataSetChanged();
    }

    public void replaceAll(@NonNull List<T> values) {
        items.clear();
        // A null list, despite the annotation, simply leaves the adapter empty.
        if (values != null)
            items.addAll(values);

        notifyDataSetChanged();
    }

    public void clear() {
        if (items.size() != 0) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    public List<T> getItems() {
        return items;
    }

}
