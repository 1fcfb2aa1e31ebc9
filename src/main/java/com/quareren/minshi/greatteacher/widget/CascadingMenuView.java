/*
 * Shows a three-column menu of KEMU entries: level 0 entries form the first column, and each lower
 * column lists the entries whose pid equals the id of the entry selected one level up. All setup
 * happens in init, which sorts the input into mItem, sItem and tItem, builds an adapter per column
 * and scrolls each column to its stored position. Clicking the first or second column refills the
 * columns below and records the chosen entity; only a click in the third column reports
 * menuEntity, secondEntity and thirdEntity through mOnSelectListener.
 */
package com.quareren.minshi.greatteacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.adapter.MenuItemAdapter;
import com.quareren.minshi.greatteacher.interfaces.CascadingMenuViewOnSelectListener;
import com.quareren.minshi.greatteacher.protocol.KEMU;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CascadingMenuView extends LinearLayout {

    @SuppressWarnings("unused")
    private static final String TAG = CascadingMenuView.class.getSimpleName();

    private Context context;

    private ListView firstMenuListView;
    private MenuItemAdapter firstMenuListViewAdapter;
    private ListView secondMenuListView;
    private MenuItemAdapter secondMenuListViewAdapter;
    private ListView thirdMenuListView;
    private MenuItemAdapter thirdMenuListViewAdapter;

    /**
     * Set through setCascadingMenuViewOnSelectListener; while null, third-column clicks update
     * thirdEntity but report nothing.
     */
    private CascadingMenuViewOnSelectListener mOnSelectListener;

    /**
     * Input entries; stays an empty list for the AttributeSet constructor, which leaves all three
     * columns empty.
     */
    private List<KEMU> allList = new ArrayList<KEMU>();
    /**
     * mItem, sItem and tItem hold every level 0, 1 and 2 entry in input order; getSecondItem and
     * getThirdItem filter sItem and tItem by pid.
     */
    private ArrayList<KEMU> mItem = new ArrayList<KEMU>();
    private ArrayList<KEMU> sItem = new ArrayList<KEMU>();
    private ArrayList<KEMU> tItem = new ArrayList<KEMU>();

    /**
     * Current contents of the three columns; first- and second-column clicks replace secondItem
     * and thirdItem with newly built lists.
     */
    private ArrayList<KEMU> thirdItem = new ArrayList<KEMU>();
    private ArrayList<KEMU> secondItem = new ArrayList<KEMU>();
    private ArrayList<KEMU> menuItem = new ArrayList<KEMU>();
    /**
     * Entries chosen in each column; init sets them to the first entry of each column, or null
     * when that column is empty, so these initial KEMU objects are not kept.
     */
    private KEMU menuEntity = new KEMU();
    private KEMU secondEntity = new KEMU();
    private KEMU thirdEntity = new KEMU();

    private Map<String, ArrayList<KEMU>> itemMap = new HashMap<String, ArrayList<KEMU>>();

    /**
     * Never reassigned in this class, so every column starts on, and scrolls to, its first entry.
     */
    private int firstPosition = 0;
    private int secondPosition = 0;
    private int thirdPosition = 0;

    public CascadingMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        init(context);
    }

    public CascadingMenuView(Context context, List<KEMU> list) {
        super(context);
        // allList is assigned before init runs, since init reads it to fill the columns.
        this.allList = list;
        this.context = context;

        init(context);
    }

    @SuppressWarnings("static-access")
    private void init(Context context) {

        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true adds view_region's views to this layout, so the
        // findViewById calls below resolve against it.
        layoutInflater.inflate(R.layout.view_region, this, true);

        firstMenuListView = (ListView) findViewById(R.id.listView);
        secondMenuListView = (ListView) findViewById(R.id.listView2);
        thirdMenuListView = (ListView) findViewById(R.id.listView3);

        // With a null or empty list, menuItem stays empty and the three lists stay empty.
        if (allList != null && allList.size() > 0) {

            int len_a = allList.size();

            // Split the entries into first, second and third level lists
            for (int i = 0; i < len_a; i++) {
                KEMU kemu_m = new KEMU();
                KEMU kemu_s = new KEMU();
                KEMU kemu_t = new KEMU();

                // Entries with any other level go into no column; for input levels [0, 1, 2, 0],
                // mItem gets entries 0 and 3, sItem entry 1 and tItem entry 2.
                if (allList.get(i).getLevel() == 0) {
                    kemu_m = allList.get(i);
                    mItem.add(kemu_m);
                } else if (allList.get(i).getLevel() == 1) {
                    kemu_s = allList.get(i);
                    sItem.add(kemu_s);
                    itemMap.put(allList.get(i).getSpid(), sItem);

                } else if (allList.get(i).getLevel() == 2) {
                    kemu_t = allList.get(i);
                    tItem.add(kemu_t);
                    itemMap.put(allList.get(i).getSpid(), tItem);
                }
            }

            menuItem = mItem;

        }


        // A level with no entries leaves its entity null and the lists below it empty.
        menuEntity = menuItem.isEmpty() ? null : menuItem.get(firstPosition);

        firstMenuListViewAdapter = new MenuItemAdapter(context, menuItem,
                R.drawable.choose_item_selected, R.drawable.choose_eara_item_selector);
        firstMenuListViewAdapter.setTextSize(17);

        firstMenuListViewAdapter.setSelectedPositionNoNotify(this.firstPosition, menuItem);


        firstMenuListView.setAdapter(firstMenuListViewAdapter);

        firstMenuListViewAdapter
                .setOnItemClickListener(new MenuItemAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {

                        // Selecting a first-column entry records it, rebuilds the second column
                        // from its children and the third from the children of that column's first
                        // entry.
                        menuEntity = menuItem.get(position);
                        secondItem.clear();
                        secondItem = getSecondItem(menuItem.get(position)
                                .getId());
                        // firstPosition is 0 here, so this takes the first child; a parent with no
                        // children leaves both lower columns empty.
                        secondEntity = secondItem.isEmpty() ? null : secondItem.get(firstPosition);

                        if (secondItem != null) {
                            Log.i("wer", "" + secondItem.size());
                        }

                        secondMenuListViewAdapter.notifyDataSetChanged();
                        secondMenuListViewAdapter.setSelectedPositionNoNotify(0,
                                secondItem);

                        thirdItem.clear();
                        thirdItem = getThirdItem(secondItem.isEmpty() ? 0 : secondItem.get(0).getId());

                        thirdMenuListViewAdapter.notifyDataSetChanged();
                        thirdMenuListViewAdapter.setSelectedPositionNoNotify(0,
                                thirdItem);

                    }
                });

        // An empty column passes id 0, which both lookups treat as no parent and answer with an
        // empty list.
        secondItem = getSecondItem(menuItem.isEmpty() ? 0 : menuItem.get(firstPosition).getId());
        secondEntity = secondItem.isEmpty() ? null : secondItem.get(0);

        thirdItem = getThirdItem(secondItem.isEmpty() ? 0 : secondItem.get(firstPosition).getId());
        secondMenuListViewAdapter = new MenuItemAdapter(context, secondItem,
                R.drawable.choose_item_selected, R.drawable.choose_eara_item_selector);
        secondMenuListViewAdapter.setTextSize(15);
        secondMenuListViewAdapter.setSelectedPositionNoNotify(secondPosition,
                secondItem);
        secondMenuListView.setAdapter(secondMenuListViewAdapter);
        secondMenuListViewAdapter
                .setOnItemClickListener(new MenuItemAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {

                        // A second-column pick only records secondEntity and refills the third
                        // column; nothing is reported until a third-column click.
                        secondEntity = secondItem.get(position);

                        thirdItem.clear();
                        thirdItem = getThirdItem(secondItem.get(position).getId());

                        thirdMenuListViewAdapter.notifyDataSetChanged();
                        thirdMenuListViewAdapter.setSelectedPositionNoNotify(0,
                                thirdItem);

                    }
                });

        thirdItem = getThirdItem(secondItem.isEmpty() ? 0 : secondItem.get(secondPosition).getId());
        thirdEntity = thirdItem.isEmpty() ? null : thirdItem.get(firstPosition);

        thirdMenuListViewAdapter = new MenuItemAdapter(context, thirdItem,
                R.drawable.choose_item_right, R.drawable.choose_plate_item_selector);
        thirdMenuListViewAdapter.setTextSize(13);
        thirdMenuListViewAdapter.setSelectedPositionNoNotify(thirdPosition,
                thirdItem);
        thirdMenuListView.setAdapter(thirdMenuListViewAdapter);
        thirdMenuListViewAdapter
                .setOnItemClickListener(new MenuItemAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {

                        // The reported secondEntity is the last one set, whether by init, a
                        // first-column click or a second-column click.
                        thirdEntity = thirdItem.get(position);
                        if (mOnSelectListener != null) {
                            mOnSelectListener.getValue(menuEntity, secondEntity,
                                    thirdEntity);
                        }
                    }
                });

        setDefaultSelect();
    }

    /**
     * Returns a new list of the sItem entries whose pid equals id, in sItem order; an id of 0 or
     * below, or an empty sItem, gives an empty list. For example, with sItem pids [5, 7, 5] and id
     * 5, the first and third entries come back.
     */
    public ArrayList<KEMU> getSecondItem(int id) {

        ArrayList<KEMU> al = new ArrayList<KEMU>();


        if (id > 0 && sItem != null && sItem.size() > 0) {

            int len_s = sItem.size();
            for (int i = 0; i < len_s; i++) {

                if (sItem.get(i).getPid() == id) {
                    KEMU skemu = new KEMU();

                    skemu = sItem.get(i);
                    al.add(skemu);
                }

            }

            return al;
        }


        return al;


    }

    /**
     * Same lookup as getSecondItem but over tItem, giving the children of a second-level entry.
     */
    public ArrayList<KEMU> getThirdItem(int id) {

        ArrayList<KEMU> al = new ArrayList<KEMU>();

        if (id > 0 && tItem != null && tItem.size() > 0) {

            int len_s = tItem.size();
            for (int i = 0; i < len_s; i++) {

                if (tItem.get(i).getPid() == id) {
                    KEMU skemu = new KEMU();

                    skemu = tItem.get(i);
                    al.add(skemu);
                }

            }

            return al;
        }

        return al;
    }

    /**
     * Scrolls each column so its stored position is shown; with every position at 0 this puts all
     * three columns at their top.
     */
    public void setDefaultSelect() {
        firstMenuListView.setSelection(firstPosition);
        secondMenuListView.setSelection(secondPosition);
        thirdMenuListView.setSelection(thirdPosition);
    }

    public void setCascadingMenuViewOnSelectListener(
            CascadingMenuViewOnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }
}
