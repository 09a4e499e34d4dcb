/*
 * Fills a grid with location or category cells, each a square picture half the screen wide with a
 * label. Which list is shown follows from which is non-null: a set cateList always wins, otherwise
 * locationList is read. In push-notification mode the label moves into an overlay that also shows
 * a check mark for selected entries. Pictures load asynchronously from the server with a spinner
 * that the load callbacks hide.
 */
package com.brilador.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.brilador.ApplicationBrilador;
import com.brilador.R;
import com.brilador.server.ConstantApi;
import com.brilador.typeclasses.CatogaryBrilador;
import com.brilador.typeclasses.LocationBrilador;
import com.brilador.util.DimensionBrilador;

import java.util.List;

public class LocCateGridViewAdapter extends BaseAdapter{
	private Context context;
	private List<LocationBrilador> locationList;
	private List<CatogaryBrilador> cateList;
	private LayoutInflater layoutInflater;
	private Typeface typeface;
	private DisplayImageOptions imageOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * One LayoutParams instance, width/2 square, is given to every cell's picture; on a 1080 px
	 * wide screen each cell is 540x540.
	 */
	private FrameLayout.LayoutParams param;
	private int width;
	/**
	 * Set per adapter and never changed, so a recycled cell always sees the same mode.
	 */
	private boolean isPushNoti;
	
	public LocCateGridViewAdapter(Context context, List<LocationBrilador> locationList,boolean isPushNoti)
	{
		this.context = context;
		this.locationList = locationList;
		this.isPushNoti = isPushNoti;
		typeface = ApplicationBrilador.getTypeFaceBold();
		width = DimensionBrilador.getWidth(context, 0);
		param = new FrameLayout.LayoutParams(width/2, width/2);
		layoutInflater = LayoutInflater.from(context);
		imageOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
		.showImageOnLoading(R.drawable.bg_white).showImageOnFail(R.drawable.bg_white)
		.showImageForEmptyUri(R.drawable.bg_white).build();
	}
	
	/**
	 * Takes its arguments in the opposite order to the location constructor; with the same order
	 * both would erase to one signature and not compile. locationList stays null here.
	 */
	public LocCateGridViewAdapter(List<CatogaryBrilador> cateList, Context context,boolean isPushNoti) {

		this.context = context;
		this.cateList = cateList;
		this.isPushNoti = isPushNoti;
		typeface = ApplicationBrilador.getTypeFaceBold();
		width = DimensionBrilador.getWidth(context, 0);
		param = new FrameLayout.LayoutParams(width/2, width/2);
		layoutInflater = LayoutInflater.from(context);
		imageOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
		.showImageOnLoading(R.drawable.bg_white).showImageOnFail(R.drawable.bg_white)
		.showImageForEmptyUri(R.drawable.bg_white).build();
	
	}
	
	@Override
	public int getCount() {
		// A non-null cateList takes priority, so a location adapter switches to categories once
		// updateListForCategories gives it a list.
		return 	cateList!=null ? cateList.size() : locationList.size();
	}

