/*
 * Loads the province, city and area data bundled in the assets file city_list.json on a background
 * thread and turns it into three parallel lists for a three-level wheel picker. doInBackground
 * calls initJsonData, which uses getJsonFromAssets to read the whole file and map each JSON array
 * element to a CityInfoBean. initJsonData then splits those beans into a province list, a
 * per-province list of city names and a per-city list of area names. The lists are instance fields
 * written on the worker thread; onPostExecute, which AsyncTask runs on the main thread after
 * doInBackground returns, hands them to the AddressCallback.
 */
package com.tortera.CustomView.Wheel;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.tortera.Entity.CityInfoBean;
import app.util2.ToastUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class AddressTask extends AsyncTask<String, Integer, String> {

    private Context mContext;

    /**
     * The three lists are index-aligned: options2Items.get(i) holds the city names of province
     * options1Items.get(i), and options3Items.get(i).get(c) holds the area names of city c in that
     * province.
     */
    private ArrayList<CityInfoBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    private AddressCallback mAddressCallback;

    public AddressTask(Context context, AddressCallback addressCallback){
        mContext = context;
        mAddressCallback = addressCallback;
    }

    /**
     * Fills the three lists in one pass over the provinces and only appends, so each call grows
     * them. Example: a province with city A (areas x, y) and city B (no areas) adds [A, B] to
     * options2Items and [[x, y], [""]] to options3Items.
     */
    private void initJsonData() {//解析数据
        ArrayList<CityInfoBean> jsonBean = getJsonFromAssets("city_list.json", mContext);//读取assets目录下的json文件并用Gson转成实体
        options1Items = jsonBean;
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）
            for (int c = 0; c < jsonBean.get(i).getCity().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCity().get(c).getName();
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCity().get(c).getArea() == null || jsonBean.get(i).getCity().get(c).getArea().size() == 0) {
                    City_AreaList.add("");
                } else {
                    for (int d = 0; d < jsonBean.get(i).getCity().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCity().get(c).getArea().get(d);

                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);
            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }
    }

    /**
     * Reads the asset line by line and joins the lines with no separator. Whitespace between JSON
     * tokens carries no meaning, so dropping the line breaks leaves the parsed result unchanged.
     */
    public static ArrayList<CityInfoBean> getJsonFromAssets(String fileName, Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            AssetManager assetManager = context.getAssets();
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the reader whether or not reading succeeded, which also closes the asset
            // stream it wraps.
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        ToastUtil.logMessage("区域数据", stringBuilder.toString());

        // null if the data is not a JSON array; partial list if an element fails
        ArrayList<CityInfoBean> detail = null;
        try {
            JSONArray data = new JSONArray(stringBuilder.toString());
            detail = new ArrayList<>();
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // Each array element goes back to text so Gson can map it onto CityInfoBean.
                CityInfoBean entity = gson.fromJson(data.getJSONObject(i).toString(), CityInfoBean.class);
                detail.add(entity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return detail;
    }

    @Override
    protected String doInBackground(String... strings) {
        // Runs on the worker thread. The result string is not used, so null is returned and the
        // data reaches onPostExecute through the fields instead.
        initJsonData();
        return null;
    }

    @Override
    protected void onPostExecute(String string) {
        super.onPostExecute(string);

        // Without a callback the parsed lists are simply dropped.
        if(mAddressCallback != null){
            mAddressCallback.onAddressList(options1Items, options2Items, options3Items);
        }
    }

    /**
     * Receives the three index-aligned lists on the main thread once parsing has finished.
     */
    public interface AddressCallback{
        void onAddressList(ArrayList<CityInfoBean> options1Items,ArrayList<ArrayList<String>> options2Items,
                           ArrayList<ArrayList<ArrayList<String>>> options3Items);
    }

}
