/*
 * Shows ranked sticker pack lists and a paged pack search, switching between them through the
 * action bar search item. onCreateView wires views, pagination and refresh handlers, then starts
 * the first fetch. searchQuerySubmit resets paging, and requestMoreSearch appends pages to
 * searchPacksResult one request at a time. The shared searchText and searchCurrentPage let late
 * responses be matched to the query and page that asked for them. Ads load and show only for users
 * without the plus version. When offline, a no-internet banner replaces the content until retry
 * repeats the last action.
 */
package com.pelsavik.topstickers.ui.explore;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.SearchView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelsavik.topstickers.R;
import com.pelsavik.topstickers.StickerApplication;
import com.pelsavik.topstickers.model.NetworkManager;
import com.pelsavik.topstickers.model.PurchaseManager;
import com.pelsavik.topstickers.model.TopStickerApi;
import com.pelsavik.topstickers.model.apiDTO.WebPackOutput;
import com.pelsavik.topstickers.model.apiDTO.WebTopListOutput;
import com.pelsavik.topstickers.ui.seeall.SeeAllStickerPacksPaginationListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class HomeFragment extends Fragment {
    private RecyclerView topListsRecyclerView;
    private SwipeRefreshLayout topListsSwipeRefreshLayout;

    private FirebaseAnalytics mFirebaseAnalytics;
    private StickerPackCategoryListAdapter topListsAdapter;

    private StickerApplication app;
    private ArrayList<WebTopListOutput> topPacksLists;
    private View progressBar;
    private View noInternetBannerView;

    private AdView bannerAdView;
    private InterstitialAd mInterstitialAd;
    /**
     * Set only once a banner finishes loading, so a failed load is retried on the next
     * loadAdBannerIfNeeded call, while a loaded banner is never requested again.
     */
    private boolean adBannerDidLoad;
    /**
     * True from the moment an interstitial load starts until it fails to load, fails to show, or
     * is shown; it blocks overlapping load requests.
     */
    private boolean interstitialAdDidRequest = false;
    private Button tryInternetAgainButton;

    //Search
    private String searchText = "";
    private SearchView searchView;

    // Fetched Data
    private final static int SEARCH_ITEMS_PER_COLUMN = 3;
    /**
     * 3 * 3 + 1 = 10; a page that returns fewer than 10 packs is treated as the last one.
     */
    private final static int SEARCH_ITEMS_PER_PAGE = SEARCH_ITEMS_PER_COLUMN * 3 + 1;
    private ArrayList<WebPackOutput> searchPacksResult;
    /**
     * Zero-based index of the next page to request; it advances only after a page arrives without
     * error.
     */
    private int searchCurrentPage = 0;
    private RecyclerView searchPackRecyclerView;
    private StickerPackListAdapter searchPackListAdapter;

    //Pagination Fields
    private boolean searchFetchingMore = false;
    /**
     * Once true, the pagination listener reports the last page and stops calling loadMoreItems
     * until a new query or a refresh resets it.
     */
    private boolean searchStopRequests = false;
    private SwipeRefreshLayout searchPackSwipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.home_fragment, container, false);

        this.loadViews(root);

        this.app = (StickerApplication) getActivity().getApplication();

        SharedPreferences preferences = PurchaseManager.getPurshasesPreferences(app);
        // Hides the banner as soon as the "plus_version" entry changes, without waiting for the
        // next resume.
        preferences.registerOnSharedPreferenceChangeListener((sharedPreferences, key) -> {
            if (key.equals("plus_version")) {
                this.removeAdBannerIfNeeded();
            }
        });

        // Pull-to-refresh on search restarts from page 0; on the top lists it refetches them in
        // place.
        this.searchPackSwipeRefreshLayout.setOnRefreshListener(this::onSearchRefresh);
        this.topListsSwipeRefreshLayout.setOnRefreshListener(this::requestTopStickersHomeList);
        this.searchPacksResult = new ArrayList<>();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), SEARCH_ITEMS_PER_COLUMN);
        this.searchPackRecyclerView.setLayoutManager(gridLayoutManager);

        // Set scroll listener
        this.searchPackRecyclerView.addOnScrollListener(new SeeAllStickerPacksPaginationListener(gridLayoutManager) {
            @Override
            protected void loadMoreItems() {
                searchFetchingMore = true;
                requestMoreSearch();
            }

            @Override
            public boolean isLastPage() {
                return searchStopRequests;
            }

            @Override
            public boolean isLoading() {
                return searchFetchingMore;
            }
        });

        // The adapter starts on this empty list; later results are assigned to topPacksLists as a
        // new list and passed on through setStickerPackTopList.
        this.topPacksLists = new ArrayList<>();
        this.topListsAdapter = new StickerPackCategoryListAdapter(topPacksLists);
        topListsRecyclerView.setAdapter(topListsAdapter);
        topListsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        tryInternetAgainButton.setOnClickListener(this::tryInternetAgainButtonDidTap);

        this.requestContentFromInternet();

        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(app);
        this.logAnalyticsScreenView("Tela Lista Pacotes");

        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is not invoked and the search item is never set
        // up.
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Order matters: the banner is hidden first, then an interstitial load may start, and only
        // an ad already loaded by an earlier request is shown, because loading completes
        // asynchronously.
        this.removeAdBannerIfNeeded();
        this.requestInterstitialAdIfNeeded();
        this.showInterstitialAdIfShould();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu,inflater);
        inflater.inflate(R.menu.home_menu,menu);
        MenuItem searchViewItem = menu.findItem(R.id.action_search);
        searchViewItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Clearing searchText makes any search response still in flight be discarded.
                searchText = "";
                if (NetworkManager.isConnected(getContext())) {
                    noInternetBannerView.setVisibility(View.GONE);
                    topListsSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    searchPackSwipeRefreshLayout.setVisibility(View.GONE);
                } else {
                    showNoInternetBanner();
                }

                // Cached top lists are shown again without a request; only an empty list triggers
                // a new fetch.
                if (!topPacksLists.isEmpty()) {
                    topListsAdapter.setStickerPackTopList(topPacksLists);
                } else {
                    requestContentFromInternet();
                }

                searchView.clearFocus();
                searchView.setQuery("",false);

                return true;
            }
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }
        });

        searchView = (SearchView) searchViewItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener(){
            @Override
            public boolean onQueryTextSubmit(String query) {
                boolean result = searchQuerySubmit(query);
                searchView.clearFocus();
                return result;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView default; searches run only on
                // submit.
                return false;
            }
        });

        // Keeps the query field expanded instead of collapsed to an icon.
        searchView.setIconifiedByDefault(false);
        // Both listeners open the keyboard when focus is gained; the query listener covers the
        // inner text field.
        searchView.setOnFocusChangeListener((v,hasFocus) ->  {
            if(hasFocus) this.showInputMethod(v.findFocus());
        });

        searchView.setOnQueryTextFocusChangeListener((v,hasFocus) ->  {
            if(hasFocus) this.showInputMethod(v.findFocus());
        });
    }

    private void loadViews(View root) {
        this.progressBar = root.findViewById(R.id.entry_activity_progress);
        this.topListsRecyclerView = root.findViewById(R.id.sticker_pack_top_lists);
        this.topListsSwipeRefreshLayout = root.findViewById(R.id.home_swipe_refresh_top_lists);
        this.bannerAdView = root.findViewById(R.id.adView);
        this.searchPackSwipeRefreshLayout = root.findViewById(R.id.swipeRefreshSearchPack);
        this.searchPackRecyclerView = root.findViewById(R.id.sticker_pack_search_result);
        this.noInternetBannerView = root.findViewById(R.id.home_no_internet_banner_view);
        this.tryInternetAgainButton = root.findViewById(R.id.home_try_internet_again);
    }

    private void requestContentFromInternet() {
        // The top list is hidden while loading; showStickerPackList or showNoInternetBanner later
        // decides what becomes visible.
        topListsSwipeRefreshLayout.setVisibility(View.GONE);
        if (NetworkManager.isConnected(getContext())) {
            noInternetBannerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            this.requestTopStickersHomeList();
            this.loadAdBannerIfNeeded();
        } else {
            this.showNoInternetBanner();
        }
    }

    private void requestTopStickersHomeList() {
        if (NetworkManager.isConnected(getContext())) {
            // The country of the first configured locale is sent with the request.
            String countryCode = getResources().getConfiguration().getLocales().get(0).getCountry();
            TopStickerApi.homeList(getContext(), countryCode,(topLists,exception) -> {
                topListsSwipeRefreshLayout.setRefreshing(false);
                // On failure, lists already fetched are kept on screen; the no-internet banner
                // appears only when nothing was loaded before.
                if (exception != null) {
                    if (this.topPacksLists.isEmpty()) {
                        this.showNoInternetBanner();
                    } else {
                        this.showStickerPackList();
                    }
                    return;
                }
                // Results pass through filterAndSortList and replace the field with the returned
                // list.
                this.topPacksLists = WebTopListOutput.filterAndSortList(topLists);
                this.showStickerPackList();
            });
        } else {
            this.showNoInternetBanner();
        }
    }

    private void showNoInternetBanner() {
        // All three content areas are hidden, so only the banner and its retry button remain.
        topListsSwipeRefreshLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        searchPackSwipeRefreshLayout.setVisibility(View.GONE);
        noInternetBannerView.setVisibility(View.VISIBLE);
    }

    private void loadAdBannerIfNeeded() {
        if (!PurchaseManager.userIsPlusVersion(app) && !this.adBannerDidLoad){

            this.bannerAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    System.out.println("FAIL");
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adBannerDidLoad = true;
                }
            });

            AdRequest adRequest = new AdRequest.Builder().build();
            this.bannerAdView.loadAd(adRequest);
        }
    }

    private void removeAdBannerIfNeeded() {
        if (PurchaseManager.userIsPlusVersion(app) && this.bannerAdView != null) {
            this.bannerAdView.setVisibility(View.GONE);
        }
    }

    private void showInterstitialAdIfShould() {
        if (!PurchaseManager.userIsPlusVersion(app) && this.mInterstitialAd != null) {
            // The callback is attached before show so its handlers apply to this display.
            this.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    interstitialAdDidRequest = false;
                } // Called when fullscreen content failed to show.

                @Override
                public void onAdShowedFullScreenContent() {
                    // Clearing the ad means it is shown once; resetting the flag lets the next
                    // resume load a replacement.
                    mInterstitialAd = null;
                    interstitialAdDidRequest = false;
                }
            });
            this.mInterstitialAd.show(getActivity());
        }
    }

    private void requestInterstitialAdIfNeeded() {
        if (!PurchaseManager.userIsPlusVersion(app) && !interstitialAdDidRequest) {
            AdRequest adRequest = new AdRequest.Builder().build();
            // The flag is raised before the asynchronous load, so repeated resumes during loading
            // do not start another one.
            interstitialAdDidRequest = true;

            InterstitialAd.load(this.app,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            mInterstitialAd = interstitialAd;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // A failed load resets both fields, so the next resume tries again.
                            mInterstitialAd = null;
                            interstitialAdDidRequest = false;
                        }
                    });
        }
    }

    private void logAnalyticsScreenView(String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, screenName);
        this.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    private void showInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null; in that case the keyboard is simply not shown.
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    private void onSearchRefresh() {
        // Resets paging and empties the result list, then notifies the adapter so it stops showing
        // removed items before page 0 is fetched again.
        this.searchCurrentPage = 0;
        this.searchFetchingMore = false;
        this.searchStopRequests = false;

        if (searchPacksResult != null) {
            this.searchPacksResult.clear();
        }

        if (searchPackListAdapter != null) {
            this.searchPackListAdapter.notifyDataSetChanged();
        }

        this.requestMoreSearch();
    }

    private void requestMoreSearch() {

        if (NetworkManager.isConnected(getContext())) {
            noInternetBannerView.setVisibility(View.GONE);

            // The query and page are captured so the callback can tell whether the user moved on
            // before the response arrived.
            final String requestedText = searchText;
            final int requestedPage = searchCurrentPage;
            TopStickerApi.search(getContext(), searchText, searchCurrentPage, (stickerPackList, exception) -> {
                // Responses arriving after the search was closed are discarded, as are responses
                // for an earlier query or page.
                if (searchText.isEmpty() || !searchText.equals(requestedText)
                        || searchCurrentPage != requestedPage) { return; }
                if (exception == null) {
                    this.searchPacksResult.addAll(stickerPackList);
                    // Example: pages of 10, 10 and 7 items give 27 results; the third page is
                    // shorter than SEARCH_ITEMS_PER_PAGE, so no further page is requested.
                    if (stickerPackList.size() < SEARCH_ITEMS_PER_PAGE) {
                        this.searchStopRequests = true;
                    }
                    this.reloadSearchData(stickerPackList.size());
                    // Incremented after reloadSearchData; on error the page stays the same, so the
                    // next scroll retries it.
                    this.searchCurrentPage++;
                }
                // Runs after errors as well, so a failed page does not leave the loading flag set.
                this.searchFetchingMore = false;
                this.searchPackSwipeRefreshLayout.setRefreshing(false);

                // The search list becomes visible and the progress bar hides even after an error,
                // showing whatever results are already there.
                searchPackSwipeRefreshLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            });
        } else {
            this.showNoInternetBanner();
        }
    }

    private void reloadSearchData(int newItemsCount) {
        // The adapter is created lazily and shares searchPacksResult, so later additions need only
        // change notifications.
        if (searchPackListAdapter == null) {
            this.searchPackListAdapter = new StickerPackListAdapter(searchPacksResult);
            searchPackRecyclerView.setAdapter(searchPackListAdapter);
        } else {
            if (newItemsCount == 0) {
                this.searchPackListAdapter.notifyDataSetChanged();
            } else {
                // The inserted range starts at the old size: 20 items after adding 10 means
                // positions 10 to 19.
                this.searchPackListAdapter.notifyItemRangeInserted(searchPacksResult.size() - newItemsCount,newItemsCount);
            }
        }
    }

    private boolean searchQuerySubmit(String query) {
        // Whitespace-only queries become empty and are rejected below.
        this.searchText = query.trim();
        // Results are cleared even when the query is then rejected.
        this.searchPacksResult.clear();
        if (!this.searchText.isEmpty()) {
            this.searchCurrentPage = 0;
            this.searchFetchingMore = false;
            this.searchStopRequests = false;

            topListsSwipeRefreshLayout.setVisibility(View.GONE);
            searchPackSwipeRefreshLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // With a newItemsCount of 0, an existing adapter refreshes fully to reflect the
            // cleared list.
            this.reloadSearchData(0);

            this.requestMoreSearch();
            return true;
        } else {
            // false tells SearchView the submit was not handled.
            return false;
        }
    }

    private void showStickerPackList() {
        progressBar.setVisibility(View.GONE);
        topListsSwipeRefreshLayout.setVisibility(View.VISIBLE);
        topListsAdapter.setStickerPackTopList(topPacksLists);
    }

    private void tryInternetAgainButtonDidTap(View view) {
        // Retry repeats what was on screen: the home lists when no search is active, otherwise the
        // current query from page 0.
        if (searchText.isEmpty()) {
            this.requestContentFromInternet();
        } else {
            this.searchQuerySubmit(searchText);
            searchView.clearFocus();
        }
    }
}
