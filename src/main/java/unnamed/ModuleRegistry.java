package unnamed;

/**
 * The module registry a BaseFunctionModule holds; no code calls a member of it.
 */
public class ModuleRegistry {
}
