/*
 * Lists past purchases and opens the one whose row is clicked. In landscape the purchase detail
 * fragment goes into this activity's content pane beside the list. Otherwise PurchaseActivity is
 * started with a custom slide animation. purchaseDetailShown and selectedTicketId carry the
 * landscape pane state from one click to the next.
 */
package com.elvavik;

import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;

import com.elvavik.c.BaseFragment2;
import com.elvavik.c.BaseListDetailActivity;
import com.elvavik.fragment.PastPurchaseListFragment;
import com.elvavik.fragment.PurchaseFragment;
import com.elvavik.j.ItemClickListener2;
import com.elvavik.object.Purchase;

public class PastPurchasesListActivity extends BaseListDetailActivity implements ItemClickListener2
{
    /**
     * False until the first detail is shown in landscape. It is passed to showInExistingPane and
     * then set to true.
     */
    public boolean purchaseDetailShown = false;
    private int selectedTicketId;

    @Override
    public void onItemClick(Object item)
    {
        Purchase purchase = (Purchase) item;
        showPurchase(purchase);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_past_purchases;
    }

    @Override
    protected int getListPaneId()
    {
        return R.id.app_list_pane;
    }

    @Override
    protected int getContentPaneId()
    {
        return R.id.app_content_pane;
    }

    @Override
    protected void initViews(Bundle savedInstanceState)
    {
        super.initViews(savedInstanceState);
    }

    @Override
    protected BaseFragment2 createListFragment()
    {
        return PastPurchaseListFragment.createInstance();
    }

    @Override
    protected String getScreenName()
    {
        return "Past Purchase List Screen";
    }

    @Override
    protected String getToolbarTitle()
    {
        return null;
    }

    public void showPurchase(Purchase purchase)
    {
        analytics.trackEvent("List Item Click", "Past Purchase");
        if(isLandscape())
        {
            if(purchase.getId() != selectedTicketId)
            {
                showInExistingPane(PurchaseFragment.createInstance(purchase, null), null, purchaseDetailShown);
                purchaseDetailShown = true;
                selectedTicketId = purchase.getTicketId();
            }
        }
        else
        {
            // The new screen slides in from the right while this one shrinks into the background.
            Bundle options = ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_from_right, R.anim.shrink_into_background).toBundle();
            startActivity(PurchaseActivity.createIntent(this, purchase), options);
        }
    }

    public boolean isLandscape()
    {
        // Read from a boolean resource, so the mode follows the resource qualifiers of the current
        // configuration.
        return getResources().getBoolean(R.bool.isLandscape);
    }
}
