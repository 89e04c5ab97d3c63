/*
 * Presents a checkable list of users for choosing friends. setUsers sorts the users by name, wraps
 * each in an InviteUserItem and appends it to allItems, with a header row first when showHeader is
 * set. Typing in the header's text field runs filter, which rebuilds filteredItems and sends
 * row-level notifications; every lookup by position then reads the list that the filtering flag
 * picks. Row clicks toggle membership in selectedItems and report through the listener, and the
 * getters turn the selection into users or ids without the header. setListener has to be called
 * before any selection change, since those paths call the listener directly.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.InviteUserItem;
import com.elvavik.library.core.model.User;
import com.elvavik.viewholder.FilterViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Rows come from allItems, or from filteredItems while filtering is true. Position 0 may be a
 * header (type 0) and user rows are type 2. selectedItems holds InviteUserItem references and can
 * include the header after selectAll.
 */
public class FriendSelectionAdapter extends RecyclerView.Adapter {
   public BaseActivity activity;
   public ArrayList allItems = new ArrayList();
   public InviteUserItem headerItem;
   public FriendSelectionAdapter.OnSelectionChangedListener listener;
   public boolean filtering = false;
   public ArrayList filteredItems = new ArrayList();
   public boolean showHeader = false;
   /**
    * filteredItems holds the same item objects as allItems, so a selection made while filtering is
    * still found after the filter is cleared.
    */
   public HashSet selectedItems = new HashSet();
   /**
    * Only records an analytics event; it leaves the list and selection as they are.
    */
   public FilterViewHolder.OnFilterClickListener itemClickListener = new FilterViewHolder.OnFilterClickListener() {
      @Override
      public void onFilterClick() {
         FriendSelectionAdapter.this.activity.getAnalyticsHelper().trackEvent("List Item Click", "Friend");
      }
   };
   /**
    * True until the first setUsers call, which preselects every user row it adds; rows added by
    * later calls start unselected.
    */
   public boolean initialSelect = true;
   /**
    * Attached to the header's text field in onCreateViewHolder; each edit refilters using the
    * whole current text, not just the change.
    */
   public TextWatcher textWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable editable) {
         FriendSelectionAdapter.this.filter(editable);
      }

      @Override
      public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence sequence, int start, int before, int count) {
      }
   };

   public FriendSelectionAdapter(BaseActivity activity) {
      this.activity = activity;
   }

   /**
    * previousSize is read before anything changes, because the notifications below compare the old
    * row count with the new one.
    */
   private void filter(Editable editable) {
      int previousSize;
      if (this.filtering) {
         previousSize = this.filteredItems.size();
      } else {
         previousSize = this.allItems.size();
      }

      ArrayList matches = new ArrayList();
      matches.clear();
      // Matching is case-insensitive because both the query and the fields are lowercased with the
      // default locale.
      String query = editable.toString().toLowerCase();
      Log2.logObject(query);
      boolean changed = false;
      if (query.length() > 0) {
         this.filtering = true;
         Iterator iterator = this.allItems.iterator();

         while(iterator.hasNext()) {
            InviteUserItem item = (InviteUserItem)iterator.next();
            // Only user rows (types 2 and 3) are tested; the header is passed over here and put
            // back at position 0 of filteredItems below.
            if (item.getType() == 2 || item.getType() == 3) {
               String firstName;
               if (item.getUser().getFirstName() != null) {
                  firstName = item.getUser().getFirstName().toLowerCase();
               } else {
                  firstName = null;
               }

               String email = null;
               if (item.getUser().getEmail() != null) {
                  email = item.getUser().getEmail().toLowerCase();
               }

               // A prefix test on first name or email; a null field just fails its half, e.g.
               // query "an" matches first name "Anna" but not "Joanna".
               if (firstName != null && firstName.startsWith(query) || email != null && email.startsWith(query)) {
                  matches.add(item);
                  changed = true;
               }
            }
         }

         // With no matches, filteredItems keeps only the header and changed is set, so the
         // removed rows are notified.
         if (!matches.isEmpty()) {
            this.filteredItems.clear();
            this.filteredItems.add(this.headerItem);
            this.filteredItems.addAll(matches);
         } else {
            this.filteredItems.clear();
            this.filteredItems.add(this.headerItem);
            changed = true;
         }
      } else {
         // An empty query turns filtering off, so allItems is shown again in full.
         this.filtering = false;
         changed = true;
      }

      // Row 0, the header, is never notified. Example: shrinking from 10 rows to 4 removes 9 down
      // to 4, then changes 1 to 3; growing from 4 to 10 changes 1 to 3 and inserts 4 to 9.
      if (changed) {
         ArrayList filtered = this.filtering ? this.filteredItems : this.allItems;
         int position = filtered.size();
         if (previousSize > position) {
            // Removals run from the end so each removed position still refers to a row of the old
            // layout.
            for(position = previousSize - 1; position >= filtered.size(); --position) {
               this.notifyItemRemoved(position);
            }

            for(position = 1; position < filtered.size(); ++position) {
               this.notifyItemChanged(position);
            }
         } else if (previousSize == filtered.size()) {
            for(position = 1; position < filtered.size(); ++position) {
               this.notifyItemChanged(position);
            }
         } else {
            for(position = 1; position < previousSize; ++position) {
               this.notifyItemChanged(position);
            }

            for(position = previousSize; position < filtered.size(); ++position) {
               this.notifyItemInserted(position);
            }
         }
      }

   }

   /**
    * Counts the list that filtering picks, header row included when there is one.
    */
   @Override
   public int getItemCount() {
      byte useFiltered;
      if (this.filtering) {
         useFiltered = 1;
      } else {
         useFiltered = 0;
      }

      List items;
      if (useFiltered != 0) {
         items = this.filteredItems;
      } else {
         items = this.allItems;
      }

      return items.size();
   }

   @Override
   public int getItemViewType(int position) {
      byte useFiltered;
      if (this.filtering) {
         useFiltered = 1;
      } else {
         useFiltered = 0;
      }

      List items;
      if (useFiltered != 0) {
         items = this.filteredItems;
      } else {
         items = this.allItems;
      }

      // The item type doubles as the view type: 0 for the header, 2 or 3 for user rows.
      return ((InviteUserItem)items.get(position)).getType();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      byte useFiltered;
      if (this.filtering) {
         useFiltered = 1;
      } else {
         useFiltered = 0;
      }

      List items;
      if (useFiltered != 0) {
         items = this.filteredItems;
      } else {
         items = this.allItems;
      }

      InviteUserItem item = (InviteUserItem)items.get(position);
      // Only user rows are bound; a header holder is left as onCreateViewHolder built it.
      if (holder instanceof FriendSelectionAdapter.FriendViewHolder) {
         FriendSelectionAdapter.FriendViewHolder friendHolder = (FriendSelectionAdapter.FriendViewHolder)holder;
         boolean connected;
         // A user counts as connected when it has a Facebook id or a non-zero id; only with both
         // missing is it false.
         if (item.getUser().getFacebookId() == null && item.getUser().getId() == 0) {
            connected = false;
         } else {
            connected = true;
         }

         friendHolder.bind(position, connected);
      }

   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view;
      // Type 0 builds the header wired to the filter text watcher and the analytics click
      // listener; types 2 and 3 share the friend row layout; any other type is reported and null
      // is returned.
      if (viewType != 0) {
         if (viewType != 2 && viewType != 3) {
            ErrorReporter.report("viewtype not found");
            return null;
         }

         view = LayoutInflater.from(parent.getContext()).inflate(ItemLayouts.FRIEND_ROW, parent, false);
         return new FriendSelectionAdapter.FriendViewHolder(view);
      } else {
         BaseActivity context = this.activity;
         FilterViewHolder header = new FilterViewHolder(context, LayoutInflater.from(context).inflate(ItemLayouts.HEADER_ROW, parent, false));
         header.setEditTextListener(this.textWatcher);
         header.setOnFilterClickListener(this.itemClickListener);
         return header;
      }
   }

   /**
    * Compares counts only, and allItems counts the header row when one was added, so the sizes
    * match once selectAll has put the header into selectedItems as well.
    */
   public boolean allSelected() {
      boolean result;
      if (this.selectedItems.size() == this.allItems.size()) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public void clearSelection() {
      // Clears every selection, then rebinds all rows so their checkboxes uncheck before the
      // listener hears of it.
      this.selectedItems.clear();
      this.notifyDataSetChanged();
      this.listener.onSelectedCountChanged(this.allSelected());
   }

   /**
    * Skips the header item; the order follows HashSet iteration, not the list order.
    */
   public ArrayList getSelectedUsers() {
      ArrayList users = new ArrayList();
      Iterator iterator = this.selectedItems.iterator();

      while(iterator.hasNext()) {
         InviteUserItem item = (InviteUserItem)iterator.next();
         if (item.getType() != 0) {
            users.add(item.getUser());
         }
      }

      return users;
   }

   public ArrayList getTrackedFriends() {
      ArrayList users = new ArrayList();
      Iterator iterator = this.selectedItems.iterator();

      while(iterator.hasNext()) {
         InviteUserItem item = (InviteUserItem)iterator.next();
         if (item.getType() != 0) {
            // Sets friend status 1 on the User objects themselves, so anyone holding those users
            // sees the change.
            item.getUser().setFriendStatus(1);
            users.add(item.getUser());
         }
      }

      Log2.logTrace("Number of Tracked Friends ------------->", users.size());
      return users;
   }

   public ArrayList getSelectedIds() {
      ArrayList ids = new ArrayList();
      Iterator iterator = this.selectedItems.iterator();

      while(iterator.hasNext()) {
         InviteUserItem item = (InviteUserItem)iterator.next();
         // Users with id 0 are left out, so the result can be shorter than the selection.
         if (item.getType() != 0 && item.getUser().getId() != 0) {
            ids.add(item.getUser().getId());
         }
      }

      return ids;
   }

   /**
    * Walks allItems, so rows hidden by the current filter still count as unselected.
    */
   public ArrayList getUnselectedIds() {
      ArrayList ids = new ArrayList();
      Iterator iterator = this.allItems.iterator();

      while(iterator.hasNext()) {
         InviteUserItem item = (InviteUserItem)iterator.next();
         if (item.getType() != 0 && !this.selectedItems.contains(item) && item.getUser().getId() != 0) {
            ids.add(item.getUser().getId());
         }
      }

      return ids;
   }

   public void selectAll() {
      this.selectedItems.addAll(this.allItems);
      this.notifyDataSetChanged();
      this.listener.onSelectedCountChanged(this.allSelected());
   }

   public void setListener(FriendSelectionAdapter.OnSelectionChangedListener listener) {
      this.listener = listener;
   }

   /**
    * Sorts the caller's list in place by lowercased full name; allItems is not cleared first, so a
    * second call adds to the rows already there.
    */
   public void setUsers(ArrayList users) {
      Collections.sort(users, new Comparator<User>() {
         @Override
         public int compare(User first, User second) {
            return first.getFullName().toLowerCase().compareTo(second.getFullName().toLowerCase());
         }
      });
      // No header is made for an empty list, and headerItem then keeps its earlier value.
      if (this.showHeader && !users.isEmpty()) {
         InviteUserItem header = new InviteUserItem();
         this.headerItem = header;
         header.setType(0);
         this.allItems.add(this.headerItem);
      }

      Iterator iterator = users.iterator();

      while(iterator.hasNext()) {
         User user = (User)iterator.next();
         InviteUserItem item = new InviteUserItem();
         item.setUser(user);
         item.setType(2);
         this.allItems.add(item);
         if (this.initialSelect) {
            this.selectedItems.add(item);
         }
      }

      // Cleared after the first call, so only that first batch is preselected.
      this.initialSelect = false;
      this.notifyDataSetChanged();
   }

   /**
    * Keeps no item reference; it looks its item up by position each time, in the list that
    * filtering picks.
    */
   public class FriendViewHolder extends RecyclerView.ViewHolder {
      public ImageView avatarView;
      public CheckBox checkBox;
      public TextView nameView;
      public TextView emailView;

      public FriendViewHolder(View view) {
         super(view);
         this.avatarView = (ImageView)view.findViewById(ArtistViewIds.AVATAR);
         this.checkBox = (CheckBox)view.findViewById(ArtistViewIds.CHECKBOX);
         this.nameView = (TextView)view.findViewById(ArtistViewIds.NAME);
         this.emailView = (TextView)view.findViewById(ArtistViewIds.EMAIL);
         // Text colours are set once per holder, since every friend row uses the same two colours.
         this.nameView.setTextColor(ContextCompat.getColor(FriendSelectionAdapter.this.activity, ColorRes.TEXT_PRIMARY));
         this.emailView.setTextColor(ContextCompat.getColor(FriendSelectionAdapter.this.activity, ColorRes.TEXT_SECONDARY));
         view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
               FriendViewHolder.this.toggleSelection();
            }
         });
      }

      /**
       * The second line shows the connected label for connected users, otherwise the email when
       * there is one.
       */
      public void bind(int position, boolean connected) {
         ArrayList items;
         if (FriendSelectionAdapter.this.filtering) {
            items = FriendSelectionAdapter.this.filteredItems;
         } else {
            items = FriendSelectionAdapter.this.allItems;
         }

         InviteUserItem item = (InviteUserItem)items.get(position);
         this.nameView.setText(item.getUser().getFullName());
         if (connected) {
            this.emailView.setText(FriendSelectionAdapter.this.activity.getString(DialogStrings.CONNECTED));
         } else if (item.getUser().getEmail() != null) {
            this.emailView.setText(item.getUser().getEmail());
         }

         ImageLoader.with(FriendSelectionAdapter.this.activity).load(item.getUser().getMediaImageUrl()).into(this.avatarView);
         // The checkbox mirrors membership in selectedItems, so a recycled row shows the state of
         // its new item.
         if (FriendSelectionAdapter.this.selectedItems.contains(item)) {
            this.checkBox.setChecked(true);
         } else {
            this.checkBox.setChecked(false);
         }

      }

      public final void toggleSelection() {
         ArrayList items;
         if (FriendSelectionAdapter.this.filtering) {
            items = FriendSelectionAdapter.this.filteredItems;
         } else {
            items = FriendSelectionAdapter.this.allItems;
         }

         // getAdapterPosition is read at click time, so the item matches the current list even
         // after a refilter.
         InviteUserItem item = (InviteUserItem)items.get(this.getAdapterPosition());
         boolean selected = FriendSelectionAdapter.this.selectedItems.contains(item);
         if (selected) {
            FriendSelectionAdapter.this.selectedItems.remove(item);
         } else {
            FriendSelectionAdapter.this.selectedItems.add(item);
         }

         // The checkbox is set directly instead of through a notify, and the listener is told
         // whether every row is now selected.
         this.checkBox.setChecked(FriendSelectionAdapter.this.selectedItems.contains(item));
         FriendSelectionAdapter.this.listener.onSelectedCountChanged(FriendSelectionAdapter.this.allSelected());
      }
   }

   /**
    * Called after each selection change with the result of allSelected.
    */
   public interface OnSelectionChangedListener {
      void onSelectedCountChanged(boolean allSelected);
   }
}
