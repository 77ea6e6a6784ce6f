/*
 * Holds one server reply whose fields are filled from JSON, and turns it into either a typed
 * result or an error message. parseResponse runs once per object: it compares status with the
 * caller's expected success code. On a match, parseData converts the data element into T through
 * fromJson; otherwise parseErrorMessage picks the first usable text from data, errMsg or msg.
 * Afterwards isSuccess, getResult and getMessage report the outcome, and a failure found while
 * parsing sets status to "999". nullable decides whether missing integers in the converted result
 * become null or 0.
 */
package com.tortera.Base;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.tortera.Network.Gson.GsonTypeAdapterFactory;

import java.lang.reflect.Type;

public abstract class ApiResponse<T> {


    //所有Bean对象默认可空，是否设置为0，尽量使用基本数据类型
    private boolean nullable = true;
    private boolean showErrorToast = true;
    /**
     * Null until parseResponse runs; isSuccess treats null as false.
     */
    private Boolean success;
    /**
     * Set on the first parseResponse call, so later calls return at once and never parse again.
     */
    private Boolean parsed;
    private String status;
    private String userId; //用户Id
    private String errorCode;   //其他系统错误代码
    private JsonElement data;    //数据部分
    private JsonElement errMsg;  //错误信息
    private JsonElement msg;     //返回时包含报错信息
    private T result;
    private String message;
    private int isUpdatePwd;
    private String staticServerUrl;   //文件服务器地址
    private Integer total, pageTotal;   //总数据条数，总页数


    public String getUserId() {
        return userId;
    }
    /**
     * 报错时取错误信息
     */
    public String getMessage() {
        // A null or empty message falls back to a generic system error text, so callers always get
        // something to show.
        if (message != null && message.length() > 0)
            return message;
        else
            return "系统异常，请稍后重试！";

    }

    //获取当前任意字段
    public String getStringOrDefault(String fieldName,String defaultValue){
      // Only "data", "msg" and "errMsg" are recognised; any other name, or a value that is
      // missing, not a string or empty, yields defaultValue. A null fieldName throws here.
      if(fieldName.equals("data")){
          if(data!=null && data.isJsonPrimitive() && data.getAsJsonPrimitive().isString() && data.getAsString().length()>0)
              return data.getAsString();
      }else if(fieldName.equals("msg")){
          if(msg!=null && msg.isJsonPrimitive() && msg.getAsJsonPrimitive().isString() && msg.getAsString().length()>0)
              return msg.getAsString();
          else if(msg!=null && msg.isJsonObject()) {
              // An object msg needs both errcode and errmsg keys; nothing is caught here, so an
              // exception from getAsString reaches the caller, and errorCode is left untouched,
              // unlike in parseErrorMessage.
              JsonObject msgJson = msg.getAsJsonObject();
              if(msgJson.has("errcode") && msgJson.has("errmsg")){
                  String tempMsg = msgJson.get("errmsg").getAsString();
                  if(tempMsg.length()>0)
                      return tempMsg;
              }
          }
      }else if(fieldName.equals("errMsg")){
          if(errMsg!=null && errMsg.isJsonPrimitive() && errMsg.getAsJsonPrimitive().isString() && errMsg.getAsString().length()>0)
              return errMsg.getAsString();
      }
      return defaultValue;
     }
    //获取分页总页数
    public Integer getPageCount(){
        // A positive pageTotal wins; otherwise total is returned as is, e.g. pageTotal null and
        // total 45 gives 45, and neither positive gives 0.
        if(pageTotal!=null && pageTotal>0)
            return pageTotal;
        else if(total!=null && total>0)
            return total;
        else return 0;
    }


    public int getIsUpdatePwd() {
        return isUpdatePwd;
    }

    public T getResult() {
        return result;
    }

    /**
     * @return {@link #status}
     */
    public String getStatus() {
        return status;
    }

    public Boolean isSuccess() {
        // Guards the unboxing: a response never parsed has success null and reports false.
        return success != null && success;
    }

    /**
     * 解析响应数据
     */
    private void parseData(JsonElement json, Type type) {
        // Absent data, or data where isJsonNull() is true, still counts as success with a null result.
        if (json != null && !json.isJsonNull()) {
            // Called only from parseResponse, which has already set success to false, so a
            // conversion failure leaves it false.
            try {
                result = (T) fromJson(json, type);
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
                // Status "999" and a fixed parse-error message mark the failure for getStatus and
                // getMessage.
                this.status = "999";
                this.message = "数据解析异常";
            }
        } else {
            result = null;
            success = true;
        }
    }

