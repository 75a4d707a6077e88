/*
 * Lists area codes and narrows them by a typed query, showing each one as a name and a code in the
 * item_ma_vung layout. The constructor keeps the caller's list as the displayed list and copies
 * its entries into arraylist as the full set. filter clears the displayed list, refills it from
 * that copy and then notifies the view, so the caller's own list object changes with each filter.
 */
package com.evnenor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnenor.Data.ConvertUnsigned;
import com.evnenor.Model.Model_Ma_Vung;
import com.evnenor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Adapter_NoiDi extends BaseAdapter {

	private List<Model_Ma_Vung> lst_mavung = null;
	/**
	 * Full, unfiltered set of entries, fixed at construction; filter reads from it and never
	 * changes it.
	 */
	private ArrayList<Model_Ma_Vung> arraylist;
	public LayoutInflater inflater;
	public Context context;
	public ConvertUnsigned convertUnsigned = new ConvertUnsigned();

	// khởi tạo adapter
	public Adapter_NoiDi(Context context_, List<Model_Ma_Vung> lst_mv) {
		this.context = context_;
		this.lst_mavung = lst_mv;
		this.inflater = LayoutInflater.from(this.context);
		this.arraylist = new ArrayList<Model_Ma_Vung>();
		this.arraylist.addAll(lst_mv);
	}

	public void filter(String charText) {
		// Spaces and commas are dropped and case is lowered, so "Ha Noi," becomes "hanoi". Each
		// entry's name and code get the same treatment before ConvertUnsigned.ConvertString runs
		// on them, and an entry matches if the query is a substring of either.
		charText = charText.replace(" ", "").replace(",", "").toLowerCase(Locale.getDefault());
		lst_mavung.clear();
		// An empty query, including one made only of spaces or commas, restores every entry.
		if (charText.length() == 0) {
			lst_mavung.addAll(arraylist);
		} else {
			for (Model_Ma_Vung mv : arraylist) {
				String tennuoc = convertUnsigned.ConvertString(mv.getTenNuoc()
						.replace(" ", "")
						.replace(",", "").toLowerCase(Locale.getDefault()));
				String manuoc = convertUnsigned.ConvertString(mv.getMaNuoc()
						.replace(" ", "")
						.replace(",", "").toLowerCase(Locale.getDefault()));
						
				if (tennuoc.contains(charText) || manuoc.contains(charText)) {
					lst_mavung.add(mv);
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.lst_mavung.size();
	}

	@Override
	public Model_Ma_Vung getItem(int position) {
		return this.lst_mavung.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Check if an existing view is being reused, otherwise inflate the view
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_ma_vung, null);

			// Locate the TextViews in item_ma_vung.xml
			holder.nameText = convertView
					.findViewById(R.id.timcb_noidi_tentinh);
			holder.codeText = convertView
					.findViewById(R.id.timcb_noidi_matinh);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Capture position and set to the TextViews
		holder.nameText.setText(lst_mavung.get(position).getTenNuoc());
		holder.codeText.setText(lst_mavung.get(position).getMaNuoc());

		return convertView;
	}

	public class ViewHolder {
		public TextView nameText;
		public TextView codeText;
	}

}
