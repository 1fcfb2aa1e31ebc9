/*
 * Supplies a ListView with one row per comment entity, showing an avatar, a display name, a
 * formatted post time and the comment text. Rows are recycled through a ViewHolder kept in each
 * row's tag, so child views are looked up only when a row is first inflated. The list given to the
 * constructor is held by reference, so the count and the rows follow whatever that list holds when
 * the ListView next asks.
 */
package com.quareren.minshi.greatteacher.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quareren.minshi.BeeFramework.view.RoundedWebImageView;
import com.quareren.minshi.greatteacher.EcmobileApp;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.protocol.COMMENT_ENTITY;
import com.quareren.minshi.greatteacher.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class A_Home_Comment_Adapter extends BaseAdapter {
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Avatar display options are taken from the shared application-wide instance rather than built
     * here.
     */
    DisplayImageOptions options_head = EcmobileApp.options_head;
    private Context context;
    private LayoutInflater inflator;
    private List<COMMENT_ENTITY> items;

    private Handler handler;


    public A_Home_Comment_Adapter(Context context, Handler handler, List<COMMENT_ENTITY> items) {
        this.context = context;
        this.inflator = LayoutInflater.from(context);
        this.items = items;
        this.handler = handler;
    }

    /**
     * Reads the held list on every call, so a null list passed to the constructor throws here.
     */
    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // Row ids are just positions, so they do not stay with an item when the list changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder myHolder;
        // A non-null convertView was inflated by this adapter earlier and carries its ViewHolder
        // as tag; each new row must set that tag or the cast in the else branch fails.
        if (convertView == null) {
            myHolder = new ViewHolder();
            convertView = inflator.inflate(R.layout.a_home_comment_list_item, parent, false);
            myHolder.evaluate_user_head_icon = (RoundedWebImageView) convertView.findViewById(R.id.evaluate_user_head_icon);
            myHolder.comment_list_item_tv_name = (TextView) convertView.findViewById(R.id.comment_list_item_tv_name);
            myHolder.comment_list_item_tv_times = (TextView) convertView.findViewById(R.id.comment_list_item_tv_times);
            myHolder.comment_list_item_tv_info = (TextView) convertView.findViewById(R.id.comment_list_item_tv_info);
            convertView.setTag(myHolder);
        } else {
            myHolder = (ViewHolder) convertView.getTag();
        }
        final COMMENT_ENTITY c = items.get(position);
        String nickName = c.getNickname();
        // When StringUtils.isEmpty reports the nickname empty, the phone number is shown in its
        // place, so a row always gets some name text.
        if (!StringUtils.isEmpty(nickName)) {
            myHolder.comment_list_item_tv_name.setText(c.getNickname());
        } else {
            myHolder.comment_list_item_tv_name.setText(c.getTel());
        }
        // The add time is turned into display text by StringUtils.TimeStamp2Date, which decides
        // the format.
        String times = StringUtils.TimeStamp2Date(c.getAddtime());
        myHolder.comment_list_item_tv_times.setText(times);
        // Every field, including the avatar loaded below, is set on each bind, so a recycled row
        // never keeps values from the comment it showed before.
        myHolder.comment_list_item_tv_info.setText(c.getInfo());
        //显示图片
        ImageLoader.getInstance().displayImage(c.getAvatar(),
                myHolder.evaluate_user_head_icon, options_head);

        return convertView;
    }

    /**
     * Caches the four child views of one inflated row so rebinding skips findViewById.
     */
    private static class ViewHolder {
        RoundedWebImageView evaluate_user_head_icon;
        TextView comment_list_item_tv_name;
        TextView comment_list_item_tv_times;
        TextView comment_list_item_tv_info;
    }

    private class MyClickListener implements View.OnClickListener {

        private int pos;
        private int productID;
        private ViewHolder myHolder;

        public MyClickListener(ViewHolder myHolder, int pos, int productID) {
            this.myHolder = myHolder;
            this.pos = pos;
            this.productID = productID;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                default:
                    break;
            }

        }
    }

}
