/*
 * Runs a keyword POI search on TaskExecutor2 and reports it as a message of type 51 through
 * NaviMessageDispatcher, with the listener as the message's obj. Call setListener before execute,
 * because the listener is read only when the task runs.
 */
package com.amap.api.col.navi;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;

public final class SearchTask {

    private Context                        context;
    private SearchQuery                    query;
    private RouteResultHost.ResultCallback listener;

    public SearchTask(Context context2, SearchQuery searchQuery) {
        // Keeps the application context rather than the caller's context.
        this.context = context2.getApplicationContext();
        this.query = searchQuery;
    }

    private ArrayList queryPois(SearchQuery searchQuery) throws SearchException {
        // A null query or an empty keyword throws SearchException instead of searching.
        if (searchQuery != null && !TextUtils.isEmpty(searchQuery.getKeyword())) {
            return (ArrayList) new PoiSearcher(this.context, searchQuery).search();
        }
        throw new SearchException("无效的参数 - IllegalArgumentException");
    }

    public final void execute() {
        TaskExecutor2.getInstance().execute(new NetworkTask() {
            @Override
            public final void runTask() {
                try {
                    Message obtainMessage = NaviMessageDispatcher.getInstance().obtainMessage();
                    obtainMessage.what = 51;
                    obtainMessage.obj = SearchTask.this.listener;
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("result", SearchTask.this.queryPois(SearchTask.this.query));
                        obtainMessage.setData(bundle);
                        // 1000 marks success, the same code onTipsSearched tests for, and "result"
                        // holds the POI list.
                        obtainMessage.arg1 = 1000;
                    } catch (SearchException e) {
                        // Search errors send their own code, with no result data.
                        obtainMessage.arg1 = e.getErrorCode();
                    } catch (Throwable th) {
                        // Any other failure still sends the message with arg1 unset, then rethrows
                        // to the outer catch, which prints it.
                        NaviMessageDispatcher.getInstance().sendMessage(obtainMessage);
                        throw th;
                    }
                    NaviMessageDispatcher.getInstance().sendMessage(obtainMessage);
                } catch (Throwable th2) {
                    th2.printStackTrace();
                }
            }
        });
    }

    public final void setListener(RouteResultHost.ResultCallback onQueryListener) {
        this.listener = onQueryListener;
    }

}
