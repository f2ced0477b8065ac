/*
 * Turns a comma-separated price-range configuration into ReportBillingRate entries and uses them
 * to choose what amount to report for an order. parsingData must run first; until it yields at
 * least one entry, getReportPrice returns DEFAULT_NOT_REPORT_PRICE and isReport returns false. For
 * an order, the first range with startPrice < price <= endPrice decides: a random draw against its
 * reportRate picks either its reportPrice (or the order price when that is negative) or the
 * fallback chosen by its replaceMode. Prices outside every range are reported unchanged.
 */
package com.mitanix.sdk.data;

import android.text.TextUtils;

import com.mitanix.tools.log.XlcwLog;

import java.util.ArrayList;
import java.util.Random;

/**
 * 上报金额的信息配置
 */
public class ReportBillingInfo {

    private static final String TAG = "ReportBillingInfo";

    /**
     * 默认不上报为0
     * 注意 ：如果存在0-xx这个范围，意味着 startPrice=0，endPrice=xx。匹配条件为 startPrice < orderPrice <= endPrice
     */
    public static final int DEFAULT_NOT_REPORT_PRICE = 0;
    private static ReportBillingInfo instance; /* 本类的实例化对象 */

    /**
     * Null until parsingData gets a non-empty string; each such call rebuilds it in input order,
     * and that order decides which of several overlapping ranges wins.
     */
    private ArrayList<ReportBillingRate> sRbrArray;

    private ReportBillingInfo() {
    }

    /**
     * 获取 ReportBillingInfo 的实例化,
     */
    public static ReportBillingInfo getInstance() {
        if (instance == null) {
            instance = new ReportBillingInfo();
        }
        return instance;
    }

    /**
     * 上报价格是否被替换，替换金额为负数时使用订单金额
     * @param replacePrice 替换金额
     * @param orderPrice 订单金额
     * @return 替换的金额
     */
    private int replaceRealReportPrice(int replacePrice, int orderPrice) {
        // e.g. reportPrice -1 with order 35 reports 35, while reportPrice 30 reports 30 whatever
        // the order.
        if (replacePrice < 0) {
            return orderPrice;
        }
        return replacePrice;
    }

