/*
 * Shows a five-tab bottom bar and swaps five child pages in one container as the tabs are tapped.
 * init binds each tab's icon, label and tap area, takes back any pages the fragment manager
 * already holds by tag, and then selects the first tab. OnTabSelected builds one transaction that
 * hides every existing page and then shows the chosen one, creating and adding it on first use.
 * setTab then restyles the bar to match. The page fields are state shared by these methods, and
 * init must run before any selection because setTab uses the views it binds.
 */
package com.quareren.minshi.greatteacher.fragment;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quareren.minshi.greatteacher.R;

public class TabsFragment extends Fragment{
	RelativeLayout toolbar_tabone_rl;
	ImageView tab_one;
	TextView tab_one_tv;
	RelativeLayout toolbar_tabtwo_rl;
	ImageView tab_two;
	TextView tab_two_tv;
	RelativeLayout toolbar_tabthree_rl;
	ImageView tab_three;
	TextView tab_three_tv;
	RelativeLayout toolbar_tabfour_rl;
	ImageView tab_four;
	TextView tab_four_tv;
	RelativeLayout toolbar_tabfive_rl;
	ImageView tab_five;
	TextView tab_five_tv;
    /**
     * Holds the name of the most recent selection, one of tab_one to tab_five as passed from init
     * and its listeners.
     */
    private String current_tab = null;
    /**
     * Each child page is created lazily on its first selection and then kept, so later selections
     * only show or hide it; init takes them back from the manager when the activity is recreated.
     */
    private A_HomeFragment homeFragment;//首页
    private B_CourseFragment courseFragment;//课程
    private C_MessageFragment messageFragment;//消息
    private D_FindFragment findFragment;//发现
    private E_MineFragment mineFragment;//我的
    private boolean isLogin;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with attachToRoot false, so the host attaches the returned view itself. init
        // must run on it before the return because it sets the listeners and view fields.
        View mainView = inflater.inflate(R.layout.toolbar, container, false);
		init(mainView);
        return mainView;
    }

    @Override
	@TargetApi(11)
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retains this fragment across configuration changes, so current_tab stays in place when
        // the activity is recreated; init then takes the child pages from the new manager.
        setRetainInstance(true);
    }
    
	/**
	 * Binds each tab's image and label and gives its tappable row a listener that selects that tab
	 * by name. The five names used here are also the fragment tags, which is what lets the lookups
	 * below find the pages OnTabSelected adds.
	 */
	void init(View v) {
		toolbar_tabone_rl = (RelativeLayout) v.findViewById(R.id.toolbar_tabone_rl);
        tab_one = (ImageView) v.findViewById(R.id.toolbar_tabone);
        tab_one_tv = (TextView) v.findViewById(R.id.toolbar_tabone_tv);
		toolbar_tabone_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnTabSelected("tab_one");
			}
		});
		toolbar_tabtwo_rl = (RelativeLayout) v.findViewById(R.id.toolbar_tabtwo_rl);
		tab_two =  (ImageView)v.findViewById(R.id.toolbar_tabtwo);
        tab_two_tv = (TextView) v.findViewById(R.id.toolbar_tabtwo_tv);
		toolbar_tabtwo_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnTabSelected("tab_two");
			}
		});
		toolbar_tabthree_rl = (RelativeLayout) v.findViewById(R.id.toolbar_tabthree_rl);
		tab_three =  (ImageView)v.findViewById(R.id.toolbar_tabthree);
        tab_three_tv = (TextView) v.findViewById(R.id.toolbar_tabthree_tv);
		toolbar_tabthree_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnTabSelected("tab_three");
			}
		});
		toolbar_tabfour_rl = (RelativeLayout) v.findViewById(R.id.toolbar_tabfour_rl);
		tab_four =  (ImageView)v.findViewById(R.id.toolbar_tabfour);
        tab_four_tv = (TextView) v.findViewById(R.id.toolbar_tabfour_tv);
		toolbar_tabfour_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnTabSelected("tab_four");
			}
		});
		toolbar_tabfive_rl = (RelativeLayout) v.findViewById(R.id.toolbar_tabfive_rl);
		tab_five =  (ImageView)v.findViewById(R.id.toolbar_tabfive);
        tab_five_tv = (TextView) v.findViewById(R.id.toolbar_tabfive_tv);
		toolbar_tabfive_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnTabSelected("tab_five");
			}
		});

        // A recreated activity's manager has restored the pages as new instances: use those.
        homeFragment = (A_HomeFragment) getFragmentManager().findFragmentByTag("tab_one");
        courseFragment = (B_CourseFragment) getFragmentManager().findFragmentByTag("tab_two");
        messageFragment = (C_MessageFragment) getFragmentManager().findFragmentByTag("tab_three");
        findFragment = (D_FindFragment) getFragmentManager().findFragmentByTag("tab_four");
        mineFragment = (E_MineFragment) getFragmentManager().findFragmentByTag("tab_five");
        // Runs after the lookups so that a page found by tag is shown rather than added a second
        // time. It selects the first tab every time the view is created, whatever current_tab held
        // before.
        OnTabSelected("tab_one");
	}
	
    /**
     * Each call builds one transaction: hide all existing pages, then show or create the chosen
     * one, then restyle the bar. Because the hides come first, only one page is visible after the
     * commit. A name matching none of the five branches still hides every page and commits, which
     * leaves the container empty and the bar unchanged.
     */
    public void OnTabSelected(final String tabName)
    {
        current_tab = tabName;
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        hideFragments(ft);

        if (tabName == "tab_one") {
			if (homeFragment == null) {
				homeFragment = new A_HomeFragment();
				// Adding under the tag tab_one is what init's findFragmentByTag relies on to get
				// this page back when the activity is recreated.
				ft.add(R.id.fragment_container, homeFragment, "tab_one");
			} else {
				ft.show(homeFragment);
			}
			// setTab indexes 0 to 4 follow the order tab_one to tab_five.
			setTab(0);
		}else if (tabName == "tab_two") {
			if (courseFragment == null) {
				courseFragment = new  B_CourseFragment();
				ft.add(R.id.fragment_container, courseFragment, "tab_two");
			} else {
				ft.show(courseFragment);
			}
			setTab(1);
		}else if (tabName == "tab_three") {
			if (messageFragment == null) {
				messageFragment = new	C_MessageFragment();
				ft.add(R.id.fragment_container, messageFragment, "tab_three");
			} else {
				ft.show(messageFragment);
			}
			setTab(2);
		}else if (tabName == "tab_four") {
			if (findFragment == null) {
				findFragment = new	D_FindFragment();
				ft.add(R.id.fragment_container, findFragment, "tab_four");
			} else {
				ft.show(findFragment);
			}
			setTab(3);
		}else if (tabName == "tab_five") {
			if (mineFragment == null) {
				mineFragment = new	E_MineFragment();
				ft.add(R.id.fragment_container, mineFragment, "tab_five");
			} else {
				ft.show(mineFragment);
			}
			setTab(4);
        }
        // commit schedules the transaction rather than applying it at once, so the hides and the
        // show take effect together on a later pass of the main thread.
        ft.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    /**
     * Restyles every tab: the one at index tab gets its _a icon and #45A5F1 text, and all the
     * others get their _b icon and #828282 text. For example, setTab(2) highlights the message tab
     * and styles tabs 0, 1, 3 and 4 as unselected. An index outside 0 to 4 matches no tab, so all
     * five get the unselected style.
     */
    private void setTab(int tab)
	{
		// Both arrays keep the same tab order, so index i picks one tab's icon and label together.
		ImageView[] ivs = { tab_one, tab_two, tab_three, tab_four, tab_five };
		TextView[] ivs_tv = { tab_one_tv, tab_two_tv, tab_three_tv, tab_four_tv, tab_five_tv };
		for (int i=0; i < ivs.length; i++)
		{
			if (i == tab) 
			{
				switch (i) {
				case 0:
					ivs[i].setImageResource(R.drawable.minshi_home_icon_a);
					ivs_tv[i].setTextColor(Color.parseColor("#45A5F1"));
					break;
				case 1:
					ivs[i].setImageResource(R.drawable.minshi_course_icon_a);
					ivs_tv[i].setTextColor(Color.parseColor("#45A5F1"));
					break;
				case 2:
					ivs[i].setImageResource(R.drawable.minshi_message_icon_a);
					ivs_tv[i].setTextColor(Color.parseColor("#45A5F1"));
					break;
				case 3:
					ivs[i].setImageResource(R.drawable.minshi_find_icon_a);
					ivs_tv[i].setTextColor(Color.parseColor("#45A5F1"));
					break;
				case 4:
					ivs[i].setImageResource(R.drawable.minshi_mine_icon_a);
					ivs_tv[i].setTextColor(Color.parseColor("#45A5F1"));
					break;

				default:
					break;
				}
			} else {
				switch (i) {
				case 0:
					ivs[i].setImageResource(R.drawable.minshi_home_icon_b);
					ivs_tv[i].setTextColor(Color.parseColor("#828282"));
					break;
				case 1:
					ivs[i].setImageResource(R.drawable.minshi_course_icon_b);
					ivs_tv[i].setTextColor(Color.parseColor("#828282"));
					break;
				case 2:
					ivs[i].setImageResource(R.drawable.minshi_message_icon_b);
					ivs_tv[i].setTextColor(Color.parseColor("#828282"));
					break;
				case 3:
					ivs[i].setImageResource(R.drawable.minshi_find_icon_b);
					ivs_tv[i].setTextColor(Color.parseColor("#828282"));
					break;
				case 4:
					ivs[i].setImageResource(R.drawable.minshi_mine_icon_b);
					ivs_tv[i].setTextColor(Color.parseColor("#828282"));
					break;

				default:
					break;
				}
			}
		}
	}
    
    /**
     * Adds a hide for each page created so far and skips those still null, which have never been
     * added. It runs before the chosen page is shown in the same transaction, so the show wins for
     * that page.
     */
    private void hideFragments(FragmentTransaction transaction)
    {
        if (homeFragment != null)
            transaction.hide(homeFragment);
        if (courseFragment != null)
            transaction.hide(courseFragment);
        if (messageFragment != null)
            transaction.hide(messageFragment);
        if (findFragment != null)
            transaction.hide(findFragment);
    	if (mineFragment != null)
            transaction.hide(mineFragment);
    }
}
