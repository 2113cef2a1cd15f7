package unnamed;

/**
 * The HK data manager a BaseFunctionModule holds; no code calls a member of it.
 */
public class HkDataManager {
}
