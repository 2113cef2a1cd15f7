/*
 * Opens an asset through the AssetManager and hands the base loader its ParcelFileDescriptor. The
 * base loader later passes that object back to closeAsset to be closed.
 */
package unnamed;

import android.content.res.AssetManager;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public class AssetParcelDescriptorLoader extends AssetPathLoader {

	public AssetParcelDescriptorLoader(AssetManager assetManager, String path) {
		super(assetManager, path);
	}

	@Override
	protected Object loadFromAsset(AssetManager assetManager, String path) throws IOException {
		return openDescriptor(assetManager, path);
	}

	@Override
	protected void closeAsset(Object data) throws IOException {
		closeDescriptor((ParcelFileDescriptor) data);
	}

	protected ParcelFileDescriptor openDescriptor(AssetManager assetManager, String path) throws IOException {
		// openFd works only for assets stored uncompressed. Only the descriptor is returned; the
		// start offset and length held by the AssetFileDescriptor are not passed on.
		return assetManager.openFd(path).getParcelFileDescriptor();
	}
	
	protected void closeDescriptor(ParcelFileDescriptor data) throws IOException {
		data.close();
	}
	
}
