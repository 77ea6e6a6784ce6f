/*
 * Carries two strings, str_Url and str_Content, through a getter and a setter each, with no
 * checks.
 */
package com.qualeria.culturalJD.object;

public class Space_Info {
	String str_Url;
	String str_Content;
	public String getStr_Content() {
		return str_Content;
	}
	public String getStr_Url() {
		return str_Url;
	}
	public void setStr_Content(String str_Content) {
		this.str_Content = str_Content;
	}
	public void setStr_Url(String str_Url) {
		this.str_Url = str_Url;
	}
	
}
