/*
 * Fetches categories in the background through LoadBase: read collects verifyStatus, message and
 * one ItemCat per entry of items. CatListener gets onStart before the request and onEnd with all
 * of it on the UI thread.
 */
package lantevik.online.live.asyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import lantevik.online.live.interfaces.CatListener;
import lantevik.online.live.item.ItemCat;

public class LoadCat extends LoadBase {
    private final CatListener catListener;
    private final ArrayList<ItemCat> arrayList = new ArrayList<>();
    /**
     * These stay empty strings when the request fails before read sets them.
     */
    private String verifyStatus = "", message = "";

    public LoadCat(CatListener catListener, String request) {
        super(request);
        this.catListener = catListener;
    }

    @Override
    void read(JSONObject json) throws JSONException {
        verifyStatus = json.getString("verifyStatus");
        message = json.getString("message");
        JSONArray items = json.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject c = items.getJSONObject(i);
            // Each entry needs cid, name and image. A missing key stops the reading but keeps the
            // entries added so far, and the success passed on is "0".
            arrayList.add(new ItemCat(c.getString("cid"), c.getString("name"), c.getString("image")));
        }
    }

    @Override
    protected void onPreExecute() {
        catListener.onStart();
    }

    @Override
    protected void onPostExecute(String success) {
        catListener.onEnd(success, verifyStatus, message, arrayList);
    }
}
