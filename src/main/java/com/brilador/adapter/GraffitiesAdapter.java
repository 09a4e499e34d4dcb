/*
 * Binds a list of FlipCardNewsDetail items to rows that show a title, a coloured "From" category
 * line, the item's age, a coloured "By" author line and a picture loaded from the server. The
 * constructor fixes fonts, shared image options and a width and height budget once. getView reuses
 * rows through ViewHolder, gives the picture frame the height left below the title, requests the
 * image and, when it arrives, resizes it with getBitmap before showing it. Tapping a row opens
 * GraffitiesZoomImageActivity for that item.
 */
package com.brilador.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Html;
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
import com.brilador.GraffitiesZoomImageActivity;
import com.brilador.R;
import com.brilador.server.ConstantApi;
import com.brilador.typeclasses.FlipCardNewsDetail;
import com.brilador.util.DateTimeUtil;
import com.brilador.util.DimensionBrilador;
import com.brilador.util.ImageChanger;
import com.brilador.util.Utils;

import java.util.List;

/**
 * Graffities and it will referred as Grafities Adapter .
 */
public class GraffitiesAdapter extends BaseAdapter{
	private LayoutInflater layoutInflater;
	private List<FlipCardNewsDetail> items;
	private Typeface boldTypeface, regularTypeface;
	private Context context;
	private int width,height;
	/**
	 * One option set shared by every row: memory and disk caching, EXIF orientation applied,
	 * RGB_565 bitmaps, and a white background while loading, on failure and for an empty URI.
	 */
	private DisplayImageOptions imageOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	public GraffitiesAdapter(List<FlipCardNewsDetail> items,Context context) {
		
		this.layoutInflater = LayoutInflater.from(context);
		this.boldTypeface = ApplicationBrilador.getTypefaceNewsBold();
		this.regularTypeface = ApplicationBrilador.getTypefaceNewsRegular();
		this.items = items;
		this.context = context;
		
		imageOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.bg_white)
		.showImageOnFail(R.drawable.bg_white)
		.showImageForEmptyUri(R.drawable.bg_white)
		.cacheInMemory(true).cacheOnDisk(true).build();

		// Width and height are computed once and reused by every getView and getBitmap call;
		// height is the total space that a row's title and picture share.
		width = DimensionBrilador.getWidth(context, 0);
		height = DimensionBrilador.getHieght(context, Utils.getSpfromDensity(context, 190));
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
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
			convertView = layoutInflater.inflate(R.layout.custom_grafities_item, null, true);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final FlipCardNewsDetail flipCard = items.get(position);
		viewHolder.tv_title.setText(flipCard.getNewsTitle());
		// The spinner is shown on every bind because a recycled row may have hidden it when its
		// previous image finished.
		viewHolder.pb_smallProgress.setVisibility(View.VISIBLE);		
		// Html.fromHtml renders the font tags, so the prefix and the value get different colours
		// inside one TextView.
		String cateFrom = "<font color=\"#bdbdbd\">From </font><font color=\"#151515\">"+flipCard.getNewsCategories()+"</font>";
		viewHolder.tv_fromCategories.setText(Html.fromHtml(cateFrom));
		viewHolder.tv_fromTime.setText(DateTimeUtil.getHowOld(flipCard.getNewsDateTime()));		
		String author = "<font color=\"#C0C0C0\">By </font><font color=\"#151515\"><b>"+flipCard.getNewsAuthor()+"</b></font>";
		viewHolder.tv_author.setText(Html.fromHtml(author));

