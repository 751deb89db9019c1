/*
 * Builds the home screen: a search box, a banner carousel, and horizontal rows for three
 * server-supplied lists plus recently viewed items from a local database. onCreateView binds the
 * views and calls loadHome. The LoadHome task's onEnd fills the lists, and setAdapter gives each
 * non-empty row an adapter and hides each empty section. Rows pass a type tag ("fav", "lat",
 * "most", "rec") to methods.showInter, and the same tags pick the list in the callback given to
 * Methods, which opens the details screen. Header icons push the Favourite, Latest or Most Viewed
 * fragment over the current one and update the action-bar title and bottom navigation.
 */
package lantevik.online.live.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tiagosantos.enchantedviewpager.EnchantedViewPager;

import java.util.ArrayList;

import lantevik.online.live.DBHelper.DBHelper;
import lantevik.online.live.R;
import lantevik.online.live.activity.MainActivity;
import lantevik.online.live.activity.SearchActivity;
import lantevik.online.live.adapter.HomeAdapter;
import lantevik.online.live.adapter.HomePagerAdapter;
import lantevik.online.live.asyncTask.LoadHome;
import lantevik.online.live.interfaces.HomeListener;
import lantevik.online.live.item.ItemData;
import lantevik.online.live.item.ItemHomeBanner;
import lantevik.online.live.methods.Methods;
import lantevik.online.live.sharedPref.Setting;
import lantevik.online.live.utils.NavigationUtil;

public class FragmentHome extends Fragment {

    private RecyclerView rvFav, rvLat, rvMost, rvRec;
    /**
     * Each list backs one row. The lists are only ever appended to with addAll and never cleared,
     * so loading the home data twice on one view would show duplicates.
     */
    private ArrayList<ItemData> arrayListFav, arrayListMost, arrayListLat, arrayListRec;
    private ArrayList<ItemHomeBanner> arrayListBanner;
    private FragmentManager fm;
    private EnchantedViewPager enchantedViewPager;
    /**
     * The view_* containers wrap each section and are hidden when the section's list is empty.
     * ll_adView and ll_adView_2 hold banner ads.
     */
    private LinearLayout view_home, view_fav, view_lat, view_rec, view_most, ll_adView, ll_adView_2;
    private ProgressBar pb_home;
    private EditText searchView;
    private Methods methods;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        setHasOptionsMenu(true);

        fm = getFragmentManager();
        methods = new Methods(getActivity());
        // The position indexes whichever list the type tag names. A tag that matches no case opens
        // nothing.
        methods = new Methods(getActivity(), (position, type) -> {
            switch (type) {
                case "fav":
                    NavigationUtil.TVDetailsActivity(getActivity(), position, arrayListFav);
                    break;
                case "lat":
                    NavigationUtil.TVDetailsActivity(getActivity(), position, arrayListLat);
                    break;
                case "rec":
                    NavigationUtil.TVDetailsActivity(getActivity(), position, arrayListRec);
                    break;
                case "most":
                    NavigationUtil.TVDetailsActivity(getActivity(), position, arrayListMost);
                    break;
            }
        });

        searchView = rootView.findViewById(R.id.search_view);
        ImageView search = rootView.findViewById(R.id.search);

        search.setOnClickListener(v -> performSearch());

