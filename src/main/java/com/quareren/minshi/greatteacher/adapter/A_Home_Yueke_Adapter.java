/*
 * Lists course booking requests and hands the row buttons for confirm, reject and contact to the
 * owning screen as Handler messages rather than acting on them itself. getView fills the title,
 * lesson count and a formatted start time, shows the confirm button only while yuekeStatus is 0,
 * and attaches one listener to all three buttons. Each message carries the request id from
 * HttpModeBase in what, the row position in arg1 and the booking id in arg2, so the handler's
 * owner decides what each action does. The status is set from outside and reaches rows only when
 * they are next bound.
 */
package com.quareren.minshi.greatteacher.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quareren.minshi.greatteacher.EcmobileApp;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.net.HttpModeBase;
import com.quareren.minshi.greatteacher.protocol.YUEKE_ENTITY;
import com.quareren.minshi.greatteacher.utils.CalendarUtil;
import com.quareren.minshi.greatteacher.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class A_Home_Yueke_Adapter extends BaseAdapter {
    /**
     * Only status 0 shows the confirm button; a change takes effect on rows when they are next
     * bound, e.g. after notifyDataSetChanged.
     */
    private int yuekeStatus = 0;

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options_low = EcmobileApp.options_low;
    private Context context;
    private LayoutInflater inflator;
    private List<YUEKE_ENTITY> items;

    private Handler handler;


    public A_Home_Yueke_Adapter(Context context, Handler handler, List<YUEKE_ENTITY> items) {
        this.context = context;
        this.inflator = LayoutInflater.from(context);
        this.items = items;
        this.handler = handler;
    }

    /**
     * Reads the constructor's list on each call, so changes to that list show after the adapter is
     * refreshed.
     */
    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder myHolder;
        if (convertView == null) {
            myHolder = new ViewHolder();
            convertView = inflator.inflate(R.layout.a_home_yueke_list_item, parent, false);
            myHolder.yueke_list_item_tv_title = (TextView) convertView.findViewById(R.id.yueke_list_item_tv_title);
            myHolder.yueke_list_item_tv_long = (TextView) convertView.findViewById(R.id.yueke_list_item_tv_long);
            myHolder.yueke_list_item_tv_timse = (TextView) convertView.findViewById(R.id.yueke_list_item_tv_timse);
            myHolder.yueke_list_item_tv_tel = (TextView) convertView.findViewById(R.id.yueke_list_item_tv_tel);
            myHolder.yueke_list_item_btn_tv_sure = (TextView) convertView.findViewById(R.id.yueke_list_item_btn_tv_sure);
            myHolder.yueke_list_item_btn_tv_cancel = (TextView) convertView.findViewById(R.id.yueke_list_item_btn_tv_cancel);
            myHolder.yueke_list_item_btn_tv_contact = (TextView) convertView.findViewById(R.id.yueke_list_item_btn_tv_contact);
            convertView.setTag(myHolder);
        } else {
            myHolder = (ViewHolder) convertView.getTag();
        }
        final YUEKE_ENTITY c = items.get(position);
        myHolder.yueke_list_item_tv_title.setText(c.getTitle());
        // The lesson count is shown with the 课时 suffix, e.g. 3 becomes "3课时".
        myHolder.yueke_list_item_tv_long.setText(c.getNum() + "课时");
        String timeStr = c.getStart_time();
        // The start time is formatted by CalendarUtil.getStringDateMonth with fixed arguments
        // whose meaning lies in that helper; an empty time clears the field so a recycled row does
        // not show an earlier booking's time.
        if (!StringUtils.isEmpty(timeStr)) {
            myHolder.yueke_list_item_tv_timse.setText(CalendarUtil.
                    getStringDateMonth(timeStr, 1, 1, 1, 2, 0));
        } else {
            myHolder.yueke_list_item_tv_timse.setText(null);
        }


        // Visibility is set in both branches because a recycled row may still carry GONE from a
        // previous bind.
        if (yuekeStatus == 0) {
            myHolder.yueke_list_item_btn_tv_sure.setVisibility(View.VISIBLE);
        } else {
            myHolder.yueke_list_item_btn_tv_sure.setVisibility(View.GONE);
        }

        // One listener serves all three buttons and branches on the clicked view id; it is made
        // per bind so position and id match the row now shown.
        MyClickListener listener = new MyClickListener(myHolder, position, c.getId());
        myHolder.yueke_list_item_btn_tv_sure.setOnClickListener(listener);
        myHolder.yueke_list_item_btn_tv_cancel.setOnClickListener(listener);
        myHolder.yueke_list_item_btn_tv_contact.setOnClickListener(listener);
        return convertView;
    }


    public int getYuekeStatus() {
        return yuekeStatus;
    }

    /**
     * Callers must refresh the adapter after this for visible rows to change.
     */
    public void setYuekeStatus(int yuekeStatus) {
        this.yuekeStatus = yuekeStatus;
    }

    private static class ViewHolder {
        TextView yueke_list_item_tv_title;
        TextView yueke_list_item_tv_long;
        TextView yueke_list_item_tv_timse;
        TextView yueke_list_item_tv_tel;
        TextView yueke_list_item_btn_tv_sure;
        TextView yueke_list_item_btn_tv_cancel;
        TextView yueke_list_item_btn_tv_contact;
    }

    private class MyClickListener implements View.OnClickListener {

        private int pos;
        private int editID;
        private ViewHolder myHolder;

        /**
         * editID is the booking entity's id, sent to the handler as arg2.
         */
        public MyClickListener(ViewHolder myHolder, int pos, int editID) {
            this.myHolder = myHolder;
            this.pos = pos;
            this.editID = editID;
        }

        @Override
        public void onClick(View v) {
            //0x1026 确认课程
            //0x1027 拒绝预约
            //0x1028 联系学生
            Message msg = handler.obtainMessage();
            // Every case sends to the constructor's handler with the same arg1 and arg2, so only
            // the what code tells the receiver which button was pressed.
            switch (v.getId()) {

                case R.id.yueke_list_item_btn_tv_sure:
                    // Confirm button maps to the confirm request id.
                    msg.what = HttpModeBase.ID_SETYUEKECONFIRM;
                    msg.arg1 = pos;
                    msg.arg2 = editID;
                    handler.sendMessage(msg);
                    break;
                case R.id.yueke_list_item_btn_tv_cancel:
                    // Cancel button maps to the reject request id.
                    msg.what = HttpModeBase.ID_SETYUEKECANCEL;
                    msg.arg1 = pos;
                    msg.arg2 = editID;
                    handler.sendMessage(msg);
                    break;
                case R.id.yueke_list_item_btn_tv_contact:
                    // Contact button maps to the contact request id.
                    msg.what = HttpModeBase.ID_SETYUEKECONTACT;
                    msg.arg1 = pos;
                    msg.arg2 = editID;
                    handler.sendMessage(msg);
                    break;
                default:
                    break;
            }

        }
    }

}
