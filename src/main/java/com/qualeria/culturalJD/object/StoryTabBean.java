/*
 * Models one top-level tab, with its own tag fields and a list of SubTab children, each of which
 * has a selected flag. The two filled constructors set different subsets of fields: one sets the
 * tag id, name, selection and URL flag, and the other sets the name, selection and child list.
 * Fields a constructor skips stay null, and a skipped isSelect stays false. Both classes implement
 * Serializable, so Java serialization of a bean also writes its child list, and that list object
 * has to be serializable itself.
 */
package com.qualeria.culturalJD.object;

import java.io.Serializable;
import java.util.List;

/**
 * 列表Item中的 bean
 * 
 */
public class StoryTabBean implements Serializable {

	/**
	 * 子标签 item实体类
	 * 
	 */
	public static class SubTab implements Serializable {

		/**
		 * Leaves tagSubId and tagName null and isAdd false until setters are called.
		 */
		public SubTab() {

		}

		/**
		 * Builds a child tab with its id, name and initial selected state in one call.
		 */
		public SubTab(String tagSubId, String tagName, boolean isAdd) {

			this.tagSubId = tagSubId;
			this.tagName = tagName;
			this.isAdd = isAdd;
		}

		public String getTagName() {
			return tagName;
		}

		public String getTagSubId() {
			return tagSubId;
		}

		/**
		 * Returns the flag that the field comment marks as the selected state of this child tab.
		 */
		public boolean isAdd() {
			return isAdd;
		}

		public void setAdd(boolean isAdd) {
			this.isAdd = isAdd;
		}

		public void setTagName(String tagName) {
			this.tagName = tagName;
		}

		public void setTagSubId(String tagSubId) {
			this.tagSubId = tagSubId;
		}

		/** id **/
		private String tagSubId;
		/** 名称 **/
		private String tagName;
		/** 是否选中 **/
		private boolean isAdd;

	}

	/**
	 * Leaves all fields null and isSelect false; the child list must be supplied through setDatas
	 * before getDatas returns anything.
	 */
	public StoryTabBean() {

	}

	/**
	 * Sets the tag id and URL flag but not the child list, so getDatas returns null for beans
	 * built this way.
	 */
	public StoryTabBean(String tagId, String oneTag, boolean isSelect,
			String tagUrlFlag) {

		this.tagId = tagId;
		this.oneTag = oneTag;
		this.isSelect = isSelect;
		this.tagUrlFlag = tagUrlFlag;

	}

	/**
	 * Sets the child list but leaves tagId and tagUrlFlag null; the list reference is kept without
	 * copying.
	 */
	public StoryTabBean(String one, boolean isSelect,
			List<SubTab> subTagSubs) {

		this.oneTag = one;
		this.isSelect = isSelect;
		this.subTagSubs = subTagSubs;
	}

	/**
	 * Returns the same list object that was stored, or null if no constructor or setter supplied
	 * one.
	 */
	public List<SubTab> getDatas() {
		return subTagSubs;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getId() {
		return id;
	}

	public String getOneTag() {
		return oneTag;
	}

	public String getTagId() {
		return tagId;
	}

	public String getTagUrlFlag() {
		return tagUrlFlag;
	}

	public String getUrl() {
		return url;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setDatas(List<SubTab> subTagSubs) {
		this.subTagSubs = subTagSubs;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setOneTag(String oneTag) {
		this.oneTag = oneTag;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public void setTagUrlFlag(String tagUrlFlag) {
		this.tagUrlFlag = tagUrlFlag;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/** id **/
	private String id;

	/**
	 * Name of the top-level tab; both filled constructors set it.
	 */
	private String oneTag;

	/** icon **/
	private String iconUrl;

	private String url;

	private String tagId;

	/**
	 * Set only by the four-argument constructor or its setter.
	 */
	private String tagUrlFlag;

	/** 是否是选中状态 **/
	private boolean isSelect;

	/** 子标签列表 **/
	private List<SubTab> subTagSubs;
}
