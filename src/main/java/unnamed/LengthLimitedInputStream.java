package unnamed;

import PrineVo.AjaxEngine;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * Keeps the engine alongside the declared length. Only the length is used by this class.
 */
public class LengthLimitedInputStream extends DataInputStream {

	final AjaxEngine engine;
	private final long length;

	public LengthLimitedInputStream(AjaxEngine ajaxengine,
			InputStream in, long length) {
		super(in);
		this.engine = ajaxengine;
		this.length = length;
	}

	// reports the length given at construction, not the bytes left in the stream
	@Override
	public int available() {
		return (int) this.length;
	}
}
