/*
 * Shows a two-column grid of categories loaded from the server one page at a time, with null
 * entries placed in the list as native-ad slots. onCreateView builds the views and passes a
 * callback that calls getData to a Lantevik instance, then starts loading with
 * lantevik.loadData(""). getData runs a LoadCat task. Its onEnd either appends the page, advances
 * page_cat and calls setAdapter, or records an error message for setEmpty. isScroll_cat decides
 * whether setAdapter builds a new adapter or refreshes the existing one, and isOver_cat stops
 * requests for further pages.
 */
package lantevik.online.live.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import lk.lantevik.androidsdk.Lantevik;

import lantevik.online.live.R;
import lantevik.online.live.adapter.AdapterCat;
import lantevik.online.live.asyncTask.LoadCat;
import lantevik.online.live.interfaces.CatListener;
import lantevik.online.live.item.ItemCat;
import lantevik.online.live.methods.Methods;
import lantevik.online.live.sharedPref.Setting;
import lantevik.online.live.utils.EndlessRecyclerViewScrollListener;
import lantevik.online.live.utils.NavigationUtil;

public class FragmentCategory extends Fragment {

    private RecyclerView rv_cat;
    /**
     * Static, so it is shared by every FragmentCategory instance and outlives a single view. The
     * span lookup, the load-more listener and onDestroy all read this field.
     */
    public static AdapterCat adapter_cat;
    private ArrayList<ItemCat> arrayList_cat;
    private ProgressBar pb_cat;
    private GridLayoutManager grid_cat;
    private Lantevik lantevik;
    private FragmentManager fm;
    Methods methods;
    private FrameLayout frameLayout_cat;
    private String error_msg_cat;
    private FloatingActionButton fab_cat;
    /**
     * isScroll_cat becomes true on the first load-more and stays true. isOver_cat becomes true
     * once a page comes back empty.
     */
    private Boolean isScroll_cat = false, isOver_cat = false;
    /**
     * Sent with each cat_list request and advanced only after a non-empty page, so a failed or
     * empty response asks for the same page next time.
     */
    private int page_cat = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category, container, false);
        setHasOptionsMenu(true);

        fm = getFragmentManager();
        lantevik = new Lantevik(getActivity());
        methods = new Methods(getActivity());
        // The callback indexes arrayList_cat with the position it receives. This lines up with
        // adapter positions because AdapterCat is built on this same list, null ad slots included.
        methods = new Methods(getActivity(), (position, type) -> {
            ItemCat itemCat = arrayList_cat.get(position);
            NavigationUtil.CatIDActivity(getActivity(), itemCat.getCid(), itemCat.getCat_name());
        });
        // The retry button in setEmpty also goes through this instance, so getData is reached from
        // both the first load and a retry.
        lantevik = new Lantevik(getActivity(), value -> getData());

        arrayList_cat = new ArrayList<>();
        frameLayout_cat = rootView.findViewById(R.id.fl_empty_cat);
        fab_cat = rootView.findViewById(R.id.fab_cat);
        pb_cat = rootView.findViewById(R.id.pb_cat);

        rv_cat = rootView.findViewById(R.id.tv_cat);
        rv_cat.setHasFixedSize(true);
        grid_cat = new GridLayoutManager(getActivity(), 2);
        grid_cat.setSpanCount(2);
        grid_cat.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Ad rows (view type 1000 or above) and the header fill the whole row. Each
                // category takes one of the two columns: an ad position returns 2 and a category
                // returns 1.
                return (adapter_cat.getItemViewType(position) >= 1000 || adapter_cat.isHeader(position)) ?
                        grid_cat.getSpanCount() : 1;
            }
        });
        rv_cat.setLayoutManager(grid_cat);
        // The page argument is not consulted here; the request page always comes from page_cat.
        rv_cat.addOnScrollListener(new EndlessRecyclerViewScrollListener(grid_cat) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (getActivity() != null) {
                    if (!isOver_cat) {
                        // Posted with zero delay, so getData runs on a later turn of the main loop
                        // rather than inside the scroll callback. Setting isScroll_cat first makes
                        // setAdapter call notifyDataSetChanged on the existing adapter instead of
                        // replacing it.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                isScroll_cat = true;
                                getData();
                            }
                        }, 0);
                    } else {
                        // When no more pages exist, hides the adapter's header.
                        adapter_cat.hideHeader();
                    }
                }
            }
        });

        rv_cat.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int pastVisibleItems = grid_cat.findFirstVisibleItemPosition();
                // The button appears once the first visible position is past 6, that is, from the
                // eighth item on.
                if (pastVisibleItems > 6) {
                    fab_cat.show();
                } else {
                    fab_cat.hide();
                }
            }
        });

        fab_cat.setOnClickListener(view -> rv_cat.smoothScrollToPosition(0));

        lantevik.loadData("");

        return rootView;
    }

    /**
     * When the network is unavailable, no request is made. The internet error message is stored
     * and the empty view is shown instead.
     */
    private void getData() {
        if (methods.isNetworkAvailable()) {
            LoadCat loadCat = new LoadCat(new CatListener() {
                @Override
                public void onStart() {
                    // The spinner shows only when the list is still empty, so a load-more request
                    // does not cover rows already on screen.
                    if (arrayList_cat.size() == 0) {
                        pb_cat.setVisibility(View.VISIBLE);
                    }
                }

                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void onEnd(String success, String verifyStatus, String message, ArrayList<ItemCat> arrayList) {
                    // Results that arrive after the fragment has detached are dropped.
                    if (getActivity() != null) {
                        if (success.equals("1")) {
                            if (!verifyStatus.equals("-1")) {
                                // An empty page marks the end of the data. The hideHeader call is
                                // wrapped in a try so that a failure there still lets the empty
                                // state be shown.
                                if (arrayList.size() == 0) {
                                    isOver_cat = true;
                                    try {
                                        adapter_cat.hideHeader();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    error_msg_cat = getString(R.string.not_data);
                                    // If earlier pages were loaded, the list is not empty, so
                                    // setEmpty keeps the grid visible rather than showing the
                                    // no-data view.
                                    setEmpty();
                                } else {
                                    for (int i = 0; i < arrayList.size(); i++) {
                                        arrayList_cat.add(arrayList.get(i));
                                        if (Setting.isNativeAd) {
                                            // lastIndexOf returns -1 when there are no ad slots
                                            // yet, so lastAd equals the list size. Example with
                                            // nativeAdShow 4: after the fourth category, size is
                                            // 4, lastAd is 4, and a null goes in at index 4. After
                                            // the eighth category, size is 9, the last null is at
                                            // 4, lastAd is 4, and another null is added. No slot
                                            // is ever added after the final item of a page.
                                            int lastIndex = arrayList_cat.lastIndexOf(null);
                                            int lastAd = arrayList_cat.size() - (lastIndex + 1);
                                            if (lastAd % Setting.nativeAdShow == 0 && arrayList.size() - 1 != i) {
                                                arrayList_cat.add(null);
                                            }
                                        }
                                    }
                                    page_cat = page_cat + 1;

                                    pb_cat.setVisibility(View.INVISIBLE);
                                    setAdapter();
                                }
                            } else {
                                // A verifyStatus of "-1" shows the verification dialog with the
                                // server's message and adds nothing to the list.
                                methods.getVerifyDialog(getString(R.string.error_unauth_access), message);
                            }
                        } else {
                            error_msg_cat = getString(R.string.server_no_conn);
                            setEmpty();
                        }
                    }
                }
            }, methods.getAPIRequest("cat_list", page_cat, "", "", "","", "", "", "", "", "", "",""));
            loadCat.execute();
        } else {
            error_msg_cat = getString(R.string.internet_not_connected);
            setEmpty();
        }
    }

    /**
     * The first load creates the adapter, with item clicks passed to methods.showInter with an
     * empty type. Every later page only notifies that adapter, because the list it holds has
     * already grown in place.
     */
    public void setAdapter() {
        if (!isScroll_cat) {
            adapter_cat = new AdapterCat(getActivity(), arrayList_cat, (ItemCat obj, int pos) -> methods.showInter(pos, ""));
            rv_cat.setAdapter(adapter_cat);

            setEmpty();
        } else {
            adapter_cat.notifyDataSetChanged();
        }
    }

    /**
     * Only reached with an empty list after error_msg_cat has been set. The layout is chosen by
     * comparing the message with string resources, and any other text falls back to the no-data
     * layout and message.
     */
    private void setEmpty() {
        if (arrayList_cat.size() > 0) {
            rv_cat.setVisibility(View.VISIBLE);

            pb_cat.setVisibility(View.INVISIBLE);
            frameLayout_cat.setVisibility(View.GONE);
        } else {
            pb_cat.setVisibility(View.INVISIBLE);
            rv_cat.setVisibility(View.GONE);
            frameLayout_cat.setVisibility(View.VISIBLE);
            // Clearing first stops repeated errors from stacking one error view on top of another.
            frameLayout_cat.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View myView;
            if (error_msg_cat.equals(getString(R.string.not_data))){
                myView = inflater.inflate(R.layout.layout_err_nodata, null);
            } else if (error_msg_cat.equals(getString(R.string.internet_not_connected))) {
                myView = inflater.inflate(R.layout.layout_err_internet, null);
            } else if (error_msg_cat.equals(getString(R.string.server_no_conn))) {
                myView = inflater.inflate(R.layout.layout_err_server, null);
            } else {
                error_msg_cat = getString(R.string.not_data);
                myView = inflater.inflate(R.layout.layout_err_nodata, null);
            }
            TextView tv = myView.findViewById(R.id.tv_empty_msg);
            tv.setText(error_msg_cat);
            myView.findViewById(R.id.btn_empty_try).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    frameLayout_cat.setVisibility(View.GONE);
                    // Retry hides the error frame and restarts through lantevik.loadData, the same
                    // path as the first load.
                    lantevik.loadData("");
                }
            });
            frameLayout_cat.addView(myView);
        }
    }

    @Override
    public void onDestroy() {
        if(adapter_cat != null){
            // The adapter is static, so its native ads are destroyed here; otherwise they would
            // stay attached after the fragment goes away.
            adapter_cat.destroyNativeAds();
        }
        super.onDestroy();
    }

}
