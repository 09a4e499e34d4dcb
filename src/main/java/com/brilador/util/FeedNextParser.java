/*
 * Holds NewsElement, a mutable record of one news item. Its fields are all public and can also be
 * reached through getters and setters that read or write the same field. Nearly every field is a
 * String, including news_id and news_length, so callers must parse any numbers themselves. Two
 * constructors fill different subsets of the fields, and the no-argument constructor leaves
 * everything null so that setters can fill it.
 */
package com.brilador.util;

/**
 * The outer class has no members beyond the nested class, so code refers to
 * FeedNextParser.NewsElement.
 */
public class FeedNextParser {

	/**
	 * Being static nested, instances need no enclosing FeedNextParser instance.
	 */
	public static class NewsElement {

		public String news_id;
		public String news_title;
		public String news_excerpt;
		public String news_body;
		public String news_author;
		public String news_translator;
		public String news_language;
		public String news_languageId;
		public String news_length;
		public String news_imageblob;
		public String news_imagelink;
		public String news_datetimeCreated;
		public String news_categories;
		public String news_categorieIds;
		public String news_locations;
		public String news_locationIds;
		public String news_type;
		/**
		 * This is a boxed Long, so it can be null, and unboxing a null into a long throws
		 * NullPointerException. DateTimeUtil.getMillisecond returns the same boxed type.
		 */
		public Long news_dateTimeInMS;
		public String news_datetimestamp;
		public String news_restImages;

		/**
		 * Fills fifteen fields. news_categorieIds, news_locationIds, news_languageId,
		 * news_dateTimeInMS and news_restImages stay null until their setters run.
		 */
		public NewsElement(String news_id, String news_title,
				String news_excerpt, String news_body, String news_author,
				String news_translator, String news_language,
				String news_length, String news_imageblob,
				String news_imagelink, String news_datetimeCreated,
				String news_categories, String news_locations,
				String news_datetimestamp, String news_type) {
			super();
			this.news_id = news_id;
			this.news_title = news_title;
			this.news_excerpt = news_excerpt;
			this.news_body = news_body;
			this.news_author = news_author;
			this.news_translator = news_translator;
			this.news_language = news_language;
			this.news_length = news_length;
			this.news_imageblob = news_imageblob;
			this.news_imagelink = news_imagelink;
			this.news_datetimeCreated = news_datetimeCreated;
			this.news_categories = news_categories;
			this.news_locations = news_locations;
			this.news_datetimestamp = news_datetimestamp;
			this.news_type = news_type;
		}

		/**
		 * Leaves every field null; each must then be set through its setter or directly on the
		 * field.
		 */
		public NewsElement() {

		}

		/**
		 * Fills the same fifteen fields plus news_dateTimeInMS and news_restImages, while
		 * news_categorieIds, news_locationIds and news_languageId still stay null. After the first
		 * String its parameter order matches the fifteen-argument form. Because nearly all
		 * parameters are Strings, an argument shifted by one position still compiles but lands in
		 * the wrong field.
		 */
		public NewsElement(String id, String news_id, String news_title,
				String news_excerpt, String news_body, String news_author,
				String news_translator, String news_language,
				String news_length, String news_imageblob,
				String news_imagelink, String news_datetimeCreated,
				String news_categories, String news_locations,
				String news_datetimestamp, String news_type,
				Long news_dateTimeInMS, String news_restImages) {
			super();
			this.news_id = news_id;
			this.news_title = news_title;
			this.news_excerpt = news_excerpt;
			this.news_body = news_body;
			this.news_author = news_author;
			this.news_translator = news_translator;
			this.news_language = news_language;
			this.news_length = news_length;
			this.news_imageblob = news_imageblob;
			this.news_imagelink = news_imagelink;
			this.news_datetimeCreated = news_datetimeCreated;
			this.news_categories = news_categories;
			this.news_locations = news_locations;
			this.news_datetimestamp = news_datetimestamp;
			this.news_type = news_type;
			this.news_dateTimeInMS = news_dateTimeInMS;
			this.news_restImages = news_restImages;
		}

