/*
 * Builds the onboarding slides for a ViewPager. Each page inflates a fresh copy of the slide
 * layout and caches its 25 grid cells and three curtain outlines. It then fills the cells from the
 * item's map of grid keys to symbols, or shows the curtains and hides the cells when the map is
 * null. Grid keys such as "c3" are checked by isAValidGridCoordinate and turned into a view id by
 * getIdFromButton, which reads the cell cache, so cacheTextViews must run on the current layout
 * before any lookup. The inflated layout, cell cache and blink animation are fields that each
 * instantiateItem call overwrites.
 */
package com.ixteria.tictactoetat;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemsViewPagerAdapter extends PagerAdapter {
    /**
     * Cells of the current page in row order, a1 at index 0 through e5 at index 24; cacheTextViews
     * refills them for each new page.
     */
    public TextView[] myTextViews = new TextView[25];
    /**
     * Curtain outlines of the current page, the 5x5, 3x3 and 4x4 views, made visible only for
     * items without a symbol map.
     */
    TextView [] curtOutlines = new TextView[3];
    private Context mContext;
    private List<ViewPagerItem> mListViewPagerItems;
    /**
     * Loaded again for each page and shared by every cell that blinks on that page.
     */
    private Animation blink;

    /**
     * Most recently inflated slide; cacheTextViews and every findViewById in instantiateItem read
     * from it.
     */
    private View layoutViewPager;
    private LayoutInflater inflater;

    private CountDownTimer refreshDelay;

    public ItemsViewPagerAdapter(Context mContext, List<ViewPagerItem> mListViewPagerItems) {
        this.mContext = mContext;
        this.mListViewPagerItems = mListViewPagerItems;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // Inflation must come first, because cacheTextViews and the lookups below read the new
        // layoutViewPager.
        inflateView_layoutViewPager();

        ViewPagerItem item = mListViewPagerItems.get(position);

        // Filled before the loop because getIdFromButton takes its ids from this cache.
        cacheTextViews();

        blink = AnimationUtils.loadAnimation(mContext, R.anim.blink);

        if (item.getGridAndSym() != null){
            TextView textView;
            for (Map.Entry<String, String> mapElement : item.getGridAndSym().entrySet()){
                String gridKey = mapElement.getKey();
                String sym = mapElement.getValue();
                // The id comes from the cell just cached for this same layout, so this finds that
                // cell; a key outside a1 to e5 throws IllegalArgumentException here.
                textView = layoutViewPager.findViewById(getIdFromButton(gridKey));

                // Map values pick colour and motion: ANIM_X and ANIM_O draw X or O and start the
                // blink, plain X or O are drawn still, and any other value falls back to a
                // blinking X in the win colour.
                switch (sym) {
                    case OnBoardingActivity.ANIM_X:
                        textView.setTextColor(ContextCompat.getColor(mContext, R.color.grid_win_text_colour));
                        textView.setText(Player.PLAYER_X_SYM);
                        textView.startAnimation(blink);
                        break;
                    case Player.PLAYER_X_SYM:
                        textView.setTextColor(ContextCompat.getColor(mContext, R.color.grid_win_text_colour));
                        textView.setText(sym);
                        break;
                    case OnBoardingActivity.ANIM_O:
                        textView.setTextColor(ContextCompat.getColor(mContext, R.color.aider_sym_anim_colour));
                        textView.setText(Player.PLAYER_O_SYM);
                        textView.startAnimation(blink);
                        break;
                    case Player.PLAYER_O_SYM:
                        textView.setTextColor(ContextCompat.getColor(mContext, R.color.aider_sym_colour));
                        textView.setText(sym);
                        break;
                    default:
                        textView.setTextColor(ContextCompat.getColor(mContext, R.color.grid_win_text_colour));
                        textView.setText(Player.PLAYER_X_SYM);
                        textView.startAnimation(blink);
                        break;
                }
            }
        }else {
            /*
                Show the board curtains to help users understand the different grid types,
                with the grid cells hidden
             */

            curtOutlines[0].setVisibility(View.VISIBLE);
            curtOutlines[1].setVisibility(View.VISIBLE);
            curtOutlines[2].setVisibility(View.VISIBLE);

            // INVISIBLE hides all 25 cells but keeps their space in the layout, so the curtains
            // sit over an empty grid of the normal size.
            for (TextView view : myTextViews)
                view.setVisibility(View.INVISIBLE);
        }

        // Title and description are set for every item, whether or not it has a symbol map.
        TextView tvTitle = layoutViewPager.findViewById(R.id.intro_title);
        TextView tvSlideDesc = layoutViewPager.findViewById(R.id.intro_desc);

        tvTitle.setText(item.getTitle());
        tvSlideDesc.setText(item.getDescription());

        // The returned page view is the key object that isViewFromObject later matches and
        // destroyItem removes.
        container.addView(layoutViewPager);

        return layoutViewPager;
    }

    /**
     * Inflates with no parent, so the root is not attached here; instantiateItem adds it to the
     * container itself.
     */
    private void inflateView_layoutViewPager() {
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutViewPager = inflater.inflate(R.layout.layout_viewpager, null);
    }

    /**
     * Must run after inflateView_layoutViewPager, since it overwrites both arrays with views from
     * the latest layout; the a1, a2 … e5 order is the index scheme getIdFromButton relies on.
     */
    public void cacheTextViews() {
        // populate cache of text views
        myTextViews[0] = layoutViewPager.findViewById(R.id.a1);
        myTextViews[1] = layoutViewPager.findViewById(R.id.a2);
        myTextViews[2] = layoutViewPager.findViewById(R.id.a3);
        myTextViews[3] = layoutViewPager.findViewById(R.id.a4);
        myTextViews[4] = layoutViewPager.findViewById(R.id.a5);
        myTextViews[5] = layoutViewPager.findViewById(R.id.b1);
        myTextViews[6] = layoutViewPager.findViewById(R.id.b2);
        myTextViews[7] = layoutViewPager.findViewById(R.id.b3);
        myTextViews[8] = layoutViewPager.findViewById(R.id.b4);
        myTextViews[9] = layoutViewPager.findViewById(R.id.b5);
        myTextViews[10] = layoutViewPager.findViewById(R.id.c1);
        myTextViews[11] = layoutViewPager.findViewById(R.id.c2);
        myTextViews[12] = layoutViewPager.findViewById(R.id.c3);
        myTextViews[13] = layoutViewPager.findViewById(R.id.c4);
        myTextViews[14] = layoutViewPager.findViewById(R.id.c5);
        myTextViews[15] = layoutViewPager.findViewById(R.id.d1);
        myTextViews[16] = layoutViewPager.findViewById(R.id.d2);
        myTextViews[17] = layoutViewPager.findViewById(R.id.d3);
        myTextViews[18] = layoutViewPager.findViewById(R.id.d4);
        myTextViews[19] = layoutViewPager.findViewById(R.id.d5);
        myTextViews[20] = layoutViewPager.findViewById(R.id.e1);
        myTextViews[21] = layoutViewPager.findViewById(R.id.e2);
        myTextViews[22] = layoutViewPager.findViewById(R.id.e3);
        myTextViews[23] = layoutViewPager.findViewById(R.id.e4);
        myTextViews[24] = layoutViewPager.findViewById(R.id.e5);

        curtOutlines[0] = layoutViewPager.findViewById(R.id.curt5x5_1);
        curtOutlines[1] = layoutViewPager.findViewById(R.id.curt3x3_TR_2);
        curtOutlines[2] = layoutViewPager.findViewById(R.id.curt4x4_BL_3);
    }

    /**
     * Linear scan of the 25 keys a1 to e5 that returns true at the first match, e.g. "c3" stops at
     * i = 12, while "f1" or null runs all 25 checks and returns false. The array is never empty,
     * so the do-while body sets the flag before it is read.
     */
    public static boolean isAValidGridCoordinate(String btnKey){

        String [] validGridCoords = {"a1", "a2", "a3", "a4", "a5","b1", "b2", "b3", "b4", "b5","c1", "c2", "c3", "c4", "c5","d1", "d2", "d3", "d4", "d5","e1", "e2", "e3", "e4", "e5"};
        boolean isAButtonStringId;

        int i = 0;
        do{
            if (validGridCoords[i].equals(btnKey)) {
                isAButtonStringId = true;
                break;
            }
            else
                isAButtonStringId = false;
            i++;
        }while (i < validGridCoords.length);

        return isAButtonStringId;
    }

    /**
     * Maps a key to its cache index as row letter times five plus column minus one: "c3" is row 2,
     * column 3, giving 2 * 5 + 2 = 12. The 25 valid keys match the switch cases exactly, so the
     * starting value 30 is always replaced. Needs cacheTextViews to have run first, or the array
     * slot is null.
     */
    public int getIdFromButton(String btnKey){
        if (!isAValidGridCoordinate(btnKey))
            throw new IllegalArgumentException("Invalid Grid-Button identifier:" + btnKey);

        int indx = 30;
        switch (btnKey){
            case "a1":
                indx = 0;
                break;
            case "a2":
                indx = 1;
                break;
            case "a3":
                indx = 2;
                break;
            case "a4":
                indx = 3;
                break;
            case "a5":
                indx = 4;
                break;
            case "b1":
                indx = 5;
                break;
            case "b2":
                indx = 6;
                break;
            case "b3":
                indx = 7;
                break;
            case "b4":
                indx = 8;
                break;
            case "b5":
                indx = 9;
                break;
            case "c1":
                indx = 10;
                break;
            case "c2":
                indx = 11;
                break;
            case "c3":
                indx = 12;
                break;
            case "c4":
                indx = 13;
                break;
            case "c5":
                indx = 14;
                break;
            case "d1":
                indx = 15;
                break;
            case "d2":
                indx = 16;
                break;
            case "d3":
                indx = 17;
                break;
            case "d4":
                indx = 18;
                break;
            case "d5":
                indx = 19;
                break;
            case "e1":
                indx = 20;
                break;
            case "e2":
                indx = 21;
                break;
            case "e3":
                indx = 22;
                break;
            case "e4":
                indx = 23;
                break;
            case "e5":
                indx = 24;
                break;
        }

        return myTextViews[indx].getId();
    }

    @Override
    public int getCount() {
        // One page for each item in the list given to the constructor.
        return mListViewPagerItems.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Matches because instantiateItem returns the page view itself as its key object.
        return view.equals(o);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key object is the page view from instantiateItem, so it is removed directly.
        container.removeView((View) object);
    }
}
