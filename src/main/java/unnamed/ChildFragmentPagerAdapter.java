/*
 * Pager adapter base that caches child fragments by position in a map. getItem reuses the cached
 * fragment or asks the subclass to create one, marking only new ones as embedded. On every call it
 * then sets the navigator and lets the subclass configure the fragment before storing it again.
 * getFragmentAt only reads the cache.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.elvavik.library.core.base.BaseChildFragment;

import java.util.HashMap;

public abstract class ChildFragmentPagerAdapter extends FragmentPagerAdapter {
   public HashMap fragments;
   public FeedSource navigator;

   public ChildFragmentPagerAdapter(FragmentManager manager, FeedSource navigator) {
      super(manager);
      this.fragments = new HashMap();
      this.navigator = navigator;
   }

   public BaseChildFragment getFragmentAt(int position) {
      BaseChildFragment fragment;
      // A negative position returns null without a lookup. A non-negative position that getItem
      // has not yet built also returns null.
      if (position > -1) {
         fragment = (BaseChildFragment)this.fragments.get(position);
      } else {
         fragment = null;
      }

      return fragment;
   }

   public abstract void configureFragment(BaseChildFragment fragment, int position);

   public abstract BaseChildFragment createFragment(int position);

   @Override
   public Fragment getItem(int position) {
      BaseChildFragment cached = (BaseChildFragment)this.fragments.get(position);
      BaseChildFragment fragment = cached;
      if (cached == null) {
         fragment = this.createFragment(position);
         fragment.setEmbeddedInViewPager(true);
      }

      // This also runs for cached fragments, so a replaced navigator reaches them on their next
      // getItem call.
      fragment.setFragmentNavigatorImpl(this.navigator);
      this.configureFragment(fragment, position);
      this.fragments.put(position, fragment);
      return fragment;
   }
}
