/*
 * Receives a channel load's success flag and its channels.
 */
package lantevik.online.live.interfaces;

import java.util.ArrayList;

import lantevik.online.live.item.ItemData;

public interface TVListener {
    void onEnd(String success, ArrayList<ItemData> arrayList);
}
