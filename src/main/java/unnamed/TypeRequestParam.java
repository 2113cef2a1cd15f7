/*
 * Request parameter tagged reqtype=<key>. With typeFlag off it builds like the base class;
 * otherwise it writes only the type=key line.
 */
package unnamed;

public class TypeRequestParam extends RequestParam {
    protected static String typeName = "reqtype";
    private boolean typeFlag = false;
    
    public TypeRequestParam(String simpleReqKey) {
        super(typeName, simpleReqKey);
    }
      
    @Override
    public String build() {
        if (!typeFlag){
            return super.build();
        }else {
            return keyValue();
        }
    }
}
