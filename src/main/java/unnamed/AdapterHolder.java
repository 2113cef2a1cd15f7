/*
 * Keeps three table structures in public static fields, so any class can read or replace them.
 */
package unnamed;

import com.evtanix.android.view.adapter.MTableAdapter;

public class AdapterHolder {
    public static MTableAdapter.TableStruct primaryAdapter;
    public static MTableAdapter.TableStruct secondaryAdapter;
    public static MTableAdapter.TableStruct tertiaryAdapter;
}
