/*
 * Factory base for jumping to a web page by route key: type 1 gives `HSWebPageOperation`, and
 * every other type gives null.
 */
package com.evtanix.android.weituo.gotoweituo;

/**
 * 跳转到网页功能的抽象类
 *
 */
public abstract class AbsWebPageOperation {
    
    /**
     * 获取网页操作的实现类
     * 
     * @param type 为1时返回HSWebPageOperation，其余返回null
     */
    public static AbsWebPageOperation createAbWebPageOperation(int type) {        
        switch (type) {
            case 1:
                return new HSWebPageOperation();
            default:
                return null;
        }
    }
    
    /**
     * 跳转到网页（必须子类来实现跳转到网页）
     * @param internal 内部路由标识
     */
    public abstract boolean  gotoWebPage(String internal);

}
