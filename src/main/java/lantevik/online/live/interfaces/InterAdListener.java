/*
 * Receives the position and type once showInter's ad is done.
 */
package lantevik.online.live.interfaces;

public interface InterAdListener {
    void onClick(int position, String type);
}
