package com.qualeria.culturalJD.object;

/**
 * One entry of a user behaviour list.
 */
public class UserBehaviorInfo extends IObject {
}
