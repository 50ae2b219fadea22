/*
 * Base RecyclerView adapter that inflates one layout into CommonViewHolder rows. Each row is bound
 * through the chain bindHolder, bindItemAt, bindItemData, and the base bindItemData tags the row
 * with its item and position for click dispatch. The item list may start null: the insert and set
 * methods create it lazily, while the remove methods throw on null. Each mutator sends a matching
 * notification, except setItemsSilently, which sends none. The selectable flag and the
 * RecyclerView reference are only stored and returned here.
 */
package com.dorvevel.risingvideo.base.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.utils.UserInputUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<M> extends RecyclerView.Adapter implements View.OnClickListener{

    protected Context context;
    protected RecyclerItemClickListener<M> listener;

    private List<M> items;

    /**
     * Inflated for every view type in createHolder.
     */
    int layoutId;
    protected int pageIndex = 0;
    protected int pageCount = 0;

    public BaseRecyclerAdapter(Context context, int layoutId) {
        this(context, layoutId, null);
    }

    public BaseRecyclerAdapter(Context context, int layoutId, List<M> list) {
        this(context, layoutId, list, null);
    }

    public BaseRecyclerAdapter(Context context, int layoutId, List<M> list, RecyclerItemClickListener<M> listener) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = list;
        this.listener = listener;
    }

    public final void insertItem(int position, M m) {
        // Creating the list lazily lets an insert work before any data has been set.
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.add(position, m);
        notifyItemInserted(position);
    }

    public final void insertItems(int position, List<M> list) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }

        // A position equal to the size appends, and a larger one throws. A null list changes
        // nothing but still triggers a full refresh.
        if (position > this.items.size()) {
            throw new IllegalArgumentException("start必须＜数据源的size");
        } else {
            if (list != null) {
                this.items.addAll(position, list);
                notifyItemRangeInserted(position, list.size());
            } else {
                notifyDataSetChanged();
            }

        }
    }

    public final void setItem(int position, M m) {
        // Replacement only works inside the current range. An empty adapter, or a position at or
        // past the count, throws.
        if (getItemCount() != 0 && position < getItemCount()) {
            this.items.remove(position);
            this.items.add(position, m);
            notifyItemChanged(position);
        } else {
            throw new IllegalArgumentException("先给adapter设置数据吧");
        }
    }

    public final void removeRange(int start, int end) {
        if (this.items == null) {
            throw new IllegalArgumentException("Adapter 数据为null");
        } else {
            // The subList end is exclusive, so removeRange(2, 5) removes indices 2, 3 and 4 and
            // reports three removals starting at 2.
            this.items.subList(start, end).clear();
            notifyItemRangeRemoved(start, end - start);
        }
    }

    public final void removeItem(int position) {
        if (this.items == null) {
            throw new IllegalArgumentException("Adapter 数据为null");
        } else {
            this.items.remove(position);
            notifyItemRemoved(position);
            // Rows after the removed one would keep stale position tags from bindItemData.
            // Refreshing the whole range rebinds them with their current positions.
            notifyItemRangeChanged(0, this.items.size());
        }
    }

    public interface RecyclerItemClickListener<M> {
        void onItemClick(M item, int position);
    }

    public void setItems(List<M> items) {
        // A copy, since the list handed in may be the one that is cleared below.
        items = items == null ? null : new ArrayList<>(items);
        if (this.items != null) {
            this.items.clear();
        } else {
            this.items = new ArrayList<>();
        }

        if (items != null)
            this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setItemsSilently(List<M> items) {
        // Copying first keeps the items when the argument is the adapter's own list, which clear()
        // would otherwise empty. A null argument throws from the ArrayList copy constructor.
        // Nothing is notified, so the caller must refresh the view.
        items = new ArrayList<>(items);
        if (this.items != null) {
            this.items.clear();
        } else {
            this.items = new ArrayList<>();
        }
        this.items.addAll(items);
    }

    public List<M> getItems() {
        return items;
    }

    public CommonViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the parent's layout params
        // without adding the view, which RecyclerView does itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new CommonViewHolder(view, viewType);
    }

    public final void bindHolder(CommonViewHolder holder, int position) {
        bindItemAt(holder, position);
    }

    public void bindItemAt(CommonViewHolder holder, int position) {
        bindItemData(holder, items.get(position), position);
    }

    /**
     * Subclasses override this to fill the row and call this version to keep clicks working. The
     * root view gets the shared item id, the model and position as tags, and this adapter as its
     * click listener.
     */
    public void bindItemData(CommonViewHolder holder, M data, int position) {
        holder.getRootView().setId(R.id.id_item_view);
        holder.getRootView().setTag(R.id.tag_item_key, data);
        holder.getRootView().setTag(R.id.tag_item_position, position);
        holder.getRootView().setOnClickListener(this);
    }

    public int countItems() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public void onClick(View v) {
        // Clicks that UserInputUtil.isFastClick() flags are dropped before dispatch.
        if (!UserInputUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.id_item_view:
                    if (this.listener != null) {
                        this.listener.onItemClick((M) v.getTag(R.id.tag_item_key), (int) v.getTag(R.id.tag_item_position));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public boolean hasMore() {
        // For example, setPage(1, 4) gives true and setPage(4, 4) gives false.
        return pageIndex < pageCount;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPage(int pageIndex, int pageCount) {
        this.pageIndex = pageIndex;
        this.pageCount = pageCount;
    }

    protected RecyclerView recyclerView;

    private boolean selectable;

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds every holder through createHolder,
        // which returns a CommonViewHolder.
        bindHolder((CommonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

}