    /**
     * 根据订单价格返回对应的上报价格
     */
    public int getReportPrice(String orderPriceStr) {
        XlcwLog.privateD(TAG, "getReportPrice --> orderPriceString:" + orderPriceStr);
        int orderPrice = 0;
        try {
            // A non-integer string such as "12.5" leaves orderPrice at 0, which no range with
            // startPrice 0 or more can match because the lower bound is exclusive, so 0 comes back
            // as the unchanged price.
            orderPrice = Integer.parseInt(orderPriceStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without configuration the result is 0, not the order price.
        if (sRbrArray == null || sRbrArray.size() <= 0) {
            XlcwLog.privateW(TAG, "getReportPrice --> sRbrArray \u4e0d\u5b58\u5728\uff0c\u4e0d\u8fdb\u884c\u66ff\u6362\u91d1\u989d\u4e0a\u62a5");
            return DEFAULT_NOT_REPORT_PRICE;
        }

        for (ReportBillingRate bean : sRbrArray) {
            // Order 15 with entry 10-20-80-20-0 matches since 10 < 15 <= 20; an order of exactly
            // 10 belongs to a 0-10 range instead.
            if (bean != null && (bean.startPrice < orderPrice && orderPrice <= bean.endPrice)) {
                /* 随机数, 0-99 */
                int randomValue = new Random().nextInt(100);
                XlcwLog.privateV(TAG, "getReportPrice --> randomValue:" + randomValue + " bean.reportRate:" + bean.reportRate);
                // nextInt(100) yields 0..99, so reportRate 80 passes on 80 of 100 draws, 100
                // always passes and 0 never does; a fractional rate such as 50.5 passes for draws
                // 0..50.
                if (randomValue < bean.reportRate) {
                    return replaceRealReportPrice(bean.reportPrice, orderPrice);
                }

                // 上报替换金额时，未匹配上的处理方式
                switch (bean.replaceMode) {
                    // On a failed draw mode 1 reports the order price, while 0 and any unknown
                    // mode report 0; the method returns here, so later overlapping ranges are
                    // never tried.
                    case UnableMatchReplaceMode.ORIGINAL_PRICE:
                        return orderPrice;
                    case UnableMatchReplaceMode.DEFAULT_ZERO:
                    default:
                        return 0;
                }
            }
        }
        XlcwLog.privateI(TAG, "getReportPrice --> sRbrArray \u4e0d\u5b58\u5728\u8be5\u91d1\u989d\u8303\u56f4\uff0c\u76f4\u63a5\u539f\u91d1\u989d\u4e0a\u62a5");
        // No range matched, so the order price is reported unchanged.
        return orderPrice;
    }

    /**
     * 是否存在配置信息
     */
    public boolean isExistsConfig() {
        // True only when parsing kept at least one entry, not merely when a configuration string
        // was supplied.
        return sRbrArray != null && sRbrArray.size() > 0;
    }

    /**
     * 判断订单的金额价格是否达到上报的概率要求
     */
    @Deprecated
    public boolean isReport(String orderPriceStr) {
        XlcwLog.privateD(TAG, "isReport --> orderPriceString:" + orderPriceStr);
        double orderPrice = 0.0;
        try {
            // Parsed as a double, so fractional prices take part in the range test, unlike
            // getReportPrice; a bad string gives 0.0.
            orderPrice = Double.parseDouble(orderPriceStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (sRbrArray == null || sRbrArray.size() <= 0) {
            return false;
        }

        for (ReportBillingRate bean : sRbrArray) {
            if (bean != null && (bean.startPrice < orderPrice && orderPrice <= bean.endPrice)) {
                /* 随机数, 0-99 */
                int randomValue = new Random().nextInt(100);
                XlcwLog.privateV(TAG, "isReport --> randomValue:" + randomValue + " bean.reportRate:" + bean.reportRate);
                // Only the draw decides here; reportPrice and replaceMode are not consulted.
                return randomValue < bean.reportRate;
            }
        }
        return false;
    }

    /**
     * 解析并获取 ReportBillingRate 数据格式
     * @param pBillingRateInfo 金额上报配置信息
     *                         eg: 0-10-80-10-1,10-20-80-20-0,20-30-100-30-1,30-40-80-30-1,40-50-80-40-1,50-60-80-50-1,60-70-60-70-0,100-110-100-120-0
     */
    public void parsingData(String pBillingRateInfo) {
        XlcwLog.privateD(TAG, "parsingData --> reportBillingRateInfo:" + pBillingRateInfo);
        // Empty input returns before the list is replaced, so a previously parsed configuration
        // stays in effect.
        if (TextUtils.isEmpty(pBillingRateInfo)) {
            return;
        }

        String[] bigDatas = null;
        try {
            bigDatas = pBillingRateInfo.split(",");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bigDatas == null) {
            return;
        }

        // Replaced before any entry is read, so a non-empty string whose entries all fail leaves
        // an empty configuration.
        sRbrArray = new ArrayList<>();

        for (String sData : bigDatas) {
            if (TextUtils.isEmpty(sData)) {
                continue;
            }
            try {
                String[] datas = sData.split("-");
                // Each entry reads start-end-rate[-price[-mode]]; entries with fewer than three
                // parts are skipped.
                if (datas.length < 3) {
                    continue;
                }

                int startPrice = Integer.parseInt(datas[0]);
                int endPrice = Integer.parseInt(datas[1]);
                float reportRate = Float.parseFloat(datas[2]);
                // e.g. "0-10-80" gets reportPrice 0 and mode DEFAULT_ZERO, so both a passed and a
                // failed draw report 0.
                int reportPrice = datas.length >= 4 ? Integer.parseInt(datas[3]) : DEFAULT_NOT_REPORT_PRICE;
                int replaceMode = datas.length >= 5 ? Integer.parseInt(datas[4]) : UnableMatchReplaceMode.DEFAULT_ZERO;
                sRbrArray.add(new ReportBillingRate(startPrice, endPrice, reportRate, reportPrice, replaceMode));
            } catch (Exception e) {
                // A malformed number drops only that entry; the remaining entries still load.
                e.printStackTrace();
            }
        }
    }

    /**
     * 当未匹配上替换金额上报时的处理方式
     */
    private interface UnableMatchReplaceMode {
        /**
         * 默认上报0
         */
        int DEFAULT_ZERO = 0;

        /**
         * 直接上报原金额
         */
        int ORIGINAL_PRICE = 1;
    }

    /**
     * 上报金额的相关配置，表示成xx金额开始到xx的范围
     */
    public static class ReportBillingRate {
        /**
         * Exclusive lower bound of the order-price range.
         */
        public int startPrice;
        /**
         * Inclusive upper bound of the order-price range.
         */
        public int endPrice;

        /**
         * 上报率
         */
        public float reportRate;

        /**
         * 上报的金额，负数表示上报原价
         */
        public int reportPrice;

        /**
         * 上报替换金额时，未匹配上替换金额的处理方式，
         * 0，默认上报0元
         * 1，直接上报原金额
         */
        public int replaceMode;

        public ReportBillingRate(int pStartPrice, int pEndPrice, float pReportRate, int pReportPrice, int pReplaceMode) {
            this.startPrice = pStartPrice;
            this.endPrice = pEndPrice;
            this.reportRate = pReportRate;
            this.reportPrice = pReportPrice;
            this.replaceMode = pReplaceMode;
        }
    }
}
