/*
 * Full-screen image gallery for a FlipCardNewsDetail passed in the "FlipCardFromGraffies" extra.
 * onCreate builds the URL list with the main image first, followed by the comma-separated extra
 * images, and stores it back on the detail object. setdataonlayout then hands that list to
 * ImagePagerAdapter. Each page loads the base URL plus its path through Universal Image Loader and
 * rescales the result to the screen width computed in initialization. Tapping an image closes the
 * activity, as does the title arrow.
 */
package com.brilador;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.brilador.server.ConstantApi;
import com.brilador.typeclasses.FlipCardNewsDetail;
import com.brilador.util.DimensionBrilador;
import com.brilador.util.ImageChanger;
import com.brilador.util.SharePreferenceBrilador;
import com.brilador.util.Utils;
import com.brilador.widget.AccordionTransformer;
import com.brilador.widget.CirclePageIndicator;

import java.util.List;

public class GraffitiesZoomImageActivity extends Activity implements View.OnClickListener{


	private ImageLoader imageLoader = ImageLoader.getInstance();

	private int width,height;
	private CirclePageIndicator cpi_grafitiesIndicator;
	private FrameLayout ff_grafitiesPicture;
	private LinearLayout ll_leftTitleArrow;
	private FlipCardNewsDetail flipCardNewsDetail;
	private ViewPager vp_grafitiesPicture;
	private DisplayImageOptions imageOptions;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		  requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
		setContentView(R.layout.activity_graffities_zoom_images);
		ApplicationBrilador.getInstance().getTracker(ApplicationBrilador.TrackerName.APP_TRACKER);
		// Must be present: it is dereferenced right after initialization, so a missing extra fails
		// here.
		flipCardNewsDetail=(FlipCardNewsDetail) getIntent().getSerializableExtra("FlipCardFromGraffies");

		initialization();
		List<String> imageList=Utils.getListFromString(flipCardNewsDetail.getNewsRestImages(), ",");
		 
		 // Puts the main image at index 0, so it is the first page shown.
		 imageList.add(0,flipCardNewsDetail.getNewsImageUrl());
		 
