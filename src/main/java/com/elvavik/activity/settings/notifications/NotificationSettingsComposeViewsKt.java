/*
 * Shows one checkbox settings row in Compose through a view-binding layout.
 * NotificationSettingsCheckboxItemView builds an inflate factory and a bind lambda and hands both
 * to AndroidViewBindingKt.l. bindCheckboxItem copies the item into the views and routes clicks to
 * the callback, and updateCheckboxItem runs the view again with its original arguments.
 */
package com.elvavik.activity.settings.notifications;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.viewinterop.AndroidViewBindingKt;

import unnamed.DataFlow;
import unnamed.Function0;
import unnamed.Function1;
import unnamed.NotificationSettingsCheckboxItemBinding;
import kotlin.Unit;
import unnamed.ViewUtils;

public abstract class NotificationSettingsComposeViewsKt {
    public static final void NotificationSettingsCheckboxItemView(NotificationSettingsItem.CheckboxItem item, Function0 onClick, Composer $composer, int $changed) {
        int $dirty;
        item.getClass();
        onClick.getClass();
        Composer $composer2 = $composer.C(1022614104);
        $dirty = $changed;
        // When the item slot of $changed (mask 6) is zero, $dirty gets 4 or 2 from the check on
        // item. The onClick slot (mask 48) likewise gets 32 or 16.
        if (($changed & 6) == 0) {
            $dirty |= $composer2.r(item) ? 4 : 2;
        }
        if (($changed & 48) == 0) {
            $dirty |= $composer2.R(onClick) ? 32 : 16;
        }
        // Mask 19 keeps bit 1 and the low bits of both slots, so the first argument is false only
        // for 18. Example: $changed 0 with codes 2 and 16 gives 18. If item gives 4 instead, 20 &
        // 19 = 16, so the argument is true.
        if ($composer2.e(($dirty & 19) != 18, $dirty & 1)) {
            if (ComposerKt.m()) {
                ComposerKt.p(1022614104, $dirty, -1, "com.elvavik.activity.settings.notifications.NotificationSettingsCheckboxItemView (NotificationSettingsComposeViews.kt:11)");
            }
            Object it$iv = $composer2.P();
            if (it$iv == Composer.a.a()) {
                // The factory captures no arguments, so it is built only when the value read back
                // equals Composer.a.a(). Later passes reuse the object read back.
                DataFlow tmp3_0 = (p0, p1, p2) -> NotificationSettingsComposeViewsKt.inflateCheckboxBinding((LayoutInflater) p0, (ViewGroup) p1, (Boolean) p2);
                $composer2.I(tmp3_0);
                it$iv = tmp3_0;
            }
            DataFlow factory = (DataFlow) it$iv;
            Object it$iv2 = $composer2.P();
            // The binding lambda is rebuilt when the item or the callback changed.
            if ((($dirty & 14) == 4) | (($dirty & 112) == 32) || it$iv2 == Composer.a.a()) {
                // Captures item and onClick, so reusing an old lambda would bind the previous
                // item's text and checked state.
                Function1 tmp14_0 = p0 -> NotificationSettingsComposeViewsKt.bindCheckboxItem(item, onClick, (NotificationSettingsCheckboxItemBinding) p0);
                $composer2.I(tmp14_0);
                it$iv2 = tmp14_0;
            }
            Function1 update = (Function1) it$iv2;
            AndroidViewBindingKt.l(factory, null, update, $composer2, 6, 2);
            if (ComposerKt.m()) {
                ComposerKt.o();
            }
        } else {
            $composer2.l();
        }
        ScopeUpdateScope endRestartGroup$iv = $composer2.E();
        if (endRestartGroup$iv != null) {
            // The registered lambda calls updateCheckboxItem with the same item, callback and
            // original $changed.
            endRestartGroup$iv.a((p0, p1) -> NotificationSettingsComposeViewsKt.updateCheckboxItem(item, onClick, $changed, (Composer) p0, (Integer) p1));
        }
    }

    public static NotificationSettingsCheckboxItemBinding inflateCheckboxBinding(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        inflater.getClass();
        parent.getClass();
        // attachToParent is passed straight through. A null inflater or parent throws
        // NullPointerException from getClass first.
        return NotificationSettingsCheckboxItemBinding.inflate(inflater, parent, attachToParent);
    }

    public static Unit bindCheckboxItem(final NotificationSettingsItem.CheckboxItem item, final Function0 onClick, NotificationSettingsCheckboxItemBinding binding) {
        binding.getClass();
        // The checkbox and the row root both call the same onClick, so a tap anywhere on the row
        // has the same effect.
        binding.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                NotificationSettingsComposeViewsKt.invokeCallback(onClick, view);
            }
        });
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                NotificationSettingsComposeViewsKt.invokeRootCallback(onClick, view);
            }
        });
        binding.title.setText(item.getTitle());
        TextView textView = binding.subtitle;
        textView.getClass();
        ViewUtils.setTextOrHide(textView, item.getSubtitle());
        // The check mark comes only from item.isChecked(), so the row shows a new state only after
        // a new item is bound.
        binding.checkbox.setChecked(item.isChecked());
        binding.checkbox.setEnabled(true);
        // This runs after setOnClickListener, which makes a view clickable. In the reverse order
        // the checkbox would keep taking taps itself; in this order the taps fall through to the
        // root's listener.
        binding.checkbox.setClickable(false);
        return Unit.INSTANCE;
    }

    public static void invokeCallback(Function0 function0, View it) {
        function0.invoke();
    }

    public static void invokeRootCallback(Function0 function0, View it) {
        function0.invoke();
    }

    public static Unit updateCheckboxItem(NotificationSettingsItem.CheckboxItem checkboxItem, Function0 function0, int i, Composer composer, int i2) {
        // Sets bit 1 of the saved $changed before passing it on. The item and callback are the
        // ones captured at the first call.
        NotificationSettingsCheckboxItemView(checkboxItem, function0, composer, RecomposeScopeImplKt.a(i | 1));
        return Unit.INSTANCE;
    }
}
