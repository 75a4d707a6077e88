package com.evnenor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.evnenor.Data.Tool;
import com.evnenor.Model.Model_TinTuc;
import com.evnenor.R;

import java.util.ArrayList;

// lớp này để đổ danh sách tin tức ra màn hình
public class Adapter_News extends BaseAdapter {

	public Context context;
	public LayoutInflater inflater;
	public ArrayList<Model_TinTuc> news;

	/**
	 * The inflater is not set here; getView fetches it on every call before use.
	 */
	public Adapter_News(Context context, ArrayList<Model_TinTuc> news) {
		this.context = context;
		this.news = news;
	}

	@Override
	public int getCount() {
		return this.news.size(); // trả về sỗ phần tử
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the Model_TinTuc, so callers must index news themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position; // trả về id của phần tử tại
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Every call inflates a fresh row and ignores the recycled view, so scrolling costs one
		// inflation per visible row.
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// lấy đến file xml dùng để design cho listview
		view = inflater.inflate(R.layout.item_news, parent, false);
		// đối tượng tin tức
		Model_TinTuc tintuc = news.get(position);
		if (view != null) {
			TextView txtTieuDe, txtTomTat;
			ImageView imgHinhTL;
			// đại diện cho 1 phần tử tại position
			txtTieuDe = view.findViewById(R.id.item_news_txtTieuDe);
			txtTomTat = view.findViewById(R.id.item_news_txtTomTat);
			imgHinhTL = view.findViewById(R.id.item_news_img);
			// Title and summary go through Tool.StripHtml so that markup in the feed text does not
			// show up as raw tags.
			txtTieuDe.setText(Tool.StripHtml(tintuc.getTieuDe()));
			txtTomTat.setText(Tool.StripHtml(tintuc.getTomTat()));
			// When the picture fails to load, no_image is shown in its place.
			Picasso.get().load(tintuc.getHinh()).error(R.mipmap.no_image)
					.into(imgHinhTL);
			return view;
		}
		return null;
	}
}
