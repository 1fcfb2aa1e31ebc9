/*
 * Binds course order entities to course list rows and opens the course details screen when a row
 * is tapped. getView fills the title, a course type label, a detail line chosen by type, the paid
 * amount and a cover image, then attaches a fresh click listener that remembers the row position.
 * At click time the listener reads the course id and type back from the list and passes them as
 * Intent extras "d_ID" and "d_c_type". setItems swaps the backing list, and the ListView sees the
 * new list when it next rebinds.
 */
package com.quareren.minshi.greatteacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quareren.minshi.greatteacher.EcmobileApp;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.activity.B_Course_Details;
import com.quareren.minshi.greatteacher.protocol.COURSE_ORDER_ENTITY;
import com.quareren.minshi.greatteacher.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class A_Home_Order_Adapter extends BaseAdapter {
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Cover image options come from the shared low-quality instance on the application class.
     */
    DisplayImageOptions options_low = EcmobileApp.options_low;
    private Context context;
    private LayoutInflater inflator;
    private List<COURSE_ORDER_ENTITY> items;
    private Handler handler;

    public A_Home_Order_Adapter(Context context, Handler handler, List<COURSE_ORDER_ENTITY> items) {
        this.context = context;
        this.inflator = LayoutInflater.from(context);
        this.items = items;
        this.handler = handler;
    }


    public List<COURSE_ORDER_ENTITY> getItems() {
        return items;
    }

    /**
     * Replaces the list reference without notifying observers, so the caller must refresh the
     * adapter afterward for the rows to redraw.
     */
    public void setItems(List<COURSE_ORDER_ENTITY> items) {
        this.items = items;
    }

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
            // Inflated with attachToRoot false so the ListView itself attaches the row.
            convertView = inflator.inflate(R.layout.b_course_list_item, parent, false);
            myHolder.b_course_list_item_ly = (LinearLayout) convertView.findViewById(R.id.b_course_list_item_ly);
            myHolder.b_course_list_item_iv = (ImageView) convertView.findViewById(R.id.b_course_list_item_iv);
            myHolder.b_course_list_item_tv_name = (TextView) convertView.findViewById(R.id.b_course_list_item_tv_name);
            myHolder.b_course_list_item_tv_type = (TextView) convertView.findViewById(R.id.b_course_list_item_tv_type);
            myHolder.b_course_list_item_tv_online = (TextView) convertView.findViewById(R.id.b_course_list_item_tv_online);
            myHolder.b_course_list_item_tv_now_price = (TextView) convertView.findViewById(R.id.b_course_list_item_tv_now_price);
            convertView.setTag(myHolder);
        } else {
            myHolder = (ViewHolder) convertView.getTag();
        }
        final COURSE_ORDER_ENTITY c = items.get(position);
        myHolder.b_course_list_item_tv_name.setText(c.getTitle());
        // Type code 1 gives the class-course label, 2 the one-to-one label and 3 the video label;
        // any other code leaves typeStr null, and string concatenation then shows the text "null"
        // after the prefix.
        int typeNum = c.getC_type();
        String typeStr = null;
        if (typeNum == 1) {
            typeStr = "班课课程";
        } else if (typeNum == 2) {
            typeStr = "一对一课程";
        } else if (typeNum == 3) {
            typeStr = "视频课程";
        }
        myHolder.b_course_list_item_tv_type.setText("课程类型：" + typeStr);
        int isOnline = c.getOnline();
        // One-to-one courses show online or offline teaching; class courses show the schedule
        // title when online and the address when offline; video courses show the registration
        // count instead.
        if (typeNum == 2) {
            if (isOnline == 1) {
                myHolder.b_course_list_item_tv_online.setText("上课方式:线上授课");
            } else {
                myHolder.b_course_list_item_tv_online.setText("上课方式:线下授课");
            }
        } else if (typeNum == 1) {

            if (isOnline == 1) {
                String openTimes = c.getData_title();
                myHolder.b_course_list_item_tv_online.setText("课程安排:" + openTimes);
            } else {
                String openAddress = c.getAddress();
                myHolder.b_course_list_item_tv_online.setText("上课地点:" + openAddress);
            }
        } else if (typeNum == 3) {
            // Concatenating with "" turns the count into text, e.g. 12 becomes "12" and the line
            // reads "学习人数:12人".
            String studentCount = c.getReg_count() + "";
            myHolder.b_course_list_item_tv_online.setText("学习人数:" + studentCount + "人");
        }

        String amountStr = c.getOrder_amount();
        // An amount that StringUtils.isEmpty reports empty shows as ￥0.00 rather than a bare
        // currency sign.
        if (!StringUtils.isEmpty(amountStr)) {
            myHolder.b_course_list_item_tv_now_price.setText("￥" + c.getOrder_amount());
        } else {
            myHolder.b_course_list_item_tv_now_price.setText("￥0.00");
        }
        ImageLoader.getInstance().displayImage(c.getImg(),
                myHolder.b_course_list_item_iv, options_low);
        // A new listener is made on each bind so it holds the position now shown; a listener left
        // over from the row's earlier item would open the wrong course.
        MyClickListener listener = new MyClickListener(myHolder, position, c.getId());
        myHolder.b_course_list_item_ly.setOnClickListener(listener);
        return convertView;
    }

    private static class ViewHolder {
        LinearLayout b_course_list_item_ly;
        ImageView b_course_list_item_iv;
        TextView b_course_list_item_tv_name;
        TextView b_course_list_item_tv_type;
        TextView b_course_list_item_tv_online;
        TextView b_course_list_item_tv_now_price;
    }


    /**
     * Holds the position captured at bind time; onClick reads the item at that position from the
     * current list, so the list must still reach that index when the row is tapped.
     */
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
                case R.id.b_course_list_item_ly:
                    //跳转详情页面
                    Intent details_i = new Intent(context, B_Course_Details.class);
                    // The details screen receives the entity's course id, not the id passed to the
                    // constructor, together with its course type.
                    int d_ID = items.get(pos).getCourse_id();
                    int d_c_type = items.get(pos).getC_type();
                    details_i.putExtra("d_ID", d_ID);
                    details_i.putExtra("d_c_type", d_c_type);
                    // No FLAG_ACTIVITY_NEW_TASK is set, so the Context given to the constructor
                    // should be an Activity for this start to succeed.
                    context.startActivity(details_i);
                    break;
                default:
                    break;
            }

        }
    }
}
