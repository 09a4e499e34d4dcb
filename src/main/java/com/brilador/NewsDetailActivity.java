/*
 * Shows one news item as a stack of flip pages sized to the screen. onCreate reads the item from
 * the intent, then titleNewsSetting lets the title TextView lay out the whole title and, in a
 * global-layout callback, cuts its lines into page-sized chunks. That callback hands the chunks to
 * bodyNewsSetting, which does the same for the body and builds one FlipCardNewsDetail per page,
 * putting the item's metadata, images and author on the earliest page they fit. showFlipCard then
 * gives the cards to a NewsDetailAdapter on the FlipView and hides the progress bar, so the steps
 * run in order: title, body, display.
 */
package com.brilador;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brilador.adapter.NewsDetailAdapter;
import com.brilador.typeclasses.FlipCardNewsDetail;
import com.brilador.util.DimensionBrilador;
import com.brilador.util.SharePreferenceBrilador;
import com.brilador.util.Utils;
import com.brilador.widget.flipper.FlipView;
import com.brilador.widget.flipper.OverFlipMode;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailActivity extends Activity implements View.OnClickListener,NewsDetailAdapter.Callback, FlipView.OnFlipListener, FlipView.OnOverFlipListener{
	private ProgressBar pb_largeProgress;
	private FlipView fv_fullDetails;
	private Typeface regularTypeface;
	private Typeface boldTypeface;
	private TextView tv_body,tv_title;
	/**
	 * The item passed in under the "flipcardnewsdetail" extra; its metadata, author and image
	 * fields are copied onto the first generated page.
	 */
	private FlipCardNewsDetail flipCardNewsDetail;
	
	/**
	 * Null until showFlipCard runs; onFlippedToPage only fires after that, because the flip
	 * listener is attached in the same step as the adapter.
	 */
	NewsDetailAdapter flipFullDetailAdapter;
	String urlList2="uploads/images/feed/da0494c3-c41b-4c46-af81-eccd8d2a240c.brilador.in.jpg, uploads/images/feed/8477a953-5038-4b47-97be-9afd49416255.brilador.in.jpg, uploads/images/feed/8477a953-5038-4b47-97be-9afd49416255.brilador.in.jpg,uploads/images/feed/bdda7bb9-2da4-4cf8-a49e-8e9d5abde515.brilador.in.jpg";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pagedetail_scroll);
		
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
		.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		ApplicationBrilador.getInstance().getTracker(ApplicationBrilador.TrackerName.APP_TRACKER);

		// The extra must be present, because titleNewsSetting reads its title at once; a missing
		// extra leaves this null.
		flipCardNewsDetail = (FlipCardNewsDetail) getIntent().getSerializableExtra("flipcardnewsdetail");
		initliaze();
		pb_largeProgress.setVisibility(View.VISIBLE);
		titleNewsSetting(flipCardNewsDetail);
	}

	/**
	 * Looks up the views and applies the app's news typefaces; tv_body and tv_title are the
	 * measuring views whose layouts drive the page split.
	 */
	private void initliaze() {
		SharePreferenceBrilador.getInstance();
		fv_fullDetails = (FlipView) findViewById(R.id.fv_fullDetails);
		regularTypeface = ApplicationBrilador.getTypefaceNewsRegular();
		boldTypeface = ApplicationBrilador.getTypefaceNewsBold();
		
		tv_body = (TextView)findViewById(R.id.tv_newsBody);
		tv_body.setTypeface(regularTypeface);
		tv_title = (TextView)findViewById(R.id.tv_newsTitle);
		tv_title.setTypeface(boldTypeface,Typeface.BOLD);
		pb_largeProgress = (ProgressBar) findViewById(R.id.pb_largeProgress);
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
	/**
	 * Calling overridePendingTransition right after super, which finishes the activity, gives the
	 * exit the slide-right animations.
	 */
	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}

	/**
	 * The adapter requests a page, and the FlipView animates to that index.
	 */
	@Override
	public void onPageRequested(int page) {
		fv_fullDetails.smoothFlipTo(page);
	}

	/**
	 * Near the end of the stack, asks the adapter for five more items, but only while there are
	 * fewer than 30 pages. Example: with 10 pages, flipping to position 8 passes 8 > 7 and
	 * triggers addItems(5); at 30 pages nothing is added.
	 */
	@Override
	public void onFlippedToPage(FlipView v,int position,long id) {
		if (position > fv_fullDetails.getPageCount() - 3
				&& fv_fullDetails.getPageCount() < 30) {
			flipFullDetailAdapter.addItems(5);
		}

	}

	@Override
	public void onOverFlip(FlipView v, OverFlipMode mode,
			boolean overFlippingPrevious, float overFlipDistance,
			float flipDistancePerPage) {
		
	}
	
	private void titleNewsSetting(final FlipCardNewsDetail flip){
		// The trimmed title is set here and trimmed again in the callback, so the layout's
		// character offsets index the same string that substring cuts.
		tv_title.setText(flip.getNewsTitle().trim());
		
		// The split waits for a global layout so that tv_title has a Layout and a line count for
		// the full title.
		ViewTreeObserver vto = tv_title.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				Layout layout = tv_title.getLayout();
				int todalLineOfTV = tv_title.getLineCount();
				int heightScreen = DimensionBrilador.getHieght(NewsDetailActivity.this,0);
				int widthScreen = DimensionBrilador.getWidth(NewsDetailActivity.this,0);
				String title = flip.getNewsTitle().trim();
				
				List<String> titleList = new ArrayList<String>();
				int temTotalLine = todalLineOfTV;int titleCount = 0;
				int startLine =0;
				// Each pass inflates a fresh page view only to measure its rows, then claims as
				// many title lines as fit; the loop stops once the count of unclaimed lines
				// reaches zero or below.
				while(temTotalLine > 0){
					LayoutInflater layoutInflater = LayoutInflater.from(NewsDetailActivity.this);
					View view = layoutInflater.inflate(R.layout.custom_full_detail_item, null, false);
					
					TextView tv_pageCount = (TextView)view.findViewById(R.id.tv_pageCount);
					tv_pageCount.setTypeface(regularTypeface);
					tv_pageCount.setText("5 of 5 page");
					FrameLayout ff_titleBar = (FrameLayout)view.findViewById(R.id.ff_titleBar);
					
					LinearLayout ll_fromAndTimeMain = (LinearLayout)view.findViewById(R.id.ll_fromAndTimeMain);
					TextView tv_fromCategorie = (TextView)view.findViewById(R.id.tv_fromCategories);
					TextView tv_fromTime = (TextView)view.findViewById(R.id.tv_fromTime);
					tv_fromCategorie.setTypeface(regularTypeface);
					tv_fromTime.setTypeface(regularTypeface);
					
					
					int ff_titleBarHeight = Utils.getViewHeight(ff_titleBar, widthScreen);
					int ll_fromAndTimeMainHeight = Utils.getViewHeight(ll_fromAndTimeMain, widthScreen);
					int heightLayout;
					// The first page gets half of the height left after the title bar and the
					// from/time row, less Utils.getSpfromDensity of 58; later pages get the full
					// height below the title bar, less Utils.getSpfromDensity of 60.
					if(titleCount == 0){
						heightLayout = ((heightScreen - ff_titleBarHeight) - ll_fromAndTimeMainHeight)/2;
						heightLayout = heightLayout -Utils.getSpfromDensity(NewsDetailActivity.this, 58);
					}else{
						heightLayout = heightScreen -ff_titleBarHeight ;	
						heightLayout = heightLayout -Utils.getSpfromDensity(NewsDetailActivity.this, 60);
					}
					
					int heightPageCountLayout = Utils.getViewHeight(tv_pageCount, widthScreen);
					heightLayout = heightLayout - (heightPageCountLayout);
					
					// Example: screen 1280, title bar 100, from/time row 80 gives (1280-100-80)/2
					// = 550. If the 58 term is 116 and the page-count row is 40, that leaves 394
					// px. At a 50 px line height, the page takes 7 lines. A page with no room for a
					// line still takes one, so the split moves on.
					int maxLineCount = Math.max(1, heightLayout / tv_title.getLineHeight());
					int endLine;
					// When the remaining lines fit, they all go on this page, which is then the
					// last; otherwise the page takes exactly maxLineCount lines.
					if(maxLineCount >= temTotalLine){
						endLine = startLine + temTotalLine;
					}else{
						endLine = startLine + maxLineCount;
					}
					// Line indices are mapped to character offsets in the title's layout; endLine
					// is exclusive, so the last included line is endLine-1.
					int startIndex = layout.getLineStart(startLine);
					int endIndex = layout.getLineEnd(endLine-1);
					String toBeDisplayed = title.substring(startIndex, endIndex);
					
					titleList.add(toBeDisplayed);
					startLine = endLine;
					temTotalLine = temTotalLine - maxLineCount;
					titleCount++;
				}
				
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					tv_body.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				} else {
					tv_body.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}		
				// Body splitting starts only after the title chunks exist, because each body page
				// reserves space for the title chunk it carries.
				bodyNewsSetting(flipCardNewsDetail, titleList);
			}
		 });
		
	}
	
	/**
	 * Lays out the body in tv_body, then splits its lines into page cards: it places the title
	 * chunks, the author and the first page's metadata, then fills each page's leftover height
	 * with body lines.
	 */
	private void bodyNewsSetting(final FlipCardNewsDetail flipCard,final List<String> titleList){
		tv_body.setText(flipCard.getNewsBody().trim());
		ViewTreeObserver vto = tv_body.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				Layout layout = tv_body.getLayout();
				int todalLineOfTV = tv_body.getLineCount();
				List<FlipCardNewsDetail> list = new ArrayList<FlipCardNewsDetail>();
				int heightScreen = DimensionBrilador.getHieght(NewsDetailActivity.this,0);
				int widthScreen = DimensionBrilador.getWidth(NewsDetailActivity.this,0);
				
				String bodyText = flipCard.getNewsBody().trim();
				int titleListSize;
				boolean isAuthorSet = false;
				
				int temTotalLine = todalLineOfTV;
				int totalPage =0;
				int startLine = 0;
				// Builds one card per pass while body lines are unclaimed; a pass can add a card
				// with an empty body when a title chunk takes all the room.
				while(temTotalLine > 0){
					FlipCardNewsDetail flipCardNews = new FlipCardNewsDetail();
					LayoutInflater layoutInflater = LayoutInflater.from(NewsDetailActivity.this);
					
					View view = layoutInflater.inflate(R.layout.custom_full_detail_item, null, false);
					TextView tv_title = (TextView)view.findViewById(R.id.tv_newsTitle);
					tv_title.setTypeface(boldTypeface,Typeface.BOLD);
					LinearLayout ll_title = (LinearLayout)view.findViewById(R.id.ll_newsTitle);
					TextView tv_author = (TextView)view.findViewById(R.id.tv_newsAuther);
					tv_author.setTypeface(regularTypeface);
					TextView tv_pageCount = (TextView)view.findViewById(R.id.tv_pageCount);
					tv_pageCount.setTypeface(regularTypeface);
					tv_pageCount.setText("5 of 5 page");
					
					FrameLayout ff_titleBar = (FrameLayout)view.findViewById(R.id.ff_titleBar);
					LinearLayout ll_fromAndTimeMain = (LinearLayout)view.findViewById(R.id.ll_fromAndTimeMain);
					TextView tv_fromCategorie = (TextView)view.findViewById(R.id.tv_fromCategories);
					TextView tv_fromTime = (TextView)view.findViewById(R.id.tv_fromTime);
					tv_fromCategorie.setTypeface(regularTypeface);
					tv_fromTime.setTypeface(regularTypeface);
					
					int heightTitleLayout = 0;
					int heightAuthorLayout = 0;
					int ff_titleBarHeight = Utils.getViewHeight(ff_titleBar, widthScreen);
					int ll_fromAndTimeMainHeight = Utils.getViewHeight(ll_fromAndTimeMain, widthScreen);
					int heightLayout;
					// Only the first card carries the item's image, categories, date, excerpt, id,
					// translator and language; later cards have these set to null.
					if(totalPage == 0){
						flipCardNews.setNewsImageUrl(flipCardNewsDetail.getNewsImageUrl());
						flipCardNews.setNewsCategories(flipCardNewsDetail.getNewsCategories());
						flipCardNews.setNewsDateTime(flipCardNewsDetail.getNewsDateTime());
						flipCardNews.setNewsExcerpt(flipCardNewsDetail.getNewsExcerpt());
						flipCardNews.setNewsId(flipCardNewsDetail.getNewsId());
						flipCardNews.setNewsTranslator(flipCardNewsDetail.getNewsTranslator());
						flipCardNews.setNewsLanguage(flipCardNewsDetail.getNewsLanguage());
						
						// The image list puts the main image at index 0, followed by the entries
						// of the comma-separated rest-images string.
						List<String> imageList =Utils.getListFromString(flipCardNewsDetail.getNewsRestImages(),",");
						imageList.add(0, flipCardNewsDetail.getNewsImageUrl());
						flipCardNews.setImageUrlList(imageList);
						
						heightLayout = ((heightScreen - ff_titleBarHeight) - ll_fromAndTimeMainHeight)/2;
						heightLayout = heightLayout -Utils.getSpfromDensity(NewsDetailActivity.this, 58);
					}else{
						flipCardNews.setNewsImageUrl(null);
						flipCardNews.setNewsCategories(null);
						flipCardNews.setNewsDateTime(null);
						flipCardNews.setNewsExcerpt(null);
						flipCardNews.setNewsId(null);
						flipCardNews.setNewsTranslator(null);
						flipCardNews.setNewsLanguage(null);
						heightLayout = heightScreen -ff_titleBarHeight ;	
						heightLayout = heightLayout -Utils.getSpfromDensity(NewsDetailActivity.this, 60);
					}
					
					// Card n gets title chunk n while chunks remain, and its title row height is
					// measured with that chunk in it; later cards have no title and reserve no
					// title height.
					titleListSize = titleList.size();
					if(totalPage < titleListSize){
						tv_title.setText(titleList.get(totalPage));
						flipCardNews.setNewsTitle(titleList.get(totalPage));
						heightTitleLayout = Utils.getViewHeight(ll_title, widthScreen);
					}else{
						flipCardNews.setNewsTitle(null);
					}
					
					int heightPageCountLayout = Utils.getViewHeight(tv_pageCount, widthScreen);
					// The author goes on the first card whose leftover height, after the title and
					// page-count rows, is at least the author row's height; until then each card
					// tries again, and once placed the author is never repeated.
					if(!isAuthorSet){
						tv_author.setText(flipCardNewsDetail.getNewsAuthor());
						int remainHeight = heightLayout - (heightTitleLayout + heightPageCountLayout);
						int heightAuthor = Utils.getViewHeight(tv_author, widthScreen);
						if(heightAuthor <= remainHeight){
							isAuthorSet = true;
							flipCardNews.setNewsAuthor(flipCardNewsDetail.getNewsAuthor());
							heightAuthorLayout = heightAuthor;
						}else{
							flipCardNews.setNewsAuthor(null);
						}
					}else{
						flipCardNews.setNewsAuthor(null);
					}
					// Example: with 600 px left, a 120 px title row, a 40 px page-count row and a
					// 40 px author row, 400 px remain; at 50 px per line that is 8 body lines.
					heightLayout = heightLayout - (heightAuthorLayout+heightTitleLayout + heightPageCountLayout);
					// A page past the title's pages with no room for a line still takes one, so the
					// split moves on.
					int maxLineCount = Math.max(totalPage < titleListSize ? 0 : 1, heightLayout / tv_body.getLineHeight());
					int endLine;

					if(maxLineCount >=temTotalLine){
						endLine =startLine+temTotalLine;
					}else{
						endLine =startLine+maxLineCount;
					}
					
					// With no lines placed (endLine not past startLine), the card gets an empty
					// body and the counters stay as they are.
					if(endLine > startLine){
						int startIndex = layout.getLineStart(startLine);
						int endIndex = layout.getLineEnd(endLine-1);
						String toBeDisplayed = bodyText.substring(startIndex, endIndex);
						temTotalLine -= maxLineCount;
						startLine = endLine;
						
						flipCardNews.setNewsBody(toBeDisplayed);
					}else{
						flipCardNews.setNewsBody("");
					}
					
							
					list.add(flipCardNews);
					totalPage++;
				}
				
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					fv_fullDetails.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				} else {
					fv_fullDetails.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
				showFlipCard(list);
			}
		 });
	}
	
	/**
	 * Swaps the measuring body view for the FlipView and wires up the adapter and listeners on the
	 * UI thread.
	 */
	private void showFlipCard(final List<FlipCardNewsDetail> list){
		NewsDetailActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				tv_body.setVisibility(View.GONE);
				flipFullDetailAdapter = new NewsDetailAdapter(NewsDetailActivity.this,list);
				fv_fullDetails.setVisibility(View.VISIBLE);
				flipFullDetailAdapter.setCallback(NewsDetailActivity.this);
				fv_fullDetails.setAdapter(flipFullDetailAdapter);
				fv_fullDetails.setOnFlipListener(NewsDetailActivity.this);
				fv_fullDetails.setOverFlipMode(OverFlipMode.RUBBER_BAND);
				fv_fullDetails.setOnOverFlipListener(NewsDetailActivity.this);
				flipFullDetailAdapter.notifyDataSetChanged();
				pb_largeProgress.setVisibility(View.GONE);
			}
		});
	}
}
