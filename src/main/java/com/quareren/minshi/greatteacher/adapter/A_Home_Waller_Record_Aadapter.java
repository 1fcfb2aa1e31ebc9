/*
 * Shows wallet records as list rows, each with a card-number title and an amount prefixed by the
 * yuan sign. Rows are recycled through a ViewHolder stored in the row tag, and the list passed to
 * the constructor is read directly on every call, so its contents decide the row count.
 */
package com.quareren.minshi.greatteacher.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quareren.minshi.greatteacher.EcmobileApp;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.protocol.A_WALLET_RECORD_ENTITY;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class A_Home_Waller_Record_Aadapter extends BaseAdapter {
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Image options are taken from the shared low-quality instance on the application class.
     */
    DisplayImageOptions options_low = EcmobileApp.options_low;
    private Context context;
    private LayoutInflater inflator;
    private List<A_WALLET_RECORD_ENTITY> items;
    private Handler handler;


    public A_Home_Waller_Record_Aadapter(Context context, Handler handler, List<A_WALLET_RECORD_ENTITY> items) {
        this.context = context;
        this.inflator = LayoutInflater.from(context);
        this.items = items;
        this.handler = handler;
    }

    /**
     * Throws if the constructor was given a null list, since the size is read directly.
     */
    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Position doubles as the row id, so ids shift when records are added or removed.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder myHolder;
        // Child views are looked up only when a row is first inflated; recycled rows get them back
        // from the tag.
        if (convertView == null) {
            myHolder = new ViewHolder();
            convertView = inflator.inflate(R.layout.a_home_waller_manage_record_list_item, parent, false);
            myHolder.wallet_record_title_tv = (TextView) convertView.findViewById(R.id.wallet_record_title_tv);
            myHolder.wallet_record_money_tv = (TextView) convertView.findViewById(R.id.wallet_record_money_tv);
            convertView.setTag(myHolder);
        } else {
            myHolder = (ViewHolder) convertView.getTag();
        }
        final A_WALLET_RECORD_ENTITY w = items.get(position);
        // The title shows the record's card number and the amount is shown in its string form with
        // no rounding here, e.g. "12.5" appears as "￥12.5".
        myHolder.wallet_record_title_tv.setText(w.getCardnum());
        myHolder.wallet_record_money_tv.setText("￥" + w.getMoney());
        return convertView;
    }

    /**
     * Per-row cache of child views kept in the row tag.
     */
    private static class ViewHolder {
        LinearLayout address_info_ly;
        TextView wallet_record_title_tv;
        TextView wallet_record_money_tv;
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
                case R.id.address_info_ly:
                    // obtainMessage binds the message to the constructor's handler, which receives
                    // the row position in arg1 and the id in arg2 under the what code set below.
                    Message msg = handler.obtainMessage();
                    msg.what = 0x45;
                    msg.arg1 = pos;
                    msg.arg2 = productID;
                    handler.sendMessage(msg);
                    break;
                default:
                    break;
            }

        }
    }
}
