/*
 * Resolves Android data-binding classes for this module's layouts: a layout id is mapped to a
 * small internal id, the root view's tag is checked against the expected tag, and only then is a
 * binding built. The mappers of other modules come from a().
 */
package com.elvavik.library.core;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import unnamed.BindingErrors;
import unnamed.ButtonsLayoutBinding;
import unnamed.ItemLayouts;
import unnamed.Log2;

@SuppressWarnings("unchecked")
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_HEADERSECTIONTITLEACTION = 1;
    // Maps layout resource ids to this module's binding ids
    public static final SparseIntArray layoutIds;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray(1);
        layoutIds = sparseIntArray;
        // Only one layout is registered, so header_section_title_action is the only layout that
        // can produce a binding from this mapper.
        sparseIntArray.put(ItemLayouts.header_section_title_action, 1);
    }

    @Override
    public List a() {
        ArrayList result = new ArrayList(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
    
    @Override
    public ViewDataBinding b(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        // Layouts not registered above read back as 0 from the SparseIntArray and fall through to
        // return null.
        if(localizedLayoutId > 0) {
            Object tag = view.getTag();
            if(tag == null) {
                Log2.error("view must have a tag");
            } else {
                switch(localizedLayoutId) {
                    case  LAYOUT_HEADERSECTIONTITLEACTION: {
                        // The tag must name this exact layout variant; a view with any other tag
                        // is reported through BindingErrors and yields no binding.
                        if ("layout/header_section_title_action_0".equals(tag)) {
                            return new ButtonsLayoutBinding(bindingComponent, view);
                        }
                        BindingErrors.invalidTag("The tag for header_section_title_action is invalid. Received: ", tag);
                        return null;
                    }
                }
            }
        }
        return null;
    }
    
    @Override
    public ViewDataBinding c(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // This view-array path builds no binding; it only logs when the first root view of a
        // registered layout has no tag.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            Object tag = views[0].getTag();
            if(tag == null) {
                Log2.error("view must have a tag");
            }
        }
        return null;
    }
}
