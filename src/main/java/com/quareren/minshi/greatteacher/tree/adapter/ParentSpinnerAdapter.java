/*
 * Spinner adapter for province entries whose rows are single citytree_spinner_item TextViews
 * showing getGroupName. A null or empty list is reported as one row; getItem returns null for it
 * and getView shows the public defaultStr instead of a name.
 */
package com.quareren.minshi.greatteacher.tree.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.tree.entity.ParentEntity;

import java.util.List;

/**
 * 省份下拉框适配器；getItem 返回 ParentEntity，列表为空时只显示 defaultStr（getItem 为 null）。
 */
public class ParentSpinnerAdapter extends BaseAdapter {

	public String defaultStr = "";
	private LayoutInflater inflater;
	private List<ParentEntity> items;

	public ParentSpinnerAdapter(Context context, List<ParentEntity> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		// Example: an empty list gives 1, position 0 then gets a null item, and the row shows
		// defaultStr.
		return items == null || items.size() == 0 ? 1 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null || position >= items.size() ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.citytree_spinner_item, parent, false);
		}
		ParentEntity entity = (ParentEntity) getItem(position);
		((TextView) convertView).setText(entity == null ? defaultStr : entity.getGroupName());
		return convertView;
	}
}
