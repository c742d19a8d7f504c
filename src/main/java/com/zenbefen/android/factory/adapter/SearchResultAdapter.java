/*
 * Shows search results as rows with an optional thumbnail, a highlighted title and a column name,
 * and opens the tapped result. Rows live in the adapter's own newlist, which appendList extends
 * and clearList empties, each then refreshing the view. The constructor turns the highlight color
 * into a "#" hex string, used to color the "em"-tagged words of each title through SearchParseJson
 * before Html.fromHtml renders it. A tap builds an id and content_fromid map and hands it, with
 * the result's module id, outlink and a link config derived from sign, to Go2Util.goTo.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SearchResultBean;
import com.zenbefen.android.factory.search.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SearchParseJson;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchResultAdapter extends DataListAdapter {
    private Context mContext;
    private String sign;
    private RelativeLayout.LayoutParams indexpicpar;
    private String columnCheckColor;

    private ArrayList<SearchResultBean> newlist = new ArrayList<SearchResultBean>();


    public SearchResultAdapter(Context context, String sign, int columnCheckColor) {
        mContext = context;
        this.sign =sign;
        // toHexString of an opaque color such as 0xFF3366CC gives "ff3366cc", and dropping two
        // characters removes the alpha to leave "#3366cc"; this holds only when the high byte is
        // at least 0x10, so it prints as two digits.
        this.columnCheckColor = "#" + Integer.toHexString(columnCheckColor).substring(2);
    }

    public void appendList(ArrayList<SearchResultBean> list) {
        // The rows are added after the ones shown, so load-more appends the next page.
        newlist.addAll(list);
        // A null list throws NullPointerException in addAll before any refresh happens.
        notifyDataSetChanged();
    }

    public void clearList() {
        newlist.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return newlist != null ? newlist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return newlist != null ? newlist.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.search_result_list_item, null);
            holder.search_result_image = convertView
                    .findViewById(R.id.search_result_image);
            holder.search_result_title_tv = convertView
                    .findViewById(R.id.search_result_title_tv);
            holder.search_result_brief_tv = convertView
                    .findViewById(R.id.search_result_brief_tv);
            holder.search_result_topline = convertView.findViewById(R.id.search_result_topline);

            // Image size is set only when a row is inflated; recycled rows keep it. At a width of
            // 1080 this is 340 by 239 pixels after truncation.
            indexpicpar = (RelativeLayout.LayoutParams) holder.search_result_image
                    .getLayoutParams();
            indexpicpar.width = (int) (Variable.WIDTH * 0.315);
            indexpicpar.height = (int) (Variable.WIDTH * 0.221875);
            holder.search_result_image.setLayoutParams(indexpicpar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches are needed because a recycled row may come from position 0 and still show
        // the top line.
        if (position == 0) {
            Util.setVisibility(holder.search_result_topline, View.VISIBLE);
        } else {
            Util.setVisibility(holder.search_result_topline, View.GONE);
        }

        final SearchResultBean bean = newlist.get(position);

        if (bean != null) {

            // Only the exact string "1" shows an image; any other value, including null, hides the
            // view, and calling equals on the literal avoids a null dereference.
            if ("1".equals(newlist.get(position).getIshaveimg())) {
                holder.search_result_image.setVisibility(View.VISIBLE);
                ImageLoaderUtil.loadingImg(
                        mContext,
                        newlist.get(position).getImg_url(),
                        holder.search_result_image,
                        (int) (Variable.WIDTH * 0.315),
                        (int) (Variable.WIDTH * 0.221875));
            } else {
                holder.search_result_image.setVisibility(View.GONE);
            }
            // A null title throws NullPointerException on toString.
            holder.search_result_title_tv.setText(Html
                    .fromHtml(SearchParseJson.setWordColorByLabel(
                            bean.getTitle().toString(), columnCheckColor, "em")));

            holder.search_result_brief_tv.setText(bean.getColumn_name());

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The map is built at tap time from the bean captured for this bind, so it
                    // matches the row as currently shown.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("id", bean.getId());
                    map.put("content_fromid", bean.getContent_fromid());

                    // sign selects the "NewsSearch" link setting passed as the fourth argument
                    // alongside the result's own outlink.
                    Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", map), bean.getOutlink(), Go2Util.parseConfigOutLink(sign, "NewsSearch", 1), null);
                }
            });
        }

        // Rows fill the parent's width and are 0.284375 of Variable.WIDTH high, 307 pixels at a
        // width of 1080, leaving room around the 239-pixel image.
        convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (Variable.WIDTH * 0.284375)));
        return convertView;
    }

    class ViewHolder {
        ImageView search_result_image;
        TextView search_result_title_tv;
        TextView search_result_brief_tv;
        View search_result_topline;
    }
}
