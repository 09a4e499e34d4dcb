/*
 * Plain holder for one language's id, name, code, description and selected flag, read and written
 * only through its getters and setters.
 */
package com.brilador.typeclasses;

/**
 * One language as the server sends it and the Language table stores it.
 */
public class LanguageBrilador 
{
	private String id;
	private String name;
	private String code;
	private String description;
	/**
	 * Holds the user's choice; Utils.getUpdateLanguageList carries it over onto a fresh server
	 * list by matching id.
	 */
	private boolean isSelected;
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
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
