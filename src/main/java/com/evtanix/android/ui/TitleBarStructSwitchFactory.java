/*
 * Looks up the display title for an integer value by finding the value's position in one integer
 * array resource and returning the string at that position in a parallel string array resource.
 */
package com.evtanix.android.ui;

import android.content.res.Resources;

import com.evtanix.plat.android.HexinApplication;

/*
 *
 * 结构式-[字符串，资源id]转换
 * 
 * **/
public class TitleBarStructSwitchFactory {
    private static final String NonString = "";
    
    public static String getTitle(int value,int resTitleId,int resValueId){
        // A zero value or a zero resource id returns the empty string without touching resources.
        if(value==0||resTitleId==0||resValueId==0){
            return NonString;
        }
        Resources res = HexinApplication.getHxApplication().getResources(); 
        String[] TitleArray = res.getStringArray(resTitleId);
        int[] ValueArray = res.getIntArray(resValueId);
        if(TitleArray.length!=ValueArray.length)
            return NonString;
        int length = ValueArray.length;
        int index = 0;
        // A value not present in the array leaves index at 0. For example, looking up 7 in {3,5}
        // returns the first title.
        for(int i=0;i<length;i++){
            if(ValueArray[i]==value){
                
                index = i;
                break;
            }
        }
        String title = TitleArray[index];
        return title;
        
    }
    
}
