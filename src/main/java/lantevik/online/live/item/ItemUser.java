/*
 * Holds a user's id, and Setting keeps the current one.
 */
package lantevik.online.live.item;

public class ItemUser {
    private final String id;

    public ItemUser(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
