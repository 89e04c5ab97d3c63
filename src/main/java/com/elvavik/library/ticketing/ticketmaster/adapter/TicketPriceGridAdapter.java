/*
 * Builds a grid of price bubbles for ticket offers. It shows one entry per distinct face value,
 * sorted ascending, with a resale entry last, and tracks which positions are enabled for the
 * selected area. buildItems pairs each event Price with a matching TicketPrice, keeps one price
 * per face value and marks all positions available. reloadSelectedPrices then rechecks each
 * position against mSelectedAreaIds, swaps in same-value prices that carry the area and refreshes
 * only cells whose state flipped. addSelectedArea, clearEverything and setSelectedTicket trigger
 * those passes, while onClick toggles one manual selection and reports to
 * OnAvailablePricesChangedListener.
 */
package com.elvavik.library.ticketing.ticketmaster.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.ticketing.ticketmaster.model.Area;
import com.elvavik.library.ticketing.ticketmaster.model.Price;
import com.elvavik.library.ticketing.ticketmaster.model.TicketPrice;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterOffer;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterOffers;
import com.elvavik.library.ticketing.ticketmaster.view.TicketPriceBubbleButton;
import com.elvavik.library.ticketing.viewholder.TicketPriceViewHolder;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import unnamed.OnItemClickListener;

import unnamed.Log2;

public class TicketPriceGridAdapter extends RecyclerView.Adapter<TicketPriceViewHolder> implements OnItemClickListener
{

   private String TAG = TicketPriceGridAdapter.class.getSimpleName();

   private static final int TEMPORARY = 123;

   private final ArrayList<Price> mPrices = new ArrayList<>();
   /**
    * Area ids a price must all carry to count as available. addSelectedArea only ever writes under
    * the TEMPORARY key, so at most one area id is held at a time.
    */
   private final HashMap<Integer, String> mSelectedAreaIds = new HashMap<>();
   /**
    * Maps each Price to its matched TicketPrice. Entries outlive the face-value dedupe in
    * buildItems, so reloadSelectedPrices can still find dropped prices as substitutes. The resale
    * entry never has a mapping.
    */
   private final HashMap<Price, TicketPrice> mTicketPriceMap = new HashMap<>();
   /**
    * Positions in mPrices that are currently enabled. It is cleared whenever buildItems or
    * reloadSelectedPrices recomputes the list.
    */
   private final HashSet<Integer> mAvailablePricesIndicies = new HashSet<>();

   private final BaseActivity mActivity;
   private final TicketmasterOffers mTicketmasterOffers;
   private TicketmasterOffer mSelectedOffer;

   /**
    * Position picked in onClick, or -1 for none. ticketPriceBubbleButtonShouldBeEnabled keeps it
    * enabled even when its price is unavailable.
    */
   private int mManuallySelectedIndex = -1;
   private final NumberFormat mCurrencyFormat;

   public TicketPriceGridAdapter(BaseActivity activity, TicketmasterOffers ticketmasterOffers, TicketmasterOffer selectedOffer)
   {
      mActivity = activity;
      mTicketmasterOffers = ticketmasterOffers;
      mSelectedOffer = selectedOffer;
      mCurrencyFormat = NumberFormat.getCurrencyInstance();
      // The currency comes from the selected offer, or else from the first listed offer, so every
      // bubble is formatted in one currency.
      mCurrencyFormat.setCurrency(Currency.getInstance(mSelectedOffer != null ? mSelectedOffer.getCurrency() : mTicketmasterOffers.getTickets().get(0).getCurrency()));

      buildItems();
   }

   @Override
   public TicketPriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
   {
      TicketPriceBubbleButton ticketPriceBubbleButton = new TicketPriceBubbleButton(mActivity);
      return new TicketPriceViewHolder(ticketPriceBubbleButton, this);
   }

   @Override
   public void onBindViewHolder(TicketPriceViewHolder holder, int position)
   {
      // The resale entry shows a fixed label and skips the map lookup, because it has no
      // TicketPrice. Every other position is formatted from its mapped face value.
      holder.buildItem(mPrices.get(position).isResale() ? "Resale" : mCurrencyFormat.format(mTicketPriceMap.get(mPrices.get(position)).getFaceValue()),
              ticketPriceBubbleButtonShouldBeEnabled(position), position == mManuallySelectedIndex);
   }


   @Override
   public int getItemCount()
   {
      return mPrices.size();
   }

