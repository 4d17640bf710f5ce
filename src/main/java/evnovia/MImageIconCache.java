/*
 * Loads Swing icons from classpath resource names or URLs and caches them in two maps keyed by URL
 * string, one for plain icons and one for grayed copies made by GrayFilter. A ConcurrentHashMap is
 * loaded by name when MParameters.IS_JAVA15_MIN is set; otherwise a plain HashMap is used. When a
 * map holds more than 150 entries it is emptied completely before the next lookup.
 */
package evnovia;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.GrayFilter;
import javax.swing.ImageIcon;

@SuppressWarnings("unchecked")
public final class MImageIconCache {

  private static final Map CACHE;
  private static final Map GRAY_CACHE;

  static {
    try {
      // Any reflection failure is rethrown as a RuntimeException, so the class fails to
      // initialize.
      CACHE = MParameters.IS_JAVA15_MIN ? (Map)Class.forName("java.util.concurrent.ConcurrentHashMap").newInstance() : new HashMap();
      GRAY_CACHE = MParameters.IS_JAVA15_MIN ? (Map)Class.forName("java.util.concurrent.ConcurrentHashMap").newInstance() : new HashMap();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  private MImageIconCache() {
  }

  public static ImageIcon getGrayImageIcon(String name) {
    URL url;

    if (name == null) {
      return null;
    }

    // Class.getResource resolves relative names against the evnovia package, and names with a
    // leading "/" from the classpath root.
    url = MImageIconCache.class.getResource(name);

    if (url != null) {
      return getGrayImageIcon(url);
    }

    return null;
  }

  public static ImageIcon getGrayImageIcon(URL url) {
    ImageIcon image;

    if (url == null) {
      return null;
    }

    // No entry is evicted singly: once the map reaches 151 entries the whole map is dropped, and
    // later icons are loaded again.
    if (GRAY_CACHE.size() > 150) {
      GRAY_CACHE.clear();
    }

    image = (ImageIcon)GRAY_CACHE.get(url.toString());

    if (image == null) {
      image = new ImageIcon(url);
      // The icon is loaded in full first, then replaced by a grayed copy of its image; only the
      // gray copy is cached here.
      image = new ImageIcon(GrayFilter.createDisabledImage(image.getImage()));

      synchronized (GRAY_CACHE) {
        GRAY_CACHE.put(url.toString(), image);
      }
    }

    return image;
  }

  public static ImageIcon getImageIcon(String name) {
    URL url;

    if (name == null) {
      return null;
    }

    url = MImageIconCache.class.getResource(name);

    if (url != null) {
      return getImageIcon(url);
    }

    return null;
  }

  public static ImageIcon getImageIcon(URL url) {
    ImageIcon image;

    if (url == null) {
      return null;
    }

    // Works like the gray cache: the map is emptied once it holds more than 150 entries.
    if (CACHE.size() > 150) {
      CACHE.clear();
    }

    image = (ImageIcon)CACHE.get(url.toString());

    if (image == null) {
      image = new ImageIcon(url);

      synchronized (CACHE) {
        CACHE.put(url.toString(), image);
      }
    }

    return image;
  }
}
