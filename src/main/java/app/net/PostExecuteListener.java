package app.net;

/**
 * 异步任务执行完成后的回调接口。
 */
public interface PostExecuteListener {

    /**
     * 执行完成时的回调方法。
     *
     * @param resultCode 执行结果的状态码
     * @param resultJson   执行结果的返回对象
     */
    void onPostExecute(int resultCode, String resultJson);

}
