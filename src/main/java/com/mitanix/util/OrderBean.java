package com.mitanix.util;

/**
 * The order server's answer to an order request (Gson model): status 0 means created.
 */
public class OrderBean {
    private int status;
    private String message;
    private Data data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String order_id;
        private String sign;

        public String getOrder_id() {
            return order_id;
        }

        public String getSign() {
            return sign;
        }
    }
}
