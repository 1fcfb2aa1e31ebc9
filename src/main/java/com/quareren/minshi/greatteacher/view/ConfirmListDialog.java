/*
 * Shows a styled dialog that lists CHOOSE_DAILOG_ITEMS entries through a CustemDiaoLogAdapter,
 * with a title row that appears only when a title is given. The constructor only stores the
 * context, handler, title, list and listener. The views are built in onCreate through init, so the
 * list must be set before the dialog is first shown. A tap on a row is routed by the row's item
 * name: four fixed names go to the handler as messages, any other row goes to the listener, and
 * the dialog then closes in every case.
 */
package com.quareren.minshi.greatteacher.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.adapter.AbstractSpinerAdapter;
import com.quareren.minshi.greatteacher.adapter.CustemDiaoLogAdapter;
import com.quareren.minshi.greatteacher.callback.ConFirmListDialogListener;
import com.quareren.minshi.greatteacher.protocol.CHOOSE_DAILOG_ITEMS;
import com.quareren.minshi.greatteacher.utils.StringUtils;

import java.util.List;

/*****************************
 * 带可选标题的列表选择对话框
 ****************************/

public class ConfirmListDialog extends Dialog implements AdapterView.OnItemClickListener {

    private String title;
    private Context context;
    private List<CHOOSE_DAILOG_ITEMS> datas;
    private ListView content_list;
    private AbstractSpinerAdapter listAdapter;
    private TextView title_tv;
    /**
     * Receives the item id and name for rows whose name matches none of the four handler cases.
     */
    private ConFirmListDialogListener conFirmListDialogListener;
    /**
     * Target for the messages sent for the four fixed item names; it is read on every tap.
     */
    private Handler handler;


    public ConfirmListDialog(Context ctx,Handler handler, String titleStr, List<CHOOSE_DAILOG_ITEMS> dataList, ConFirmListDialogListener confirmDialogListener) {
        super(ctx, R.style.dialog);
        this.context = ctx;
        this.title = titleStr;
        this.datas = dataList;
        this.conFirmListDialogListener = confirmDialogListener;
        this.handler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        View main = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_list_layout,null);
        this.setContentView(main);
        title_tv = (TextView) main.findViewById(R.id.dialog_title);
        content_list = (ListView) main.findViewById(R.id.items_name_ls);
        listAdapter = new CustemDiaoLogAdapter(context);
        listAdapter.refreshData(datas, 0);
        content_list.setAdapter(listAdapter);
        content_list.setOnItemClickListener(this);
        // Hides the title view entirely rather than leaving it blank, so an untitled dialog has no
        // empty row above the list.
        if (!StringUtils.isEmpty(title)) {
            title_tv.setVisibility(View.VISIBLE);
            title_tv.setText(title);
        }else {
            title_tv.setVisibility(View.GONE);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
       // The message is taken from the handler's pool before the name is checked, but it is sent
       // only in the four matching branches.
       Message msg = handler.obtainMessage();
        // Names are compared exactly with equals, so any other spelling falls through to the
        // listener branch; each matching branch also puts the name in msg.obj.
        if (datas.get(position).getItemName().equals("拍照")){
            msg.what = 39;
            msg.obj =  datas.get(position).getItemName();
            handler.sendMessage(msg);
        }else if (datas.get(position).getItemName().equals("相册")){
            msg.what = 40;
            msg.obj =  datas.get(position).getItemName();
            handler.sendMessage(msg);
        }else if (datas.get(position).getItemName().equals("编辑")){
            msg.what = 67;
            msg.obj =  datas.get(position).getItemName();
            handler.sendMessage(msg);
        }else if (datas.get(position).getItemName().equals("删除")){
            msg.what = 68;
            msg.obj =  datas.get(position).getItemName();
            handler.sendMessage(msg);
        }else {
            conFirmListDialogListener.refreshPriorityUI(datas.get(position).getD_ID(), datas.get(position).getItemName());
        }
        // Runs after either path, so a tap always closes the dialog.
        this.dismiss();
    }
}
