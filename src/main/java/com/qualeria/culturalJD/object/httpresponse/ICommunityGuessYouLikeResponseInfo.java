/*
 * Plain HTTP content wrapper, with no staticServerUrl, whose data is an IGuessYouLikeClubInfo
 * array.
 */
package com.qualeria.culturalJD.object.httpresponse;

import com.qualeria.culturalJD.https.IHttpContent;
import com.qualeria.culturalJD.object.IGuessYouLikeClubInfo;

public class ICommunityGuessYouLikeResponseInfo extends IHttpContent<IGuessYouLikeClubInfo[]> {
}
