/*
 * Describes a community (club) with its creation time, intro, logo, name, id and a list of type
 * tags held as nested objects; fields are set and read through plain accessors with no checks or
 * derived values.
 */
package com.tortera.Entity;

import com.qualeria.culturalJD.object.IObject;

import java.util.List;

public class CommunityEntity extends IObject {
	/**
	 * 创建时间
	 */
	private String clubCreateTime;

	/**
	 * 社群简介
	 */
	private String clubIntro;

	/**
	 * 社群logo
	 */
	private String clubLogo;

	/**
	 * 社群名称
	 */
	private String clubName;

	/**
	 * 活动区域
	 */
	private String activityArea;
	/**
	 * 群类型
	 */
	private List<CommunityTypeEntity> clubTypes;

	/**
	 * 社群id
	 */
	private String id;

	public String getClubCreateTime() {
		return clubCreateTime;
	}

	public String getClubIntro() {
		return clubIntro;
	}

	public String getClubLogo() {
		return clubLogo;
	}

	public String getClubName() {
		return clubName;
	}

	/**
	 * Returns the same List reference passed to setClubTypes, with no copy, so a caller that
	 * changes it changes this entity's list; null until set.
	 */
	public List<CommunityTypeEntity> getClubTypes() {
		return clubTypes;
	}

	public String getId() {
		return id;
	}

	public void setClubCreateTime(String clubCreateTime) {
		this.clubCreateTime = clubCreateTime;
	}

	public void setClubIntro(String clubIntro) {
		this.clubIntro = clubIntro;
	}

	public void setClubLogo(String clubLogo) {
		this.clubLogo = clubLogo;
	}

	public void setClubName(String clubName) {
		this.clubName = clubName;
	}

	public void setClubTypes(List<CommunityTypeEntity> clubTypes) {
		this.clubTypes = clubTypes;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Static nested type, so instances exist without an enclosing CommunityEntity; each pairs a
	 * tag id with its tag name for one entry of clubTypes.
	 */
	public static class CommunityTypeEntity extends IObject {
		/**
		 * 标签id
		 */
		private String clubId;

		/**
		 * 标签名称
		 */
		private String clubType;

		public String getClubId() {
			return clubId;
		}

		public String getClubType() {
			return clubType;
		}

		public void setClubId(String clubId) {
			this.clubId = clubId;
		}

		public void setClubType(String clubType) {
			this.clubType = clubType;
		}
	}
}
