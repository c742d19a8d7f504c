/*
 * Shows trending search terms, each row carrying a rank badge and a name, with rows read from
 * DataListAdapter's items list. Each row is half of Variable.WIDTH wide and 35 dp high. setIndexBg
 * draws a rounded badge whose color depends on the rank, and tapping a row passes its name to
 * NewsSearchFragment.goSearchList.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zenbefen.android.factory.NewsSearchFragment;
import com.zenbefen.android.factory.bean.SearchHotBean;
import com.zenbefen.android.factory.search.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

public class SearchHotAdapter extends DataListAdapter {
    private NewsSearchFragment mSearchFragment;
    private Context mContext;
    private AbsListView.LayoutParams itempar;


    public SearchHotAdapter(Context context, NewsSearchFragment searchFragment) {
        mContext = context;
        mSearchFragment = searchFragment;
        itempar = new AbsListView.LayoutParams(Variable.WIDTH / 2, Util.toDip(35));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.search_history_hot_item, null);
            holder.search_history_hot_item_index = convertView
                    .findViewById(R.id.search_history_hot_item_index);
            holder.search_history_hot_item_title = convertView
                    .findViewById(R.id.search_history_hot_item_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Entries are cast to SearchHotBean, so anything else placed in items throws
        // ClassCastException here.
        final SearchHotBean bean = (SearchHotBean) items.get(position);

        if (bean != null) {
            holder.search_history_hot_item_title.setText(bean.getName());

            // The badge is redrawn on every bind, so a recycled row never keeps the previous
            // rank's color.
            setIndexBg(bean.getIndex(), holder.search_history_hot_item_index);
            // The listener is replaced on each bind so the tap searches for the name now shown in
            // this row.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    mSearchFragment.goSearchList(bean.getName());
                }
            });
        }

        convertView.setLayoutParams(itempar);

        return convertView;
    }

    @SuppressWarnings("deprecation")
    private void setIndexBg(int index, TextView tv) {
        int bgColor;
        // Ranks 1, 2 and 3 each get their own color; every other value, including 0 and negatives,
        // falls to the default grey.
        switch (index) {
            case 1:
                bgColor = 0xffff5252;
                break;
            case 2:
                bgColor = 0xffff9100;
                break;
            case 3:
                bgColor = 0xff40c4ff;
                break;

            default:
                bgColor = 0xffd2d2d2;
                break;
        }

        // A new drawable with 4 dp corners is made per call; setBackgroundDrawable is deprecated,
        // hence the warning suppression.
        GradientDrawable gd_nor = new GradientDrawable();
        gd_nor.setColor(bgColor);
        gd_nor.setCornerRadius(Util.toDip(4));
        tv.setBackgroundDrawable(gd_nor);
        // Appending "" turns the rank into text, so rank 12 shows as "12".
        tv.setText(index + "");
    }

    class ViewHolder {
        private TextView search_history_hot_item_index;
        private TextView search_history_hot_item_title;
    }

}
