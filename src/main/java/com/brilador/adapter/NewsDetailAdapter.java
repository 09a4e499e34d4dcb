/*
 * Binds a list of news detail cards to full-screen item views. Each view gets a title, author,
 * body, category, age and a "Page n of m" label, and each text block whose value is null is
 * hidden. Items with image URLs get a horizontal image pager whose pages load through the shared
 * ImageLoader after prefixing the API base URL. Tapping an image opens a full-screen dialog with a
 * second pager over the same URLs, starting at the tapped page. Leaving the dialog by back key or
 * by tap moves the row's pager to the page last shown, then dismisses the dialog after a 200 ms
 * animation. Both pagers share the display options, width and height set once in the constructor.
 */
package com.brilador.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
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
import com.brilador.typeclasses.FlipCardNewsDetail;
import com.brilador.util.DateTimeUtil;
import com.brilador.util.DimensionBrilador;
import com.brilador.util.ImageChanger;
import com.brilador.util.Utils;
import com.brilador.widget.AccordionTransformer;
import com.brilador.widget.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailAdapter extends BaseAdapter {

	public interface Callback {
		public void onPageRequested(int page);
	}

	private DisplayImageOptions imageOptions;
	private List<FlipCardNewsDetail> items;
	private LayoutInflater inflater;
	private Typeface boldTypeface;
	private Typeface regularTypeface;
	private Context context;
	private Callback callback;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private boolean isWithBackPage;
	/**
	 * Width used as the layout width of every picture and as the target width when loaded bitmaps
	 * are rescaled.
	 */
	private int width;
	/**
	 * Half of this value is the height of the inline pager, of each inline image and of the first
	 * card's lower panel.
	 */
	private int height;
	private int graffitiHeight;
	private String titleName;
	/**
	 * Inline pager adapter, built the first time getView binds an item with images, then set on
	 * the pager of every later item with images; it keeps the URLs of the item it was built from.
	 */
	private ImagePagerAdapter adapter;
	/**
	 * Pager of the most recently bound row with images; both ways out of the full-image dialog
	 * move it to the page chosen there.
	 */
	private ViewPager viewPager;

	public NewsDetailAdapter(Context context, List<FlipCardNewsDetail> items) {
		inflater = LayoutInflater.from(context);
		boldTypeface = ApplicationBrilador.getTypefaceNewsBold();
		regularTypeface = ApplicationBrilador.getTypefaceNewsRegular();
		this.context = context;
		this.items = items;

		// Options shared by both pager adapters: cache in memory and on disk, decode as RGB_565,
		// and show a white drawable while loading, on failure and for an empty URI.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.bg_white)
				.showImageOnFail(R.drawable.bg_white)
				.showImageForEmptyUri(R.drawable.bg_white).cacheInMemory(true)
				.cacheOnDisk(true).build();

		width = DimensionBrilador.getWidth(context, 0);
		height = DimensionBrilador.getHieght(context,
				Utils.getSpfromDensity(context, 110));

	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the card; callers wanting data must read the items list
		// directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean hasStableIds() {
		// Ids equal positions, so they only stay stable while nothing is inserted ahead;
		// addItemsBefore shifts every id by the inserted amount.
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		FlipCardNewsDetail flipCardNewsDetail;
		flipCardNewsDetail = items.get(position);
		// Only new rows are inflated and get a ViewHolder; recycled rows reuse the holder from the
		// tag, so every branch below sets visibility or text both ways to clear the previous
		// card's state.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.custom_full_detail_item,
					parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The first card's lower panel is half the picture height and pinned to the bottom of its
		// frame, while other cards fill the frame from the top; both branches assign params
		// because a recycled view may carry either.
		if (position == 0) {
			
			FrameLayout.LayoutParams fParam = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, height / 2);
			fParam.gravity = Gravity.BOTTOM;
			viewHolder.ll_belowPicture.setLayoutParams(fParam);
		} else {

			FrameLayout.LayoutParams fParam = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			fParam.gravity = Gravity.TOP;
			viewHolder.ll_belowPicture.setLayoutParams(fParam);
		}
		
		if (flipCardNewsDetail.getNewsTitle() != null) {
			viewHolder.tv_title.setVisibility(View.VISIBLE);
			viewHolder.tv_title.setText(flipCardNewsDetail.getNewsTitle());
		} else {
			viewHolder.tv_title.setVisibility(View.GONE);
		}

		if (flipCardNewsDetail.getNewsAuthor() != null) {
			viewHolder.tv_author.setVisibility(View.VISIBLE);
			// Rendered through Html.fromHtml as a grey "By " followed by the name in bold dark
			// text.
			String author = "<font color=\"#C0C0C0\">By </font><font color=\"#151515\"><b>"
					+ flipCardNewsDetail.getNewsAuthor() + "</b></font>";
			viewHolder.tv_author.setText(Html.fromHtml(author));
		} else {
			viewHolder.tv_author.setVisibility(View.GONE);
		}

		if (flipCardNewsDetail.getNewsBody() != null) {
			viewHolder.tv_body.setVisibility(View.VISIBLE);
			viewHolder.tv_body.setText(flipCardNewsDetail.getNewsBody());
		} else {
			viewHolder.tv_body.setVisibility(View.GONE);
		}

		if (flipCardNewsDetail.getNewsCategories() != null) {
			viewHolder.ll_fromAndTimeMain.setVisibility(View.VISIBLE);
			String cateFrom = "<font color=\"#C0C0C0\">From </font><font color=\"#151515\"><b>"
					+ flipCardNewsDetail.getNewsCategories() + "</b></font>";
			viewHolder.tv_fromCategories.setText(Html.fromHtml(cateFrom));
		} else {
			viewHolder.ll_fromAndTimeMain.setVisibility(View.GONE);
		}

		// Only the category decides whether this row shows, so a null date leaves an empty time
		// label inside a visible row.
		if (flipCardNewsDetail.getNewsDateTime() != null) {
			viewHolder.tv_fromTime.setText(DateTimeUtil
					.getHowOld(flipCardNewsDetail.getNewsDateTime()));
		} else {
			viewHolder.tv_fromTime.setText("");
		}
		
			// Positions are zero-based, so position 2 of 10 items reads "Page 3 of 10".
			String pageCount = "Page " + (position + 1)
					+ " of " + items.size();
			viewHolder.tv_pageCount.setText(pageCount);
		

		// The picture frame is shown for any non-null URL list; an empty list shows the frame with
		// a pager of zero pages.
		if (flipCardNewsDetail.getImageUrlList() != null) {
			viewHolder.ff_newsPicture.setVisibility(View.VISIBLE);
			if (adapter == null) {
				adapter = new ImagePagerAdapter(context, flipCardNewsDetail,
					viewHolder.ff_newsPicture);
			// The accordion transformer is set only on the pager of the row being bound when the
			// shared adapter is first built.
			viewHolder.vp_newsPicture.setPageTransformer(true,
					new AccordionTransformer());
			}
			if (flipCardNewsDetail.getImageUrlList() != null
					&& flipCardNewsDetail.getImageUrlList().size() > 1) {
				// Keeps every image page alive: with 4 URLs the limit is 3, so swiping never
				// re-inflates a page or reloads its image.
				viewHolder.vp_newsPicture.setOffscreenPageLimit(flipCardNewsDetail
						.getImageUrlList().size() - 1);
				viewHolder.cpi_indicator.setVisibility(View.VISIBLE);
			} else {
				viewHolder.cpi_indicator.setVisibility(View.GONE);
			}
			// Stored so the full-image dialog can later move this pager to the page the user ended
			// on.
			viewPager=viewHolder.vp_newsPicture;
			viewHolder.vp_newsPicture.setAdapter(adapter);
			// The indicator is made non-interactive and only mirrors the pager; setViewPager is
			// called after setAdapter so it sees the page count.
			viewHolder.cpi_indicator.setEnabled(false);
			viewHolder.cpi_indicator.setFocusableInTouchMode(false);
			viewHolder.cpi_indicator.setFocusable(false);
			viewHolder.cpi_indicator.setOnClickListener(null);
			viewHolder.cpi_indicator
					.setViewPager(viewHolder.vp_newsPicture);

		} else {
			viewHolder.ff_newsPicture.setVisibility(View.GONE);
		}
		

		// The back arrow finishes the hosting activity with a slide-right transition; the context
		// must be an Activity or the cast throws ClassCastException.
		viewHolder.ll_leftTitleArrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((Activity) context).finish();
				((Activity) context).overridePendingTransition(
						R.anim.slide_in_right, R.anim.slide_out_right);
			}
		});

		return convertView;
	}

	public void addItems(int amount) {
		notifyDataSetChanged();
	}

	public void addItemsBefore(int amount) {
		// Prepends amount empty cards at index 0, so each existing card moves up by amount
		// positions before the refresh.
		for (int i = 0; i < amount; i++) {
			items.add(0, new FlipCardNewsDetail());
		}
		notifyDataSetChanged();
	}

	public void update(List<FlipCardNewsDetail> items) {
		// Replaces the backing list without notifying observers; the views change only when the
		// list is next refreshed.
		this.items = items;
	}

	public void clearData() {
		// Swaps in a new empty list without notifying observers; the old list object is left
		// unchanged.
		this.items = new ArrayList<FlipCardNewsDetail>();
	}

	/**
	 * Caches one row's child views and applies typefaces once per inflated row; as an inner class
	 * it reads the typefaces, width and height of the enclosing adapter.
	 */
	class ViewHolder {
		private TextView tv_title;
		private TextView tv_pageCount;
		private TextView tv_author;
		private TextView tv_body;
		private CirclePageIndicator cpi_indicator;
		private ViewPager vp_newsPicture;
		private TextView tv_fromTime;
		private TextView tv_fromCategories;
		private FrameLayout ff_newsPicture;
		private FrameLayout ff_titleBar;
		private LinearLayout ll_fromAndTimeMain;
		private LinearLayout ll_leftTitleArrow;
		private LinearLayout ll_belowPicture;

		public ViewHolder(View view) {
			tv_title = (TextView) view.findViewById(R.id.tv_newsTitle);
			tv_title.setTypeface(boldTypeface, Typeface.BOLD);

			tv_pageCount = (TextView) view.findViewById(R.id.tv_pageCount);
			tv_pageCount.setTypeface(regularTypeface);

			tv_author = (TextView) view.findViewById(R.id.tv_newsAuther);
			tv_author.setTypeface(regularTypeface);

			tv_body = (TextView) view.findViewById(R.id.tv_newsBody);
			tv_body.setTypeface(regularTypeface);

			cpi_indicator = (CirclePageIndicator) view
					.findViewById(R.id.cpi_indicator);
			vp_newsPicture = (ViewPager) view.findViewById(R.id.vp_newsPicture);

			tv_fromTime = (TextView) view.findViewById(R.id.tv_fromTime);
			tv_fromTime.setTypeface(regularTypeface);

			tv_fromCategories = (TextView) view
					.findViewById(R.id.tv_fromCategories);
			tv_fromCategories.setTypeface(regularTypeface);

			ff_newsPicture = (FrameLayout) view
					.findViewById(R.id.ff_newsPicture);
			ff_titleBar = (FrameLayout) view.findViewById(R.id.ff_titleBar);

			ll_fromAndTimeMain = (LinearLayout) view
					.findViewById(R.id.ll_fromAndTimeMain);

			ll_leftTitleArrow = (LinearLayout) view
					.findViewById(R.id.ll_leftTitleArrow);

			// The inline pager is fixed at width by half height when the row is inflated, matching
			// the size of each image page.
			FrameLayout.LayoutParams fParam = new FrameLayout.LayoutParams(
					width, height / 2);
			ll_belowPicture = (LinearLayout) view
					.findViewById(R.id.ll_belowPicture);
			vp_newsPicture.setLayoutParams(fParam);

		}
	}

	/**
	 * Inline pager over one card's URLs; it keeps the card and the picture frame so that tapping a
	 * page can open the full-image dialog at that page.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		List<String> imageUrlList;
		Context context;
		FlipCardNewsDetail flipCardNewsDetail;
		View ff_newsPicture;

		public ImagePagerAdapter(Context context,
				FlipCardNewsDetail flipCardNewsDetail, View ff_newsPicture) {
			this.context = context;
			this.imageUrlList = flipCardNewsDetail.getImageUrlList();
			this.ff_newsPicture = ff_newsPicture;
			this.flipCardNewsDetail = flipCardNewsDetail;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getCount() {
			// Reads the list captured at construction, which getView only does for a card whose
			// URL list is non-null.
			return imageUrlList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {

			View view;
			view = inflater.inflate(R.layout.custom_images_for_pager, null,
					false);
			final ImageView iv_newsPicture = (ImageView) view
					.findViewById(R.id.iv_newsPicture);
			final ProgressBar pb_smallProgress = (ProgressBar) view
					.findViewById(R.id.pb_smallProgress);

			// Each inline image is given the same fixed width by half-height box as the pager.
			FrameLayout.LayoutParams fParam = new FrameLayout.LayoutParams(
					width, height / 2);
			iv_newsPicture.setLayoutParams(fParam);

			pb_smallProgress.setVisibility(View.VISIBLE);
			iv_newsPicture.setVisibility(View.VISIBLE);

			imageLoader.displayImage(
					ConstantApi.getBaseUrl() + imageUrlList.get(position),
					iv_newsPicture, imageOptions, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							// Failure and cancel only hide the spinner; the white fail drawable
							// from the options stays in place.
							pb_smallProgress.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// Scales to the target width while keeping the aspect ratio, with
							// integer division: width 720 and a 1000x500 image give h =
							// 720*500/1000 = 360; CENTER_CROP then fills the fixed box.
							int h = (width * loadedImage.getHeight())
									/ loadedImage.getWidth();
							Bitmap bitmap = ImageChanger.getBitmapScale(
									loadedImage, width, h);
							iv_newsPicture
									.setScaleType(ScaleType.CENTER_CROP);
							iv_newsPicture.setImageBitmap(bitmap);
							pb_smallProgress.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
							pb_smallProgress.setVisibility(View.GONE);
						}
					});

			iv_newsPicture.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// position is captured as final so the dialog opens on the page that was
					// tapped.
					fullImageDialog(flipCardNewsDetail, ff_newsPicture,
							position);
				}
			});

			((ViewPager) container).addView(view, 0);

			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison works because instantiateItem returns the page view as its key.
			return view == ((View) object);
		}

	}

	/**
	 * currentPos picks the dialog's first page, and viewFromCalling is the inline picture frame
	 * that slides up when the dialog is left.
	 */
	private void fullImageDialog(FlipCardNewsDetail flipCardNewsDetail,
			final View viewFromCalling, final int currentPos) {

		final Dialog dialog = new Dialog(context,
				android.R.style.Theme_Black_NoTitleBar);
		View view = LayoutInflater.from(context).inflate(
				R.layout.custom_full_image, null);

		final ViewPager vp_newsPicture = (ViewPager) view
				.findViewById(R.id.vp_newsPicture);
		final CirclePageIndicator cpi_newsIndicator = (CirclePageIndicator) view
				.findViewById(R.id.cpi_newsIndicator);

		// Plays a slide-down entrance on the dialog pager before it is shown.
		vp_newsPicture.startAnimation(AnimationUtils.loadAnimation(context,
				R.anim.slide_down_dialog));

		ImagePagerAdapterForFullImage adapter = null;

		if (adapter == null) {
			adapter = new ImagePagerAdapterForFullImage(context,
					flipCardNewsDetail, viewFromCalling, dialog);
			vp_newsPicture
					.setPageTransformer(true, new AccordionTransformer());
		}

		if (flipCardNewsDetail.getImageUrlList() != null
				&& flipCardNewsDetail.getImageUrlList().size() > 1) {
			vp_newsPicture.setOffscreenPageLimit(flipCardNewsDetail
					.getImageUrlList().size() - 1);
			cpi_newsIndicator.setVisibility(View.VISIBLE);
		} else {
			cpi_newsIndicator.setVisibility(View.GONE);
		}

		vp_newsPicture.setAdapter(adapter);

		// Called after setAdapter, since the pager cannot select a page before it has an adapter.
		vp_newsPicture.setCurrentItem(currentPos);

		cpi_newsIndicator.setEnabled(false);
		cpi_newsIndicator.setFocusableInTouchMode(false);
		cpi_newsIndicator.setFocusable(false);
		cpi_newsIndicator.setOnClickListener(null);
		cpi_newsIndicator.setViewPager(vp_newsPicture);

		// Returns true for every key, so all keys are consumed and the dialog closes only through
		// the back-key path or an image tap.
		dialog.setOnKeyListener(new Dialog.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// Moves the inline pager to the dialog's page, slides the inline frame up, and
					// dismisses only after 200 ms so the animation can play.
					viewPager.setCurrentItem(vp_newsPicture.getCurrentItem());
					viewFromCalling.startAnimation(AnimationUtils
							.loadAnimation(context, R.anim.slide_up_dialog));

					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							dialog.dismiss();
						}
					}, 200);
				}
				return true;
			}
		});

		dialog.setContentView(view);

		dialog.show();
	}

	/**
	 * Pager for the full-image dialog; unlike the inline adapter it leaves the image at the
	 * layout's own size and sets no scale type, and it holds the dialog so that a tap can close
	 * it.
	 */
	private class ImagePagerAdapterForFullImage extends PagerAdapter {

		List<String> imageUrlList;
		Context context;
		FlipCardNewsDetail flipCardNewsDetail;
		View ff_newsPicture;
		Dialog dialog;

		public ImagePagerAdapterForFullImage(Context context,
				FlipCardNewsDetail flipCardNewsDetail, View ff_newsPicture,
				Dialog dialog) {
			this.context = context;
			this.imageUrlList = flipCardNewsDetail.getImageUrlList();
			this.ff_newsPicture = ff_newsPicture;
			this.flipCardNewsDetail = flipCardNewsDetail;
			this.dialog = dialog;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getCount() {
			// Reads the list captured at construction, from the same card that the inline adapter
			// was built from.
			return imageUrlList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {

			View view = LayoutInflater.from(context).inflate(
					R.layout.custom_full_image_pager_for_griffitis, null,
					false);

			final ImageView iv_newsPicture = (ImageView) view
					.findViewById(R.id.iv_newsPicture);
			final ProgressBar pb_smallProgress = (ProgressBar) view
					.findViewById(R.id.pb_smallProgress);

			pb_smallProgress.setVisibility(View.VISIBLE);
			iv_newsPicture.setVisibility(View.VISIBLE);

			imageLoader.displayImage(
					ConstantApi.getBaseUrl() + imageUrlList.get(position),
					iv_newsPicture, imageOptions, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							pb_smallProgress.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// Uses the same aspect-ratio scaling to the adapter-wide width as the
							// inline pages, e.g. width 720 and a 1000x500 image give a 720x360
							// bitmap.
							int h = (width * loadedImage.getHeight())
									/ loadedImage.getWidth();
							Bitmap bitmap = ImageChanger.getBitmapScale(
									loadedImage, width, h);

							iv_newsPicture.setImageBitmap(bitmap);
							pb_smallProgress.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
							pb_smallProgress.setVisibility(View.GONE);
						}
					});

			iv_newsPicture.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A tap has the same effect as the back key: move the inline pager to this
					// page, slide its frame up, and dismiss after 200 ms.
					viewPager.setCurrentItem(position);
					ff_newsPicture.startAnimation(AnimationUtils
							.loadAnimation(context, R.anim.slide_up_dialog));

					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							dialog.dismiss();
						}
					}, 200);
				}
			});

			((ViewPager) container).addView(view, 0);

			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison works because each page view is also its own key.
			return view == ((View) object);
		}

	}
}
