/*
 * Fills rows of the item_show_flights_inter layout with an international itinerary. The outbound
 * part is always filled, and a return part is shown only when the second flight number, origin and
 * destination are all non-empty. The views live in shared fields that AnhXa rebinds to the current
 * row before each write. All writes share one try block that logs and swallows any error. The
 * shown price is the itinerary total plus the fixed Config.PHI_QUOC_TE amount.
 */
package com.evnenor.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnenor.Data.Config;
import com.evnenor.Data.Tool;
import com.evnenor.Model.Flights_Inter;
import com.evnenor.R;

import java.util.ArrayList;

public class Adapter_ShowCB_QT extends BaseAdapter {

	private ArrayList<Flights_Inter> arr_ttchuyenbay;
	private Context context;
	/**
	 * Views of the outbound part of the row currently being bound.
	 */
	public TextView departureCode, departureTime, arrivalCode, arrivalTime,
			airline, price, stopText, flightNo, flightNo2;
	public ImageView nextDayImage;

	/**
	 * Views of the return part, filled only when the row has a return flight.
	 */
	public TextView departureCode2, departureTime2, arrivalCode2, arrivalTime2,
			airline2, stopText2;
	public ImageView nextDayImage2;

	/**
	 * Container of the whole return part; its visibility decides whether the row shows one part or
	 * two.
	 */
	public LinearLayout returnLayout;

	public Adapter_ShowCB_QT(Context context_, ArrayList<Flights_Inter> arr_tt) {
		this.context = context_;
		this.arr_ttchuyenbay = arr_tt;
	}

	/**
	 * Points every field at the views inside v. This must run before getView writes, since the
	 * fields otherwise still refer to the previously bound row.
	 */
	public void AnhXa(View v) {
		departureCode = v
				.findViewById(R.id.item_show_flights_txtMaNoiDi);
		departureTime = v
				.findViewById(R.id.item_show_flights_txtGioDi);
		arrivalCode = v
				.findViewById(R.id.item_show_flights_txtMaNoiDen);
		arrivalTime = v
				.findViewById(R.id.item_show_flights_txtGioDen);
		airline = v
				.findViewById(R.id.item_show_flights_txtHangMayBay);
		price = v.findViewById(R.id.item_show_flights_txtGia);
		flightNo = v
				.findViewById(R.id.item_show_flights_txtMaChuyenBay);
		stopText = v
				.findViewById(R.id.item_show_flights_txtDungNghi);
		nextDayImage = v
				.findViewById(R.id.item_show_flights_imgNextday);
		// airlineImage and airlineImage2 are local variables, so they are looked up but never
		// filled.
		ImageView airlineImage = v.findViewById(R.id.item_show_flights_img);

		departureCode2 = v
				.findViewById(R.id.item_show_flights_txtMaNoiDi2);
		departureTime2 = v
				.findViewById(R.id.item_show_flights_txtGioDi2);
		arrivalCode2 = v
				.findViewById(R.id.item_show_flights_txtMaNoiDen2);
		arrivalTime2 = v
				.findViewById(R.id.item_show_flights_txtGioDen2);
		airline2 = v
				.findViewById(R.id.item_show_flights_txtHangMayBay2);
		flightNo2 = v
				.findViewById(R.id.item_show_flights_txtMaChuyenBay2);
		stopText2 = v
				.findViewById(R.id.item_show_flights_txtDungNghi2);
		nextDayImage2 = v
				.findViewById(R.id.item_show_flights_imgNextday2);
		ImageView airlineImage2 = v
				.findViewById(R.id.item_show_flights_img2);

		returnLayout = v
				.findViewById(R.id.item_show_flights_inter_linChieuVe);
	}

	@Override
	public int getCount() {
		return arr_ttchuyenbay.size();
	}

