package TelneTia;

/**
 * One field of a request or answer: its name as written and its bytes.
 */
public class NameValue {
	public String Name;
	public byte[] Value;

	public NameValue(String name, byte[] value) {
		Name = name;
		Value = value != null ? value : new byte[0];
	}
}
