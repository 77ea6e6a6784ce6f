/*
 * Static-server response wrapper whose data is an ICollectInfo array.
 */
package com.qualeria.culturalJD.object.httpresponse;

import com.qualeria.culturalJD.object.ICollectInfo;

public class ICollectCrowdResponseInfo extends IStaticHttpResponse<ICollectInfo[]>{
}
