/*
 * Binds a list of FlipCardNewsDetail items to flip-card pages: each page is inflated once, cached
 * in a ViewHolder and filled again on reuse. getView picks one of two layouts inside the page by
 * news type ("Graffities" versus everything else), sizes the title, excerpt and image area from
 * screen dimensions computed in the constructor, then loads the image asynchronously through the
 * shared ImageLoader. The load listener rescales the bitmap into the holder the page was bound
 * with and hides the progress bars. Tapping a page opens a detail activity for that item. In
 * back-page mode a header title and a finish-the-activity arrow are also bound.
 */
package com.brilador.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.brilador.NewsDetailActivity;
import com.brilador.R;
import com.brilador.server.ConstantApi;
import com.brilador.typeclasses.FlipCardNewsDetail;
import com.brilador.util.DateTimeUtil;
import com.brilador.util.DimensionBrilador;
import com.brilador.util.ImageChanger;
import com.brilador.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Backed by a caller-supplied list that is read on every getCount and getView, so changes to that
 * list show only after notifyDataSetChanged.
 */
public class FlipDetailAdapter extends BaseAdapter {

    /**
     * Set through setCallback.
     */
    private Callback callback;
    private LayoutInflater inflater;
    private Typeface boldTypeface;
    private Typeface regularTypeface;
    private Context context;
    /**
     * Chooses the page layout and whether the ViewHolder looks up the header views; it stays false
     * when the two-argument constructor is used.
     */
    private boolean isWithBackPage;
    private List<FlipCardNewsDetail> items;
    /**
     * Header text shown on back-page layouts; null when the two-argument constructor is used.
     */
    private String titleName;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Built once per adapter and reused for every page so all loads share the same caching and
     * placeholder rules.
     */
    private DisplayImageOptions imageOptions;

    /**
     * Screen-derived sizes in pixels, fixed at construction: width is the target image width,
     * height halves into the news-image height, and graffitiHeight is the budget for a graffiti
     * title plus image.
     */
    private int width;
    private int height;
    private int graffitiHeight;

    /**
     * Creates an adapter for plain pages without the back header.
     */
    public FlipDetailAdapter(Context context, List<FlipCardNewsDetail> items) {
        inflater = LayoutInflater.from(context);
        boldTypeface = ApplicationBrilador.getTypefaceNewsBold();
        regularTypeface = ApplicationBrilador.getTypefaceNewsRegular();
        this.context = context;
        this.items = items;
        // Images are cached in memory and on disk, rotated by EXIF data, and decoded as RGB_565 (2
        // bytes per pixel, no alpha) to halve memory against ARGB_8888; a white drawable stands in
        // while loading, on failure and for an empty URI.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.bg_white)
                .showImageOnFail(R.drawable.bg_white)
                .showImageForEmptyUri(R.drawable.bg_white)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        // Both heights pass a density-scaled 150 sp value to DimensionBrilador.getHieght before
        // the result is stored.
        width = DimensionBrilador.getWidth(context, 0);
        height = DimensionBrilador.getHieght(context, Utils.getSpfromDensity(context, 150));
        // graffitiHeight uses 190 sp here but 145 sp in the back-page constructor.
        graffitiHeight = DimensionBrilador.getHieght(context, Utils.getSpfromDensity(context, 190));
    }

