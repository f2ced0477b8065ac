package com.mitanix.oaidversion;

/**
 * Receives the answer of OaidHelper.getOaid on the main thread.
 */
public interface OaidCallback {

    void callOaid(OaidBean oaidBean);

    class OaidBean {
        private final String oaid;

        OaidBean(String oaid) {
            this.oaid = oaid;
        }

        /** The OAID, "" when the device gave none. */
        public String getOAID() {
            return oaid;
        }

        @Override
        public String toString() {
            return "OaidBean{oaid='" + oaid + "'}";
        }
    }
}
