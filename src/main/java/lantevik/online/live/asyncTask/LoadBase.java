package lantevik.online.live.asyncTask;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import lantevik.online.live.methods.Methods;

/** Sends one request to the API server in the background; a failed request reads as success "0". */
abstract class LoadBase extends AsyncTask<String, String, String> {
    private final String request;

    LoadBase(String request) {
        this.request = request;
    }

    abstract void read(JSONObject json) throws JSONException;

    @Override
    protected String doInBackground(String... strings) {
        try {
            JSONObject json = Methods.callAPI(request);
            read(json);
            return json.getString("success");
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }
}
