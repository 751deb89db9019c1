/*
 * Fetches the home screen's data in one request through LoadBase: the banners, then the favourite,
 * latest and most_view channel lists parsed with LoadTV.getChannels. HomeListener gets onStart
 * before the request and success with all four lists in onEnd.
 */
package lantevik.online.live.asyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import lantevik.online.live.interfaces.HomeListener;
import lantevik.online.live.item.ItemData;
import lantevik.online.live.item.ItemHomeBanner;

public class LoadHome extends LoadBase {
    private final HomeListener homeListener;
    private final ArrayList<ItemHomeBanner> arrayListBanner = new ArrayList<>();
    private final ArrayList<ItemData> arrayListFav = new ArrayList<>(), arrayListLat = new ArrayList<>(), arrayListMost = new ArrayList<>();

    public LoadHome(HomeListener homeListener, String request) {
        super(request);
        this.homeListener = homeListener;
    }

    @Override
    void read(JSONObject json) throws JSONException {
        // Keys are read in this order, and a missing key stops the parse, so the later lists stay
        // empty and success becomes "0".
        JSONArray banners = json.getJSONArray("banners");
        for (int i = 0; i < banners.length(); i++) {
            // Each banner needs a title and an image.
            arrayListBanner.add(new ItemHomeBanner(banners.getJSONObject(i).getString("title"), banners.getJSONObject(i).getString("image")));
        }
        arrayListFav.addAll(LoadTV.getChannels(json.getJSONArray("favourite")));
        arrayListLat.addAll(LoadTV.getChannels(json.getJSONArray("latest")));
        arrayListMost.addAll(LoadTV.getChannels(json.getJSONArray("most_view")));
    }

    @Override
    protected void onPreExecute() {
        homeListener.onStart();
    }

    @Override
    protected void onPostExecute(String success) {
        homeListener.onEnd(success, arrayListBanner, arrayListFav, arrayListLat, arrayListMost);
    }
}
