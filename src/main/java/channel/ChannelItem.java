/*
 * Mutable holder for a channel's title, stream url and thumbnail. Each field stays null until its
 * setter runs, and ChannelAdapter reads the title and thumbnail.
 */
package channel;

public class ChannelItem {
    private String title;
    private String url;
    private String thumbnail;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
