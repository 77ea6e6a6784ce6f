/*
 * Holds a vote's cover image URL, title and address as Strings. Accessor names match the field
 * names exactly, including voteTitel.
 */
package com.qualeria.culturalJD.object;

public class VoteInfo {

	private String voteCoverImgUrl;
	private String voteTitel;
	private String voteAddress;
	
	
	public String getVoteCoverImgUrl() {
		return voteCoverImgUrl;
	}
	public void setVoteCoverImgUrl(String voteCoverImgUrl) {
		this.voteCoverImgUrl = voteCoverImgUrl;
	}
	public String getVoteTitel() {
		return voteTitel;
	}
	public void setVoteTitel(String voteTitel) {
		this.voteTitel = voteTitel;
	}
	public String getVoteAddress() {
		return voteAddress;
	}
	public void setVoteAddress(String voteAddress) {
		this.voteAddress = voteAddress;
	}
	
	
}
