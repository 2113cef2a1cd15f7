/*
 * Wraps a CCModel created in the constructor and forwards requestCCList to it along with the
 * caller's callback. It also keeps its own callback through the BaseModel getter and setter.
 */
package com.evtanix.android.weituo.hkustrade.model;

public class PersonAssetsModel extends BaseModel{
    private CCModel ccModel;

    public PersonAssetsModel(){
        ccModel = new CCModel();
    }
    /**
     * Description 资产信息的请求
     */
    public void requestAccountType(int request_code){
        StringBuilder builder = new StringBuilder();
        builder.append("ctrlcount=1" + "\r\n");
        builder.append("ctrlid_0=36800" + "\r\n");
        builder.append("ctrlvalue_0=");
        // Codes 4, 3 and 10 pick HKD, USD and CNY as ctrlvalue_0; any other code leaves the value
        // empty, with no line break.
        if(request_code == 4){
            builder.append("HKD"+"\r\n");
        }else if(request_code == 3){
            builder.append("USD"+"\r\n");
        }else if(request_code == 10){
            builder.append("CNY"+"\r\n");
        }

    }

    public String getRequestText() {
        return "" ;
    }

    @Override
    public ModelCallBack getCallBack() {
        return callBack;
    }

    @Override
    public void setCallBack(ModelCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * @Description: 调用持仓请求函数
     */
    public void requestCCList(ModelCallBack callBack){
        // The callback is set on the single shared CCModel before it requests, so each call
        // replaces the callback from any earlier one.
        this.ccModel.setCallBack(callBack);
        ccModel.request();
    }

    public void request() {

    }
}
