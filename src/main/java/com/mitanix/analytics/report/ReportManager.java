/*
 * Queues analytics events in SQLite and uploads them in batches from a Handler on the main looper.
 * reportGameEvent enriches and stores each event and forces an immediate poll after every tenth
 * stored event; init starts the periodic poll. Each poll takes rows sharing the first valid URL,
 * up to 20, posts them as one JSON array on an executor, and the response message either deletes
 * the rows or bumps their retry count before scheduling the next poll. The delay comes from
 * sendFrequency, which both reportGameEvent and the handler write.
 */
package com.mitanix.analytics.report;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mitanix.analytics.XlcwAnalytics;
import com.mitanix.analytics.config.Constant;
import com.mitanix.analytics.report.ReportReissueDB.ReissueLogBean;
import com.mitanix.analytics.util.BaseDataTools;
import com.mitanix.analytics.util.ExecutorUtil;
import com.mitanix.analytics.util.HttpUtil;
import com.mitanix.tools.data.CheckUtils;
import com.mitanix.tools.log.XlcwLog;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收游戏统计事件，存于数据库中，通过Handler轮询数据库，发送http请求，清空已发送的数据
 */
public class ReportManager {
    private static final String TAG = "ReportManager";
    /**
     * Created by the first getInstance call; the Context passed to later calls is ignored.
     */
    private static ReportManager instance;

    //正常情况下轮询数据库发送数据的频率，单位毫秒
    private static final long SEND_DATA_FREQUENCY_NORMAL = 3000;
    //轮询频率的最大值，单位毫秒，加倍后的频率不会超过该数，连续上报失败时也使用该值
    private static final long SEND_DATA_FREQUENCY_FAIL = 120000;
    //轮询数据库发送数据的时间间隔
    private long sendFrequency = SEND_DATA_FREQUENCY_NORMAL;
    //当接收到的事件条数达到REPORT_ENTRY_UPPER_LIMIT时，立刻发送数据
    private static final int REPORT_ENTRY_UPPER_LIMIT = 10;
    //当前接收到的事件条数
    private int reportNum = 0;
    //待上报数据的数据库
    private final ReportReissueDB reportReissueDB;
    /**
     * Bound to the main looper, so polling, batching and response handling run one message at a
     * time; reportFailCount and reporting live in the anonymous subclass and are touched only
     * there.
     */
    private final Handler handler;
    //数据库轮询发送数据消息标记
    private static final int HANDLER_POLLING_QUERY = 1000001;
    //数据上报消息标记
    private static final int HANDLER_REPORT_RESPONSE = 1000002;