   /**
    * For each event price that lists this offer, pairs it with the offer's first TicketPrice whose
    * id is among the price's levels. A price already mapped by an earlier offer keeps that first
    * pairing and enters mPrices only once. Prices with no matching level are skipped.
    */
   private void addTicketPricesToMaps(TicketmasterOffer offer)
   {
      for (Price price : mTicketmasterOffers.getPrices())
      {
         if (price.getOfferIds().contains(offer.getId()))
         {
            for (TicketPrice ticketPrice : offer.getTicketPrices())
            {
               if (price.getPriceLevels().contains(ticketPrice.getId()))
               {
                  if (!mTicketPriceMap.containsKey(price))
                  {
                     mTicketPriceMap.put(price, ticketPrice);
                     mPrices.add(price);
                  }
                  break;
               }
            }
         }
      }
   }

   private void buildItems()
   {
      // Null or empty event prices leave the previous list, map and selection untouched, and no
      // resale entry is appended.
      if (mTicketmasterOffers.getPrices() == null || mTicketmasterOffers.getPrices().isEmpty())
      {
         Log2.logException(new Exception("event prices are either null or empty: " + (mTicketmasterOffers.getPrices() == null ? "prices are null" : "prices are empty")));
         return;
      }


      mPrices.clear();
      mTicketPriceMap.clear();
      mAvailablePricesIndicies.clear();

      // With a selected offer only its prices are mapped; otherwise every offer is scanned in
      // order, so earlier offers win the pairing for shared prices.
      if (mSelectedOffer != null)
      {
         addTicketPricesToMaps(mSelectedOffer);

      } else
      {
         for (TicketmasterOffer offer : mTicketmasterOffers.getTickets())
         {
            addTicketPricesToMaps(offer);
         }
      }

      //filter out prices that aren't valid for the selected ticket offer
      //if one has been selected
      if (mSelectedOffer != null)
      {
         List<Price> pricesToRemove = new ArrayList<>();
         for (Price price : mPrices)
         {
            if (!price.getOfferIds().contains(mSelectedOffer.getId()))
            {
               pricesToRemove.add(price);
            }
         }

         mPrices.removeAll(pricesToRemove);
      }

      // Each price is also compared with itself in the inner loop, so the set gathers the face
      // values of the listed prices.
      HashSet<Double> uniqueFaceValues = new HashSet<>();
      for (Price price : mPrices)
      {
         TicketPrice ticketPrice = mTicketPriceMap.get(price);
         for (Price otherPrice : mPrices)
         {
            TicketPrice otherTicketPrice = mTicketPriceMap.get(otherPrice);
            if (ticketPrice.getFaceValue() == otherTicketPrice.getFaceValue())
            {
               uniqueFaceValues.add(ticketPrice.getFaceValue());
            }
         }
      }

      // Reduces mPrices to one price per face value. Removed prices keep their mTicketPriceMap
      // entries.
      for (Double doubleFaceValue : uniqueFaceValues)
      {
         ArrayList<Price> matchingFaceValuePrices = new ArrayList<>();
         ArrayList<Price> pricesToRemove = new ArrayList<>();
         Price priceToKeep = null;

         for (Price price : mPrices)
         {
            if (mTicketPriceMap.get(price).getFaceValue() == doubleFaceValue)
            {
               matchingFaceValuePrices.add(price);
            }
         }

         if (mSelectedAreaIds.size() > 0)
         {
            Collection<String> selectedAreaIds = mSelectedAreaIds.values();
            for (Price price : matchingFaceValuePrices)
            {
               // Keeps the first price carrying all selected areas. Example: A, B and C at 50.0
               // with area X selected, where only B has X, keeps B and removes A and C.
               if (price.getAreas().containsAll(selectedAreaIds) && priceToKeep == null)
               {
                  priceToKeep = price;
               } else
               {
                  pricesToRemove.add(price);
               }
            }

            if (priceToKeep == null)
            {
               // If no price had the areas, every match was queued for removal. Dropping the first
               // queued one keeps the first matching price, and the list is never empty because
               // the face value came from mPrices.
               pricesToRemove.remove(0);
            }

         } else
         {
            // Without an area selection, the first price at each face value is kept.
            for (Price price : matchingFaceValuePrices)
            {
               if (priceToKeep == null)
               {
                  priceToKeep = price;
               } else
               {
                  pricesToRemove.add(price);
               }
            }
         }
         mPrices.removeAll(pricesToRemove);
      }

      // Sorted ascending by face value; equal values keep their existing order in the stable
      // sort.
      Collections.sort(mPrices, (lhs, rhs) -> {
         TicketPrice lhsTicketPrice = mTicketPriceMap.get(lhs);
         TicketPrice rhsTicketPrice = mTicketPriceMap.get(rhs);
         return Double.compare(lhsTicketPrice.getFaceValue(), rhsTicketPrice.getFaceValue());
      });

      // Resale is appended after sorting so the comparator, which reads mTicketPriceMap, never
      // meets it. It therefore always sits at the last position.
      mPrices.add(Price.resale());

      // Marks the positions of all built prices, resale included, as available.
      // reloadSelectedPrices narrows this set by area afterwards.
      for (Price price : mPrices)
      {
         mAvailablePricesIndicies.add(mPrices.indexOf(price));
      }

      // A manual selection pointing past the rebuilt list is dropped.
      if (mManuallySelectedIndex >= 0 && !mAvailablePricesIndicies.contains(mManuallySelectedIndex))
      {
         mManuallySelectedIndex = -1;
      }

      notifyDataSetChanged();
   }


