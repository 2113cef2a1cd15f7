package unnamed;

/**
 * Static slots shared across the process; they start as null and keep a value until it is
 * overwritten.
 */
public class AdapterHolder {
    public static BaseTableAdapter.TableRowSet primaryAdapter;
    public static BaseTableAdapter.TableRowSet secondaryAdapter;
    public static BaseTableAdapter.TableRowSet tertiaryAdapter;
}
