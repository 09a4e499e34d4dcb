/*
 * Binds a list of FlipCardNewsDetail items into rows of a list widget, each row inflated from
 * custom_quickies and switching between two mirrored layouts by position parity. getView reuses
 * recycled rows through a ViewHolder stored as the row's tag, fills in the title, body, category,
 * author and age text, then asks the shared ImageLoader for the article image and rescales it in
 * the completion callback. The typefaces and width set in the constructor are read by both getView
 * and the inner ViewHolder, so they are ready before any row is built. updateList swaps the
 * backing list that getCount, getItem and getView all read.
 */
package com.brilador.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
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
import com.brilador.NewsDetailActivity;
import com.brilador.R;
import com.brilador.server.ConstantApi;
import com.brilador.typeclasses.FlipCardNewsDetail;
import com.brilador.util.DateTimeUtil;
import com.brilador.util.DimensionBrilador;
import com.brilador.util.ImageChanger;
import com.brilador.util.Utils;

import java.util.List;

public class QuickiesAdapter extends BaseAdapter {

	private LayoutInflater							layoutInflater;
	private List<FlipCardNewsDetail>				items;
	private Context									context;
	private Typeface								boldTypeface;
	private Typeface								regularTypeface;
	/**
	 * ImageLoader.getInstance returns the library's shared loader, so its memory and disk caches
	 * are shared with other users of the same instance.
	 */
	private ImageLoader								imageLoader		= ImageLoader.getInstance();
	private DisplayImageOptions						imageOptions;
	/**
	 * Filled once in the constructor from DimensionBrilador; a third of this value sets both the
	 * square thumbnail frame and the scaled bitmap width.
	 */
	private int										width			= 0;
	private int										height			= 0;

