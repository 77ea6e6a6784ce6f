package com.qualeria.culturalJD.async.global;

public class IConstant {
	//系统Message
	public static final int MSG_SHOW_TOAST = 1;
	public static final int MSG_SHOW_PROGRESS_DIALOG = 2;
	public static final int MSG_REFRESH_VIEW = 3;
	//自定义Message
	public static final int MSG_SYSTEM = 0;
	public static final int MSG_USER = 1000;
	//默认插件版本号
	public static final int PLUGIN_DEFAULT_VERSION = 0;
	
	
	/**
	 * Action names. A task goes to the plugin whose action equals its own.
	 */
	public static final String PLUGIN_SHOW_TOAST = "showToast";
	public static final String PLUGIN_HTTP = "http";
	public static final String PLUGIN_NEW_MSG = "newMsg";
	
	/**
	 * JSON keys that ITask and IResponse both use for id, action and data.
	 */
	public static final String TASK_ID = "taskId";//ITask ID
	public static final String ACTION_NAME = "actionName";
	public static final String ACTION_VERSION_CODE = "actionVersionCode";
	public static final String TASK_ACTION = "taskAction";
	public static final String TASK_HTTP_DATA = "httpData";


}
