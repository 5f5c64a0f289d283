/*
 * Lets the user pick a province, then a city, then an area from three columns of rows fetched from
 * the server, and returns the joined names to the caller. getData loads provinces when the
 * activity is created. Tapping a province row calls getCity, tapping a city row calls getArea, and
 * tapping an area row sets the result and finishes. All three requests post the same form, a code
 * plus a json string holding pid and type, to one URL. Each level's response handler rebuilds its
 * own column and attaches click listeners that start the next level, while the pid, type and
 * address fields are shared and overwritten at each step.
 */
package com.dm.mijia.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.dm.mijia.R;
import com.dm.mijia.ui.base.BaseActivity;
import com.dm.mijia.utils.PostFormRequest;
import com.dm.mijia.utils.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectProviceActivity extends BaseActivity {

    /**
     * Province, city and area columns, in that order; each is emptied and refilled with one
     * inflated row per entry when its level's response arrives.
     */
    private LinearLayout Provincelayout, citylayout, arealayout;

    /**
     * Request level and parent id for the next fetch. The defaults, type "0" with pid "0", are
     * what getData sends for the province list; tap handlers overwrite them with "1" and the
     * province id, then "2" and the city id.
     */
    private String type = "0";
    private String pid = "0";

    /**
     * Entries of the city, province and area columns, filled by getCity, getData and getArea. All
     * three only ever grow; nothing in this class clears them.
     */
    private ArrayList<Address> cityList;
    private ArrayList<Address> provinceList;
    private ArrayList<Address> areaList;
    /**
     * Scratch reference reused by all three parse loops; each loop assigns a new Address before
     * filling it, so entries already added to a list are not changed.
     */
    private Address address;

    /**
     * getData is called before initView, yet its response handler writes to the lists and layouts
     * that initView creates, so it relies on the response being handled only after onCreate has
     * returned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_provice);
        getData();
        initView();
    }

    private void initView() {

        provinceList = new ArrayList<Address>();
        cityList = new ArrayList<Address>();
        areaList = new ArrayList<Address>();

        Provincelayout = (LinearLayout) findViewById(R.id.Provincelayout);
        citylayout = (LinearLayout) findViewById(R.id.citylayout);
        arealayout = (LinearLayout) findViewById(R.id.arealayout);


    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Requests the province list using the current pid and type fields, which still hold their
     * defaults when onCreate calls this; the response builds the province column and wires each
     * row to getCity.
     */
    private void getData() {

        RequestQueue mQueue = getRequestQueue();

        // If put throws, the stack trace is printed and the request still goes out with whatever
        // keys were already added.
        JSONObject json = new JSONObject();
        try {
            json.put("pid",pid);
            json.put("type",type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> mParams = new HashMap<>();
        // Code "1053" is the same for all three levels; only the pid and type inside the json
        // string differ between the requests.
        mParams.put("code", "1053");
        mParams.put("json", json.toString());

        Log.i("select_address", "json: " + json.toString());

        String url = "http://api.app.example/index.php/Api/Index/Index";

        PostFormRequest myReq = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // Any resCode other than 1 shows the no-data toast. A missing key or malformed
                    // resData throws and is caught at the bottom, which only prints the stack
                    // trace, so the user sees nothing.
                    if(jsonObject.getInt("resCode") == 1){
                        String resData = jsonObject.getString("resData");
                        JSONArray arrayRemark = new JSONArray(resData);
                        if(arrayRemark.length() > 0){
                            for(int i = 0; i < arrayRemark.length(); i++){
                                JSONObject remarkObject = arrayRemark.getJSONObject(i);
                                address = new Address();
                                address.setId(remarkObject.getString("id"));
                                address.setName(remarkObject.getString("name"));
                                // add(i, ...) inserts rather than appends, so entries from the
                                // latest response occupy indexes 0 to n-1 and older ones are
                                // pushed behind them. For example, a list holding [X] that
                                // receives [A, B] becomes [A, X], then [A, B, X], so get(0) and
                                // get(1) return A and B.
                                provinceList.add(i,address);
                            }
                        }

                        // Rows are rebuilt from scratch, one per array entry and in list order, so
                        // row index k matches provinceList index k.
                        Provincelayout.removeAllViews();
                        for (int i = 0; i < arrayRemark.length(); i++) {
                            View convertView = getLayoutInflater().inflate(R.layout.supermarkets_menu_list_item, null);
                            TextView chaoshi_menu_item_text = (TextView) convertView.findViewById(R.id.chaoshi_menu_item_texts);
                            TextView chaoshi_menu_item_text_bg = (TextView) convertView.findViewById(R.id.chaoshi_menu_item_text_bg);
                            chaoshi_menu_item_text.setText(provinceList.get(i).getName());
                            // Only the look of the first row is set here; its cities are loaded
                            // only when a row is actually tapped.
                            if (i == 0) {
                                chaoshi_menu_item_text.setTextColor(getResources().getColor(R.color.money));
                                chaoshi_menu_item_text.setBackgroundColor(getResources().getColor(R.color.white));
                                chaoshi_menu_item_text_bg.setBackgroundColor(getResources().getColor(R.color.money));
                            }
                            Provincelayout.addView(convertView);
                        }
                        // Listeners are attached in a second pass over the rows. The cast requires
                        // the item layout's root to be a LinearLayout; otherwise the exception is
                        // caught below and the remaining rows get no listener.
                        for (int i = 0; i < Provincelayout.getChildCount(); i++) {
                            LinearLayout view = (LinearLayout) Provincelayout.getChildAt(i);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //所有的文字设置为黑色
                                    for (int j = 0; j < Provincelayout.getChildCount(); j++) {
                                        TextView chaoshi_menu_item_text = (TextView) Provincelayout.getChildAt(j).findViewById(R.id.chaoshi_menu_item_texts);
                                        TextView chaoshi_menu_item_text_bg = (TextView) Provincelayout.getChildAt(j).findViewById(R.id.chaoshi_menu_item_text_bg);
                                        chaoshi_menu_item_text.setTextColor(getResources().getColor(R.color.black));
                                        chaoshi_menu_item_text.setBackgroundColor(getResources().getColor(R.color.gray));
                                        chaoshi_menu_item_text_bg.setBackgroundColor(getResources().getColor(R.color.gray));
                                    }

                                    // After every row is reset, only the tapped row gets the
                                    // selected colours: money-coloured text on white, with its
                                    // second TextView filled in the money colour.
                                    TextView chaoshi_menu_item_text = (TextView) v.findViewById(R.id.chaoshi_menu_item_texts);
                                    TextView chaoshi_menu_item_text_bg = (TextView) v.findViewById(R.id.chaoshi_menu_item_text_bg);
                                    //设置选中的字体颜色
                                    chaoshi_menu_item_text.setTextColor(getResources().getColor(R.color.money));
                                    chaoshi_menu_item_text.setBackgroundColor(getResources().getColor(R.color.white));
                                    chaoshi_menu_item_text_bg.setBackgroundColor(getResources().getColor(R.color.money));

                                    // The tapped row's index is found by identity against the
                                    // column's children, and that index selects the matching
                                    // province entry.
                                    for (int k = 0; k < Provincelayout.getChildCount(); k++) {
                                        if (v == Provincelayout.getChildAt(k)) {
                                            Log.i("onclick","into");
                                            // Overwrites the shared fields so they now describe
                                            // the city request for this province.
                                            pid = provinceList.get(k).getId();
                                            type = "1";
                                            String name = provinceList.get(k).getName();
                                            // The province name is passed along so the city step
                                            // can prefix it to the final name.
                                            getCity(pid, type, name);
                                        }
                                    }
                                }
                            });
                        }

                    }else{
                        BaseActivity.showToast("暂时没有数据");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley network or HTTP failure only shows a toast; the column keeps whatever
                // rows it already had.
                BaseActivity.showToast("网络异常");
            }
        });
        mQueue.add(myReq);
    }

    /**
     * provinceId and provinceName are captured so the area step can prefix the name and return
     * the province id.
     */
    private void getCity(final String provinceId, String type1, final String provinceName) {

        // Builds the same request as getData, but with the tapped province's id and type "1"; the
        // response fills the city column and wires each row to getArea.
        RequestQueue mQueue = getRequestQueue();

        JSONObject json = new JSONObject();
        try {
            json.put("pid",provinceId);
            json.put("type",type1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> mParams = new HashMap<>();
        mParams.put("code", "1053");
        mParams.put("json", json.toString());

        Log.i("select_address", "json: " + json.toString());

        String url = "http://api.app.example/index.php/Api/Index/Index";

        PostFormRequest myReq = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    if(jsonObject.getInt("resCode") == 1){
                        String resData = jsonObject.getString("resData");
                        JSONArray arrayRemark = new JSONArray(resData);
                        if(arrayRemark.length() > 0){
                            for(int i = 0; i < arrayRemark.length(); i++){
                                JSONObject remarkObject = arrayRemark.getJSONObject(i);
                                address = new Address();
                                address.setId(remarkObject.getString("id"));
                                address.setName(remarkObject.getString("name"));
                                // Same index-insert pattern as the province list, applied to
                                // cityList.
                                cityList.add(i,address);
                            }
                        }

                        // Clears the city and area columns. The area column is refilled when
                        // getArea responds.
                        citylayout.removeAllViews();
                        arealayout.removeAllViews();
                        for (int i = 0; i < arrayRemark.length(); i++) {
                            // City and area rows use a simpler item layout than provinces: a
                            // single TextView, with the row's own background marking the
                            // selection.
                            View view = getLayoutInflater().inflate(R.layout.next_item_select, null);
                            TextView tv = (TextView) view.findViewById(R.id.next_item_select_name);
                            tv.setText(cityList.get(i).getName());
                            //默认选择第一项
                            if (i == 0) {
                                tv.setTextColor(getResources().getColor(R.color.money));
                                view.setBackgroundColor(getResources().getColor(R.color.white));
                            }
                            citylayout.addView(view);
                        }
                        // Listeners are attached in a second pass over the rows, with the same
                        // LinearLayout cast requirement as the province column.
                        for (int i = 0; i < citylayout.getChildCount(); i++) {
                            final LinearLayout view = (LinearLayout) citylayout.getChildAt(i);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Resets every city row to black text on gray before the
                                    // tapped row is highlighted.
                                    for (int j = 0; j < citylayout.getChildCount(); j++) {
                                        TextView tv = (TextView) citylayout.getChildAt(j).findViewById(R.id.next_item_select_name);
                                        tv.setTextColor(getResources().getColor(R.color.black));
                                        citylayout.getChildAt(j).setBackgroundColor(getResources().getColor(R.color.gray));
                                    }
                                    TextView tv = (TextView) v.findViewById(R.id.next_item_select_name);
                                    tv.setTextColor(getResources().getColor(R.color.money));
                                    v.setBackgroundColor(getResources().getColor(R.color.white));

                                    // The row index found by identity is also the cityList index,
                                    // because the rows were built in list order.
                                    for (int k = 0; k < citylayout.getChildCount(); k++) {
                                        if (v == citylayout.getChildAt(k)) {
                                            // Switches the shared fields to the area request for
                                            // the tapped city.
                                            pid = cityList.get(k).getId();
                                            type = "2";
                                            // Province name followed directly by the city name,
                                            // with no separator; for example, "A" and "B" give
                                            // "AB".
                                            String name = provinceName + cityList.get(k).getName();
                                            // Passes provinceId, not the city id, as
                                            // the value that will finally be returned.
                                            getArea(pid,type,name,provinceId);
                                        }
                                    }
                                }
                            });
                        }

                    }else{
                        BaseActivity.showToast("暂时没有数据");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                BaseActivity.showToast("网络异常");
            }
        });
        mQueue.add(myReq);
    }

    /**
     * Differs from the other two levels in the shape of its response and in what a tap does: it
     * ends the activity instead of fetching another level. pid here is the city id, and provinceId
     * is carried through only so it can be returned.
     */
    private void getArea(String pid, String type, final String joinedName, final String provinceId) {

        RequestQueue mQueue = getRequestQueue();

        JSONObject json = new JSONObject();
        try {
            json.put("pid",pid);
            json.put("type",type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> mParams = new HashMap<>();
        mParams.put("code", "1053");
        mParams.put("json", json.toString());

        Log.i("select_address", "json: " + json.toString());

        String url = "http://api.app.example/index.php/Api/Index/Index";

        PostFormRequest myReq = new PostFormRequest(url, mParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    if(jsonObject.getInt("resCode") == 1){
                        String resData = jsonObject.getString("resData");
                        // Unlike the province and city responses, resData here is an object whose
                        // "parent" key holds the area array; an array-shaped resData would throw
                        // and be caught below.
                        JSONObject object = new JSONObject(resData);
                        JSONArray arrayRemark = new JSONArray(object.getString("parent"));
                        if(arrayRemark.length() > 0){
                            for(int i = 0; i < arrayRemark.length(); i++){
                                JSONObject remarkObject = arrayRemark.getJSONObject(i);
                                address = new Address();
                                address.setId(remarkObject.getString("id"));
                                address.setName(remarkObject.getString("name"));
                                // Uses the same index-insert pattern as the other lists, so
                                // areaList index i holds the i-th entry of this response.
                                areaList.add(i,address);
                            }
                        }

                        // Only the area column is cleared, leaving the province and city
                        // selections visible.
                        arealayout.removeAllViews();
                        for (int i = 0; i < arrayRemark.length(); i++) {
                            View view = getLayoutInflater().inflate(R.layout.next_item_select, null);
                            TextView tv = (TextView) view.findViewById(R.id.next_item_select_name);
                            tv.setText(areaList.get(i).getName());
                            //默认选择第一项
                            if (i == 0) {
                                tv.setTextColor(getResources().getColor(R.color.money));
                                view.setBackgroundColor(getResources().getColor(R.color.white));
                            }
                            arealayout.addView(view);
                        }

                        // Each area row's listener ends the selection instead of starting another
                        // request.
                        for (int i = 0; i < arealayout.getChildCount(); i++) {
                            final LinearLayout view = (LinearLayout) arealayout.getChildAt(i);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Resets every area row to black text on gray before the
                                    // tapped row is highlighted.
                                    for (int j = 0; j < arealayout.getChildCount(); j++) {
                                        TextView tv = (TextView) arealayout.getChildAt(j).findViewById(R.id.next_item_select_name);
                                        tv.setTextColor(getResources().getColor(R.color.black));
                                        arealayout.getChildAt(j).setBackgroundColor(getResources().getColor(R.color.gray));
                                    }
                                    TextView tv = (TextView) v.findViewById(R.id.next_item_select_name);
                                    tv.setTextColor(getResources().getColor(R.color.money));
                                    v.setBackgroundColor(getResources().getColor(R.color.white));

                                    for (int k = 0; k < arealayout.getChildCount(); k++) {
                                        if (v == arealayout.getChildAt(k)) {
                                            // joinedName already holds province plus city, so the
                                            // result is all three names joined. For example, "A",
                                            // "B" and "C" give "ABC".
                                            String name = joinedName + areaList.get(k).getName();
                                            // Returns the joined name and the province id, not the
                                            // city or area id, under the extras "name" and
                                            // "province_id". setResult comes before finish so that
                                            // the caller receives the data.
                                            Intent intent = new Intent();
                                            intent.putExtra("name", name);
                                            intent.putExtra("province_id",provinceId);
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        }
                                    }
                                }
                            });
                        }
                    }else{
                        BaseActivity.showToast("暂时没有数据");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                BaseActivity.showToast("网络异常");
            }
        });
        mQueue.add(myReq);
    }

    /**
     * Plain holder for one row's id and name strings, copied from the response's "id" and "name"
     * fields.
     */
    class Address{
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
