/*
 * Stand-in for EnchantedViewPager, which no registry here serves: a ViewPager whose useAlpha() and
 * useScale() fade and shrink the pages beside the current one.
 */
package com.tiagosantos.enchantedviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class EnchantedViewPager extends ViewPager {
    private boolean alpha, scale;

    public EnchantedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, (page, position) -> {
            float away = Math.min(1f, Math.abs(position));
            page.setAlpha(alpha ? 1f - 0.5f * away : 1f);
            page.setScaleX(scale ? 1f - 0.2f * away : 1f);
            page.setScaleY(page.getScaleX());
        });
    }

    public void useAlpha() {
        alpha = true;
    }

    public void useScale() {
        scale = true;
    }
}
