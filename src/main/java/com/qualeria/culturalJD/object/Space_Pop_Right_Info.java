/*
 * Holds a single address string for right-side use; it stays null until set.
 */
package com.qualeria.culturalJD.object;

public class Space_Pop_Right_Info {

	String Str_Address;

	public String getStr_Address() {
		return Str_Address;
	}

	public void setStr_Address(String str_Address) {
		Str_Address = str_Address;
	}
}
