/*
 * Builds a cloud data-search request from a CloudSearch query and turns the JSON reply into a
 * paged CloudResult. getParams collects the key, geometry, table, sort rule, filter, keywords and
 * paging into a Hashtable. It then signs a sorted "k=v&..." string of those entries and adds the
 * timestamp and scode. getRequestUrl picks the endpoint suffix from the bound's shape.
 * parseResponse goes through parseResult and parseItems, which also stores the total count in the
 * totalCount field for the paged result.
 */
package com.amap.api.col.cache;

import app.httpcontrol.BaseReporter;
import app.httpcontrol.LogUtil;
import app.httpcontrol.RequestSigner;
import app.httpcontrol.ApiKeyHelper;
import app.httpcontrol.BaseCloudRequest;
import app.httpcontrol.ServiceSettings;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.services.cloud.CloudItemDetail;
import com.amap.api.services.cloud.CloudResult;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CloudSearchRequest extends BaseCloudRequest
{
    /**
     * Total hit count from the most recently parsed reply; it stays 0 until parseItems finds an
     * item array, and it is not reset between parses.
     */
    private int totalCount;

    public CloudSearchRequest(Context context, com.amap.api.services.cloud.CloudSearch.Query query)
    {
        super(context, query);
        totalCount = 0;
    }

    /**
     * Produces the string that is signed: the map joined as "k=v" pairs, then sorted
     * alphabetically, e.g. {pageNum=1, key=k1} becomes "key=k1&pageNum=1".
     */
    private static String getSortedParams(Map map)
    {
        return sortParamString(joinParams(map));
    }

    /**
     * Joins the text filter and numeric filter with "&&" only when both are non-empty, e.g.
     * "type:a" and "price:[1,9]" give "type:a&&price:[1,9]"; with one empty the other is returned
     * alone.
     */
    private String getFilter()
    {
        StringBuffer stringbuffer = new StringBuffer();
        String filterString = ((com.amap.api.services.cloud.CloudSearch.Query)query).getFilterString();
        String filterNumString = ((com.amap.api.services.cloud.CloudSearch.Query)query).getFilterNumString();
        stringbuffer.append(filterString);
        if(!LogUtil.isEmpty(filterString) && !LogUtil.isEmpty(filterNumString))
            stringbuffer.append("&&");
        stringbuffer.append(filterNumString);
        return stringbuffer.toString();
    }

    /**
     * A null or empty reply, or any parse exception, yields a null item list, but a paged result
     * is still built from the query's bound, page size and the current totalCount.
     */
    private CloudResult parseResult(String response)
    {
        Object items;
        if(response != null && !response.equals(""))
            try
            {
                items = parseItems((new JSONObject(response)));
            }
            catch(JSONException jsonexception)
            {
                jsonexception.printStackTrace();
                items = null;
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                items = null;
            }
        else
            items = null;
        return CloudResult.createPagedResult((com.amap.api.services.cloud.CloudSearch.Query)query, totalCount, ((com.amap.api.services.cloud.CloudSearch.Query)query).getBound(), ((com.amap.api.services.cloud.CloudSearch.Query)query).getPageSize(), ((java.util.ArrayList) (items)));
    }

    /**
     * Returns an empty list when the reply has no item array, and in that case totalCount is left
     * unchanged. Each array element is parsed into a CloudItemDetail and then filled by
     * fillItemDetail before it is added, so list order follows the reply's order.
     */
    private ArrayList parseItems(JSONObject jsonobject)
    {
        ArrayList arraylist = new ArrayList();
        JSONArray jsonarray = BaseCloudRequest.getItemArray(jsonobject);
        if(jsonarray == null)
            return arraylist;
        totalCount = BaseCloudRequest.getTotalCount(jsonobject);
        for(int i = 0; i < jsonarray.length(); i++)
        {
            JSONObject itemObject = jsonarray.optJSONObject(i);
            CloudItemDetail itemDetail = BaseCloudRequest.parseItemDetail(itemObject);
            BaseCloudRequest.fillItemDetail(itemDetail, itemObject);
            arraylist.add(itemDetail);
        }

        return arraylist;
    }

    /**
     * Concatenates entries in the map's iteration order, putting "&" between pairs: the key and
     * "=" are appended in the loop body and the value in the loop's update step. Returns null for
     * a null map.
     */
    private static String joinParams(Map map)
    {
        if(map != null)
        {
            StringBuilder stringbuilder = new StringBuilder();
            java.util.Map.Entry entry;
            for(Iterator iterator = map.entrySet().iterator(); iterator.hasNext(); stringbuilder.append((String)entry.getValue()))
            {
                entry = (java.util.Map.Entry)iterator.next();
                if(stringbuilder.length() > 0)
                    stringbuilder.append("&");
                stringbuilder.append((String)entry.getKey());
                stringbuilder.append("=");
            }

            return stringbuilder.toString();
        } else
        {
            return null;
        }
    }

    /**
     * Reverses encodeAmpersands after sorting so the signed string carries the original "&&"
     * again.
     */
    private static String decodeAmpersands(String value)
    {
        if(value != null)
            value = value.replace("%26%26", "&&");
        return value;
    }

    /**
     * Hides the "&&" used in filter values, so the split on "&" in sortParamString does not break
     * a filter such as "a&&b" into separate parts.
     */
    private static String encodeAmpersands(String value)
    {
        if(value != null)
            value = value.replace("&&", "%26%26");
        return value;
    }

    /**
     * Returns "" when no sorting rules are set, so getParams omits the sortrule key.
     */
    private String getSortRule()
    {
        if(((com.amap.api.services.cloud.CloudSearch.Query)query).getSortingrules() != null)
            return ((com.amap.api.services.cloud.CloudSearch.Query)query).getSortingrules().toString();
        else
            return "";
    }

    // Sorts the "&"-separated parameters; "&&" inside a value is escaped so it is not split.
    private static String sortParamString(String params)
    {
        try
        {
            // Example: "pageNum=1&filter=a&&b&key=k" is encoded to
            // "pageNum=1&filter=a%26%26b&key=k" and split into three parts. These sort to
            // "filter=...", "key=k", "pageNum=1" and are joined with a trailing "&". After
            // decoding, that trailing "&" is cut off.
            if(TextUtils.isEmpty(params))
                return "";
            params = encodeAmpersands(params);
            String parts[] = params.split("&");
            Arrays.sort(parts);
            StringBuffer stringbuffer = new StringBuffer();
            for(int i = 0; i < parts.length; i++)
            {
                stringbuffer.append(parts[i]);
                stringbuffer.append("&");
            }

            String joined = decodeAmpersands(stringbuffer.toString());
            if(joined.length() > 1)
                return (String)joined.subSequence(0, joined.length() - 1);
        }
        catch(Throwable throwable)
        {
            // On any failure the error is reported, and the params string as it stood at that
            // point is returned instead of a sorted one.
            BaseReporter.reportException(throwable, "ut", "sPa");
        }
        return params;
    }

    @Override
    public final Map getParams()
    {
        // Hashtable rejects null values, so optional fields are either skipped or replaced by ""
        // before they are put, as keywords is below.
        Hashtable hashtable = new Hashtable(16);
        hashtable.put("key", ApiKeyHelper.getKey(context));
        hashtable.put("output", "json");
        // With no bound, no geometry key is sent. Shape "Bound" sends center "lon,lat" plus
        // radius, "Rectangle" sends a two-corner polygon "lowerLon,lowerLat;upperLon,upperLat",
        // "Polygon" sends the joined point list, and "Local" sends city.
        if(((com.amap.api.services.cloud.CloudSearch.Query)query).getBound() != null)
            if(((com.amap.api.services.cloud.CloudSearch.Query)query).getBound().getShape().equals("Bound"))
            {
                hashtable.put("center", LogUtil.roundCoordinate(((com.amap.api.services.cloud.CloudSearch.Query)query).getBound().getCenter().getLongitude()) + "," + LogUtil.roundCoordinate(((com.amap.api.services.cloud.CloudSearch.Query)query).getBound().getCenter().getLatitude()));
                hashtable.put("radius", "" + ((com.amap.api.services.cloud.CloudSearch.Query)query).getBound().getRange());
            } else
            if(((com.amap.api.services.cloud.CloudSearch.Query)query).getBound().getShape().equals("Rectangle"))
            {
                LatLonPoint lowerLeft = ((com.amap.api.services.cloud.CloudSearch.Query)query).getBound().getLowerLeft();
                LatLonPoint upperRight = ((com.amap.api.services.cloud.CloudSearch.Query)query).getBound().getUpperRight();
                double lowerLat = LogUtil.roundCoordinate(lowerLeft.getLatitude());
                double lowerLon = LogUtil.roundCoordinate(lowerLeft.getLongitude());
                double upperLat = LogUtil.roundCoordinate(upperRight.getLatitude());
                hashtable.put("polygon", lowerLon + "," + lowerLat + ";" + LogUtil.roundCoordinate(upperRight.getLongitude()) + "," + upperLat);
            } else
            if(((com.amap.api.services.cloud.CloudSearch.Query)query).getBound().getShape().equals("Polygon"))
            {
                List list = ((com.amap.api.services.cloud.CloudSearch.Query)query).getBound().getPolyGonList();
                if(list != null && list.size() > 0)
                    hashtable.put("polygon", LogUtil.joinPoints(list, ";"));
            } else
            if(((com.amap.api.services.cloud.CloudSearch.Query)query).getBound().getShape().equals("Local"))
                hashtable.put("city", ((com.amap.api.services.cloud.CloudSearch.Query)query).getBound().getCity());
        hashtable.put("layerId", ((com.amap.api.services.cloud.CloudSearch.Query)query).getTableID());
        if(!LogUtil.isEmpty(getSortRule()))
            hashtable.put("sortrule", getSortRule());
        String filter = getFilter();
        if(!LogUtil.isEmpty(filter))
            hashtable.put("filter", filter);
        String value = ((com.amap.api.services.cloud.CloudSearch.Query)query).getQueryString();
        if(value != null && !"".equals(value))
            hashtable.put("keywords", value);
        else
            hashtable.put("keywords", "");
        hashtable.put("pageSize", "" + ((com.amap.api.services.cloud.CloudSearch.Query)query).getPageSize());
        hashtable.put("pageNum", "" + ((com.amap.api.services.cloud.CloudSearch.Query)query).getPageNum());
        // The signature is computed over every parameter gathered so far, together with the
        // timestamp. The ts and scode entries are added only afterwards, so they are not part of
        // the sorted string that is signed.
        value = RequestSigner.getTimestamp();
        String scode = RequestSigner.getScode(context, value, getSortedParams(hashtable));
        hashtable.put("ts", value);
        hashtable.put("scode", scode);
        return hashtable;
    }

    @Override
    public final String getRequestUrl()
    {
        // The suffix must match the geometry keys getParams sends: "/around" for Bound, "/polygon"
        // for Polygon or Rectangle, and "/local" for Local; any other shape keeps the bare
        // "/datasearch" path.
        String url = ServiceSettings.getCloudUrl() + "/datasearch";
        String shape = ((com.amap.api.services.cloud.CloudSearch.Query)query).getBound().getShape();
        if(shape.equals("Bound"))
            url = url + "/around";
        else
        if(shape.equals("Polygon") || shape.equals("Rectangle"))
            url = url + "/polygon";
        else
        if(shape.equals("Local"))
            url = url + "/local";
        return url;
    }

    @Override
    public final Object parseResponse(String response)
    {
        return parseResult(response);
    }

    /**
     * No body content is built; the request's fields are all assembled in getParams.
     */
    @Override
    protected final String getRequestBody()
    {
        return null;
    }
}