		 flipCardNewsDetail.setImageUrlList(imageList);
		 setdataonlayout();
	}
	
	private void setdataonlayout()
	{
		ff_grafitiesPicture.setVisibility(View.VISIBLE);
		ImagePagerAdapter adapter=new ImagePagerAdapter(this, flipCardNewsDetail, ff_grafitiesPicture);
		vp_grafitiesPicture.setPageTransformer(true, new AccordionTransformer());
		// The indicator is shown only for two or more images. The offscreen limit of size-1 keeps
		// every page alive; for example, 4 images give a limit of 3, so no page is destroyed while
		// swiping.
		if(flipCardNewsDetail.getImageUrlList()!=null && flipCardNewsDetail.getImageUrlList().size()>1){
			vp_grafitiesPicture.setOffscreenPageLimit(flipCardNewsDetail.getImageUrlList().size()-1);
			
			cpi_grafitiesIndicator.setVisibility(View.VISIBLE);
		}else
		{
			cpi_grafitiesIndicator.setVisibility(View.GONE);
		}
		vp_grafitiesPicture.setAdapter(adapter);
	
		// The indicator only reflects the pager's position: it is disabled and unfocusable and has
		// no click listener, so touching it never changes the page.
		cpi_grafitiesIndicator.setEnabled(false);
		cpi_grafitiesIndicator.setFocusableInTouchMode(false);
		cpi_grafitiesIndicator.setFocusable(false);
		cpi_grafitiesIndicator.setPressed(false);
		cpi_grafitiesIndicator.setViewPager(vp_grafitiesPicture);
		cpi_grafitiesIndicator.setOnClickListener(null);
		}
		
	private void initialization()
	{
		SharePreferenceBrilador.getInstance();
		ll_leftTitleArrow=(LinearLayout) findViewById(R.id.ll_leftTitleArrow);
		ll_leftTitleArrow.setOnClickListener(this);
		cpi_grafitiesIndicator=(CirclePageIndicator) findViewById(R.id.cpi_grafitiesIndicator);
		vp_grafitiesPicture=(ViewPager) findViewById(R.id.vp_grafitiesPicture);
		ff_grafitiesPicture=(FrameLayout) findViewById(R.id.ff_grafitiesPicture);
		
		// The pager scales each image to this width. The height deducts 50 units converted by
		// Utils.getSpfromDensity.
		width=DimensionBrilador.getWidth(this, 0);
		height=DimensionBrilador.getHieght(this, Utils.getSpfromDensity(this, 50));
		// RGB_565 uses 2 bytes per pixel instead of 4. bg_white fills the view while loading, on
		// failure and for an empty URI.
		imageOptions =new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageOnLoading(R.drawable.bg_white)
		.showImageOnFail(R.drawable.bg_white)
		.showImageForEmptyUri(R.drawable.bg_white)
		.cacheInMemory(true).cacheOnDisk(true)
		.build();
		
		}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_leftTitleArrow:
			onBackPressed();
			break;

		default:
			break;
		}
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	  /**
	   * Fits the bitmap inside the given box by its longer side, keeping the aspect ratio. For an
	   * 800x400 bitmap with width 1080, sWidth is 1080 and sHeight is 1080*400/800 = 540. For a
	   * 400x800 bitmap with height 1600, sHeight is 1600 and sWidth is 800. A square bitmap
	   * becomes height by height.
	   */
	  public Bitmap getBitmap(Bitmap bitmap, int height, int width) 
	  {
		  int sWidth,sHeight;
		  if(bitmap.getHeight()>bitmap.getWidth())
		  {
		 sHeight=height;
		sWidth=(sHeight*bitmap.getWidth())/bitmap.getHeight();
		  }
		  else if(bitmap.getHeight()<bitmap.getWidth())
		  {
			  sWidth=width;
				sHeight=(sWidth*bitmap.getHeight())/bitmap.getWidth();
		  }
		  else
		  {
			  sHeight=height;
			  sWidth=sHeight;
		  }
		  return ImageChanger.getBitmapScale(bitmap, sWidth, sHeight);
	  }
	/**
	 * Pager adapter for the URL list; each page's key object is its own inflated view.
	 */
	private class ImagePagerAdapter extends PagerAdapter{
		Context context;
		List<String> imageUrlList;
		
		View ff_newsPicture;
	FlipCardNewsDetail flipCardNewsDetail;
		
		
		
		public ImagePagerAdapter(Context context, FlipCardNewsDetail flipCardNewsDetail,
				View ff_newsPicture) {
			super();
			this.context = context;
			// Reads the list that onCreate stored on the detail object, so the main image stays at
			// position 0.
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
			return imageUrlList.size();
			
			}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			
			View convertView = LayoutInflater.from(context).inflate(R.layout.custom_full_image_pager_for_griffitis, null, false);
			final ImageView iv_newsPicture =(ImageView) convertView.findViewById(R.id.iv_newsPicture);
			final ProgressBar pb_smallProgress  =(ProgressBar) convertView.findViewById(R.id.pb_smallProgress);
			pb_smallProgress.setVisibility(View.VISIBLE);
			iv_newsPicture.setVisibility(View.VISIBLE);
			
			// The list holds relative paths; the base URL from ConstantApi is prefixed to each
			// one.
			imageLoader.displayImage(ConstantApi.getBaseUrl()+imageUrlList.get(position), iv_newsPicture, imageOptions, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {		}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					pb_smallProgress.setVisibility(View.GONE);
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// Scale to screen width, keeping the aspect ratio
					int h=(width *loadedImage.getHeight())/loadedImage.getWidth();
					Bitmap bitmap=ImageChanger.getBitmapScale(loadedImage, width, h);
				iv_newsPicture.setImageBitmap(bitmap);
				pb_smallProgress.setVisibility(View.GONE);
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					// Each finishing callback hides the spinner, so it never stays visible after a
					// load ends.
					pb_smallProgress.setVisibility(View.GONE);
				}
			});
			
			// A tap on the image itself closes the whole activity, not just the page.
			iv_newsPicture.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			((ViewPager) container).addView(convertView, 0);		
			return convertView ;
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Works because instantiateItem returns the inflated view as the page key.
			return view == ((View)object);
		}	
	}	

	
	}
