/*
 * Mutable holder for one category record, with a getter and setter for each field. The setters
 * store exactly what they are given, with no checks.
 */
package com.brilador.typeclasses;

/**
 * Unlike LocationBrilador, the String fields here start as null rather than "", and the class is not
 * Serializable.
 */
public class CatogaryBrilador 
{
	/**
	 * Every String field here stays null until its setter runs, so a caller must test for null
	 * before using one.
	 */
	private String id;
	private String name;
	private String urlBackground;
	/**
	 * A boolean field starts as false, so a new instance reads as not selected.
	 */
	private boolean isSelected;
	private String translation;
	private String mapId;
	private String languageId;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUrlBackground() {
		return urlBackground;
	}
	public void setUrlBackground(String urlBackground) {
		this.urlBackground = urlBackground;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public String getTranslation() {
		return translation;
	}
	public void setTranslation(String translation) {
		this.translation = translation;
	}
	public String getMapId() {
		return mapId;
	}
	public void setMapId(String mapId) {
		this.mapId = mapId;
	}
	public String getLanguageId() {
		return languageId;
	}
	public void setLanguageId(String languageId) {
		this.languageId = languageId;
	}
	
    
}
