/*
 * Hosts the main screens in one content frame. Each bottom navigation choice builds a new
 * fragment, and loadFrag swaps it in, clears the back stack and sets the action bar title. A fresh
 * start shows home, while a recreation lets the fragment manager restore the screen that was
 * showing. bottomNavigationView lets other code mark a tab as checked.
 */
package lantevik.online.live.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import lantevik.online.live.R;
import lantevik.online.live.fragment.FragmentCategory;
import lantevik.online.live.fragment.FragmentFavourite;
import lantevik.online.live.fragment.FragmentHome;
import lantevik.online.live.fragment.FragmentLatest;
import lantevik.online.live.fragment.FragmentMost;

/** Live TV's start: the five screens in content_frame, switched by the bottom navigation. */
public class MainActivity extends AppCompatActivity {
    private BottomNavigationView bottomNav;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        bottomNav = findViewById(R.id.bottom_nav);
        // Any id not matched below, home's included, opens FragmentHome, and returning true keeps
        // the tapped item shown as selected.
        bottomNav.setOnItemSelectedListener(item -> {
            int id = item.getItemId();
            if (id == R.id.nav_latest) {
                loadFrag(new FragmentLatest(), getString(R.string.latest));
            } else if (id == R.id.nav_category) {
                loadFrag(new FragmentCategory(), getString(R.string.category));
            } else if (id == R.id.nav_most) {
                loadFrag(new FragmentMost(), getString(R.string.most_view));
            } else if (id == R.id.nav_fav) {
                loadFrag(new FragmentFavourite(), getString(R.string.favourite));
            } else {
                loadFrag(new FragmentHome(), getString(R.string.home));
            }
            return true;
        });
        // This runs only on a fresh start, so on recreation the restored fragment is not replaced
        // by a new home.
        if (savedInstanceState == null) {
            loadFrag(new FragmentHome(), getString(R.string.home));
        }
    }

    /** Shows the screen alone, leaving the screens that were opened over home. */
    private void loadFrag(Fragment fragment, String title) {
        FragmentManager fm = getSupportFragmentManager();
        // Popping with a null name and INCLUSIVE empties the whole back stack, and the replace
        // that follows is not added to it.
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // The title also serves as the fragment's tag.
        fm.beginTransaction().replace(R.id.content_frame, fragment, title).commit();
        getSupportActionBar().setTitle(title);
    }

    /**
     * position indexes the bottom menu in its order and must be less than its item count.
     */
    public void bottomNavigationView(int position) {
        bottomNav.getMenu().getItem(position).setChecked(true);
    }
}
