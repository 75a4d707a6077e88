package com.evnenor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evnenor.Model.Model_Spin;
import com.evnenor.R;

import java.util.List;

/**
 * Rows for a spinner or pick list; the caller supplies the row layout, which must contain
 * item_spin_txtText, item_spin_txtValue and item_spin_checkBox.
 */
public class Adapter_Spin extends BaseAdapter {

	private List<Model_Spin> listSpin;
	private LayoutInflater inflater;
	/**
	 * holder is a field, so it always refers to the row bound last.
	 */
	public ViewHolder holder;
	public int checkMode;
  public int itemLayoutId;
    
	public Adapter_Spin(Context context_, List<Model_Spin> lSpin, int resource, int CHECK_MODE) {
		this.inflater = (LayoutInflater) context_.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listSpin = lSpin;
		this.checkMode = CHECK_MODE;
    this.itemLayoutId = resource;
	}

	@Override
	public int getCount() {
		return this.listSpin.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Check if an existing view is being reused, otherwise inflate the view
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.inflater.inflate(itemLayoutId, parent, false);

			// Locate the views in the item layout
			holder.text = convertView.findViewById(R.id.item_spin_txtText);
			holder.value = convertView.findViewById(R.id.item_spin_txtValue);
			holder.checkBox = convertView.findViewById(R.id.item_spin_checkBox);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Capture position and set to the TextViews
		holder.text.setText(this.listSpin.get(position).getText());
		holder.value.setText(this.listSpin.get(position).getValue());
		// In check mode 0 only the first row is ticked, also on a view recycled from it.
		if(this.checkMode == 0){
			holder.checkBox.setChecked(position == 0);
		}
		return convertView;
	}

	public static class ViewHolder {
		public TextView text;
		public TextView value;
		public CheckBox checkBox;
	}
}
