/*
 * Shows bank accounts as rows of the item_ngan_hang layout, each account being a map from the TAG_
 * key strings to values. getView inflates a fresh row on every call rather than reusing the
 * offered view. It copies the bank name, owner and account number into the row, and shows the
 * branch line only when the branch value is a real one.
 */
package com.evnenor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnenor.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Adapter_NganHang extends BaseAdapter {

	public static final String TAG_TAIKHOAN = "data";
	public static final String TAG_TEN_NH = "name";
	public static final String TAG_TEN_NH_S = "short_name";
	public static final String TAG_SO_TK = "account";
	public static final String TAG_TEN_TK = "owner";
	public static final String TAG_CHI_NHANH = "branch";

	/**
	 * Holds the map of the row most recently bound by getView, because each call overwrites it.
	 */
	public HashMap<String, String> currentAccount = new HashMap<String, String>();
	public LayoutInflater inflater;
	public ArrayList<HashMap<String, String>> accounts;
	public Context context;

	public Adapter_NganHang(Context context1,
			ArrayList<HashMap<String, String>> accounts1) {
		this.context = context1;
		this.accounts = accounts1;
	}

	@Override
	public int getCount() {
		return this.accounts.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object is returned here; row data lives in accounts and is read by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.item_ngan_hang, parent, false);
		currentAccount = accounts.get(position);
		TextView tenNH, tenTK, soTK, chiNhanh;
		LinearLayout l_chiNhanh = view
				.findViewById(R.id.item_tknh_lin_chinhanh);
		tenNH = view.findViewById(R.id.tknh_tenNganHang);
		tenTK = view.findViewById(R.id.tknh_TenTaiKhoan);
		soTK = view.findViewById(R.id.tknh_soTaiKhoan);
		chiNhanh = view.findViewById(R.id.tknh_chiNhanh);
		tenNH.setText(currentAccount.get(TAG_TEN_NH));
		tenTK.setText(currentAccount.get(TAG_TEN_TK));
		soTK.setText(currentAccount.get(TAG_SO_TK));
		
		// A branch value of the text "null" or an empty string hides the whole branch line with
		// GONE, so it takes no space. The inner text is only made INVISIBLE and keeps whatever
		// text it had.
		if (currentAccount.get(TAG_CHI_NHANH).equals("null") || currentAccount.get(TAG_CHI_NHANH).equals("")) {
			l_chiNhanh.setVisibility(View.GONE);
			chiNhanh.setVisibility(View.INVISIBLE);
		} else {
			l_chiNhanh.setVisibility(View.VISIBLE);
			chiNhanh.setVisibility(View.VISIBLE);
			
			chiNhanh.setText(currentAccount.get(TAG_CHI_NHANH));
		}

		return view;
	}
}
