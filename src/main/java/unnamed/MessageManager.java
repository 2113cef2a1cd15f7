package unnamed;

/**
 * 消息管理: the message manager a BaseFunctionModule holds; no code calls a member of it.
 */
public class MessageManager {
}
