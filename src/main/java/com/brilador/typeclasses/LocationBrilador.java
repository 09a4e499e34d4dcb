/*
 * Serializable holder for one location record, with plain getters and setters. Every String field
 * starts as "", so a new instance returns empty strings rather than null. The class declares no
 * serialVersionUID, so Java computes one from its shape, and changing the fields changes that ID.
 * Data serialized before such a change then fails to load with InvalidClassException.
 */
package com.brilador.typeclasses;

import java.io.Serializable;

public class LocationBrilador  implements Serializable
{
		private String id="";
		private String name="";
		private String description="";
		/**
		 * The accessors for this field are named getStateCode and setStateCode, with a capital C.
		 */
		private String statecode="";
		private String urlOfBackground="";
		/**
		 * Starts as false, so a new location reads as not selected.
		 */
		private boolean isSelected;
		/**
		 * Accessed through getTransalation and setTransalation, spelled as the field is.
		 */
		private String transalation="";
		private String cityStateName="";
		private String cityStateId="";
	    private String languageId="";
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
		public String getDescription() {
			return description;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public String getStateCode() {
			return statecode;
		}
		public void setStateCode(String statecode) {
			this.statecode = statecode;
		}
		
		public String getUrlOfBackground() {
			return urlOfBackground;
		}
		public void setUrlOfBackground(String urlOfBackground) {
			this.urlOfBackground = urlOfBackground;
		}
		public boolean isSelected() {
			return isSelected;
		}
		public void setSelected(boolean isSelected) {
			this.isSelected = isSelected;
		}
		public String getTransalation() {
			return transalation;
		}
		public void setTransalation(String transalation) {
			this.transalation = transalation;
		}
		public String getCityStateName() {
			return cityStateName;
		}
		public void setCityStateName(String cityStateName) {
			this.cityStateName = cityStateName;
		}
		public String getCityStateId() {
			return cityStateId;
		}
		public void setCityStateId(String cityStateId) {
			this.cityStateId = cityStateId;
		}
		public String getLanguageId() {
			return languageId;
		}
		public void setLanguageId(String languageId) {
			this.languageId = languageId;
		}
		
}
