/*
 * Opens a content Uri read-only through the ContentResolver and hands the base fetcher the
 * resulting ParcelFileDescriptor. close later receives that descriptor back to close it.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class ContentUriDescriptorLoader extends LocalUriFetcher {

	@Override
	protected void close(Object data) throws IOException {
		// The cast assumes data came from openData; any other type throws ClassCastException.
		closeDescriptor((ParcelFileDescriptor) data);
	}

	@Override
	protected Object openData(Uri uri, ContentResolver contentResolver) throws FileNotFoundException {
		return openDescriptor(uri, contentResolver);
	}

	public ContentUriDescriptorLoader(Context context, Uri uri) {
		super(context, uri);
	}

	protected ParcelFileDescriptor openDescriptor(Uri uri, ContentResolver contentResolver) throws FileNotFoundException {
		// Mode "r" opens the Uri read-only. A Uri with no backing file raises
		// FileNotFoundException to the caller, and the offset and length of the
		// AssetFileDescriptor are not kept.
		return contentResolver.openAssetFileDescriptor(uri, "r").getParcelFileDescriptor();
	}

	protected void closeDescriptor(ParcelFileDescriptor data) throws IOException {
		data.close();
	}

}
