/*
 * Binds a list of plain strings to rows of the item_text layout, one string per row. getView
 * inflates a row only when no recycled view is offered, and keeps its TextView in a ViewHolder
 * stored as the view's tag, so reused rows skip the lookup.
 */
package com.evnenor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnenor.R;

import java.util.ArrayList;

public class Adapter_DXNoiDi extends BaseAdapter {
	private ArrayList<String> arr;
	public LayoutInflater inflater;
	public Context context;

	public Adapter_DXNoiDi(Context context_, ArrayList<String> arr_) {
		this.context = context_;
		this.inflater = LayoutInflater.from(this.context);
		this.arr = arr_;
	}

	@Override
	public int getCount() {
		return this.arr.size();
	}

	@Override
	public String getItem(int position) {
		return this.arr.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Check if an existing view is being reused, otherwise inflate the view
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_text, null);

			// Locate the TextView in item_text.xml
			holder.text = convertView
					.findViewById(R.id.item_text_txtContent);

			// The tag lets the else branch recover the holder from a reused view.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Capture position and set to the TextViews
		holder.text.setText(arr.get(position));

		return convertView;
	}

	public class ViewHolder {
		public TextView text;
	}
}
