/*
 * Builds a request parameter tagged reqctrl=<key>. With ctrlFlag off it uses the base layout.
 * Otherwise it emits the child parameter's text first, then the ctrl and extra lines, and puts the
 * tag line last.
 */
package unnamed;

public class CtrlRequestParam extends RequestParam {
	
    protected static String typeName = "reqctrl";
    private boolean ctrlFlag = false;
    private RequestParam childParam;

    public CtrlRequestParam(String simpleReqKey) {
        super(typeName, simpleReqKey);
    }
    
    @Override
    public String build() {
        if (!ctrlFlag){
            return super.build();
        }else {
            // The buffer is shared by every build call on this object, so it is emptied before the
            // new text is written.
            buffer.setLength(0);
            buffer.append(childParam != null ? (childParam.build() + "\n") : "");// 原有的参数
            appendCtrls();
            appendExtraParams();
            buffer.append(keyValue());
            return buffer.toString();
        }
    }
}