	@Override
	public Object getItem(int position) {
		return cateList!=null? cateList.get(position):locationList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		
		if(convertView == null)
		{
			convertView = layoutInflater.inflate(R.layout.custom_item_for_grid_view, null, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String displayName;
		boolean isSelected;
		String imgUrl;
		if(cateList != null)
		{
			CatogaryBrilador catogaryBrilador = cateList.get(position);
			// Uses the translation unless it is null, empty or the literal text "null" in any
			// case; a translation of "NULL" falls back to the plain name.
			displayName = catogaryBrilador.getTranslation() != null && 
					!catogaryBrilador.getTranslation().isEmpty() && 
					!catogaryBrilador.getTranslation().equalsIgnoreCase("null")? 
							catogaryBrilador.getTranslation() : catogaryBrilador.getName();
			isSelected = catogaryBrilador.isSelected();
			imgUrl = catogaryBrilador.getUrlBackground();
		}
		else
		{
			LocationBrilador locBrilador = locationList.get(position);
			displayName = locBrilador.getTransalation() != null && 
					!locBrilador.getTransalation().isEmpty() && 
					!locBrilador.getTransalation().equalsIgnoreCase("null") ? 
							locBrilador.getTransalation() : locBrilador.getName();
			isSelected = locBrilador.isSelected();
			imgUrl = locBrilador.getUrlOfBackground();
		}
		
		// Push mode shows the overlay label and the check mark only for selected entries;
		// otherwise the plain title is shown and the overlay hidden.
		if(isPushNoti)
		{
			viewHolder.ll_forSelectedNoti.setVisibility(View.VISIBLE);
			viewHolder.tv_titleOfNews.setVisibility(View.GONE);
			viewHolder.tv_titleOfNewsNoti.setText(displayName);
			if(isSelected)
			{
				viewHolder.ll_check.setVisibility(View.VISIBLE);
			}
			else
			{
				viewHolder.ll_check.setVisibility(View.GONE);
			}
		}
		else
		{
			viewHolder.ll_forSelectedNoti.setVisibility(View.GONE);
			viewHolder.tv_titleOfNews.setText(displayName);
			viewHolder.tv_titleOfNews.setVisibility(View.VISIBLE);
		}
		// The spinner is reset on each bind since a recycled cell may have hidden it.
		viewHolder.pb_smallProgress.setVisibility(View.VISIBLE);
    	// imgUrl must not be null here. An empty path skips loading: the cell, maybe a recycled one,
    	// shows the empty-path image and the spinner is hidden.
    	if(imgUrl.length() > 0)
    	{
    		final ViewHolder holder = viewHolder;
    		// The path is trimmed and appended to the base URL; both failure and completion hide
    		// the spinner, while a cancelled load leaves it as it is.
    		imageLoader.displayImage(ConstantApi.getBaseUrl()+imgUrl.trim(), viewHolder.iv_newsPicture, imageOptions, new ImageLoadingListener() {
    			
    			@Override
    			public void onLoadingStarted(String imageUri, View view) {}
    			
    			@Override
    			public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
    	    		holder.pb_smallProgress.setVisibility(View.GONE);
    			}
    			
    			@Override
    			public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
    	    		holder.pb_smallProgress.setVisibility(View.GONE);
    			}
    			@Override
    			public void onLoadingCancelled(String imageUri, View view) { }
    		});
    	}
    	else
    	{
    		imageLoader.displayImage(null, viewHolder.iv_newsPicture, imageOptions);
    		viewHolder.pb_smallProgress.setVisibility(View.GONE);
    	}
		return convertView;
	}

	/**
	 * Looks up a cell's views once at inflation, applies the shared square size and CENTER_CROP so
	 * every picture fills its cell and its overflow is cut, and sets the bold typeface on the
	 * plain title.
	 */
	class ViewHolder
	{
		private TextView tv_titleOfNews,tvc_check,tv_titleOfNewsNoti;
		private ImageView iv_newsPicture;
		private ProgressBar pb_smallProgress;
		private FrameLayout ff_parent;
		private LinearLayout ll_forSelectedNoti,ll_check;
		
		public ViewHolder(View view)
		{
			tv_titleOfNews = (TextView) view.findViewById(R.id.tv_titleOfNews);
			tv_titleOfNews.setTypeface(typeface, Typeface.BOLD);
			
			iv_newsPicture = (ImageView) view.findViewById(R.id.iv_newsPicture);
			ff_parent = (FrameLayout) view.findViewById(R.id.ff_parent);
			pb_smallProgress = (ProgressBar) view.findViewById(R.id.pb_smallProgress);
			iv_newsPicture.setLayoutParams(param);
			iv_newsPicture.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ll_forSelectedNoti = (LinearLayout)view.findViewById(R.id.ll_forSelectedNoti);
			ll_check = (LinearLayout)view.findViewById(R.id.ll_check);
			tvc_check = (TextView)view.findViewById(R.id.tvc_check);
			tv_titleOfNewsNoti = (TextView)view.findViewById(R.id.tv_titleOfNewsNoti);
			
		}
	}

	/**
	 * Replaces the location list; it shows only while cateList is null, and the caller must call
	 * notifyDataSetChanged to redraw.
	 */
	public void updateList(List<LocationBrilador> items)
	{
		this.locationList = items;
	}
	
	/**
	 * Replaces the category list; passing null returns the adapter to the location list.
	 */
	public void updateListForCategories(List<CatogaryBrilador> items)
	{
		this.cateList = items;
	}
	
}
