package unnamed;

import java.io.InputStream;

/**
 * Parses a news reply or cache file, an XML document, into its XmlNode; null when the stream is
 * no readable XML.
 */
public class NewsParser {

    public XmlNode parse(InputStream in) {
        return MessageParser.parse(null, in);
    }
}
