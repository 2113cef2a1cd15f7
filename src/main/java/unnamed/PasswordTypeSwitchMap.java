/*
 * Static table mapping each PasswordType ordinal to a fixed case number: TEXT 1, TEXTVISIBLE 2,
 * TEXTWEB 3. The array has one slot per constant, and any other constant keeps 0.
 */
package unnamed;

import com.evtanix.android.view.passwordview.PasswordType;

public class PasswordTypeSwitchMap {

    static
    {
        $SwitchMap$com$hexin$android$view$passwordview$PasswordType
                = new int[PasswordType.values().length];
        // Each assignment has its own try, so a constant missing at run time raises
        // NoSuchFieldError, leaves its slot 0, and does not stop the rest.
        try
        {
            PasswordTypeSwitchMap.$SwitchMap$com$hexin$android$view$passwordview$PasswordType[PasswordType.TEXT.ordinal()]
            = 1;
        }
        catch (NoSuchFieldError e) {
        }
        try
        {
            PasswordTypeSwitchMap.$SwitchMap$com$hexin$android$view$passwordview$PasswordType[PasswordType.TEXTVISIBLE.ordinal()]
            = 2;
        }
        catch (NoSuchFieldError e) {
        }
        try
        {
            PasswordTypeSwitchMap.$SwitchMap$com$hexin$android$view$passwordview$PasswordType[PasswordType.TEXTWEB.ordinal()]
            = 3;
        }
        catch (NoSuchFieldError e) {
        }
    }

    public static final int[] $SwitchMap$com$hexin$android$view$passwordview$PasswordType;
}
