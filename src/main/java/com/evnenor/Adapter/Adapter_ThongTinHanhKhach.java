/*
 * Lists passengers as numbered rows of the item_thong_tin_hanh_khach layout, with a per-row
 * checkbox shown only in select mode. getView inflates a new row on each call and ignores any
 * recycled view.
 */
package com.evnenor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evnenor.Model.Model_ThongTinHanhKhach;
import com.evnenor.R;

import java.util.ArrayList;

public class Adapter_ThongTinHanhKhach extends BaseAdapter {

	public Context context;
	public LayoutInflater inflater;
	public ArrayList<Model_ThongTinHanhKhach> passengers;
	/**
	 * Only the exact text "select" shows the checkboxes; any other value hides them.
	 */
	public String selectMode = "";

	public Adapter_ThongTinHanhKhach(Context context1,
			ArrayList<Model_ThongTinHanhKhach> passengers1, String SELECT_MODE) {
		this.context = context1;
		this.passengers = passengers1;
		this.selectMode = SELECT_MODE;
	}

	@Override
	public int getCount() {
		return this.passengers.size();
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
	public View getView(int position, View view, ViewGroup parent) {
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.item_thong_tin_hanh_khach, parent,
				false);
		Model_ThongTinHanhKhach onePassenger = passengers.get(position);
		if (view == null) {
			return null;
		} else {
			TextView txtStt, txtCustomerName;
			CheckBox chkCheck;
			txtStt = view.findViewById(R.id.item_txtStt);
			txtCustomerName = view.findViewById(R.id.item_txtName);
			chkCheck = view.findViewById(R.id.item_chkCheck);
			// Numbering starts at one: position 0 shows "1." and position 4 shows "5.".
			txtStt.setText((position + 1) + ".");
			// The last name comes first, then a single space and the getFistName value.
			txtCustomerName.setText(onePassenger.getLastName() + " "
					+ onePassenger.getFistName());
			// chekbox là checkbox của từng dòng
			if (selectMode.equals("select")) {
				chkCheck.setVisibility(View.VISIBLE);
			} else {
				chkCheck.setVisibility(View.GONE);
			}

			return view;
		}
	}
}
