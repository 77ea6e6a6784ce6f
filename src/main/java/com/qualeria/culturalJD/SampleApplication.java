/*
 * Configures app-wide startup for a Tinker-loaded application. The static block runs once, when
 * the class loads, and registers default header and footer builders for every SmartRefreshLayout.
 * The constructor hands Tinker the flag value and the delegate class. onCreate then publishes the
 * application context and sets up the X5 web runtime before initialising SdkManager.
 */
package com.qualeria.culturalJD;

import android.content.Context;

import cn.galreren.culture.jiading.R;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.tencent.tinker.loader.app.TinkerApplication;

import java.util.HashMap;

import sdk.SdkManager;

import app.util2.ToastUtil;

public class SampleApplication extends TinkerApplication {

    /**
     * Static handle to the application, assigned in onCreate, so it is null until then.
     */
    public static Context appContext;

    static {
        // 设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            // 全局设置
            layout.setPrimaryColorsId(R.color.transparent, R.color.text_normal);
            // Each layout that gets the default header has its primary colors set to transparent
            // and the normal text color first.
            return new ClassicsHeader(context);
        });
        // 设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) ->
                // 指定为经典Footer
                new ClassicsFooter(context).setDrawableSize(20.0F));
    }

    public SampleApplication() {
        // Passes 15 as Tinker's flags and names SampleApplicationLike as the delegate that
        // receives the lifecycle calls.
        super(15, SampleApplicationLike.class.getName());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before the QbSdk and SdkManager calls below, which all receive this context.
        appContext = this;

        // Of the three listener callbacks, only download progress does anything: it logs the
        // value.
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {

            }

            @Override
            public void onInstallFinish(int i) {

            }

            @Override
            public void onDownloadProgress(int progress) {
                ToastUtil.logMessage("=========", "下载进度：" + progress);
            }
        });
        QbSdk.initX5Environment(appContext, new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {

            }

            @Override
            public void onCoreInitFinished() {
            }
        });

        // These settings reach QbSdk only after initX5Environment has already been called.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);

        SdkManager.getInstance().init(appContext);
    }
}
