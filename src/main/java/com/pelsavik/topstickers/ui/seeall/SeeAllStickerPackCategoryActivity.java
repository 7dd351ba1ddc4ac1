/*
 * Screen listing every pack of one top list in a three-column vertical grid, loaded page by page
 * from TopStickerApi, with pull-to-refresh and an ad banner for non-plus users. requestMore is
 * called three ways: once from onCreate, by the scroll listener when it wants more, and after a
 * refresh. Four fields tie these together: currentPage is the next page to ask for, fetchingMore
 * blocks overlapping loads, stopRequests marks the last page, and requestGeneration lets a refresh
 * discard older replies. The adapter wraps the same packs list that replies append to, so later
 * pages need only an insert notification.
 */
package com.pelsavik.topstickers.ui.seeall;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelsavik.topstickers.R;
import com.pelsavik.topstickers.model.PurchaseManager;
import com.pelsavik.topstickers.model.TopStickerApi;
import com.pelsavik.topstickers.model.apiDTO.WebPackOutput;
import com.pelsavik.topstickers.model.apiDTO.WebTopListOutput;
import com.pelsavik.topstickers.ui.explore.StickerPackListAdapter;
import com.pelsavik.topstickers.ui.utils.BaseActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;

public class SeeAllStickerPackCategoryActivity extends BaseActivity {
    /**
     * StickerPackCategoryListItemViewHolder uses this same key when it puts the list into the
     * intent.
     */
    public static final String EXTRA_STICKER_PACK_LIST_DATA = "sticker_pack_list";

    /**
     * Each reply's raw pack count is compared with this number to detect the last page.
     */
    private static final int ITEMS_PER_PAGE = 10;
    /**
     * Used as the grid's span count, that is, the number of cells in each row of the vertical
     * grid.
     */
    private static final int ITEMS_PER_COLUMN = 3;

    private AdView bannerAdView;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private WebTopListOutput topList;
    private GridLayoutManager layoutManager;

    private StickerPackListAdapter stickerPackListAdapter;

    private int currentPage = 0;
    private boolean fetchingMore = false;
    private boolean stopRequests = false;
    /**
     * Each request records this value when it is sent. onListRefresh bumps it, so replies to
     * earlier requests no longer match and are dropped.
     */
    private int requestGeneration = 0;

    private ArrayList<WebPackOutput> packs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreenName("Tela Ver Todos da Categoria");

        // Load Elements
        this.loadViews();
        // This must run before requestMore and setActionBarTitle, both of which read topList.
        this.loadParameters();

        // Listen to Premium Purchase Changes
        PurchaseManager
                .getPurshasesPreferences(this)
                .registerOnSharedPreferenceChangeListener((sharedPreferences, key) -> {
                    if (key.equals("plus_version")) {
                        this.removeAdBannerIfNeeded();
                    }
                });

        // Register Actions
        this.swipeRefresh.setOnRefreshListener(this::onListRefresh);

        // Prepare PacksList
        layoutManager = new GridLayoutManager(this, ITEMS_PER_COLUMN);
        recyclerView.setLayoutManager(layoutManager);
        // These overrides feed the listener this activity's flags. loadMoreItems sets fetchingMore
        // before sending the request, so isLoading reports true until the reply clears it.
        recyclerView.addOnScrollListener(new SeeAllStickerPacksPaginationListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                fetchingMore = true;
                requestMore();
            }

            @Override
            public boolean isLastPage() { return stopRequests; }

            @Override
            public boolean isLoading() { return fetchingMore; }
        });

        this.loadAdBannerIfNeeded();

        this.requestMore();

        this.setActionBarTitle(topList.getPackListFullName(this));
        this.showBackButtonOnActionBar(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This rechecks on every return to the screen, so the banner hides even if the purchase
        // happened while another screen was in front.
        this.removeAdBannerIfNeeded();
    }

    // Methods

    private void loadViews() {
        this.setContentView(R.layout.activity_see_all_sticker_pack_category);

        this.swipeRefresh = findViewById(R.id.swipeRefreshSeeAllStickerPack);
        this.recyclerView = findViewById(R.id.see_all_sticker_pack_list);
        this.bannerAdView = findViewById(R.id.see_all_ad_view);
    }

    private void loadParameters() {
        this.topList = getIntent().getParcelableExtra(EXTRA_STICKER_PACK_LIST_DATA);
    }

    private void loadAdBannerIfNeeded() {
        if (!PurchaseManager.userIsPlusVersion(this)) {
            this.bannerAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    System.out.println("FAIL: " + loadAdError.toString());
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    System.out.println("Ad Loaded");
                }
            });

            AdRequest adRequest = new AdRequest.Builder().build();
            this.bannerAdView.loadAd(adRequest);
        }
    }

    private void removeAdBannerIfNeeded() {
        if (PurchaseManager.userIsPlusVersion(this)) {
            if (this.bannerAdView != null) {
                this.bannerAdView.setVisibility(View.GONE);
            }
        }
    }

    private void requestMore() {
        // The request carries the country part of the first configured locale, such as "US".
        String locale = this.getResources().getConfiguration().getLocales().get(0).getCountry();
        final int generation = requestGeneration;
        TopStickerApi.getPackOfList(this, topList.getPackList(), currentPage, locale, (newPacks, error) -> {
            // A reply to a request sent before a refresh is dropped entirely. It also leaves
            // fetchingMore and the spinner alone, because the refresh already reset them and its
            // own request will clear them.
            if (generation != requestGeneration) {
                return;
            }
            if (error == null) {
                // The reordered list is what gets appended, so the insert count comes from it. The
                // last-page test below uses the raw reply size instead.
                ArrayList<WebPackOutput> newPackList = WebPackOutput.interpolateFreeAndPremiumTwoByTwo(newPacks);
                int packsCount = newPackList.size();

                // The start index is taken before appending. With 10 packs shown and 10 new ones,
                // the call below is notifyItemRangeInserted(10, 10).
                int startIndex = packs.size();
                this.packs.addAll(newPackList);

                // Example: a page of 7 packs is below 10, so the listener reports the last page
                // and scrolling stops asking for more until a refresh resets the flag.
                if (newPacks.size() < ITEMS_PER_PAGE) {
                    stopRequests = true;
                }

                // Setup List
                if (stickerPackListAdapter == null) {
                    stickerPackListAdapter = new StickerPackListAdapter(packs);
                    recyclerView.setAdapter(stickerPackListAdapter);
                } else {
                    stickerPackListAdapter.notifyItemRangeInserted(startIndex, packsCount);
                }

                // The page number advances only on success, so after an error the same page is
                // requested again next time.
                currentPage++;
            }
            // These are cleared on both success and error, so scrolling can trigger another load
            // and the refresh spinner stops.
            fetchingMore = false;
            this.swipeRefresh.setRefreshing(false);
        });
    }

    // Refresh Control

    private void onListRefresh() {
        // The generation is bumped first so any reply still in flight is discarded. The list is
        // cleared and the adapter notified before the new request, so the grid empties while page
        // 0 loads.
        this.requestGeneration++;
        this.currentPage = 0;
        this.fetchingMore = false;
        this.stopRequests = false;
        this.packs.clear();

        if (this.stickerPackListAdapter != null) {
            this.stickerPackListAdapter.notifyDataSetChanged();
        }

        this.requestMore();
    }
}
