package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Decoded images kept by name, so each file is read once. A name in a folder is kept as
 * "folder/name"; release takes the full key or the bare name.
 */
public final class ImageCache {
    private static Hashtable images = new Hashtable();

    /**
     * Loads "/folder/name.png" on the first call and returns the kept image after that. A file
     * that is missing or unreadable returns null and is not kept.
     */
    public static ImageSource getImage(String folder, String name) {
        String key = folder == null ? name : folder + "/" + name;
        ImageSource image = (ImageSource)images.get(key);
        if (image == null) {
            image = GameUi.loadImage(folder, name);
            if (image != null) {
                images.put(key, image);
            }
        }
        return image;
    }

    public static ImageSource getImage(String folder, int name) {
        return getImage(folder, String.valueOf(name));
    }

    /**
     * Drops the image kept under key, or under any folder with key as its name. Unknown keys are
     * ignored.
     */
    public static void releaseImage(String key) {
        images.remove(key);
        Vector found = new Vector();
        Enumeration keys = images.keys();
        while (keys.hasMoreElements()) {
            String name = (String)keys.nextElement();
            if (name.endsWith("/" + key)) {
                found.addElement(name);
            }
        }
        for (int i = 0; i < found.size(); i++) {
            images.remove(found.elementAt(i));
        }
    }

    public static void releaseAll() {
        images.clear();
    }
}
