package res;

import com.fendarix.x.shoppinglist.R;

/**
 * Resource-name wrapper: the names the code uses for XML resources, each pointing at R.xml.
 */
public final class XmlResources {
    public static final int settings = R.xml.settings;

    private XmlResources() {
    }
}
