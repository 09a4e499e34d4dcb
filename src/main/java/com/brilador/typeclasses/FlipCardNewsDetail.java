/*
 * Serializable data holder for one news item as shown on a card, with plain getters and setters.
 * Text fields start as empty strings, so reading them on a new instance gives "" rather than null.
 * The only exceptions are newsRestImages and imageUrlList, which start as null.
 */
package com.brilador.typeclasses;

import java.io.Serializable;
import java.util.List;

public class FlipCardNewsDetail implements Serializable{
	/**
	 * Because the ID is fixed at 1, Java serialization does not compute one from the class shape.
	 * Adding or removing a field therefore does not by itself make older serialized data
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * A setter can still store null, so the "" default holds only until a caller passes null.
	 */
	private  String newsId="";
	private  String newsTitle="";
	private  String newsExcerpt="";
	private  String newsBody="";
	private  String newsAuthor="";
	private  String newsTranslator="";
	private  String newsLanguage="";
	private  String newsImageUrl="";
	private  String newsDateTime="";	
	private  String newsCategories="";
	private  String newsLocations="";
	private  String newsType="";		
	/**
	 * Defaults to 0 until setTotalTextLine is called.
	 */
	private  int totalTextLine;
	/**
	 * Unlike the other String fields, this one starts as null.
	 */
	private  String newsRestImages;
	/**
	 * This field starts as null. The setter stores the caller's list reference, so later changes
	 * to that list show up here. Serialization succeeds only if the stored list implementation is
	 * itself Serializable.
	 */
	private List<String> imageUrlList;
	
	public String getNewsId() {
		return newsId;
	}
	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}
	public String getNewsTitle() {
		return newsTitle;
	}
	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}
	public String getNewsExcerpt() {
		return newsExcerpt;
	}
	public void setNewsExcerpt(String newsExcerpt) {
		this.newsExcerpt = newsExcerpt;
	}
	public String getNewsBody() {
		return newsBody;
	}
	public void setNewsBody(String newsBody) {
		this.newsBody = newsBody;
	}
	public String getNewsAuthor() {
		return newsAuthor;
	}
	public void setNewsAuthor(String newsAuthor) {
		this.newsAuthor = newsAuthor;
	}
	public String getNewsLanguage() {
		return newsLanguage;
	}
	public void setNewsLanguage(String newsLanguage) {
		this.newsLanguage = newsLanguage;
	}
	
	public String getNewsCategories() {
		return newsCategories;
	}
	public void setNewsCategories(String newsCategories) {
		this.newsCategories = newsCategories;
	}
	public String getNewsImageUrl() {
		return newsImageUrl;
	}
	public void setNewsImageUrl(String newsImageUrl) {
		this.newsImageUrl = newsImageUrl;
	}
	public String getNewsDateTime() {
		return newsDateTime;
	}
	public void setNewsDateTime(String newsDateTime) {
		this.newsDateTime = newsDateTime;
	}	
	public String getNewsType() {
		return newsType;
	}
	public void setNewsType(String newsType) {
		this.newsType = newsType;
	}
	public String getNewsTranslator() {
		return newsTranslator;
	}
	public void setNewsTranslator(String newsTranslator) {
		this.newsTranslator = newsTranslator;
	}
	public String getNewsLocations() {
		return newsLocations;
	}
	public void setNewsLocations(String newsLocations) {
		this.newsLocations = newsLocations;
	}
	public int getTotalTextLine() {
		return totalTextLine;
	}
	public void setTotalTextLine(int totalTextLine) {
		this.totalTextLine = totalTextLine;
	}
	public List<String> getImageUrlList() {
		return imageUrlList;
	}
	public void setImageUrlList(List<String> imageUrlList) {
		this.imageUrlList = imageUrlList;
	}
	public String getNewsRestImages() {
		return newsRestImages;
	}
	public void setNewsRestImages(String newsRestImages) {
		this.newsRestImages = newsRestImages;
	}
	
}
