package unnamed;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.evtanix.plat.android.HexinApplication;

/**
 * BitmapBlur done with the platform's intrinsic Gaussian blur. The original is left unchanged and a
 * new bitmap of the same size is returned. The intrinsic takes radii in (0, 25], so the radius is
 * held to that range.
 */
class RenderScriptBlur implements BitmapBlur {

	@Override
	public Bitmap blur(Bitmap original, float radius) {
		Bitmap source = original.getConfig() == Bitmap.Config.ARGB_8888
				? original : original.copy(Bitmap.Config.ARGB_8888, false);
		Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		RenderScript rs = RenderScript.create(HexinApplication.getHxApplication());
		try {
			Allocation in = Allocation.createFromBitmap(rs, source);
			Allocation out = Allocation.createFromBitmap(rs, output);
			ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
			script.setRadius(Math.max(0.1f, Math.min(25f, radius)));
			script.setInput(in);
			script.forEach(out);
			out.copyTo(output);
			in.destroy();
			out.destroy();
			script.destroy();
		} finally {
			rs.destroy();
		}
		return output;
	}
}
