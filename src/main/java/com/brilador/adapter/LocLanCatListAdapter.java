/*
 * Feeds a list widget from one of three lists (languages, locations or news categories), chosen by
 * which constructor built the adapter. Count, item lookup and row binding each test the location
 * list first, then the category list, and fall back to the language list, so the first non-null
 * list in that order decides what every row shows. Each row shows a label and, when its item is
 * selected, a red background with a tick icon. Inflated rows are reused through a holder kept in
 * the view's tag. The update methods only swap the list reference; refreshing the widget is left
 * to the caller.
 */
package com.brilador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brilador.R;
import com.brilador.typeclasses.CatogaryBrilador;
import com.brilador.typeclasses.LanguageBrilador;
import com.brilador.typeclasses.LocationBrilador;
import com.brilador.widget.IconTextView;
import com.brilador.widget.TextViewRegularFont;

import java.util.List;

public class LocLanCatListAdapter extends BaseAdapter {

	private List<LanguageBrilador> languageList;
	private List<LocationBrilador> locationList;
	private List<CatogaryBrilador> newsCateList;
	private LayoutInflater layoutInflater;
	private Context context;

	public LocLanCatListAdapter(Context context, List<LanguageBrilador> list) {
		super();
		this.context = context;
		this.languageList = list;
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * The flag is never read; its different position keeps this signature distinct from the
	 * location constructor, since both lists erase to the same List type.
	 */
	public LocLanCatListAdapter(Context context, boolean flag,
			List<CatogaryBrilador> cateList) {

		super();
		this.context = context;
		this.newsCateList = cateList;
		layoutInflater = LayoutInflater.from(context);
	}

	public LocLanCatListAdapter(Context context,
			List<LocationBrilador> locationList, boolean flag) {

		super();
		this.context = context;
		this.locationList = locationList;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		// If all three lists are null, the final branch throws a NullPointerException.
		return locationList != null ? locationList.size() : newsCateList != null ? newsCateList
				.size() : languageList.size();
	}

	@Override
	public Object getItem(int position) {
		return locationList != null ? locationList.get(position) : newsCateList != null ? newsCateList
				.get(position) : languageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so an id follows the slot, not the item, when a list is
		// replaced.
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// A new row inflates the layout and caches its child views in a holder stored as the tag;
		// a recycled row reads that holder back instead of searching its children again.
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.custom_item_for_list_view, null, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		String text = null;
		boolean isSelected = false;

		if (locationList != null) {

			LocationBrilador locationBrilador = locationList.get(position);

			// The translation wins unless it is null, empty or the text "null" in any letter case;
			// for example "NULL" makes the row show getName() instead.
			if (locationBrilador.getTransalation() != null
					&& !locationBrilador.getTransalation().isEmpty()
					&& !locationBrilador.getTransalation().equalsIgnoreCase(
							"null")) {
				text = locationBrilador.getTransalation();
			} else {
				text = locationBrilador.getName();
			}

			isSelected = locationBrilador.isSelected();

		} else if (newsCateList != null) {
			CatogaryBrilador catogaryBrilador = newsCateList.get(position);

			if (catogaryBrilador.getTranslation() != null
					&& !catogaryBrilador.getTranslation().isEmpty()
					&& !catogaryBrilador.getTranslation().equalsIgnoreCase(
							"null")) {
				text = catogaryBrilador.getTranslation();
			} else {
				text = catogaryBrilador.getName();
			}

			isSelected = catogaryBrilador.isSelected();

		} else {
			// Languages have no translation fallback, so the name is shown as it is.
			LanguageBrilador languageTaktyObj = languageList.get(position);
			text = languageTaktyObj.getName();
			isSelected = languageTaktyObj.isSelected();
		}

		viewHolder.tv_word.setText(text);

		// Both branches set all three styled views, because a recycled row may still carry the
		// previous item's selected look.
		if (isSelected) {

			viewHolder.ff_ofWord.setBackgroundColor(context.getResources()
					.getColor(R.color.red_down));
			viewHolder.tvc_check.setText(context.getResources().getString(
					R.string.icon_tick));
			viewHolder.ll_check.setBackgroundColor(context.getResources().getColor(R.color.red_down));

		} else {
			viewHolder.ff_ofWord
					.setBackgroundResource(R.drawable.transparent_style);
			viewHolder.tvc_check.setText(null);
			viewHolder.ll_check.setBackgroundResource(R.drawable.ring_circle);
		}

		return convertView;
	}

	/**
	 * Because getCount checks locations and categories first, a list set here is ignored while
	 * either of those is non-null.
	 */
	public void updateList(List<LanguageBrilador> langugaeList) {
		this.languageList = langugaeList;
	}

	public void updateListForLocation(List<LocationBrilador> newLocationList) {
		this.locationList = newLocationList;
	}

	public void updateListForCategories(List<CatogaryBrilador> newsCateList) {
		this.newsCateList = newsCateList;

	}

	/**
	 * The ids must exist in the row layout with the cast types, or the constructor throws a
	 * ClassCastException.
	 */
	class ViewHolder {

		private TextViewRegularFont tv_word;
		private FrameLayout ff_parent;
		private LinearLayout ff_ofWord;
		private ImageView iv_parent;
		private IconTextView tvc_check;
		private LinearLayout ll_check;

		public ViewHolder(View v) {

			this.tv_word = (TextViewRegularFont) v.findViewById(R.id.tv_word);
			this.ff_parent = (FrameLayout) v.findViewById(R.id.ll_parent);
			this.ff_ofWord = (LinearLayout) v.findViewById(R.id.ff_ofWord);
			this.iv_parent = (ImageView) v.findViewById(R.id.iv_parent);
			this.tvc_check = (IconTextView) v.findViewById(R.id.tvc_check);
			this.ll_check = (LinearLayout) v.findViewById(R.id.ll_check);
		}
	}

}
