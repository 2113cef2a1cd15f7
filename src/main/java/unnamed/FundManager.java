package unnamed;

/**
 * 资金管理: the fund manager a BaseFunctionModule holds; no code calls a member of it.
 */
public class FundManager {
}
