package com.evtanix.android.weituo.microloan;

/**
 * The micro-loan permission-open step. Only what the verification page reads of it is here: the
 * permission info it hands on (EQParam value type 5), which the verification page sends with its
 * risk requests and passes on to the protocol-sign frame. The step's own page (its option list and
 * confirm, used by PermissionOpenCheckListener/ConfirmListener) has no layout or reply fields in
 * the code and is not written.
 */
public class MicroLoanPermissionOpen {

    /**
     * Result of the permission-open step: whether the permission is already open, the JSON the
     * risk answer is sent with, and the value of the verification code request.
     */
    public static class PermissionInfo {
        private final boolean permissionDone;
        private final String jsonParam;
        private final String requestValue;

        public PermissionInfo(boolean permissionDone, String jsonParam, String requestValue) {
            this.permissionDone = permissionDone;
            this.jsonParam = jsonParam;
            this.requestValue = requestValue;
        }

        public boolean isPermissionDone() {
            return permissionDone;
        }

        public String getJsonParam() {
            return jsonParam;
        }

        public String getRequestValue() {
            return requestValue;
        }
    }
}