   /**
    * notify the listener of whether there are available prices left, and what those prices are
    *
    * @param pricesChanged true if we should also pass back a new list of the prices in the list (set when a price is clicked)
    */
   private void notifyAvailablePricesChanged(boolean pricesChanged)
   {
      // With no listener set, nothing is reported.
      if (mAvailablePricesChangedListener != null)
      {
         if (pricesChanged)
         {
            if (mAvailablePricesIndicies.size() > 0)
            {
               ArrayList<Price> pricesToSend = new ArrayList<>();

               // Prices are gathered in the set's iteration order, which need not match grid
               // order.
               for (int validIndex : mAvailablePricesIndicies)
               {
                  pricesToSend.add(mPrices.get(validIndex));
               }

               mAvailablePricesChangedListener.onAvailablePricesChanged(pricesToSend);
            } else
            {
               mAvailablePricesChangedListener.onNoPricesAvailable();
            }
         } else
         {
            if (mAvailablePricesIndicies.size() == 0)
            {
               mAvailablePricesChangedListener.onNoPricesAvailable();
            } else
            {
               mAvailablePricesChangedListener.reenableFindTicketsButton();
            }
         }
      }
   }

   private void notifyManuallySelectedPriceCleared()
   {
      mAvailablePricesChangedListener.onManuallySelectedPriceCleared();
   }

   /**
    * True when the price lists the offer, has a mapped ticket price with exactly the target face
    * value, and carries every selected area. The null check rules out prices that were never
    * mapped.
    */
   private boolean priceCompatibleWithTicketPriceAndArea(Price price, String ticketOfferId, double targetFaceValue)
   {
      return price.getOfferIds().contains(ticketOfferId) && mTicketPriceMap.get(price) != null && mTicketPriceMap.get(price).getFaceValue() == targetFaceValue && price.getAreas().containsAll(mSelectedAreaIds.values());
   }

