/*
 * Starts the next screen from a given activity, carrying what that screen needs as intent extras.
 */
package lantevik.online.live.utils;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import lantevik.online.live.activity.DetailsActivity;
import lantevik.online.live.activity.SearchActivity;
import lantevik.online.live.item.ItemData;

public class NavigationUtil {

    public static void TVDetailsActivity(Activity activity, int position, ArrayList<ItemData> arrayList) {
        Intent intent = new Intent(activity, DetailsActivity.class);
        // Sends the element itself, so position must be a valid index into arrayList; putExtra
        // accepts it only because ItemData is Serializable or Parcelable.
        intent.putExtra("item", arrayList.get(position));
        activity.startActivity(intent);
    }

    public static void CatIDActivity(Activity activity, String cid, String name) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("name", name);
        activity.startActivity(intent);
    }
}