	@Override
	public Object getItem(int position) {
		return arr_ttchuyenbay.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Inflated with no root, so layout_ attributes on the layout's root element are
			// ignored.
			convertView = inflater.inflate(R.layout.item_show_flights_inter,
					null);
		}
		AnhXa(convertView);
		try {
			departureCode.setText(arr_ttchuyenbay.get(position).getDep());
			departureTime
					.setText(arr_ttchuyenbay.get(position).getDeptime());
			arrivalCode.setText(arr_ttchuyenbay.get(position).getArv());
			arrivalTime.setText(arr_ttchuyenbay.get(position).getArvtime());
			airline.setText(arr_ttchuyenbay.get(position).getAirline());
			flightNo.setText(arr_ttchuyenbay.get(position).getFlightno());
			// The total must parse as an integer: for example "3000000" gives 3000000 plus
			// Config.PHI_QUOC_TE, which Tool.formatNumber then turns into the price text. A
			// non-numeric total jumps to the catch, leaving the stop label, next-day icon and
			// return part as the recycled view had them.
			int gia = Integer.parseInt(arr_ttchuyenbay.get(position).getTotal()) + Config.PHI_QUOC_TE;
			price.setText(Tool.formatNumber(gia));

			// Stop counts 0 to 3 choose the label; other values keep the last text on recycled
			// rows.
			if (Integer.parseInt(arr_ttchuyenbay.get(position).getStop()) == 0) {
				stopText.setText(context.getResources().getString(
						R.string.bay_thang));
			} else if (Integer
					.parseInt(arr_ttchuyenbay.get(position).getStop()) == 1) {
				stopText.setText(context.getResources().getString(
						R.string.mot_diem_dung));
			} else if (Integer
					.parseInt(arr_ttchuyenbay.get(position).getStop()) == 2) {
				stopText.setText(context.getResources().getString(
						R.string.hai_diem_dung));
			} else if (Integer
					.parseInt(arr_ttchuyenbay.get(position).getStop()) == 3) {
				stopText.setText(context.getResources().getString(
						R.string.ba_diem_dung));
			}

			// The next-day icon is hidden on every row, whatever the flight data holds.
			nextDayImage.setVisibility(View.GONE);

			// The second part's flight number, origin and destination must all be non-empty; a
			// single empty value hides the return part even if the others are set.
			if (!arr_ttchuyenbay.get(position).getFlightno2().equals("")
					&& !arr_ttchuyenbay.get(position).getDep2().equals("")
					&& !arr_ttchuyenbay.get(position).getArv2().equals("")) {

				departureCode2
						.setText(arr_ttchuyenbay.get(position).getDep2());
				departureTime2.setText(arr_ttchuyenbay.get(position)
						.getDeptime2());
				arrivalCode2.setText(arr_ttchuyenbay.get(position).getArv2());
				arrivalTime2
						.setText(arr_ttchuyenbay.get(position).getArvtime2());
				airline2.setText(arr_ttchuyenbay.get(position).getAirline2());
				flightNo2
						.setText(arr_ttchuyenbay.get(position).getFlightno2());

				// The return part's own stop label.
				if (Integer.parseInt(arr_ttchuyenbay.get(position).getStop2()) == 0) {
					stopText2.setText(context.getResources().getString(
							R.string.bay_thang));
				} else if (Integer.parseInt(arr_ttchuyenbay.get(position)
						.getStop2()) == 1) {
					stopText2.setText(context.getResources().getString(
							R.string.mot_diem_dung));
				} else if (Integer.parseInt(arr_ttchuyenbay.get(position)
						.getStop2()) == 2) {
					stopText2.setText(context.getResources().getString(
							R.string.hai_diem_dung));
				} else if (Integer.parseInt(arr_ttchuyenbay.get(position)
						.getStop2()) == 3) {
					stopText2.setText(context.getResources().getString(
							R.string.ba_diem_dung));
				}

				nextDayImage2.setVisibility(View.GONE);

				// Shown last, so a parse failure in the return stop count leaves this layout's
				// visibility as the recycled view had it.
				returnLayout.setVisibility(View.VISIBLE);
			} else {
				returnLayout.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			// Logged at verbose level, and the row is returned as far as it was filled.
			Log.v("loi adapter", "loi adapter " + e.getMessage());

		}

		return convertView;
	}

}
