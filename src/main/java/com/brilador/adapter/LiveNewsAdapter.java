/*
 * Fills a list either with news items or with push-notification messages, the mode fixed by the
 * constructor used: the two-argument one sets newsList, the three-argument one sets
 * pushMessageList and the isPushNoti flag. getCount, getItem and getView read only the list the
 * flag selects, while the divider rule in getView checks whichever list is non-null. News rows
 * show title, age and author; push rows show only the message, rendered from HTML. The update
 * methods swap a list without notifying the view.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brilador.ApplicationBrilador;
import com.brilador.NewsDetailActivity;
import com.brilador.R;
import com.brilador.typeclasses.FlipCardNewsDetail;
import com.brilador.util.DateTimeUtil;
import com.brilador.util.DimensionBrilador;

import java.util.List;
import java.util.Map;

/**
 * Adapter for live news items or push notification messages.
 */
public class LiveNewsAdapter extends BaseAdapter{
	private LayoutInflater layoutInflater;
	private List<FlipCardNewsDetail> newsList;
	private Context context;
	private Typeface boldTypeface,regularTypeface;
	private DisplayImageOptions imageOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * False unless set by the push-message constructor; it picks the list every accessor reads and
	 * changes how ViewHolder lays out the title.
	 */
	private boolean isPushNoti;
	private List<Map<String, String>> pushMessageList;
	private int width,height;
	
	public LiveNewsAdapter(List<FlipCardNewsDetail> newsList,Context context)
	{
		this.layoutInflater = LayoutInflater.from(context);
		this.newsList = newsList;
		this.context = context;
		
		boldTypeface = ApplicationBrilador.getTypefaceNewsBold();
		regularTypeface = ApplicationBrilador.getTypefaceNewsRegular();
		
		imageOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.bg_white)
		.showImageOnFail(R.drawable.bg_white)
		.showImageForEmptyUri(R.drawable.bg_white)
		.cacheInMemory(true).cacheOnDisk(true).build();
		
		width = DimensionBrilador.getWidth(context, 0);
		height = DimensionBrilador.getHieght(context, 240);
	}
	
	/**
	 * In this mode newsList stays null, so isPushNoti must be true for getCount, getItem and
	 * getView to read the message maps.
	 */
	public LiveNewsAdapter(List<Map<String, String>> pushMessageList,Context context,boolean isPushNoti) {
		
		this.isPushNoti = isPushNoti;
		this.layoutInflater = LayoutInflater.from(context);
		this.pushMessageList = pushMessageList;
		this.context = context;
		
		boldTypeface = ApplicationBrilador.getTypefaceNewsBold();
		regularTypeface = ApplicationBrilador.getTypefaceNewsRegular();
		
		imageOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.bg_white)
		.showImageOnFail(R.drawable.bg_white)
		.showImageForEmptyUri(R.drawable.bg_white)
		.cacheInMemory(true).cacheOnDisk(true).build();
		
		width = DimensionBrilador.getWidth(context, 0);
		height = DimensionBrilador.getHieght(context, 240);

	}
	
	@Override
	public int getCount() {
		
		return 	isPushNoti ? pushMessageList.size() :newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return isPushNoti ? pushMessageList.get(position) : newsList.get(position);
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
			convertView = layoutInflater.inflate(R.layout.custom_live_news_item, null, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		if(isPushNoti)
		{
			Map<String, String> pushMsgs = pushMessageList.get(position);
			// The message text is read from the map under "pushArticleMessage" and rendered as
			// HTML; author and time are hidden, and since the mode never changes within one
			// adapter, recycled rows never need them shown again.
			viewHolder.tv_title.setText(Html.fromHtml(pushMsgs.get("pushArticleMessage")));
			viewHolder.tv_author.setVisibility(View.GONE);
			viewHolder.tv_time.setVisibility(View.GONE);
		}
		else
		{
			final FlipCardNewsDetail flipCard = newsList.get(position);
			viewHolder.tv_title.setText(flipCard.getNewsTitle());
			viewHolder.tv_time.setText(DateTimeUtil.getHowOld(flipCard.getNewsDateTime()));		
			// Both spans are black, so only the bold author name differs from the "By" prefix.
			String author = "<font color=\"#000000\">By </font><font color=\"#000000\"><b>"+flipCard.getNewsAuthor()+"</b></font>";
			viewHolder.tv_author.setText(Html.fromHtml(author));
		}
		
		// Divider rule: a one-item list shows only the bottom divider; the last row of a longer
		// list shows both; the first row shows neither; other rows show only the top one. With
		// three items, row 0 has none, row 1 a top divider and row 2 both, so dividers sit between
		// rows and one closes the list.
		if((newsList!=null && newsList.size()==1) || (pushMessageList!=null && pushMessageList.size()==1))
		{
			viewHolder.ll_bottomDivider.setVisibility(View.VISIBLE);
			viewHolder.ll_topDivider.setVisibility(View.GONE);
		}
		else if((newsList != null && position == newsList.size()-1) || (pushMessageList!=null && position == pushMessageList.size()-1 ))
		{
			viewHolder.ll_bottomDivider.setVisibility(View.VISIBLE);
			viewHolder.ll_topDivider.setVisibility(View.VISIBLE);
		}
		else if(position == 0)
		{
			viewHolder.ll_bottomDivider.setVisibility(View.GONE);
			viewHolder.ll_topDivider.setVisibility(View.GONE);
		}
		else
		{
			viewHolder.ll_bottomDivider.setVisibility(View.GONE);
			viewHolder.ll_topDivider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	/**
	 * Calling for the bigdata.
	 * 
	 * @param flipCardNews Need to fill full data for the news object.
	 */
	private void callForBigdata(FlipCardNewsDetail flipCardNews)
	{
		// Opens NewsDetailActivity with the whole item as an extra under "flipcardnewsdetail".
		Intent intent = new Intent(context, NewsDetailActivity.class);
		intent.putExtra("flipcardnewsdetail", flipCardNews);
		context.startActivity(intent);
	}
	
	/**
	 * Holds a row's views, looked up once at inflation; the title uses the regular news typeface
	 * with bold style.
	 */
	class ViewHolder{
		private TextView tv_title,tv_time,tv_author;
		LinearLayout ll_bottomDivider,ll_topDivider,lnr_lay;
		public ViewHolder(View view) {
			
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_title.setTypeface(regularTypeface, Typeface.BOLD);
			
			tv_time = (TextView) view.findViewById(R.id.tv_time);
			tv_time.setTypeface(regularTypeface);
			tv_author = (TextView) view.findViewById(R.id.tv_author);
			tv_author.setTypeface(regularTypeface);
			lnr_lay = (LinearLayout) view.findViewById(R.id.linear_livenews);
			ll_bottomDivider = (LinearLayout) view.findViewById(R.id.ll_bottomDivider);
			ll_topDivider = (LinearLayout)view.findViewById(R.id.ll_topDivider);
			// Push rows replace the title's layout with wrap-content and 20 px margins on every
			// side, and drop the bold style set above.
			if(isPushNoti)
			{
				LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layout.setMargins(20, 20, 20, 20);
				tv_title.setLayoutParams(layout);
				tv_title.setTypeface(regularTypeface);
			}
		}
	}
	
	/**
	 * Replaces the news list; getView uses it on the next refresh, which the caller triggers with
	 * notifyDataSetChanged.
	 */
	public void updateList(List<FlipCardNewsDetail> items)
	{
		this.newsList = items;
	}
	
	public void updatePushMessageList(List<Map<String, String>> pushList)
	{
		this.pushMessageList = pushList;
	}
}
