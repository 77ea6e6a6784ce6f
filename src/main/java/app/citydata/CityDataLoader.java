/*
 * Loads city and area names from an asset file on a background thread and hands them to a listener
 * on the main thread. loadCityList turns the file's JSON array into CityInfoBean objects with
 * Gson. buildCityLists then flattens them into three index-aligned lists, which onPostExecute
 * delivers. As with any AsyncTask, an instance runs once, and the lists stay empty when nothing
 * could be read.
 */
package app.citydata;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.tortera.Entity.CityInfoBean;

import java.util.ArrayList;

import app.util2.ToastUtil;

import com.v4.util.AssetConfigLoader;

import org.json.JSONArray;
import org.json.JSONException;

public class CityDataLoader extends AsyncTask<String, Void, String> {

    private Context context;

    /**
     * cityInfos holds the parsed beans, cityNames holds one list of city names per bean, and
     * areaNames holds one list of area lists per bean, all at the same index.
     */
    private ArrayList cityInfos = new ArrayList();
    private ArrayList cityNames = new ArrayList();
    private ArrayList areaNames = new ArrayList();

    private OnCityDataListener listener;

    public interface OnCityDataListener {
        void onCityDataLoaded(ArrayList cityInfos, ArrayList cityNames, ArrayList areaNames);
    }

    public CityDataLoader(Context context, OnCityDataListener listener) {
        this.context = context;
        this.listener = listener;
    }



    /**
     * Returns null when the text is empty or unreadable, or when it is not a JSON array. A bad
     * element partway through returns the beans parsed before it. Gson re-parses each element
     * separately from its string form.
     */
    public static ArrayList loadCityList(String file, Context context) {
        ArrayList list = null;
        String result;
        try {
            result = AssetConfigLoader.readDecodedText(context, file, false);
            if (result == null || result.length() < 1) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        ToastUtil.logMessage("区域数据", result);
        try {
            JSONArray array = new JSONArray(result);
            list = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                CityInfoBean bean = new Gson().fromJson(array.getJSONObject(i).toString(), CityInfoBean.class);
                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private void buildCityLists() {
        ArrayList list = loadCityList("city_list.data", context);
        // no city data could be read; keep the empty lists
        if (list == null) {
            return;
        }
        cityInfos = list;
        for (int i = 0; i < list.size(); i++) {
            ArrayList city_array = new ArrayList();
            ArrayList area_array = new ArrayList();
            for (int j = 0; j < ((CityInfoBean) list.get(i)).getCity().size(); j++) {
                city_array.add(((CityInfoBean) list.get(i)).getCity().get(j).getName());

                ArrayList array = new ArrayList();
                // The placeholder keeps every city's area list non-empty: for a bean with city A
                // (areas x, y) and city B (none), cityNames gets [A, B] and areaNames gets [[x,
                // y], [""]].
                if (((CityInfoBean) list.get(i)).getCity().get(j).getArea() == null || ((CityInfoBean) list.get(i)).getCity().get(j).getArea().size() == 0) {// 无地区数据时
                    array.add("");
                } else {
                    for (int d = 0; d < ((CityInfoBean) list.get(i)).getCity().get(j).getArea().size(); d++) {
                        String name = ((CityInfoBean) list.get(i)).getCity().get(j).getArea().get(d);
                        array.add(name);
                    }
                }

                area_array.add(array);
            }


            cityNames.add(city_array);
            areaNames.add(area_array);
        }


    }


    protected String runInBackground(String... strings) {

        buildCityLists();
        return null;
    }

    /**
     * Runs on the main thread; the listener receives this instance's own list fields, not copies.
     */
    protected void finishLoading(String result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onCityDataLoaded(cityInfos, cityNames, areaNames);
        }
    }


    /**
     * The passed strings are ignored; the asset name is fixed in buildCityLists.
     */
    @Override
    protected String doInBackground(String... file) {
        return runInBackground(file);
    }

    @Override
    protected void onPostExecute(String result) {
        finishLoading(result);
    }
}
