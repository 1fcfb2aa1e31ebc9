/*
 * Drives an ExpandableListView of provinces whose children are cities, with each city's districts
 * drawn inline beneath it rather than as a third list level. Tapping a city name toggles its key
 * in openCitys and calls notifyDataSetChanged, and getChildView then rebuilds that city's district
 * TextViews only while the key is present. Tapping a district reports the province, city and
 * district indexes to the listener set through setOnChildTreeViewClickListener.
 */
package com.quareren.minshi.greatteacher.tree.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.tree.entity.ChildEntity;
import com.quareren.minshi.greatteacher.tree.entity.ParentEntity;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 省市区三级列表：组为省份，子项为城市；点击城市展开/收起其区县，点击区县回调
 * onClickPosition(省份下标, 城市下标, 区县下标)。
 */
public class ParentAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<ParentEntity> mParents;
	private OnChildTreeViewClickListener mTreeViewClickListener;
	/**
	 * Keys are "group|child" position strings, for example "2|5" for the sixth city of the third
	 * province; they outlive rebinds because they live in the adapter, not in the recycled views.
	 */
	private HashSet<String> openCitys = new HashSet<String>();// 已展开的城市

	public ParentAdapter(Context context, ArrayList<ParentEntity> parents) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
		this.mParents = parents;
	}

	public void setOnChildTreeViewClickListener(OnChildTreeViewClickListener treeViewClickListener) {
		this.mTreeViewClickListener = treeViewClickListener;
	}

	public interface OnChildTreeViewClickListener {
		void onClickPosition(int parentPosition, int groupPosition, int childPosition);
	}

	@Override
	public int getGroupCount() {
		return mParents.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ArrayList<ChildEntity> childs = mParents.get(groupPosition).getChilds();
		// A province with a null city list counts as having no children.
		return childs == null ? 0 : childs.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mParents.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mParents.get(groupPosition).getChilds().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Only the position within the group, so the same id recurs in every province.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.citytree_parent_item, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.parent_group_tv);
		tv.setText(mParents.get(groupPosition).getGroupName());
		tv.setTextColor(mParents.get(groupPosition).getGroupColor());
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.citytree_child_item, parent, false);
		}
		final ChildEntity child = mParents.get(groupPosition).getChilds().get(childPosition);
		final String key = groupPosition + "|" + childPosition;
		TextView cityTv = (TextView) convertView.findViewById(R.id.child_group_tv);
		final LinearLayout districtLy = (LinearLayout) convertView.findViewById(R.id.child_district_ly);
		cityTv.setText(child.getGroupName());
		cityTv.setTextColor(child.getGroupColor());
		cityTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// remove returns false when the city was closed, so its key is added; an open
				// city's key is removed, which closes it.
				if (!openCitys.remove(key)) {
					openCitys.add(key);
				}
				// The rebind is what shows or hides the districts, since getChildView reads
				// openCitys.
				notifyDataSetChanged();
			}
		});

		// A recycled view may still hold another city's district rows.
		districtLy.removeAllViews();
		ArrayList<String> names = child.getChildNames();
		if (openCitys.contains(key) && names != null) {
			for (int k = 0; k < names.size(); k++) {
				// Copied to a final local so each district's listener keeps its own index.
				final int districtPosition = k;
				TextView dTv = (TextView) inflater.inflate(R.layout.citytree_three_item, districtLy, false);
				dTv.setText(names.get(k));
				dTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mTreeViewClickListener != null) {
							mTreeViewClickListener.onClickPosition(groupPosition, childPosition, districtPosition);
						}
					}
				});
				districtLy.addView(dTv);
			}
		}
		// An open city whose childNames is null shows as an empty, visible container.
		districtLy.setVisibility(openCitys.contains(key) ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