    /**
     * 解析异常信息
     */
    private void parseErrorMessage() {
        try {
            // The order sets priority: a non-empty string in data beats errMsg, which beats msg as
            // a string, which beats an msg object carrying errcode and errmsg.
            if (data != null && data.isJsonPrimitive() && data.getAsJsonPrimitive().isString() && data.getAsString().length() > 0) {
                message = this.data.getAsString();
                return;
            }
            if (errMsg != null && errMsg.isJsonPrimitive() && errMsg.getAsJsonPrimitive().isString() && errMsg.getAsString().length() > 0) {
                message = this.errMsg.getAsString();
                return;
            }
            if (msg != null && msg.isJsonPrimitive() && msg.getAsJsonPrimitive().isString() && msg.getAsString().length() > 0) {
                message = msg.getAsString();
                return;
            }
            if (msg != null && msg.isJsonObject()) {
                JsonObject msgJson = msg.getAsJsonObject();
                if (msgJson.has("errcode") && msgJson.has("errmsg")) {
                    String tempMsg = msgJson.get("errmsg").getAsString();
                    if (tempMsg.length() > 0) {
                        // Only this branch records errorCode, taken from the errcode value.
                        errorCode = msgJson.get("errcode").getAsString();
                        message = tempMsg;
                        return;
                    }
                }

            }
        } catch (Exception e) {
            // Any exception while reading these elements, such as getAsString on a non-primitive
            // errmsg, falls through to the generic failure below.
            e.printStackTrace();
        }
        // Reached when no source gave text: status becomes "999" with a generic bad-response
        // message.
        this.status = "999";
        message = "响应数据异常";
    }


    protected Object fromJson(JsonElement json, Type type) {
        // A fresh factory and Gson are built on each call, so a change to nullable takes effect on
        // the next conversion.
        GsonTypeAdapterFactory adapterFactory = new GsonTypeAdapterFactory();
        if (nullable)
            adapterFactory.setDefaultInt(null);
        else adapterFactory.setDefaultInt(0);
        adapterFactory.setDefaultString("");
        com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder().registerTypeAdapterFactory(adapterFactory);

        Gson gson = builder.create();
        // When json passes these checks, its getAsString() text is parsed as JSON text; otherwise json
        // is converted directly.
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()) {
            String jsonString = json.getAsString();
            // For example, data holding the string {"id":1} is read as an object, so nested data
            // and data sent as encoded JSON text both convert.
            return gson.fromJson(jsonString, type);
        }
        return gson.fromJson(json, type);
    }


    /**
     * 解析数据
     */
    public void parseResponse(String status, Type type) {
        if (parsed != null && parsed.equals(true)) {
            return;
        } else {
            parsed = true;
        }
        // Reset before branching, so any path that never reaches success = true, including every
        // error path, reports failure.
        this.success = false;

        // 设置文件服务器地址
        SampleApplicationLike.setRedirectUrl(staticServerUrl);
        // 判断服务端返回的正确状态码
        if (this.status != null && this.status.equals(status)) {
            // Only an exact, case-sensitive match with the caller's code counts as success; a null
            // status always takes the error path.
            parseData(data, type);
        } else {
            parseErrorMessage();
        }
    }

    public boolean isNullable() {
        return nullable;
    }

    /**
     * Takes effect only on fromJson calls made after it, so set it before parsing.
     */
    public void setNullable(boolean nullable) {
        this.nullable = nullable;
    }



    public void setData(JsonElement data) {
        this.data = data;
    }

    public void setErrMsg(JsonElement errMsg) {
        this.errMsg = errMsg;
    }

    public void setIsUpdatePwd(int isUpdatePwd) {
        this.isUpdatePwd = isUpdatePwd;
    }


    public void setMsg(JsonElement msg) {
        this.msg = msg;
    }

    public void setPageTotal(Integer pageTotal) {
        this.pageTotal = pageTotal;
    }



    public void setStaticServerUrl(String staticServerUrl) {
        this.staticServerUrl = staticServerUrl;
    }


    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Whether the caller wants a failed reply toasted for it. Only stored: this class shows no toast,
     * callers toast getMessage themselves.
     */
    public void setShowErrorToast(boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