    private ReportManager(Context context) {
        this.reportReissueDB = new ReportReissueDB(context);
        this.handler = new Handler(context.getMainLooper()) {
            //连续上报失败的次数
            int reportFailCount = 0;
            //上报请求是否还未返回
            boolean reporting = false;

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                //判断是否需要启动和重启轮询
                if (msg.what == HANDLER_POLLING_QUERY) {
                    XlcwLog.protectedV(TAG, "HANDLER_POLLING_QUERY >> called");
                    // An immediate poll from reportGameEvent can coexist with an already delayed
                    // one; dropping the queued copy keeps a single polling chain, since each cycle
                    // schedules its own next poll.
                    if (handler.hasMessages(HANDLER_POLLING_QUERY)) {
                        handler.removeMessages(HANDLER_POLLING_QUERY);
                        XlcwLog.protectedW(TAG, "HANDLER_POLLING_QUERY >> hasMessages=true, removeMessages");
                    }
                    // While a batch is in flight its rows are still stored: polling now would send
                    // them again. The response schedules the next poll.
                    if (reporting) {
                        return;
                    }
                    // queryAll returns null when no database can be opened, which falls into the
                    // empty branch and backs off the interval.
                    ArrayList<ReissueLogBean> queryLogBeanList = reportReissueDB.queryAll();
                    if (queryLogBeanList != null && queryLogBeanList.size() > 0) {
                        //正常上报接口内容实现和逻辑
                        JSONArray requestBodyArray = new JSONArray();
                        //临时保存需要发送的数据
                        ArrayList<ReissueLogBean> sendLogBeanList = new ArrayList<>();
                        //临时记录当前分组requestUrl
                        String currentGroupUrl = "";
                        // Rows come ordered by retry count, then id. The first row with a valid
                        // link fixes the group URL, and rows for other URLs wait for a later poll.
                        // For example, 25 rows with one URL send the first 20 now and leave 5 for
                        // the next cycle.
                        for (ReissueLogBean queryLogBean : queryLogBeanList) {
                            //分组为空时，以当前数据的请求地址作为分组地址
                            if (sendLogBeanList.isEmpty()) {
                                currentGroupUrl = queryLogBean.requestUrl;
                                if (!CheckUtils.checkLink(currentGroupUrl)) {
                                    //请求地址无效，直接删除该数据
                                    reportReissueDB.delete(queryLogBean.id);
                                    XlcwLog.protectedW(TAG, "HANDLER_POLLING_QUERY >> id:" + queryLogBean.id
                                            + " requestUrl:" + queryLogBean.requestUrl
                                            + " requestData:" + queryLogBean.requestData
                                            + " frequency:" + queryLogBean.frequency
                                            + " lastTime:" + queryLogBean.lastTime);
                                    continue;
                                }
                            } else {
                                // The cap is REPORT_ENTRY_UPPER_LIMIT * 2 = 20 rows per request.
                                if (sendLogBeanList.size() >= REPORT_ENTRY_UPPER_LIMIT * 2) {
                                    //上报数组中的参数数量已经超过了最大限制的容量，跳出循环，上报数据，并轮询查询剩余的数据
                                    break;
                                } else if (!currentGroupUrl.equals(queryLogBean.requestUrl)) {
                                    //接口不同不组合进数组当中上报
                                    continue;
                                }
                            }
                            //对需要参数修改的数据进行组装，进行上报
                            sendLogBeanList.add(queryLogBean);
                            // A row whose data is not valid JSON stays in sendLogBeanList, so it is
                            // deleted or retried with the batch even though it is not in the body.
                            try {
                                requestBodyArray.put(new JSONObject(queryLogBean.requestData));
                            } catch (JSONException ignored) {

                            }
                        }
                        // If every row had a bad link, nothing is sent and the next poll reads the
                        // rows after them.
                        if (!CheckUtils.checkLink(currentGroupUrl)) {
                            handler.sendEmptyMessageDelayed(HANDLER_POLLING_QUERY, sendFrequency);
                            return;
                        }
                        String jsonData = requestBodyArray.toString();
                        // The flag stays set until HANDLER_REPORT_RESPONSE arrives. reportAsync
                        // posts that message even when the request throws, so the flag is always
                        // cleared.
                        reporting = true;
                        reportAsync(currentGroupUrl, jsonData, sendLogBeanList);
                    } else {
                        //无数据时轮询间隔加倍，最大不超过SEND_DATA_FREQUENCY_FAIL
                        handler.sendEmptyMessageDelayed(HANDLER_POLLING_QUERY, sendFrequency = Math.min(sendFrequency * 2, SEND_DATA_FREQUENCY_FAIL));
                        XlcwLog.protectedV(TAG, "HANDLER_POLLING_QUERY >> (queryEmpty) sendFrequency:" + sendFrequency);
                    }
                } else if (msg.what == HANDLER_REPORT_RESPONSE) {
                    XlcwLog.protectedV(TAG, "HANDLER_REPORT_RESPONSE >> called");
                    reporting = false;
                    Object sendLogBeanList = msg.obj;
                    String resultJson = msg.getData().getString("result");
                    if (sendLogBeanList instanceof ArrayList<?>) {
                        @SuppressWarnings("unchecked")
                        ArrayList<ReissueLogBean> logBeanList = (ArrayList<ReissueLogBean>) sendLogBeanList;
                        // A null or empty result means the POST threw or returned nothing. The
                        // rows are kept and their retry count is raised, which moves them behind
                        // fresher rows in queryAll's ordering.
                        if (TextUtils.isEmpty(resultJson)) {
                            //进行修改idList数据的修改
                            for (ReissueLogBean curLogBean : logBeanList) {
                                reportReissueDB.update(curLogBean.id, curLogBean.frequency);
                            }
                            //统计一共请求了几次没有返回
                            if (reportFailCount++ > 3) {
                                sendFrequency = SEND_DATA_FREQUENCY_FAIL;
                            }
                        } else {
                            //解析是否发送成功
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(resultJson);
                                String message = jsonObject.optString("message");
                                // Any non-empty reply resets the fail count and the interval, even
                                // one whose message is not "success" or is not JSON. Such rows
                                // stay stored with their retry count unchanged and are sent again
                                // at the normal pace.
                                boolean isDelete = message.equals("success");
                                if (isDelete) {
                                    //进行删除ids的数据
                                    for (ReissueLogBean curLogBean : logBeanList) {
                                        reportReissueDB.delete(curLogBean.id);
                                    }
                                }
                            } catch (JSONException ignored) {
                            }
                            reportFailCount = 0;
                            sendFrequency = SEND_DATA_FREQUENCY_NORMAL;
                        }
                    }
                    // Each response schedules exactly one next poll, which restarts the chain
                    // paused while reporting was true.
                    handler.sendEmptyMessageDelayed(HANDLER_POLLING_QUERY, sendFrequency);
                    XlcwLog.protectedV(TAG, "HANDLER_POLLING_QUERY >> (reportResponse) sendFrequency:" + sendFrequency);
                }
            }
        };
    }

    public static ReportManager getInstance(Context context) {
        if (instance == null) {
            instance = new ReportManager(context);
        }
        return instance;
    }

    /**
     * Runs the POST off the main thread and posts the result back to the handler. The row list
     * travels in msg.obj so the handler knows which ids to delete or update, and result stays null
     * when an IOException occurs.
     */
    private void reportAsync(final String reportUrl, final String reportData, final Object sendLogBeanList) {
        ExecutorUtil.executor(new Runnable() {
            @Override
            public void run() {
                String result = null;
                try {
                    result = HttpUtil.sendPostByJson(reportUrl, reportData);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                msg.what = HANDLER_REPORT_RESPONSE;
                msg.obj = sendLogBeanList;
                Bundle bundle = new Bundle();
                bundle.putString("result", result);
                msg.setData(bundle);
                handler.sendMessage(msg);
                XlcwLog.protectedI(TAG, "HANDLER_REPORT_RESPONSE >> reportAsync result:" + result);
            }
        });
    }

    /**
     * Starts the polling chain. Without this call, polling begins only after ten events have been
     * stored.
     */
    public void init() {
        XlcwLog.protectedI(TAG, "init");
        handler.sendEmptyMessageDelayed(HANDLER_POLLING_QUERY, sendFrequency);
        XlcwLog.protectedV(TAG, "HANDLER_POLLING_QUERY >> (init) sendFrequency:" + sendFrequency);
    }

    /**
     * Adds the client time under Constant.data_time[0] and merges the base fields. If jsonData
     * does not parse, the raw string is stored and null is later passed to checkStepPoint. If a
     * later step throws, the partly enriched object is used.
     */
    public void reportGameEvent(String jsonData) {
        XlcwLog.protectedI(TAG, "reportGameEvent jsonData:" + jsonData);
        // 添加数据
        JSONObject dataObject = null;
        try {
            dataObject = new JSONObject(jsonData);
            dataObject.put(Constant.data_time[0], BaseDataTools.getClientTime());
            dataObject = XlcwAnalytics.getInstance().getBaseJsonObject(dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String reportData = jsonData;
        if (dataObject != null) {
            reportData = dataObject.toString();
        }
        String requestUrl = Constant.sendHttpAddress;
        if (reportReissueDB.insert(requestUrl, reportData)) {
            // Counts successful inserts since the last forced poll, so the tenth one triggers an
            // immediate poll and resets the count.
            if (++this.reportNum >= REPORT_ENTRY_UPPER_LIMIT) {
                //立即进行轮询数据库发送
                handler.sendEmptyMessage(HANDLER_POLLING_QUERY);
                XlcwLog.protectedV(TAG, "HANDLER_POLLING_QUERY >> (reportGameEvent) sendFrequency:" + sendFrequency);
                this.reportNum = 0;
            }
            // This only changes the delay of polls scheduled from now on. A poll already queued
            // with a backed-off delay keeps that delay.
            this.sendFrequency = SEND_DATA_FREQUENCY_NORMAL;
        } else {
            XlcwLog.markDebugTips(TAG, "reportReissueDB insert fail, reportData:" + reportData);
            // A failed insert returns before checkStepPoint, so that event is neither queued nor
            // checked.
            return;
        }
        XlcwAnalytics.checkStepPoint(dataObject);
    }
}