        // Only the keyboard's search action triggers a search. Other actions return false, so the
        // default handling still applies.
        searchView.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch();
                return true;
            }
            return false;
        });

        View view_1 = rootView.findViewById(R.id.view_1);
        View view_2 = rootView.findViewById(R.id.view_2);
        View view_3 = rootView.findViewById(R.id.view_3);
        View view_4 = rootView.findViewById(R.id.view_4);

        // When Setting.isRTL is set, the four views get the alternative gradient drawable.
        if (Setting.isRTL) {
            view_1.setBackgroundResource(R.drawable.bg_gradient_white2);
            view_2.setBackgroundResource(R.drawable.bg_gradient_white2);
            view_3.setBackgroundResource(R.drawable.bg_gradient_white2);
            view_4.setBackgroundResource(R.drawable.bg_gradient_white2);
        } else {
            view_1.setBackgroundResource(R.drawable.bg_gradient_white);
            view_2.setBackgroundResource(R.drawable.bg_gradient_white);
            view_3.setBackgroundResource(R.drawable.bg_gradient_white);
            view_4.setBackgroundResource(R.drawable.bg_gradient_white);
        }

        arrayListFav = new ArrayList<>();
        arrayListLat = new ArrayList<>();
        arrayListMost = new ArrayList<>();
        arrayListRec = new ArrayList<>();
        arrayListBanner = new ArrayList<>();

        rvFav = rootView.findViewById(R.id.rv_fav);
        // Each row gets its own LinearLayoutManager, because RecyclerView allows a layout manager
        // to be attached to only one RecyclerView at a time.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvFav.setLayoutManager(linearLayoutManager);
        rvFav.setItemAnimator(new DefaultItemAnimator());
        rvFav.setHasFixedSize(true);

        rvLat = rootView.findViewById(R.id.rv_lat);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvLat.setLayoutManager(linearLayoutManager2);
        rvLat.setItemAnimator(new DefaultItemAnimator());
        rvLat.setHasFixedSize(true);

        rvMost = rootView.findViewById(R.id.rv_most);
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvMost.setLayoutManager(linearLayoutManager3);
        rvMost.setItemAnimator(new DefaultItemAnimator());
        rvMost.setHasFixedSize(true);

        rvRec = rootView.findViewById(R.id.rv_rec);
        LinearLayoutManager linearLayoutManager4 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvRec.setLayoutManager(linearLayoutManager4);
        rvRec.setItemAnimator(new DefaultItemAnimator());
        rvRec.setHasFixedSize(true);

        enchantedViewPager = rootView.findViewById(R.id.viewPager_home);
        enchantedViewPager.useAlpha();
        enchantedViewPager.useScale();

        view_fav = rootView.findViewById(R.id.view_fav);
        view_lat = rootView.findViewById(R.id.view_lat);
        view_most = rootView.findViewById(R.id.view_most);
        view_rec = rootView.findViewById(R.id.view_rec);
        view_home = rootView.findViewById(R.id.view_home);
        pb_home = rootView.findViewById(R.id.pb_home);
        ll_adView = rootView.findViewById(R.id.ll_adView);
        ll_adView_2 = rootView.findViewById(R.id.ll_adView_2);

        // Called only after every view field above is bound, because the task's callbacks and
        // setAdapter use them.
        loadHome();


        rootView.findViewById(R.id.iv_fav).setOnClickListener(view -> {
            FragmentFavourite fragment;
            FragmentTransaction tr;
            fragment = new FragmentFavourite();
            // The fragment hidden is the one at index getBackStackEntryCount() in getFragments().
            // With an empty back stack, that is index 0.
            tr = getFragmentManager().beginTransaction();
            tr.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Add fragment top of the other fragment
            tr.hide(getFragmentManager().getFragments().get(getFragmentManager().getBackStackEntryCount()));
            // The localized title serves as both the fragment tag and the back-stack name, so back
            // navigation pops by this entry.
            tr.add(R.id.content_frame, fragment, getString(R.string.favourite));
            tr.addToBackStack(getString(R.string.favourite));
            // commit only schedules the transaction, so the title and bottom-navigation item (4
            // for Favourite) are set right away, before the new fragment is shown.
            tr.commit();
            ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.favourite));
            ((MainActivity) getActivity()).bottomNavigationView(4);
        });

        rootView.findViewById(R.id.iv_lat).setOnClickListener(view -> {
            FragmentLatest fragment;
            FragmentTransaction tr;
            fragment = new FragmentLatest();
            tr = getFragmentManager().beginTransaction();
            tr.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Add fragment top of the other fragment
            tr.hide(getFragmentManager().getFragments().get(getFragmentManager().getBackStackEntryCount()));
            // Same flow as Favourite, but for FragmentLatest, with bottom-navigation item 1.
            tr.add(R.id.content_frame, fragment, getString(R.string.latest));
            tr.addToBackStack(getString(R.string.latest));
            tr.commit();
            ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.latest));
            ((MainActivity) getActivity()).bottomNavigationView(1);
        });

        rootView.findViewById(R.id.iv_most).setOnClickListener(view -> {
            FragmentMost fragment;
            FragmentTransaction tr;
            fragment = new FragmentMost();
            tr = getFragmentManager().beginTransaction();
            tr.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Add fragment top of the other fragment
            tr.hide(getFragmentManager().getFragments().get(getFragmentManager().getBackStackEntryCount()));
            // Same flow again for FragmentMost, with bottom-navigation item 3.
            tr.add(R.id.content_frame, fragment, getString(R.string.most_view));
            tr.addToBackStack(getString(R.string.most_view));
            tr.commit();
            ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.most_view));
            ((MainActivity) getActivity()).bottomNavigationView(3);
        });

        return rootView;
    }

    private void performSearch() {
        // Whitespace-only input is rejected with an inline error. Otherwise the untrimmed text
        // goes to SearchActivity as the "text" extra, and the box is cleared afterwards.
        if (searchView.getText().toString().trim().isEmpty()) {
            searchView.setError(getResources().getString(R.string.search_channel_name));
            searchView.requestFocus();
        } else {
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            intent.putExtra("text", searchView.getText().toString());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            searchView.setText("");
        }
    }

    /**
     * Offline, both the content and the progress bar are hidden, so nothing is shown and no
     * request is made.
     */
    private void loadHome() {
        if (methods.isNetworkAvailable()) {
            LoadHome loadHome = new LoadHome(new HomeListener() {
                @Override
                public void onStart() {
                    view_home.setVisibility(View.GONE);
                    pb_home.setVisibility(View.VISIBLE);
                }

                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void onEnd(String success, ArrayList<ItemHomeBanner> itemHomeBanners, ArrayList<ItemData> itemFav, ArrayList<ItemData> itemLat, ArrayList<ItemData> itemMost) {
                    // Results that arrive after the fragment has detached are dropped.
                    if (getActivity() != null) {
                        if (success.equals("1")) {
                            arrayListBanner.addAll(itemHomeBanners);
                            arrayListFav.addAll(itemFav);
                            arrayListLat.addAll(itemLat);
                            arrayListMost.addAll(itemMost);
                            // Up to the "10" recent items come from the local database. The try
                            // means a database failure leaves the recents row empty, so setAdapter
                            // hides it.
                            DBHelper dbHelper = new DBHelper(getContext());
                            try {
                                arrayListRec.addAll(dbHelper.loadDataRecent("10"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            view_home.setVisibility(View.VISIBLE);
                            pb_home.setVisibility(View.GONE);
                            setAdapter();
                        } else {
                            view_home.setVisibility(View.GONE);
                            pb_home.setVisibility(View.GONE);
                        }

                        // Banner ads load whether or not the request succeeded.
                        methods.showBannerAd(ll_adView);
                        methods.showBannerAd(ll_adView_2);
                    }
                }
            }, methods.getAPIRequest("home", 0, "", "", "","", "", "", "", "", Setting.itemUser.getId(), "",""));

            loadHome.execute();
        } else {
            view_home.setVisibility(View.GONE);
            pb_home.setVisibility(View.GONE);
            // nointernet
        }
    }

    /**
     * Each of the four row lists and the banner list is checked the same way: a non-empty list
     * gets an adapter, and an empty one hides its section.
     */
    private void setAdapter() {
        if (arrayListFav.size() != 0) {
            HomeAdapter rvFavAdapter = new HomeAdapter(arrayListFav, (data, position) -> methods.showInter(position, "fav"));
            rvFav.setAdapter(rvFavAdapter);
        } else {
            view_fav.setVisibility(View.GONE);
        }

        if (arrayListLat.size() != 0) {
            HomeAdapter rvLatAdapter = new HomeAdapter(arrayListLat, (data, position) -> methods.showInter(position, "lat"));
            rvLat.setAdapter(rvLatAdapter);
        } else {
            view_lat.setVisibility(View.GONE);
        }

        if (arrayListMost.size() != 0) {
            HomeAdapter rvMostAdapter = new HomeAdapter(arrayListMost, (data, position) -> methods.showInter(position, "most"));
            rvMost.setAdapter(rvMostAdapter);
        } else {
            view_most.setVisibility(View.GONE);
        }

        if (arrayListBanner.size() != 0) {
            HomePagerAdapter adapter = new HomePagerAdapter(getActivity(), arrayListBanner);
            enchantedViewPager.setAdapter(adapter);
            // With more than two banners, the carousel opens on the second one, which has a
            // neighbour on each side. For example, three banners give current item 1, while one or
            // two banners stay at item 0.
            if (adapter.getCount() > 2) {
                enchantedViewPager.setCurrentItem(1);
            }
        } else {
            enchantedViewPager.setVisibility(View.GONE);
        }

        if (arrayListRec.size() != 0) {
            HomeAdapter rvRecAdapter = new HomeAdapter(arrayListRec, (data, position) -> methods.showInter(position, "rec"));
            rvRec.setAdapter(rvRecAdapter);
        } else {
            view_rec.setVisibility(View.GONE);
        }
    }

}
