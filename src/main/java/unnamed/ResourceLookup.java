/*
 * Maps an int to a label using two parallel resource arrays, returning the name at the position of
 * the matching value.
 */
package unnamed;

import android.content.res.Resources;

import com.evtanix.plat.android.HexinApplication;

/**
 * 根据值在整型数组中的位置，找到字符串数组中对应的字符串；找不到时取第一个
 */
public class ResourceLookup 
{
    public static String lookupString( int targetVal, int nameResId, int valueResId )
    {
        // A zero value or zero resource id gives an empty string before any resource is loaded.
        if ( targetVal == 0 || nameResId == 0 || valueResId == 0 )
        {
            return "";
        }
        HexinApplication app = HexinApplication.getInstance();
        Resources res = app.getResources();
        String[] navListTxt = res.getStringArray(nameResId);
        int[] navListView = res.getIntArray(valueResId);
        
        // Arrays of different lengths also give an empty string.
        if ( navListTxt.length != navListView.length )
        {
            return "";
        }
        // Example: values {3, 7, 9} with names {A, B, C} and target 7 give B; target 5 leaves idx
        // 0 and gives A.
        int idx = 0;
        for (int i = 0, cnt = navListView.length; i < cnt; ++i )
        {
            if (navListView[i] == targetVal)
            {
                idx = i;
                break;
            }
        }
        return navListTxt[idx];
        
    }
}
