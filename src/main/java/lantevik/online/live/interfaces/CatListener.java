/*
 * Callbacks around a category load: onStart before it, and onEnd with the results after.
 */
package lantevik.online.live.interfaces;

import java.util.ArrayList;

import lantevik.online.live.item.ItemCat;

public interface CatListener {
    void onStart();

    void onEnd(String success, String verifyStatus, String message, ArrayList<ItemCat> arrayList);
}
