/*
 * Wraps one row of a purchases list: a purchase, a titled section header, or a row known only by
 * its type, such as load-more. getType tells the list which of these it holds.
 */
package com.elvavik.object;

public class PurchaseListItem
{
    public static final int TYPE_PURCHASE = 0;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_LOAD_MORE = 3;

    private Purchase mPurchase;
    private String mTitle;
    private int mType;

    public PurchaseListItem(Purchase purchase)
    {
        mType = TYPE_PURCHASE;
        mPurchase = purchase;
    }

    public PurchaseListItem(String title)
    {
        mType = TYPE_HEADER;
        mTitle = title;
    }

    /**
     * Sets no purchase or title, so both getters return null; this is the constructor used for
     * types such as TYPE_LOAD_MORE.
     */
    public PurchaseListItem(int type)
    {
        mType = type;
    }

    public Purchase getPurchase()
    {
        return mPurchase;
    }

    public void setPurchase(Purchase purchase)
    {
        mPurchase = purchase;
    }

    public String getTitle()
    {
        return mTitle;
    }

    public void setTitle(String title)
    {
        mTitle = title;
    }

    public int getType()
    {
        return mType;
    }

    public void setType(int type)
    {
        mType = type;
    }
}
