/*
 * Renders each NationCode as a list row showing its name and phone code, with an optional letter
 * header and a divider. The name comes from cnname or enname depending on the device locale. The
 * header text is whatever index has been written onto the item before the list is bound. Clicks on
 * the name view go to the adapter itself as listener, and from there to the base adapter's
 * handling.
 */
package com.dorvevel.risingvideo.module.account.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.adapter.BaseListAdapter;
import com.dorvevel.risingvideo.module.account.bean.NationCode;

import java.util.List;
import java.util.Locale;

public class NationCodeAdapter extends BaseListAdapter<NationCode> {
    /**
     * True only for an exact zh_CN default locale, read once when the adapter is built; zh_TW or a
     * later locale change still gives English names.
     */
    private boolean isChineseLocale = "zh_CN".equals(Locale.getDefault().toString());

    public NationCodeAdapter(Context context, List<NationCode> data, ListItemClickListener<NationCode> clickListener) {
        super(context, data, clickListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_nation_code_item;
    }

    @Override
    protected Class<?> getHolderClass() {
        return NationCodeHolder.class;
    }

    @Override
    protected void bindView(int position, ItemHolder itemHolder) {
        NationCode item = items.get(position);
        NationCodeHolder holder = (NationCodeHolder) itemHolder;
        // Example: enname Canada with phonecode 1 shows "Canada 1".
        holder.nationCodeText.setText(String.format("%s %s", isChineseLocale ? item.getCnname() : item.getEnname(), item.getPhonecode()));
        // Only the last row hides its divider.
        holder.divider.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(item.getIndex())) {
            holder.indexLayout.setVisibility(View.GONE);
        } else {
            holder.indexText.setText(item.getIndex());
            holder.indexLayout.setVisibility(View.VISIBLE);
        }
        // The id and both tags are rewritten on every bind so they match the item at this
        // position.
        holder.nationCodeText.setId(R.id.id_item_view);
        holder.nationCodeText.setTag(R.id.tag_item_key, item);
        holder.nationCodeText.setTag(R.id.tag_item_position, position);
        holder.nationCodeText.setOnClickListener(this);
    }

    public static class NationCodeHolder extends ItemHolder {
        public TextView nationCodeText, indexText;
        public View divider, indexLayout;

        @Override
        public void setItemView(View itemView) {
            super.setItemView(itemView);
            nationCodeText = (TextView) itemView.findViewById(R.id.tv_nation_code);
            divider = itemView.findViewById(R.id.v_divider);
            indexLayout = itemView.findViewById(R.id.ll_index);
            indexText = (TextView) itemView.findViewById(R.id.tv_index);
        }
    }
}
