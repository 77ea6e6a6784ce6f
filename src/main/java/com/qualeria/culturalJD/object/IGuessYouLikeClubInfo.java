package com.qualeria.culturalJD.object;

/**
 * A club suggested to the user.
 */
public class IGuessYouLikeClubInfo extends IObject {
}
