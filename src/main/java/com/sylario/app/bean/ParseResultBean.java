/*
 * Holds parse results as process-wide state. Every field and accessor is static, so all callers
 * share one copy and no instance is needed. Each setter replaces the stored reference, and each
 * getter returns it, so a reader sees whatever the most recent writer stored. The fields are also
 * public, so code can read or overwrite them directly without the accessors.
 */
package com.sylario.app.bean;

public class ParseResultBean {
	/**
	 * strResult has no accessor in this class; it is reached only by direct field access.
	 */
	public static String strResult = null;
	public static boolean isErrorExist = false;
	public static String resultDate = null;
	public static String errorCode = null;
	public static String cityFatherJson = null;
	public static String cityJson = null;
	public static String tagsFatherJson = null;
	public static String fatherJson = null;
	public static String fatherNIJson = null;

	public static String getTagsFatherJson() {
		return tagsFatherJson;
	}

	public static void setTagsFatherJson(String tagsFatherJson) {
		ParseResultBean.tagsFatherJson = tagsFatherJson;
	}

	public static String tagsJson = null;
	/**
	 * Arrays are stored and returned by reference, not copied. A caller that edits an element of
	 * an array from a getter changes what every other reader sees.
	 */
	public static String[][] tags_father = null;
	public static String[][] tags = null;
	public static String nameIdCity = null;
	public static String[] city_name = null;
	public static String[][] pc_name = null;

	public static String[][] getTags_father() {
		return tags_father;
	}

	public static void setTags_father(String[][] tags_father) {
		ParseResultBean.tags_father = tags_father;
	}

	public static String[][] getTags() {
		return tags;
	}

	public static void setTags(String[][] tags) {
		ParseResultBean.tags = tags;
	}

	public static String getNameIdCity() {
		return nameIdCity;
	}

	public static void setNameIdCity(String city) {
		nameIdCity = city;
	}

	public static String[] getCity_name() {
		return city_name;
	}

	public static void setCity_name(String[] city_name) {
		ParseResultBean.city_name = city_name;
	}

	public static String[][] getPc_name() {
		return pc_name;
	}

	public static void setPc_name(String[][] pc_name) {
		ParseResultBean.pc_name = pc_name;
	}

	public static String getFatherNIJson() {
		return fatherNIJson;
	}

	public static void setFatherNIJson(String fJson) {
		fatherNIJson = fJson;
	}

	public static String getFatherJson() {
		return fatherJson;
	}

	public static void setFatherJson(String fJson) {
		fatherJson = fJson;
	}

	public static String getCityFatherJson() {
		return cityFatherJson;
	}

	public static void setCityFatherJson(String cityFatherJson) {
		ParseResultBean.cityFatherJson = cityFatherJson;
	}

	public static String getCityJson() {
		return cityJson;
	}

	public static void setCityJson(String cityJson) {
		ParseResultBean.cityJson = cityJson;
	}

	public static String getTagsJson() {
		return tagsJson;
	}

	public static void setTagsJson(String tagsJson) {
		ParseResultBean.tagsJson = tagsJson;
	}

	/**
	 * Like everything here, this flag is static. It is false before any call, and once one caller
	 * sets it, it stays set for everyone until someone resets it.
	 */
	public static void setIsErrorExist(boolean is) {
		isErrorExist = is;
	}

	public static boolean getIsErrorExist() {
		return isErrorExist;
	}

	public static void setResultDate(String s) {
		resultDate = s;
	}

	public static String getResultDate() {
		return resultDate;
	}

	public static void setErrorCode(String s) {
		errorCode = s;
	}

	public static String getErrorCode() {
		return errorCode;
	}

}
