/*
 * Immutable channel holding its id, name, image and stream url. It is Serializable so
 * DetailsActivity can receive it as an intent extra, and DBHelper stores it keyed by id.
 */
package lantevik.online.live.item;

import java.io.Serializable;

public class ItemData implements Serializable {
    private final String id, name, image, url;

    public ItemData(String id, String name, String image, String url) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
