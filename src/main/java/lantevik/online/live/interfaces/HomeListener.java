/*
 * Callbacks around the home load: onStart before it, and onEnd with success, the banners and the
 * favourite, latest and most-viewed lists.
 */
package lantevik.online.live.interfaces;

import java.util.ArrayList;

import lantevik.online.live.item.ItemData;
import lantevik.online.live.item.ItemHomeBanner;

public interface HomeListener {
    void onStart();

    void onEnd(String success, ArrayList<ItemHomeBanner> itemHomeBanners, ArrayList<ItemData> itemFav, ArrayList<ItemData> itemLat, ArrayList<ItemData> itemMost);
}
