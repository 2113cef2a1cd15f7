/*
 * Builds the order-change and cancel requests for one trading screen and hands the parsed replies
 * to the callBack field inherited from BaseModel. Each request is an HURequest with a params map,
 * queued on the HURetrofit singleton. requestRefresh fetches ChangeWithdrawalOrder rows.
 * queryOrderDetail, cancelOrderConfirm and cancelOrder each take one of its BodyBean rows, and
 * confirmRequest takes values that can come from such a row. All replies arrive through the same
 * callBack, so a receiver tells them apart only by runtime type: ChangeWithdrawalOrder,
 * ChangeOrderResult, the updated BodyBean, WtDialogResult or WithdrawalResult. The nested classes
 * are Gson targets whose field names must match the reply JSON keys.
 */
package com.evtanix.android.weituo.hkustrade.view;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.evtanix.android.weituo.hkustrade.HKUSTradeUtils;
import com.evtanix.android.weituo.hkustrade.model.BaseModel;
import com.evtanix.middleware.connect.hurequest.HUCallback;
import com.evtanix.middleware.connect.hurequest.HURequest;
import com.evtanix.middleware.connect.hurequest.HURetrofit;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffJsonStruct;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeituoUsWithdrawalModel extends BaseModel {

    /**
     * These are the values a row's getCzlb() is compared against in cancelOrderConfirm, which
     * turns them into the CZLB_TYPE codes below.
     */
    public static final String CZLB_NAME_BUY = "买";
    public static final String CZLB_NAME_SELL = "卖";
    /**
     * Sent as czlb in the jh_return request: a row whose side equals CZLB_NAME_BUY sends "B", and
     * one equal to CZLB_NAME_SELL sends "S".
     */
    public static final String CZLB_TYPE_BUY = "B";
    public static final String CZLB_TYPE_SELL = "S";

    /**
     * Queues the change_delegate query, parses the JSON reply with Gson into ChangeWithdrawalOrder
     * and passes it to callBack. Only a StuffJsonStruct reply with non-empty JSON gets as far as
     * the parse.
     */
    public void requestRefresh(){

        Map<String, String> params = new HashMap<>();
        params.put("REQTYPE", "T");
        params.put("MMLB", "3");
        params.put("type", "change_delegate");

        HURequest request = new HURequest.Builder()
                .requestType(1376256)
                .frameId(3707)
                .pageId(22103)
                .paramsMap(params).build();
        // callBack is read inside onResponse, so the value it holds when the reply arrives is the
        // one that is used, not the value it held when the request was sent.
        HURetrofit.Companion.getInstance().createCall(request)
                .enqueue(new HUCallback<ChangeWithdrawalOrder>() {
                    @Override
                    public void onResponse(StuffBaseStruct<ChangeWithdrawalOrder> stuffStruct) {
                        if (stuffStruct instanceof StuffJsonStruct) {
                            StuffJsonStruct struct = (StuffJsonStruct) stuffStruct;
                            String json = struct.getJson();
                            // Null or empty JSON skips both the parse and the callback. A
                            // malformed non-empty string is not caught here, unlike in the other
                            // replies of this class.
                            if (!TextUtils.isEmpty(json)) {
                                ChangeWithdrawalOrder result = new Gson().fromJson(json,
                                        ChangeWithdrawalOrder.class);
                                if (callBack != null) {
                                    callBack.callBack(result);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    /**
     * Sends hk_mod_ord with price under WTJG, num under WTSL, contractNo under htbh and groupID
     * under groupid, all passed as given with no checks. The reply is parsed into
     * ChangeOrderResult for callBack, and a parse that throws is swallowed, so nothing is
     * delivered.
     */
    public void confirmRequest(String price, String num, String contractNo, String groupID) {
        Map<String, String> params = new HashMap<>();
        params.put("REQTYPE", "L");
        params.put("MMLB", "0");
        params.put("cmd", "hk_mod_ord");
        params.put("WTJG", price);
        params.put("WTSL", num);
        params.put("htbh", contractNo);
        params.put("groupid", groupID);

        // frameId and pageId differ per call. Refresh and modify use frame 3707 and the three
        // row-level calls use 2683, while cancelOrderConfirm and cancelOrder share page 22106.
        HURequest request = new HURequest.Builder()
                .requestType(1376256)
                .frameId(3707)
                .pageId(22109)
                .paramsMap(params).build();
        HURetrofit.Companion.getInstance().createCall(request)
                .enqueue(new HUCallback<ChangeOrderResult>() {
                    @Override
                    public void onResponse(StuffBaseStruct<ChangeOrderResult> stuffStruct) {
                        if (stuffStruct instanceof StuffJsonStruct) {
                            StuffJsonStruct struct = (StuffJsonStruct) stuffStruct;
                            String json = struct.getJson();
                            try {
                                ChangeOrderResult result =
                                        new Gson().fromJson(json, ChangeOrderResult.class);

                                if (callBack != null) {
                                    callBack.callBack(result);
                                }
                            } catch (Exception ignored) {

                            }
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });

    }

    /**
     * Sends Query_Order_Detail for one row and copies the returned lot_size into that same row,
     * then passes the row itself, not the reply, to callBack. The callback fires only when
     * extenddata's ANSTYPE is "1". Any other value ends silently, and so does a reply without
     * extenddata, because the resulting exception is caught below.
     */
    public void queryOrderDetail(ChangeWithdrawalOrder.TabledataBean.BodyBean order) {
        Map<String, String> params = new HashMap<>();
        params.put("REQTYPE", "L");
        params.put("MMLB", "0");
        params.put("cmd", "Query_Order_Detail");
        params.put("htbh", order.getHtbh());
        params.put("scdm", order.getMk_code());
        // zqdm is sent only after HKUSTradeUtils.transferToHkTradeStockCode converts it, whereas
        // htbh and scdm go through unchanged.
        String stockCode = HKUSTradeUtils.transferToHkTradeStockCode(order.zqdm);
        params.put("zqdm", stockCode);
        HURequest request = new HURequest.Builder()
                .requestType(1376256)
                .frameId(2683)
                .pageId(22108)
                .paramsMap(params).build();
        HURetrofit.Companion.getInstance().createCall(request)
                .enqueue(new HUCallback<TradeStockInfo>() {
                    @Override
                    public void onResponse(StuffBaseStruct<TradeStockInfo> stuffStruct) {
                        if (stuffStruct instanceof StuffJsonStruct) {
                            StuffJsonStruct struct = (StuffJsonStruct) stuffStruct;
                            String json = struct.getJson();
                            try {
                                TradeStockInfo result =
                                        new Gson().fromJson(json, TradeStockInfo.class);
                                // Putting the literal first means a null ANSTYPE does not throw
                                // and is treated like any other value that is not "1".
                                if ("1".equals(result.getExtenddata().getANSTYPE())) {
                                    // This writes to the caller's row in place, so every list that
                                    // holds this row sees the new lot_size too.
                                    order.lot_size =
                                            result.getExtenddata().getLot_size();
                                    if (callBack != null) {
                                        callBack.callBack(order);
                                    }
                                }
                            } catch (Exception ignored) {

                            }
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    /**
     * Sends jh_return with reqtype_jh "2", the row's scdm, zqdm and zqmc, its side mapped to czlb,
     * gp_wtjg as WTJG and gp_wtsl as WTSL. The reply is taken from struct.getBody() rather than
     * parsed from JSON here, and it reaches callBack with the originating row attached.
     */
    public void cancelOrderConfirm(final ChangeWithdrawalOrder.TabledataBean.BodyBean order) {
        Map<String, String> params = new HashMap<>();
        params.put("REQTYPE", "L");
        params.put("MMLB", "0");
        params.put("cmd", "jh_return");
        params.put("reqtype_jh", "2");
        params.put("scdm", order.getMk_code());
        params.put("zqdm", order.zqdm);
        params.put("zqmc", order.zqmc);
        // Only the two known side names are mapped. Any other getCzlb() value, including null,
        // leaves czlb out of the params. The constant is the receiver of equals, so a null side
        // cannot throw.
        if (CZLB_NAME_BUY.equals(order.getCzlb())) {
            params.put("czlb", CZLB_TYPE_BUY);
        } else if (CZLB_NAME_SELL.equals(order.getCzlb())) {
            params.put("czlb", CZLB_TYPE_SELL);
        }
        params.put("WTJG", order.getGp_wtjg());
        params.put("WTSL", order.getGp_wtsl());
        HURequest request = new HURequest.Builder()
                .requestType(1376256)
                .frameId(2683)
                .pageId(22106)
                .paramsMap(params).build();
        HURetrofit.Companion.getInstance().createCall(request)
                .enqueue(new HUCallback<WtDialogResult>() {
                    @Override
                    public void onResponse(StuffBaseStruct<WtDialogResult> stuffStruct) {
                        if (stuffStruct instanceof StuffJsonStruct) {
                            StuffJsonStruct struct = (StuffJsonStruct) stuffStruct;
                            WtDialogResult data = (WtDialogResult) struct.getBody();
                            // Attaching the row lets whoever handles this reply reach the order it
                            // was about, since nothing else in the reply object points back to it.
                            data.order = order;
                            if (callBack != null) {
                                callBack.callBack(data);
                            }
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    /**
     * Sends cancel_order for one row, identified only by its htbh and groupid, and passes the
     * reply parsed into WithdrawalResult to callBack. A parse that throws is swallowed and nothing
     * is delivered.
     */
    public void cancelOrder(ChangeWithdrawalOrder.TabledataBean.BodyBean orders) {
        Map<String, String> params = new HashMap<>();
        params.put("REQTYPE", "L");
        params.put("MMLB", "0");
        params.put("cmd", "cancel_order");
        params.put("htbh", orders.getHtbh());
        params.put("groupid", orders.groupid);
        HURequest request = new HURequest.Builder()
                .requestType(1376256)
                .frameId(2683)
                .pageId(22106)
                .paramsMap(params).build();
        HURetrofit.Companion.getInstance().createCall(request)
                .enqueue(new HUCallback<WithdrawalResult>() {
                    @Override
                    public void onResponse(StuffBaseStruct<WithdrawalResult> stuffStruct) {
                        if (stuffStruct instanceof StuffJsonStruct) {
                            StuffJsonStruct struct = (StuffJsonStruct) stuffStruct;
                            String json = struct.getJson();
                            try {
                                WithdrawalResult result =
                                        new Gson().fromJson(json, WithdrawalResult.class);

                                if (callBack != null) {
                                    callBack.callBack(result);
                                }
                            } catch (Exception ignored) {

                            }
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    /**
     * Gson target for the cancel_order reply. Fields are matched by name, so renaming a field
     * without adding an annotation leaves it null after parsing.
     */
    static class WithdrawalResult {

        private ExtenddataBean extenddata;
        private String retcode;
        private List<?> tabledata;
        private List<?> textdata;

        public ExtenddataBean getExtenddata() {
            return extenddata;
        }

        public void setExtenddata(ExtenddataBean extenddata) {
            this.extenddata = extenddata;
        }

        public String getRetcode() {
            return retcode;
        }

        public void setRetcode(String retcode) {
            this.retcode = retcode;
        }

        public List<?> getTabledata() {
            return tabledata;
        }

        public void setTabledata(List<?> tabledata) {
            this.tabledata = tabledata;
        }

        public List<?> getTextdata() {
            return textdata;
        }

        public void setTextdata(List<?> textdata) {
            this.textdata = textdata;
        }

        /**
         * Holds the reply's extenddata object. EXTEND and ANSTYPE keep their upper-case spelling
         * because Gson matches them to the JSON keys by name.
         */
        public static class ExtenddataBean {

            private String EXTEND;
            private String ANSTYPE;

            public String getANSTYPE() {
                return ANSTYPE;
            }

            public void setANSTYPE(String ANSTYPE) {
                this.ANSTYPE = ANSTYPE;
            }

            public String getEXTEND() {
                return EXTEND;
            }

            public void setEXTEND(String EXTEND) {
                this.EXTEND = EXTEND;
            }

        }
    }



    /**
     * Gson target for the hk_mod_ord reply. Its top level has the same shape as WithdrawalResult,
     * but its extenddata also carries _model, retcode and retmsg, which is why it is a separate
     * type.
     */
    static class ChangeOrderResult {


        private ExtenddataBean extenddata;
        private String retcode;
        private List<?> tabledata;
        private List<?> textdata;

        public ExtenddataBean getExtenddata() {
            return extenddata;
        }

        public void setExtenddata(ExtenddataBean extenddata) {
            this.extenddata = extenddata;
        }

        public String getRetcode() {
            return retcode;
        }

        public void setRetcode(String retcode) {
            this.retcode = retcode;
        }

        public List<?> getTabledata() {
            return tabledata;
        }

        public void setTabledata(List<?> tabledata) {
            this.tabledata = tabledata;
        }

        public List<?> getTextdata() {
            return textdata;
        }

        public void setTextdata(List<?> textdata) {
            this.textdata = textdata;
        }

        public static class ExtenddataBean {

            private String ANSTYPE;
            private String _model;
            private String EXTEND;
            private String retcode;
            private String retmsg;

            public String get_model() {
                return _model;
            }

            public void set_model(String _model) {
                this._model = _model;
            }

            public String getANSTYPE() {
                return ANSTYPE;
            }

            public void setANSTYPE(String ANSTYPE) {
                this.ANSTYPE = ANSTYPE;
            }

            public String getRetmsg() {
                return retmsg;
            }

            public void setRetmsg(String retmsg) {
                this.retmsg = retmsg;
            }

            public String getEXTEND() {
                return EXTEND;
            }

            public void setEXTEND(String EXTEND) {
                this.EXTEND = EXTEND;
            }

            public String getRetcode() {
                return retcode;
            }

            public void setRetcode(String retcode) {
                this.retcode = retcode;
            }
        }
    }

    /**
     * Reply type for jh_return, taken from the struct's body instead of being parsed in this
     * class. Its textdata is a single object with title and content, not a list as in the other
     * replies.
     */
    static class WtDialogResult {

        private ExtenddataBean extenddata;
        private TextdataBean textdata;
        private String retcode;
        private List<?> tabledata;
        /**
         * Not part of the reply: cancelOrderConfirm sets it to the row the request was built from,
         * and it stays null until then.
         */
        public ChangeWithdrawalOrder.TabledataBean.BodyBean order;

        public ExtenddataBean getExtenddata() {
            return extenddata;
        }

        public void setExtenddata(ExtenddataBean extenddata) {
            this.extenddata = extenddata;
        }

        public TextdataBean getTextdata() {
            return textdata;
        }

        public void setTextdata(TextdataBean textdata) {
            this.textdata = textdata;
        }

        public String getRetcode() {
            return retcode;
        }

        public void setRetcode(String retcode) {
            this.retcode = retcode;
        }

        public List<?> getTabledata() {
            return tabledata;
        }

        public void setTabledata(List<?> tabledata) {
            this.tabledata = tabledata;
        }

        public static class ExtenddataBean {

            private String EXTEND;
            private String ANSTYPE;

            public String getEXTEND() {
                return EXTEND;
            }

            public void setEXTEND(String EXTEND) {
                this.EXTEND = EXTEND;
            }

            public String getANSTYPE() {
                return ANSTYPE;
            }

            public void setANSTYPE(String ANSTYPE) {
                this.ANSTYPE = ANSTYPE;
            }
        }

        /**
         * A single object rather than a list, so Gson expects textdata in this reply to be a JSON
         * object; an array there would fail to parse into it.
         */
        public static class TextdataBean {

            private String _model;
            private String content;
            private String title;
            private String retcode;

            public String get_model() {
                return _model;
            }

            public void set_model(String _model) {
                this._model = _model;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getRetcode() {
                return retcode;
            }

            public void setRetcode(String retcode) {
                this.retcode = retcode;
            }
        }
    }
}
