/*
 * Fills rows of the item_show_flights layout with one flight each: route codes and times, airline,
 * flight numbers, price, stop label, fare class, badges and airline logo. The row's views are held
 * in shared fields that AnhXa points at the current row's views. getView therefore calls AnhXa on
 * every call, for new and recycled views alike, before writing any value. Every write happens
 * inside one try block, so a failing field stops the rest of the row from being written.
 */
package com.evnenor.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.evnenor.Data.Tool;
import com.evnenor.Model.Model_ThongTinChuyenBay;
import com.evnenor.R;

import java.util.ArrayList;

public class Adapter_ShowCB extends BaseAdapter {

	private ArrayList<Model_ThongTinChuyenBay> arr_ttchuyenbay;
	private Context context;
	private int hienThiGiaThuePhi;
	/**
	 * These fields refer to whichever row AnhXa last bound, not to one fixed row.
	 */
	public TextView departureCode, departureTime, arrivalCode, arrivalTime,
			airline, price, stopText, ticketClass, flightNo, flightNo2;
	public ImageView hotFareImage, nextDayImage, airlineImage;

	/**
	 * hienThiGiaThuePhi 1 shows each flight's price with taxes and fees (total_price), 0 its base
	 * price.
	 */
	public Adapter_ShowCB(Context context_, ArrayList<Model_ThongTinChuyenBay> arr_tt, int hienThiGiaThuePhi) {
		this.context = context_;
		this.arr_ttchuyenbay = arr_tt;
		this.hienThiGiaThuePhi = hienThiGiaThuePhi;

	}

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
		flightNo2 = v
				.findViewById(R.id.item_show_flights_txtMaChuyenBay2);
		stopText = v.findViewById(R.id.item_show_flights_txtDungNghi);
		ticketClass = v
				.findViewById(R.id.item_show_flights_txtHangVe);
		hotFareImage = v
				.findViewById(R.id.item_show_flights_imgHot);
		nextDayImage = v
				.findViewById(R.id.item_show_flights_imgNextday);
		airlineImage = v.findViewById(R.id.item_show_flights_img);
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

			// With no root given, the layout_ attributes on the layout's root element are ignored.
			convertView = inflater.inflate(R.layout.item_show_flights, null);
		}
		AnhXa(convertView);
		try {
			// Every bound row is set enabled again, whatever state a recycled view carried.
			convertView.setEnabled(true);
			departureCode.setText(arr_ttchuyenbay.get(position).getDep_code());
			departureTime.setText(arr_ttchuyenbay.get(position).getDep_time());
			arrivalCode.setText(arr_ttchuyenbay.get(position).getArv_code());
			arrivalTime.setText(arr_ttchuyenbay.get(position).getArv_time());
			airline.setText(arr_ttchuyenbay.get(position).getAirline_name());
			flightNo.setText(arr_ttchuyenbay.get(position).getFlight_no());
			// The price must be a plain integer string. Otherwise parseInt throws, the catch logs
			// it, and the rest of the row keeps stale values from a recycled view.
			price.setText(Tool.formatNumber(Integer
					.parseInt(hienThiGiaThuePhi == 1 ? arr_ttchuyenbay.get(position).getTotal_price() : arr_ttchuyenbay.get(position).getBase_price())));

			// Stop "0" shows the nonstop label and hides the second flight number. Stop "1" shows
			// the second flight number and overwrites the arrival code and time with the second
			// leg's, so the row reads from origin to final arrival. Any other stop value changes
			// neither the label nor the second number.
			if (arr_ttchuyenbay.get(position).getStop().equals("0")) {
				stopText.setText(context.getResources().getString(
						R.string.bay_thang));

				flightNo2.setVisibility(View.GONE);
			} else if (arr_ttchuyenbay.get(position).getStop().equals("1")) {
				stopText.setText("1 "
						+ context.getResources().getString(
								R.string.diem_dung));
				flightNo2.setText(arr_ttchuyenbay.get(position).getFlight_no2());
				flightNo2.setVisibility(View.VISIBLE);
				arrivalCode.setText(arr_ttchuyenbay.get(position).getArv_code2());
				arrivalTime.setText(arr_ttchuyenbay.get(position).getArv_time2());
			}
			ticketClass.setText(arr_ttchuyenbay.get(position).getTicket_class() );
			// Only the string "1" shows the badge; any other value hides it.
			if (arr_ttchuyenbay.get(position).getHot_fare().equals("1")) {
				hotFareImage.setVisibility(View.VISIBLE);
			} else {
				hotFareImage.setVisibility(View.GONE);
			}

			if (arr_ttchuyenbay.get(position).getNext_day().equals("1")) {
				nextDayImage.setVisibility(View.VISIBLE);
			} else {
				nextDayImage.setVisibility(View.GONE);
			}
			// NO_CACHE makes Picasso skip its disk cache for this logo and fetch it over the
			// network; if loading fails, the ic_flight icon is shown.
			Picasso.get().load(arr_ttchuyenbay.get(position)
					.getAirline_img_sqrt())
					.networkPolicy(NetworkPolicy.NO_CACHE)
					.error(R.mipmap.ic_flight).into(airlineImage);
		} catch (Exception e) {
			// Errors are only logged, and the partly filled row is still returned.
			Log.e("loi adapter", e.getMessage(), e);
		}

		return convertView;
	}
}