   private void reloadSelectedPrices()
   {
      // Snapshots of the old available and unavailable positions are taken before recomputing, so
      // the refresh step can tell which cells changed state.
      HashSet<Integer> oldAvailablePriceIndicies = (HashSet<Integer>) mAvailablePricesIndicies.clone();
      ArrayList<Integer> oldUnavailablePriceIndicies = new ArrayList<>();

      for (int i = 0; i < mPrices.size(); i++)
      {
         if (!oldAvailablePriceIndicies.contains(i))
         {
            //adding to old UNAVAILABLE list of indicies
            oldUnavailablePriceIndicies.add(i);
         }
      }


      //clear the available prices so we can re-save them out one-by-one
      mAvailablePricesIndicies.clear();

      //collect the ticket price ids of the selected offer, or of all offers when none is selected
      ArrayList<String> possibleOfferIds = new ArrayList<>();

      if (mSelectedOffer != null)
      {
         for (TicketPrice ticketPrice : mSelectedOffer.getTicketPrices())
         {
            possibleOfferIds.add(ticketPrice.getId());
         }
      } else
      {
         for (TicketmasterOffer offer : mTicketmasterOffers.getTickets())
         {
            for (TicketPrice ticketPrice : offer.getTicketPrices())
            {
               possibleOfferIds.add(ticketPrice.getId());
            }
         }
      }

      // Position mapped to the replacement price. Replacements are applied after the loop so that
      // mPrices is not changed while it is being iterated.
      HashMap<Integer, Price> priceSubstitutions = new HashMap<>();

      for (Price price : mPrices)
      {
         // With no area selected, containsAll of an empty collection is true, so every price is
         // valid.
         boolean priceIsValid = price.getAreas().containsAll(mSelectedAreaIds.values());


         // The resale entry bypasses the area check and is always marked available.
         if (!priceIsValid && !price.isResale())
         {
            //this price doesn't have the matching area, see if any other prices exist at same face value with matching area
            if (!price.isResale())
            {
               double faceValue;
               try
               {
                  // A price without a mapping falls back to a face value of 0, and the failure is
                  // logged.
                  faceValue = mTicketPriceMap.get(price).getFaceValue();
               } catch (Exception e)
               {
                  faceValue = 0;
                  Log2.logException(e);
               }

               // Searches mapped event prices, including ones removed by the dedupe, for the same
               // face value with the selected areas. Example: P and Q both at 50.0, where P was
               // kept and only Q has the selected area, puts Q at P's position.
               for (Price refactorPrice : mTicketmasterOffers.getPrices())
               {
                  TicketPrice refactorPriceObject = mTicketPriceMap.get(refactorPrice);
                  if (refactorPriceObject != null)
                  {
                     if (refactorPriceObject.getFaceValue() == faceValue)
                     {
                        if (refactorPrice.getAreas().containsAll(mSelectedAreaIds.values()))
                        {
                           priceSubstitutions.put(mPrices.indexOf(price), refactorPrice);
                           break;
                        }
                     }
                  }
               }
            }
            continue;
         }

         mAvailablePricesIndicies.add(mPrices.indexOf(price));
      }

      for (Map.Entry<Integer, Price> entry : priceSubstitutions.entrySet())
      {
         // Replaces the price in place so positions stay stable, then marks that position
         // available.
         mPrices.remove((int) entry.getKey());
         mPrices.add(entry.getKey(), entry.getValue());
         mAvailablePricesIndicies.add(entry.getKey());
      }

      // With prices unchanged, the listener only learns whether any position is still available.
      notifyAvailablePricesChanged(false);

      // oldAvailable now holds positions that stayed available, and the next step finds those that
      // stayed unavailable.
      oldAvailablePriceIndicies.retainAll(mAvailablePricesIndicies);

      //get the difference between unavailable prices now and unavailable prices before
      ArrayList<Integer> currentUnavailablePriceIndicies = new ArrayList<>();
      for (int i = 0; i < mPrices.size(); i++)
      {
         if (!mAvailablePricesIndicies.contains(i))
         {
            currentUnavailablePriceIndicies.add(i);
         }
      }
      currentUnavailablePriceIndicies.retainAll(oldUnavailablePriceIndicies);

      ArrayList<Integer> indiciesToAnimate = new ArrayList<>();
      // Positions in neither group flipped state. Example: old available {0,1,2,3} and new {0,2,3}
      // leaves only position 1 to refresh.
      for (int i = 0; i < mPrices.size(); i++)
      {
         if (!currentUnavailablePriceIndicies.contains(i) && !oldAvailablePriceIndicies.contains(i))
         {
            indiciesToAnimate.add(i);
         }
      }

      //only refresh the prices whose availability changed (without refreshing the prices
      //that were already unavailable or available and stayed that way)
      for (Integer indexToAnimate : indiciesToAnimate)
      {
         notifyItemChanged(indexToAnimate);
      }
   }

   /**
    * gets whether a given ticket price would be in the list of available prices given the currently
    * selected specifications
    */

   private boolean ticketPriceBubbleButtonShouldBeEnabled(int ticketPriceIndex)
   {
      return mAvailablePricesIndicies.contains(ticketPriceIndex) || ticketPriceIndex == mManuallySelectedIndex;
   }

   private OnAvailablePricesChangedListener mAvailablePricesChangedListener;

