/*
 * Fetches one list of channels from the items array of the reply and hands success and the list to
 * a TVListener. Unlike the other loaders, it has no start callback.
 */
package lantevik.online.live.asyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import lantevik.online.live.interfaces.TVListener;
import lantevik.online.live.item.ItemData;

public class LoadTV extends LoadBase {
    private final TVListener listener;
    private final ArrayList<ItemData> arrayList = new ArrayList<>();

    public LoadTV(TVListener listener, String request) {
        super(request);
        this.listener = listener;
    }

    /**
     * Shared with LoadHome, it turns each object into an ItemData and needs id, name, image and
     * url in each one, or it throws JSONException.
     */
    static ArrayList<ItemData> getChannels(JSONArray channels) throws JSONException {
        ArrayList<ItemData> arrayList = new ArrayList<>();
        for (int i = 0; i < channels.length(); i++) {
            JSONObject c = channels.getJSONObject(i);
            arrayList.add(new ItemData(c.getString("id"), c.getString("name"), c.getString("image"), c.getString("url")));
        }
        return arrayList;
    }

    @Override
    void read(JSONObject json) throws JSONException {
        arrayList.addAll(getChannels(json.getJSONArray("items")));
    }

    @Override
    protected void onPostExecute(String success) {
        listener.onEnd(success, arrayList);
    }
}