		/**
		 * The accessors do no copying or checks, so a setter given null simply stores null.
		 */
		public String getNews_id() {
			return news_id;
		}

		public void setNews_id(String news_id) {
			this.news_id = news_id;
		}

		public String getNews_title() {
			return news_title;
		}

		public void setNews_title(String news_title) {
			this.news_title = news_title;
		}

		public String getNews_excerpt() {
			return news_excerpt;
		}

		public void setNews_excerpt(String news_excerpt) {
			this.news_excerpt = news_excerpt;
		}

		public String getNews_body() {
			return news_body;
		}

		public void setNews_body(String news_body) {
			this.news_body = news_body;
		}

		public String getNews_author() {
			return news_author;
		}

		public void setNews_author(String news_author) {
			this.news_author = news_author;
		}

		public String getNews_translator() {
			return news_translator;
		}

		public void setNews_translator(String news_translator) {
			this.news_translator = news_translator;
		}

		public String getNews_language() {
			return news_language;
		}

		public void setNews_language(String news_language) {
			this.news_language = news_language;
		}

		public String getNews_length() {
			return news_length;
		}

		public void setNews_length(String news_length) {
			this.news_length = news_length;
		}

		public String getNews_imageblob() {
			return news_imageblob;
		}

		public void setNews_imageblob(String news_imageblob) {
			this.news_imageblob = news_imageblob;
		}

		public String getNews_imagelink() {
			return news_imagelink;
		}

		public void setNews_imagelink(String news_imagelink) {
			this.news_imagelink = news_imagelink;
		}

		public String getNews_datetimeCreated() {
			return news_datetimeCreated;
		}

		public void setNews_datetimeCreated(String news_datetimeCreated) {
			this.news_datetimeCreated = news_datetimeCreated;
		}

		public String getNews_categories() {
			return news_categories;
		}

		public void setNews_categories(String news_categories) {
			this.news_categories = news_categories;
		}

		public String getNews_locations() {
			return news_locations;
		}

		public void setNews_locations(String news_locations) {
			this.news_locations = news_locations;
		}

		public String getNews_datetimestamp() {
			return news_datetimestamp;
		}

		public void setNews_datetimestamp(String news_datetimestamp) {
			this.news_datetimestamp = news_datetimestamp;
		}

		public String getNews_type() {
			return news_type;
		}

		public void setNews_type(String news_type) {
			this.news_type = news_type;
		}

	

		/**
		 * news_categorieIds, like news_locationIds and news_languageId below, is set only by its
		 * setter or by direct field access, since no constructor takes it.
		 */
		public String getNews_categorieIds() {
			return news_categorieIds;
		}

		public void setNews_categorieIds(String news_categorieIds) {
			this.news_categorieIds = news_categorieIds;
		}

		public String getNews_locationIds() {
			return news_locationIds;
		}

		public void setNews_locationIds(String news_locationIds) {
			this.news_locationIds = news_locationIds;
		}

		/**
		 * Returns the boxed value, which is null when it was never set.
		 */
		public Long getNews_dateTimeInMS() {
			return news_dateTimeInMS;
		}

		public void setNews_dateTimeInMS(Long news_dateTimeInMS) {
			this.news_dateTimeInMS = news_dateTimeInMS;
		}

		/**
		 * news_restImages is set only by the eighteen-argument constructor or this setter, and is
		 * stored as one String whatever its inner format.
		 */
		public String getNews_restImages() {
			return news_restImages;
		}

		public void setNews_restImages(String news_restImages) {
			this.news_restImages = news_restImages;
		}

		public String getNews_languageId() {
			return news_languageId;
		}

		public void setNews_languageId(String news_languageId) {
			this.news_languageId = news_languageId;
		}

	}

}