   public void addSelectedArea(Area area)
   {
      Log2.logDebug("add selected area");
      // Each call replaces the previously selected area rather than adding to it.
      mSelectedAreaIds.put(TEMPORARY, area.getId());

      // Only a manual selection whose price lacks the new area is re-examined.
      if (mManuallySelectedIndex >= 0 && !mPrices.get(mManuallySelectedIndex).getAreas().containsAll(mSelectedAreaIds.values()))
      {
         if (mPrices.get(mManuallySelectedIndex).isResale())
         {
            //always keep resale selected
         } else
         {
            double manuallySelectedIndexFaceValue = mTicketPriceMap.get(mPrices.get(mManuallySelectedIndex)).getFaceValue();
            Price priceToDeselect = null;

            // Looks for any mapped price with the same face value and the new area. Once found,
            // the result stays non-null, even though the inner break leaves only the offer loop.
            for (Price price : mTicketmasterOffers.getPrices())
            {
               if (mSelectedOffer != null)
               {
                  if (priceCompatibleWithTicketPriceAndArea(price, mSelectedOffer.getId(), manuallySelectedIndexFaceValue))
                  {
                     priceToDeselect = price;
                     break;
                  }
               } else
               {
                  for (TicketmasterOffer offer : mTicketmasterOffers.getTickets())
                  {
                     if (priceCompatibleWithTicketPriceAndArea(price, offer.getId(), manuallySelectedIndexFaceValue))
                     {
                        priceToDeselect = price;
                        break;
                     }
                  }
               }
            }

            if (priceToDeselect != null)
            {
               Log2.logDebug("need to do anything here? dunno");
            } else
            {
               // With no compatible price, the selection is cleared and its old cell is redrawn
               // without the checkmark.
               int oldManuallySelectedIndex = mManuallySelectedIndex;
               mManuallySelectedIndex = -1;
               notifyItemChanged(oldManuallySelectedIndex);
            }
         }
      }

      // Availability is recomputed for the new area after the selection has been handled.
      reloadSelectedPrices();
   }

   public List<Price> getCurrentPrices()
   {
      // Returns the adapter's own list, so a caller changing it alters what the grid shows.
      return mPrices;
   }


   public TicketPrice getTicketPriceFromPrice(Price price)
   {
      return mTicketPriceMap.get(price);
   }


   public void clearEverything()
   {
      int oldManuallySelectedIndex = mManuallySelectedIndex;
      mManuallySelectedIndex = -1;
      if (oldManuallySelectedIndex >= 0)
      {
         notifyItemChanged(oldManuallySelectedIndex);
      }

      // With the areas cleared, the reload marks every price available again.
      mSelectedAreaIds.clear();
      reloadSelectedPrices();
   }

   public Price getManuallySelectedPrice()
   {
      // Guards against -1 and any position past the current list.
      return (mManuallySelectedIndex < 0 || mManuallySelectedIndex >= mPrices.size()) ? null : mPrices.get(mManuallySelectedIndex);
   }


   @Override
   public void onClick(int adapterPosition)
   {
      // The click is tracked before the selection changes.
      mActivity.getAnalyticsHelper().trackEvent("List Item Click", "Price");

      int oldManuallySelectedIndex = mManuallySelectedIndex;

      //clicking the already selected index again removes the selection
      if (adapterPosition != mManuallySelectedIndex)
      {
         mManuallySelectedIndex = adapterPosition;
         // Reports the full set of available prices, not just the clicked one.
         notifyAvailablePricesChanged(true);
      } else
      {
         mManuallySelectedIndex = -1;
         notifyManuallySelectedPriceCleared();
      }

      // Both the old and the new cell are refreshed, so the checkmark moves from one to the other.
      if (oldManuallySelectedIndex >= 0)
      {
         notifyItemChanged(oldManuallySelectedIndex);
      }

      //if a new index was selected, refresh it to show the checkmark
      if (mManuallySelectedIndex >= 0)
      {
         notifyItemChanged(mManuallySelectedIndex);
      }
   }

   public void setAvailablePricesChangedListener(OnAvailablePricesChangedListener availablePricesChangedListener)
   {
      mAvailablePricesChangedListener = availablePricesChangedListener;
   }

   public interface OnAvailablePricesChangedListener
   {
      void onAvailablePricesChanged(ArrayList<Price> prices);

      void onNoPricesAvailable();

      void reenableFindTicketsButton();

      void onManuallySelectedPriceCleared();
   }

   public void setSelectedTicket(TicketmasterOffer selectedOffer)
   {
      mSelectedOffer = selectedOffer;
      // Rebuilds the list for the new offer, then reapplies the current area selection to it.
      buildItems();
      reloadSelectedPrices();
   }
}
