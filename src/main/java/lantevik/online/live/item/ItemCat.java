/*
 * Immutable category holding its id, display name and image, filled from a category reply and
 * shown by AdapterCat.
 */
package lantevik.online.live.item;

public class ItemCat {
    private final String cid, cat_name, image;

    public ItemCat(String cid, String cat_name, String image) {
        this.cid = cid;
        this.cat_name = cat_name;
        this.image = image;
    }

    public String getCid() {
        return cid;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getImage() {
        return image;
    }
}