    /**
     * Creates an adapter whose pages use the layout with a back header showing titleName; the
     * graffiti height budget here is the 145 sp variant.
     */
    public FlipDetailAdapter(Context context, List<FlipCardNewsDetail> items, boolean isWithBackPage, String titleName) {
        inflater = LayoutInflater.from(context);
        boldTypeface = ApplicationBrilador.getTypefaceNewsBold();
        regularTypeface = ApplicationBrilador.getTypefaceNewsRegular();
        this.context = context;
        this.isWithBackPage = isWithBackPage;
        this.items = items;
        this.titleName = titleName;
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.bg_white)
                .showImageOnFail(R.drawable.bg_white)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.bg_white)
                .build();

        width = DimensionBrilador.getWidth(context, 0);
        height = DimensionBrilador.getHieght(context, Utils.getSpfromDensity(context, 150));
        graffitiHeight = DimensionBrilador.getHieght(context, Utils.getSpfromDensity(context, 145));
    }

    /**
     * Stores the listener; nothing inside this adapter reads it.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Reuses convertView when given, so every text, visibility and listener below is set on each
     * call; otherwise a value from an earlier item would remain on the recycled page.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final FlipCardNewsDetail flipCardNews = items.get(position);
        if (convertView == null) {
            if (isWithBackPage) {
                convertView = inflater.inflate(R.layout.pager_with_back_button, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.page, parent, false);
            }

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_newsTitle.setText(flipCardNews.getNewsTitle());
        holder.tv_newsShort.setText(flipCardNews.getNewsExcerpt());

        // Builds the "From <category>" line as HTML, grey prefix and dark bold category, shared by
        // both branches.
        String cateFrom = "<font color=\"#C0C0C0\">From </font>" +
                "<font color=\"#151515\"><b>" + flipCardNews.getNewsCategories() + "</b></font>";
        ImageView imageView;

        // Any news type equal to "Graffities", ignoring case, gets the graffiti panel; every other
        // type gets the standard panel. A null type would throw here.
        if (flipCardNews.getNewsType().equalsIgnoreCase("Graffities")) {
            holder.ll_forGraffties.setVisibility(View.VISIBLE);
            holder.ll_forAllNews.setVisibility(View.GONE);

            holder.tv_graTitle.setText(flipCardNews.getNewsTitle());
            holder.tv_fromGraCategories.setText(Html.fromHtml(cateFrom));
            holder.tv_fromGraTime.setText(DateTimeUtil.getHowOld(flipCardNews.getNewsDateTime()));

            // The author line is filled only when the author is non-null and not just whitespace,
            // and emptied otherwise, since the view may be a recycled one.
            if (flipCardNews.getNewsAuthor() != null && !flipCardNews.getNewsAuthor().trim().isEmpty()) {
                String author = "<font color=\"#C0C0C0\">By </font>" +
                        "<font color=\"#151515\"><b>" + flipCardNews.getNewsAuthor() + "</b></font>";
                holder.tv_graAuthor.setText(Html.fromHtml(author));
            } else {
                holder.tv_graAuthor.setText("");
            }

            // The image frame gets what is left of graffitiHeight after the title's measured
            // height at the screen width, e.g. 900 - 120 = 780 px.
            int graHeight = graffitiHeight - Utils.getViewHeight(holder.tv_graTitle, width);
            LinearLayout.LayoutParams frameLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, graHeight);

            frameLayoutParams.gravity = Gravity.CENTER;
            holder.ff_grafities.setLayoutParams(frameLayoutParams);
            imageView = holder.iv_grafities;
        } else {
            holder.ll_forGraffties.setVisibility(View.GONE);
            holder.ll_forAllNews.setVisibility(View.VISIBLE);

            // Author handling mirrors the graffiti branch, but writes into the standard panel's
            // author view.
            holder.tv_fromCategories.setText(Html.fromHtml(cateFrom));
            holder.tv_fromTime.setText(DateTimeUtil.getHowOld(flipCardNews.getNewsDateTime()));

            if (flipCardNews.getNewsAuthor() != null && !flipCardNews.getNewsAuthor().trim().isEmpty()) {
                String author = "<font color=\"#C0C0C0\">By </font>" +
                        "<font color=\"#151515\"><b>" + flipCardNews.getNewsAuthor() + "</b></font>";
                holder.tv_newsAuther.setText(Html.fromHtml(author));
            } else {
                holder.tv_newsAuther.setText("");
            }

            // Limits the excerpt to the lines that fit in half the page height after title, author
            // and a 50 sp margin. Example: height 1200, title 100, author 40, margin 75, line
            // height 35 gives (600 - 100 - 40 - 75) / 35 = 11 lines. A zero line height throws and
            // is swallowed, leaving the previous max-lines setting.
            try {
                int newsTitleHeight = Utils.getViewHeight(holder.tv_newsTitle, width);
                int authorHeight = Utils.getViewHeight(holder.tv_newsAuther, width);
                int line = (height / 2 - newsTitleHeight - authorHeight - Utils.getSpfromDensity(context, 50))
                        / holder.tv_newsShort.getLineHeight();
                holder.tv_newsShort.setMaxLines(line);
            } catch (Exception e) {
            }

            imageView = holder.iv_newsPicture;
        }

        // A new listener is set on every bind so a recycled page opens the item it now shows, not
        // the one it was created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callForBigdata(flipCardNews);
            }
        });

        // Header views exist in the holder only in back-page mode, so they are touched only under
        // the same flag.
        if (isWithBackPage) {
            holder.tv_newTitle.setText(titleName);
            holder.ll_leftTitleArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing needs an Activity; with any other Context the arrow does nothing.
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        activity.finish();
                        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                    }
                }
            });
        }

        // A final copy of the holder lets the async listener update the views this bind targeted.
        final ViewHolder holder1 = holder;
        // Spinners are shown at the start of every bind and hidden when the load fails or
        // completes.
        holder1.pb_smallProgress.setVisibility(View.VISIBLE);
        holder1.pb_smallSecondProgress.setVisibility(View.VISIBLE);

        // The image path is trimmed before use; a null path leaves it empty, so only the base URL
        // is requested.
        String imageUrl = "";
        if (flipCardNews.getNewsImageUrl() != null) {
            imageUrl = flipCardNews.getNewsImageUrl().trim();
        }

        imageLoader.displayImage(ConstantApi.getBaseUrl() + imageUrl, imageView, imageOptions,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        holder1.pb_smallProgress.setVisibility(View.GONE);
                        holder1.pb_smallSecondProgress.setVisibility(View.GONE);

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        try {
                            if (flipCardNews.getNewsType().equalsIgnoreCase("Graffities")) {
                                Bitmap bitmap = null;
                                // The graffiti bitmap is fitted by getBitmap; if that yields
                                // nothing, the white drawable is fitted in its place.
                                if (loadedImage != null) {
                                    bitmap = getBitmap(loadedImage, graffitiHeight, width, holder1.tv_graTitle);
                                }

                                if (bitmap == null) {
                                    Bitmap drawBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_white);
                                    bitmap = getBitmap(drawBitmap, graffitiHeight, width, holder1.tv_graTitle);
                                }

                                // Portrait and square images are shown unscaled and centred;
                                // landscape images are shrunk to fit inside the view.
                                if (loadedImage.getHeight() >= loadedImage.getWidth()) {
                                    holder1.iv_grafities.setScaleType(ImageView.ScaleType.CENTER);
                                } else if (loadedImage.getHeight() < loadedImage.getWidth()) {
                                    holder1.iv_grafities.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                }
                                holder1.iv_grafities.setImageBitmap(bitmap);
                            } else {
                                // Scales the news image to the screen width, keeping aspect ratio:
                                // an 800x600 image on a 1080 px width becomes 1080x810, then
                                // CENTER_CROP trims it to the fixed width by height/2 frame.
                                int h = width * loadedImage.getHeight() / loadedImage.getWidth();
                                Bitmap bitmap = ImageChanger.getBitmapScale(loadedImage, width, h);

                                holder1.iv_newsPicture.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                holder1.iv_newsPicture.setImageBitmap(bitmap);
                            }
                        } catch (Exception e) {
                            System.out.println("exxx exce:" + e);
                        } finally {
                            holder1.pb_smallProgress.setVisibility(View.GONE);
                            holder1.pb_smallSecondProgress.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });

        return convertView;
    }

    /**
     * Only tells the list view to redraw; no items are added here.
     */
    public void addItems(int amount) {

        notifyDataSetChanged();
    }


    /**
     * Prepends the given number of empty FlipCardNewsDetail objects one at a time at index 0, so
     * the items list must support add. Zero or a negative amount inserts nothing but still
     * notifies.
     */
    public void addItemsBefore(int amount) {

        for (int i = 0; i < amount; i++) {

            items.add(0, new FlipCardNewsDetail());

        }

        notifyDataSetChanged();
    }

    /**
     * Listener type for page requests; it receives a page number.
     */
    public interface Callback {

        public void onPageRequested(int page);
    }

    /**
     * Caches the view lookups of one inflated page so binding skips findViewById on reuse. Inner
     * class so it can read the adapter's typefaces, width, height and back-page flag.
     */
    class ViewHolder {


        Button firstPage;
        Button lastPage;

        TextView tv_newsAuther;
        TextView tv_newsTitle;

        TextView tv_newsShort;

        TextView tv_fromGraCategories;
        TextView tv_fromGraTime;

        LinearLayout ll_forGraffties;
        LinearLayout ll_forAllNews;
        LinearLayout ll_graTitle;

        TextView tv_graAuthor;
        TextView tv_graTitle;
        LinearLayout ll_notGraffities;

        TextView tv_fromCategories;

        TextView tv_fromTime;
        ImageView iv_newsPicture;

        ProgressBar pb_smallProgress;
        ProgressBar pb_smallSecondProgress;

        ImageView iv_grafities;
        private FrameLayout fl_ofImage;
        private FrameLayout ff_grafities;

        TextView tv_newTitle;
        LinearLayout ll_leftTitleArrow;

        /**
         * Views whose typeface is set without a null check must exist in both layouts or this
         * constructor throws; only the two bold title views are checked for null.
         */
        public ViewHolder(View convertView) {
            tv_newsAuther = (TextView) convertView.findViewById(R.id.tv_newsAuther);
            tv_newsAuther.setTypeface(regularTypeface);


            tv_newsTitle = (TextView) convertView.findViewById(R.id.tv_newsTitle);
            if (tv_newsTitle != null) {
                tv_newsTitle.setTypeface(boldTypeface, Typeface.BOLD);
            }

            tv_newsShort = (TextView) convertView.findViewById(R.id.tv_newsShort);
            tv_newsShort.setTypeface(regularTypeface);


            tv_fromGraCategories = (TextView) convertView.findViewById(R.id.tv_fromGraCategories);
            tv_fromGraCategories.setTypeface(regularTypeface);


            tv_fromGraTime = (TextView) convertView.findViewById(R.id.tv_fromGraTime);
            tv_fromGraTime.setTypeface(regularTypeface);

            ll_forGraffties = (LinearLayout) convertView.findViewById(R.id.ll_forGraffties);
            ll_forAllNews = (LinearLayout) convertView.findViewById(R.id.ll_forAllNews);
            ll_graTitle = (LinearLayout) convertView.findViewById(R.id.ll_graTitle);

            tv_graAuthor = (TextView) convertView.findViewById(R.id.tv_graAuthor);
            tv_graAuthor.setTypeface(regularTypeface);


            tv_graTitle = (TextView) convertView.findViewById(R.id.tv_graTitle);
            if (tv_graTitle != null) {
                tv_graTitle.setTypeface(boldTypeface, Typeface.BOLD);
            }

            ll_notGraffities = (LinearLayout) convertView.findViewById(R.id.ll_notGraffities);

            tv_fromCategories = (TextView) convertView.findViewById(R.id.tv_fromCategories);
            tv_fromCategories.setTypeface(regularTypeface);


            tv_fromTime = (TextView) convertView.findViewById(R.id.tv_fromTime);
            tv_fromTime.setTypeface(regularTypeface);


            iv_newsPicture = (ImageView) convertView.findViewById(R.id.iv_newsPicture);
            pb_smallProgress = (ProgressBar) convertView.findViewById(R.id.pb_smallProgress);
            pb_smallSecondProgress = (ProgressBar) convertView.findViewById(R.id.pb_smallSecondProgress);

            iv_grafities = (ImageView) convertView.findViewById(R.id.iv_grafities);
            ff_grafities = (FrameLayout) convertView.findViewById(R.id.ff_grafities);

            // Fixes the news image at full width and half of height, matching the size the load
            // listener scales to.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    width, height / 2);
            iv_newsPicture.setLayoutParams(layoutParams);
            iv_newsPicture.setScaleType(ImageView.ScaleType.CENTER_CROP);

            if (isWithBackPage) {
                tv_newTitle = (TextView) convertView.findViewById(R.id.tv_newTitle);
                tv_newTitle.setTypeface(regularTypeface);
                ll_leftTitleArrow = (LinearLayout) convertView.findViewById(R.id.ll_leftTitleArrow);
            }

        }
    }

    /**
     * Opens the given link with an ACTION_VIEW intent, leaving the choice of handler to the
     * system.
     */
    private void fireLink(String link, Context context) {

        Uri uri = Uri.parse(link);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    /**
     * Sends the tapped item, as an intent extra, to the zoom screen for graffiti or to the detail
     * screen otherwise, using the same case-insensitive type test as getView; the two screens read
     * it under different extra keys.
     */
    private void callForBigdata(FlipCardNewsDetail flipCardNews) {
        Intent intent;
        if (flipCardNews.getNewsType().equalsIgnoreCase("Graffities")) {
            intent = new Intent(context, GraffitiesZoomImageActivity.class);
            intent.putExtra("FlipCardFromGraffies", flipCardNews);
        } else {
            intent = new Intent(context, NewsDetailActivity.class);
            intent.putExtra("flipcardnewsdetail", flipCardNews);
        }

        context.startActivity(intent);
        // The slide-left transition can be applied only when the context is an Activity; otherwise
        // the default animation is used.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
    }

    /**
     * Replaces the backing list without notifying, so the caller must call notifyDataSetChanged
     * for the pages to reflect it.
     */
    public void update(List<FlipCardNewsDetail> items) {
        this.items = items;
    }


    /**
     * Swaps in a new empty list, leaving the old list untouched; as with update, no redraw is
     * triggered here.
     */
    public void clearData() {
        items = new ArrayList<FlipCardNewsDetail>();
    }

    // Scales the bitmap to fit the area left after subtracting the title view's height.
    private Bitmap getBitmap(Bitmap bitmap, int height, int width, View titleView) {
        // Exactly one of the three branches matches, so both sizes are always set from the
        // bitmap's shape. Portrait (e.g. 400x800, height 900, title 100): height 800, width 400 *
        // 800 / 800 = 400. Landscape (800x400, width 1080): width 1080, height 400 * 1080 / 800 =
        // 540. Square: both sides equal height minus the title's height.
        int newImageHeight = 0;
        int newImageWidth = 0;
        if (bitmap.getHeight() > bitmap.getWidth()) {
            newImageHeight = height - Utils.getViewHeight(titleView, width);
            newImageWidth = (bitmap.getWidth() * newImageHeight) / bitmap.getHeight();
        } else if (bitmap.getHeight() < bitmap.getWidth()) {
            newImageWidth = width;
            newImageHeight = (bitmap.getHeight() * newImageWidth) / bitmap.getWidth();
        } else if (bitmap.getHeight() == bitmap.getWidth()) {
            newImageHeight = height - Utils.getViewHeight(titleView, width);
            newImageWidth = newImageHeight;
        }

        return ImageChanger.getBitmapScale(bitmap, newImageWidth, newImageHeight);
    }
}