	public QuickiesAdapter(List<FlipCardNewsDetail> items, Context context) {
		this.layoutInflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;

		boldTypeface = ApplicationBrilador.getTypefaceNewsBold();
		regularTypeface = ApplicationBrilador.getTypefaceNewsRegular();

		// RGB_565 stores two bytes per pixel instead of four, at the cost of alpha; bg_white is
		// shown while loading, on failure and for an empty URI.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.bg_white)
				.showImageOnFail(R.drawable.bg_white).showImageForEmptyUri(R.drawable.bg_white).cacheInMemory(true).cacheOnDisk(true).build();

		width = DimensionBrilador.getWidth(context, 0);
		height = DimensionBrilador.getHieght(context, 240);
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
		// The position doubles as the id, so ids describe slots rather than articles and change
		// meaning after updateList.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View contentView;
		final ViewHolder holder;
		// A null convertView means no recycled row is available, so a row is inflated and its
		// ViewHolder is attached as the tag; otherwise the tag from that earlier inflation is
		// reused.
		if (convertView == null) {
			contentView = layoutInflater.inflate(R.layout.custom_quickies, null, false);
			holder = new ViewHolder(contentView);
			contentView.setTag(holder);
		}
		else {
			contentView = convertView;
			holder = (ViewHolder) contentView.getTag();
		}

		FlipCardNewsDetail flipCardNews = items.get(position);
		final ImageView targetImage;
		final String cateFrom = "<font color=\"#bdbdbd\">From </font><font color=\"#151515\">" + flipCardNews.getNewsCategories() + "</font>";
		// A recycled row may still have either side visible from its last use, so both halves are
		// hidden before one is shown again.
		holder.ll_right.setVisibility(View.GONE);
		holder.ll_left.setVisibility(View.GONE);
		// The author's name is placed inside HTML font markup with a grey label and a dark bold
		// value, then parsed by Html.fromHtml below.
		final String author = "<font color=\"#C0C0C0\">By </font><font color=\"#151515\"><b>" + flipCardNews.getNewsAuthor() + "</b></font>";
		// When isEvenNumber is true, the text goes in ll_left and the image goes in
		// iv_rightNewsImage; otherwise the sides swap. Consecutive rows therefore mirror each
		// other, e.g. rows 0 and 1 place their images on opposite sides.
		if (Utils.isEvenNumber(position)) {
			holder.ll_right.setVisibility(View.GONE);
			holder.ll_left.setVisibility(View.VISIBLE);
			// The title is trimmed without a null check, so it must be non-null; the body may be
			// null and is then shown as empty text.
			holder.tv_leftTitle.setText(flipCardNews.getNewsTitle().trim());
			holder.pb_smallProgress.setVisibility(View.VISIBLE);
			String desc = "";
			if (flipCardNews.getNewsBody() != null) {
				desc = flipCardNews.getNewsBody().trim();
			}
			holder.tv_leftShortDescription.setText(desc);
			targetImage = holder.iv_rightNewsImage;

			holder.tv_fromRightCategories.setText(Html.fromHtml(cateFrom));
			holder.tv_leftAuthor.setText(Html.fromHtml(author));
			holder.tv_fromRightTime.setText(DateTimeUtil.getHowOld(flipCardNews.getNewsDateTime()));
		}
		else {
			holder.ll_right.setVisibility(View.VISIBLE);
			holder.ll_left.setVisibility(View.GONE);
			holder.tv_rightTitle.setText(flipCardNews.getNewsTitle().trim());
			holder.pb_smallSecondProgress.setVisibility(View.VISIBLE);
			String desc = "";
			if (flipCardNews.getNewsBody() != null) {
				desc = flipCardNews.getNewsBody().trim();
			}
			holder.tv_rightShortDescription.setText(desc);
			targetImage = holder.iv_leftNewsImage;
			holder.tv_fromLeftCategories.setText(Html.fromHtml(cateFrom));

			holder.tv_rightAuthor.setText(Html.fromHtml(author));
			holder.tv_fromLeftTime.setText(DateTimeUtil.getHowOld(flipCardNews.getNewsDateTime()));
		}

		// The stored image path is appended to ConstantApi.getBaseUrl(), so it is expected to be
		// relative to that base.
		imageLoader.displayImage(new StringBuilder().append(ConstantApi.getBaseUrl()).append(flipCardNews.getNewsImageUrl()).toString(), targetImage, imageOptions, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// Only one progress bar is visible per row, but hiding both avoids tracking which
				// side is in use.
				holder.pb_smallProgress.setVisibility(View.GONE);
				holder.pb_smallSecondProgress.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (loadedImage != null) {
					try {
						// The bitmap is scaled to a third of the width, with its height kept in
						// proportion: for a width of 1080 and an 800x600 image, imageWidth is 360
						// and imageHeight is 360 * 600 / 800 = 270.
						int imageWidth = width / 3;
						int imageHeight = (imageWidth * loadedImage.getHeight()) / loadedImage.getWidth();
						Bitmap bitmap = ImageChanger.getBitmapScale(loadedImage, imageWidth, imageHeight);
						targetImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
						targetImage.setImageBitmap(bitmap);

					}
					catch (Exception e) {
					}
				}
				holder.pb_smallProgress.setVisibility(View.GONE);
				holder.pb_smallSecondProgress.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});

		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		return contentView;
	}

	@SuppressWarnings("unused")
	private void callForBigdata(FlipCardNewsDetail flipCardNews) {
		// The article travels as an extra under the key flipcardnewsdetail, so FlipCardNewsDetail
		// must match a Parcelable or Serializable putExtra overload for this to compile.
		Intent intent = new Intent(context, NewsDetailActivity.class);
		intent.putExtra("flipcardnewsdetail", flipCardNews);
		context.startActivity(intent);
	}

	/**
	 * Only the reference is replaced; a BaseAdapter redraws only after notifyDataSetChanged, so
	 * the caller must call it for the new items to appear.
	 */
	public void updateList(List<FlipCardNewsDetail> items) {
		this.items = items;
	}

	/**
	 * View holder class. It hold all of the views in child
	 */
	class ViewHolder {
		private TextView		tv_rightShortDescription;
		private TextView		tv_leftShortDescription;
		private TextView		tv_rightTitle;
		private TextView		tv_leftTitle;
		private TextView		tv_rightAuthor;
		private TextView		tv_leftAuthor;
		private TextView		tv_fromRightCategories;
		private TextView		tv_fromLeftCategories;
		private TextView		tv_fromRightTime;
		private TextView		tv_fromLeftTime;
		private ImageView		iv_rightNewsImage;
		private ImageView		iv_leftNewsImage;
		private LinearLayout	ll_right;
		private LinearLayout	ll_left;
		private ProgressBar		pb_smallProgress;
		private ProgressBar		pb_smallSecondProgress;

		public ViewHolder(View view) {
			tv_leftTitle = (TextView) view.findViewById(R.id.tv_leftTitle);
			tv_rightTitle = (TextView) view.findViewById(R.id.tv_rightTitle);
			// Typefaces are applied once at inflation rather than on every bind, since recycled
			// rows keep them.
			tv_leftTitle.setTypeface(boldTypeface, Typeface.BOLD);
			tv_rightTitle.setTypeface(boldTypeface, Typeface.BOLD);

			tv_fromRightCategories = (TextView) view.findViewById(R.id.tv_fromRightCategories);
			tv_fromRightCategories.setTypeface(regularTypeface);
			tv_fromLeftCategories = (TextView) view.findViewById(R.id.tv_fromLeftCategories);
			tv_fromLeftCategories.setTypeface(regularTypeface);
			tv_fromRightTime = (TextView) view.findViewById(R.id.tv_fromRightTime);
			tv_fromRightTime.setTypeface(regularTypeface);
			tv_fromLeftTime = (TextView) view.findViewById(R.id.tv_fromLeftTime);
			tv_fromLeftTime.setTypeface(regularTypeface);

			tv_rightAuthor = (TextView) view.findViewById(R.id.tv_rightAuthor);
			tv_rightAuthor.setTypeface(regularTypeface);
			tv_leftAuthor = (TextView) view.findViewById(R.id.tv_leftAuthor);
			tv_leftAuthor.setTypeface(regularTypeface);

			tv_rightShortDescription = (TextView) view.findViewById(R.id.tv_rightShortDescription);
			tv_rightShortDescription.setTypeface(regularTypeface);
			tv_leftShortDescription = (TextView) view.findViewById(R.id.tv_leftShortDescription);
			tv_leftShortDescription.setTypeface(regularTypeface);

			iv_rightNewsImage = (ImageView) view.findViewById(R.id.iv_rightNewsImage);
			iv_leftNewsImage = (ImageView) view.findViewById(R.id.iv_leftNewsImage);
			ll_right = (LinearLayout) view.findViewById(R.id.ll_right);
			ll_left = (LinearLayout) view.findViewById(R.id.ll_left);
			pb_smallProgress = (ProgressBar) view.findViewById(R.id.pb_smallProgress);
			pb_smallSecondProgress = (ProgressBar) view.findViewById(R.id.pb_smallSecondProgress);

			// Both thumbnails are square at a third of the width, e.g. 360x360 when the width is
			// 1080, and they are anchored to opposite edges. Using FrameLayout.LayoutParams
			// requires each image's parent in custom_quickies to be a FrameLayout.
			FrameLayout.LayoutParams frame = new FrameLayout.LayoutParams(width / 3, width / 3);
			frame.gravity = Gravity.LEFT;
			iv_leftNewsImage.setLayoutParams(frame);

			FrameLayout.LayoutParams frameRight = new FrameLayout.LayoutParams(width / 3, width / 3);
			frameRight.gravity = Gravity.RIGHT;
			iv_rightNewsImage.setLayoutParams(frameRight);
		}

	}
}
