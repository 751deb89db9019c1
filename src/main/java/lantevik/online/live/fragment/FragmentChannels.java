/*
 * On each view creation it sends one page-1 request through LoadTV, hides the progress bar when
 * the answer arrives, and only then sets a HomeAdapter on the grid. Taps go through
 * Methods.showInter, whose listener opens the channel through NavigationUtil with the same list
 * the adapter shows.
 */
package lantevik.online.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import lantevik.online.live.R;
import lantevik.online.live.adapter.HomeAdapter;
import lantevik.online.live.asyncTask.LoadTV;
import lantevik.online.live.item.ItemData;
import lantevik.online.live.methods.Methods;
import lantevik.online.live.sharedPref.Setting;
import lantevik.online.live.utils.NavigationUtil;

/**
 * The list screen: the channels that one request answers, three to a row. Its arguments name the
 * request and the category or search text; FragmentLatest, FragmentMost and FragmentFavourite
 * name theirs in getMethod().
 */
public class FragmentChannels extends Fragment {

    public static FragmentChannels newInstance(String method, String cid, String text) {
        Bundle args = new Bundle();
        args.putString("method", method);
        args.putString("cid", cid);
        args.putString("text", text);
        FragmentChannels fragment = new FragmentChannels();
        fragment.setArguments(args);
        return fragment;
    }

    protected String getMethod() {
        // requireArguments throws when no arguments were set, and the subclasses override this
        // method, so they work without arguments.
        return requireArguments().getString("method");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_channels, container, false);
        RecyclerView rv = rootView.findViewById(R.id.rv_channels);
        rv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        ProgressBar pb = rootView.findViewById(R.id.pb_channels);
        TextView tvEmpty = rootView.findViewById(R.id.tv_empty_msg);
        // Shared by the click listener and the load callback, so the details screen gets the
        // loaded list.
        ArrayList<ItemData> arrayList = new ArrayList<>();
        Methods methods = new Methods(getActivity(), (position, type) ->
                NavigationUtil.TVDetailsActivity(getActivity(), position, arrayList));
        // Subclasses have no arguments, and an empty bundle turns cid and text into empty strings.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        new LoadTV((success, list) -> {
            pb.setVisibility(View.GONE);
            arrayList.addAll(list);
            // A failed request shows the no-connection text, a successful but empty answer shows
            // the no-data text, and the adapter is set in every case.
            if (!success.equals("1")) {
                tvEmpty.setText(R.string.server_no_conn);
            } else if (arrayList.isEmpty()) {
                tvEmpty.setText(R.string.not_data);
            }
            // A tap runs showInter first, so the details open only after the ad closes or fails.
            rv.setAdapter(new HomeAdapter(arrayList, (item, position) -> methods.showInter(position, "")));
        }, methods.getAPIRequest(getMethod(), 1, args.getString("cid", ""), args.getString("text", ""),
                "", "", "", "", "", "", Setting.itemUser.getId(), "", "")).execute();
        return rootView;
    }
}
