/*
 * Reads the whole reply into memory first, so the same bytes can be parsed and also written to the
 * cache file.
 */
package unnamed;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A NewsParser that also keeps each readable reply in the app's file fileName, the copy a list
 * shows before its next answer arrives (NewsRdywLoader).
 */
public class CachedNewsParser extends NewsParser {

    private final Context context;
    private final boolean saveCache;
    private final String fileName;

    public CachedNewsParser(Context context, boolean saveCache, String fileName) {
        this.context = context;
        this.saveCache = saveCache;
        this.fileName = fileName;
    }

    @Override
    public XmlNode parse(InputStream in) {
        if (in == null) {
            return null;
        }
        byte[] data;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            data = out.toByteArray();
        } catch (IOException e) {
            LogUtils.logError("CachedNewsParser", "read fail: " + e.getMessage());
            return null;
        }
        XmlNode node = super.parse(new ByteArrayInputStream(data));
        // An unparsable reply (null node) is not written, so the file keeps whatever it held
        // before.
        if (node != null && saveCache) {
            CryptoUtils.writeFile(context, data, fileName);
        }
        return node;
    }
}
