/*
 * Pages a ViewPager through the home banners, with one item_channel view per banner showing its
 * title and image. Each page's view is also its key object: instantiateItem adds and returns it,
 * isViewFromObject compares by identity, and destroyItem removes it.
 */
package lantevik.online.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import lantevik.online.live.R;
import lantevik.online.live.item.ItemHomeBanner;

public class HomePagerAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<ItemHomeBanner> arrayList;

    public HomePagerAdapter(Context context, ArrayList<ItemHomeBanner> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without attaching, so the pager's addView below is the only attach.
        View page = LayoutInflater.from(context).inflate(R.layout.item_channel, container, false);
        // HomeAdapter's holder is used only to fill the views and is not kept.
        new HomeAdapter.ViewHolder(page).bind(arrayList.get(position).getTitle(), arrayList.get(position).getImage());
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
