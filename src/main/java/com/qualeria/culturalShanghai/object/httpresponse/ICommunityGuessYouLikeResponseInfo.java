/*
 * Binds an IGuessYouLikeClubInfo array to plain IHttpContent, so this response has no
 * staticServerUrl field and never updates the global header.
 */
package com.qualeria.culturalShanghai.object.httpresponse;

import com.qualeria.culturalShanghai.https.IHttpContent;
import com.qualeria.culturalShanghai.object.IGuessYouLikeClubInfo;

public class ICommunityGuessYouLikeResponseInfo extends IHttpContent<IGuessYouLikeClubInfo[]> {
}