		// The picture frame takes what remains of height after the title, measured at the adapter
		// width with the new text; a height of 1000 px and a 120 px title leave an 880 px frame.
		int newHeight = height - Utils.getViewHeight(viewHolder.tv_title, width);
		LinearLayout.LayoutParams frameLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, newHeight);
		viewHolder.ff_grafities.setLayoutParams(frameLayoutParams);
		final ViewHolder holder = viewHolder;
		imageLoader.displayImage(ConstantApi.getBaseUrl()+flipCard.getNewsImageUrl(), viewHolder.iv_grafities, imageOptions, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				holder.pb_smallProgress.setVisibility(View.GONE);		

			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				Bitmap bmp = null;
				try
				{
					// The loaded bitmap is resized to fit the space below the title before it is
					// shown.
					if(loadedImage!=null)
					{
						bmp = getBitmap(loadedImage,height,width,holder.tv_title);
					}
					if(bmp==null)
					{
						bmp = getBitmap(loadedImage,height,width,holder.tv_title);
					}
					// Portrait and square images are drawn centred at their resized size;
					// landscape ones use CENTER_INSIDE, which scales them down to fit the view
					// when needed.
					if (loadedImage.getHeight() >= loadedImage.getWidth())
					{
						holder.iv_grafities.setScaleType(ImageView.ScaleType.CENTER);//CENTER
					}
					else if (loadedImage.getHeight() < loadedImage.getWidth())
					{
						holder.iv_grafities.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					}
					holder.iv_grafities.setImageBitmap(bmp);
				}
				catch(Exception ex){}
				finally{
					// An Exception thrown while resizing or showing the image is swallowed, and
					// the spinner is hidden whether or not one occurred.
					holder.pb_smallProgress.setVisibility(View.GONE);
				}
				holder.pb_smallProgress.setVisibility(View.GONE);
				
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {}
		});
		
		// The listener is set again on every bind so a recycled row opens the item it currently
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callForBigdata(flipCard);
			}
		});
		return convertView;
	}
	
	/**
	 * Calling for the bigdata.
	 * 
	 * @param flipCardNews Need to fill full data for the grafities object.
	 */
	private void callForBigdata(FlipCardNewsDetail flipCardNews)
	{
		// The whole item travels as an extra under "FlipCardFromGraffies", which compiles only
		// because FlipCardNewsDetail is Serializable or Parcelable.
		Intent intent = new Intent(context, GraffitiesZoomImageActivity.class);
		intent.putExtra("FlipCardFromGraffies", flipCardNews);
		context.startActivity(intent);
	}

	/**
	 * Chooses a target size from the bitmap's shape and hands it to ImageChanger.getBitmapScale.
	 * Taller images get the height left below the title and a width in the same ratio: 600x900
	 * with 880 px left becomes 586x880, integer division dropping the fraction. Wider images take
	 * the full screen width: 1200x800 at 1080 px becomes 1080x720. Square images become square at
	 * the height left below the title.
	 */
	public Bitmap getBitmap(Bitmap bitmap,int screenHeight,int screenWidth,View tv_title)
	{
		int desiredWidth =0;
		int desiredHeight =0;
		if (bitmap.getHeight() > bitmap.getWidth())
		{
			desiredHeight = screenHeight - Utils.getViewHeight(tv_title, screenWidth);
			desiredWidth = bitmap.getWidth()*desiredHeight/bitmap.getHeight();			
		}
		else if (bitmap.getHeight() < bitmap.getWidth())
		{
			desiredWidth = screenWidth;
			desiredHeight = bitmap.getHeight()*desiredWidth/bitmap.getWidth(); 
		}
		else if(bitmap.getHeight() == bitmap.getWidth())
		{
			desiredHeight = screenHeight - Utils.getViewHeight(tv_title, screenWidth);
			desiredWidth = desiredHeight;
		}
		return ImageChanger.getBitmapScale(bitmap, desiredWidth, desiredHeight);
	}
	
	/**
	 * Holds a row's views, looked up once at inflation; the title gets the bold news typeface with
	 * bold style and the other lines the regular one.
	 */
	class ViewHolder{
		private TextView tv_title, tv_fromTime, tv_fromCategories,tv_author;
		private ImageView iv_grafities;
		private ProgressBar pb_smallProgress;
		private FrameLayout ff_grafities ;
		
		public ViewHolder(View view) {
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_title.setTypeface(boldTypeface, Typeface.BOLD);

			tv_fromTime = (TextView) view.findViewById(R.id.tv_fromTime);
			tv_fromTime.setTypeface(regularTypeface);
			
			tv_fromCategories = (TextView) view.findViewById(R.id.tv_fromCategories);
			tv_fromCategories.setTypeface(regularTypeface);
			
			tv_author = (TextView) view.findViewById(R.id.tv_author);
			tv_author.setTypeface(regularTypeface);
			
			iv_grafities = (ImageView) view.findViewById(R.id.iv_grafities);
			pb_smallProgress = (ProgressBar) view.findViewById(R.id.pb_smallProgress);
			ff_grafities = (FrameLayout) view.findViewById(R.id.ff_grafities);
		}
	}
	
	
	/**
	 * Replaces the backing list without notifying the view; the caller must call
	 * notifyDataSetChanged for rows to redraw.
	 */
	public void updateList(List<FlipCardNewsDetail> items)
	{
		this.items = items;
	}
}
