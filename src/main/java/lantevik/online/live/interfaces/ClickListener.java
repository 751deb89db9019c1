/*
 * Tap callback carrying the tapped item and its adapter position.
 */
package lantevik.online.live.interfaces;

public interface ClickListener<T> {
    void onClick(T item, int position);
}
