/*
 * Immutable home banner with a title and an image, shown by HomePagerAdapter.
 */
package lantevik.online.live.item;

public class ItemHomeBanner {
    private final String title, image;

    public ItemHomeBanner(String title, String image) {
        this.title = title;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
