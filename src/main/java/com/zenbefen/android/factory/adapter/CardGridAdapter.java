/*
 * Supplies grid cells that each show an image above a title for a list of CardPicBean entries. The
 * constructor reads title color, font size and top spacing from the module's "_listStyleSet"
 * value, then the template map, then fixed defaults, and shrinks the given item width to 70
 * percent for a square icon. getView inflates a fresh cell for each position, applies those stored
 * styles, and sizes the cell to one column's share of Variable.WIDTH and a height that fits icon,
 * title and spacing.
 */
package com.zenbefen.android.factory.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;
import java.util.Map;

public class CardGridAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<CardPicBean> gridList = null;

    private int itemWidth;
    private int column;

    private int titleFontColor;
    private int titleFontSize;
    private int titleTopHeight;
    private Map<String, String> listStyleSet;
    private LinearLayout.LayoutParams iconpar;

    public CardGridAdapter(Context context, Map<String, String> module_data,
                           List<CardPicBean> gridList, int column, int itemWidth, float moduleIconPercent) {
        // The number 8 prefixes every template key read below, giving keys such as
        // "8/titleFontColor".
        int cssid = 8;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.gridList = gridList;
        this.column = column;
        // The icon is 70 percent of the passed width, truncated by the cast: an itemWidth of 200
        // gives a 140-pixel square.
        this.itemWidth = (int) (itemWidth * 0.7);

        listStyleSet = ConfigureUtils
                .toMap(ConfigureUtils.getMultiValue(module_data,
                        "_listStyleSet", ""));
        titleFontColor = ConfigureUtils.getMultiColor(listStyleSet,
                ConfigureUtils.template_map, cssid + "/titleFontColor",
                "titleFontColor", "#222222");
        // The fallback size scales with moduleIconPercent: 1.0 gives 16 and 0.5 gives 8.
        titleFontSize = ConfigureUtils.getMultiNum(listStyleSet,
                ConfigureUtils.template_map, cssid + "/titleFontSize",
                "titleFontSize", (int) (16 * moduleIconPercent));
        // Only the spacing goes through Util.toDip; the font size stays raw because getView hands
        // it to setTextSize.
        titleTopHeight = Util
                .toDip(ConfigureUtils.getMultiNum(listStyleSet,
                        ConfigureUtils.template_map, cssid + "/titleTopHeight",
                        "titleTopHeight", 3));

    }

    /**
     * The list is taken as given, so a null gridList makes this throw NullPointerException.
     */
    public int getCount() {
        return gridList.size();
    }

    public Object getItem(int item) {
        return gridList.get(item);
    }

    public long getItemId(int id) {
        return id;
    }

    @SuppressLint({"InflateParams", "ViewHolder"})
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new cell is inflated on every call, so the tagged holder is
        // never read back here.
        GridViewHolder gv = new GridViewHolder();
        convertView = mInflater.inflate(R.layout.home_griditem, null);
        gv.gridIcon = convertView.findViewById(R.id.grid_icon);
        gv.gridName = convertView.findViewById(R.id.grid_name);
        convertView.setTag(gv);
        CardPicBean temp = gridList.get(position);
        // A null entry leaves the icon and title unfilled, but the text style and cell size below
        // still apply.
        if (temp != null) {
            ImageLoaderUtil.loadingImg(mContext, temp.getUrl(), gv.gridIcon,
                    itemWidth, itemWidth);
            gv.gridName.setText(temp.getTitle());
        }

        gv.gridName.setTextColor(titleFontColor);
        gv.gridName.setTextSize(titleFontSize);
        gv.gridName.setPadding(0, titleTopHeight, 0, 0);

        // The cast requires grid_icon's parent in home_griditem to be a LinearLayout, or it throws
        // ClassCastException.
        iconpar = (LinearLayout.LayoutParams) gv.gridIcon.getLayoutParams();
        iconpar.height = itemWidth;
        iconpar.width = itemWidth;
        gv.gridIcon.setLayoutParams(iconpar);

        // Example: Variable.WIDTH 1080 and column 4 give cells 270 wide, and the height is 140 +
        // toDip(16 + 4) + titleTopHeight; a column of 0 throws ArithmeticException.
        convertView.setLayoutParams(new AbsListView.LayoutParams(Variable.WIDTH / column, itemWidth + Util.toDip(titleFontSize + 4) + titleTopHeight));
        return convertView;
    }

    static class GridViewHolder {
        ImageView gridIcon;
        TextView gridName;
    }
}
