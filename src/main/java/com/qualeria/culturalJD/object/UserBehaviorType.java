package com.qualeria.culturalJD.object;

import java.util.List;

/**
 * Wraps a single list so it can be passed or mapped as one object.
 */
public class UserBehaviorType {
	List<UserBehaviorInfo> list;

	public List<UserBehaviorInfo> getList() {
		return list;
	}

	public void setList(List<UserBehaviorInfo> list) {
		this.list = list;
	}
}
