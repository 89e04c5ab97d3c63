/*
 * Builds composable lambdas once and stores each in an internal val, grouped into three objects
 * named after checkout views. Each is made by composableLambdaInstance with a fixed integer key,
 * which is passed again to traceEventStart inside that lambda. When called with a composer and a
 * changed int, a lambda either renders one piece of content, or calls composer.M(). That content
 * is sample ticket offers, spacers, a divider, a title, button text or an event banner, placed
 * between optional trace calls. Lambdas that take a LazyItemScope or ButtonScope never read it,
 * and no state is shared beyond the composer passed in.
 */
package com.elvavik.library.ticketing.third_party.view

import androidx.compose.foundation.layout.r_2.i as padding
import androidx.compose.ui.e_2.a_5 as modifierCompanion
import c0.h0_2.a as Spacer
import com.elvavik.library.core.compose.c_2.c as wrapColor
import com.elvavik.library.ticketing.R
import d0.b_2 as LazyItemScope
import c0.e0_2 as ButtonScope
import h1.c0_2 as Color
import k0.b0_2.a as Divider
import k0.c1_2 as MaterialTheme
import k0.g2_2.b as Text
import o0.l_2 as Composer
import o0.o_2.G as isTraceInProgress
import o0.o_2.R as traceEventEnd
import o0.o_2.S as traceEventStart
import p2.h_2.k as dp
import w0.c_2.c as composableLambdaInstance
import z1.i_2.a as stringResource

// Each lambda skips its body (composer.M()) when nothing changed and the composer can skip (composer.j()).
internal object `ComposableSingletons$CheckoutTicketOfferViewKt` {
    /**
     * Sample offer with only a title and a price, stored once so the same instance is reused on
     * every call.
     */
    internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(375364226, false, {
            composer: Composer, changed: Int ->
        if (changed and 0b1011 != 0b0010 || !composer.j()) {
            // Start and end are each behind their own isTraceInProgress check, so no end event is
            // sent when tracing is off. The content call sits between them, so its work falls
            // inside the traced span.
            if (isTraceInProgress()) {
                traceEventStart(375364226, changed, -1, "com.elvavik.library.ticketing.third_party.view.ComposableSingletons\$CheckoutTicketOfferViewKt.lambda-1.<anonymous> (CheckoutTicketOfferView.kt:136)")
            }
            // Only the first two arguments carry values; the three after them are null and the two
            // booleans are false.
            CheckoutTicketOfferViewKt.CheckoutTicketOfferView("General Admission", "\$30.00", null, null, null, false, false, composer, 3510, 112)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // No trace event is emitted on this path, since both trace calls sit inside the other
            // branch.
            composer.M()
        }
    })

    /**
     * Same offer as lambda_1 but with a description and the value 2 in the third and fourth slots.
     * Together the pair shows the view without and with those extras.
     */
    internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(-617541786, false, {
            composer: Composer, changed: Int ->
        if (changed and 0b1011 != 0b0010 || !composer.j()) {
            if (isTraceInProgress()) {
                traceEventStart(-617541786, changed, -1, "com.elvavik.library.ticketing.third_party.view.ComposableSingletons\$CheckoutTicketOfferViewKt.lambda-2.<anonymous> (CheckoutTicketOfferView.kt:149)")
            }
            // Apart from the description and the 2, the arguments match lambda_1's call exactly,
            // so any difference on screen comes from those two values.
            CheckoutTicketOfferViewKt.CheckoutTicketOfferView("General Admission", "\$30.00", "Ticket gets you into the show and an invite to the after-party", 2, null, false, false, composer, 3510, 112)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.M()
        }
    })
}

// Each lambda skips its body (composer.M()) when nothing changed and the composer can skip (composer.j()).
internal object `ComposableSingletons$CheckoutFinalizePurchaseViewKt` {
    /**
     * Each lambda here receives a LazyItemScope first, but nothing in its body uses it.
     */
    internal val lambda_1: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(1250618996, false, {
            itemScope: LazyItemScope, composer: Composer, changed: Int ->
        if (changed and 0b101_0001 != 0b001_0000 || !composer.j()) {
            if (isTraceInProgress()) {
                traceEventStart(1250618996, changed, -1, "com.elvavik.library.ticketing.third_party.view.ComposableSingletons\$CheckoutFinalizePurchaseViewKt.lambda-1.<anonymous> (CheckoutFinalizePurchaseView.kt:52)")
            }
            // The padding modifier is built from modifierCompanion with dp(8). lambda_3, lambda_6
            // and lambda_7 make the identical call, yet each is a separate instance with its own
            // key.
            Spacer(padding(modifierCompanion, dp(8)), composer, 6)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.M()
        }
    })

    /**
     * The only item in this object that draws a Divider rather than a Spacer, text or title.
     */
    internal val lambda_2: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(-2094613155, false, {
            itemScope: LazyItemScope, composer: Composer, changed: Int ->
        if (changed and 0b101_0001 != 0b001_0000 || !composer.j()) {
            if (isTraceInProgress()) {
                traceEventStart(-2094613155, changed, -1, "com.elvavik.library.ticketing.third_party.view.ComposableSingletons\$CheckoutFinalizePurchaseViewKt.lambda-2.<anonymous> (CheckoutFinalizePurchaseView.kt:53)")
            }
            // The color is read from the theme through the current composer each time the body
            // runs, then passed through wrapColor before it reaches Divider. Changing the theme
            // lookup therefore changes every divider built from this lambda.
            Divider(null, wrapColor(MaterialTheme.a.a(composer, MaterialTheme.b)), 0.0f, 0.0f, composer, 0, 13)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.M()
        }
    })

    internal val lambda_3: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(-597167044, false, {
            itemScope: LazyItemScope, composer: Composer, changed: Int ->
        if (changed and 0b101_0001 != 0b001_0000 || !composer.j()) {
            if (isTraceInProgress()) {
                traceEventStart(-597167044, changed, -1, "com.elvavik.library.ticketing.third_party.view.ComposableSingletons\$CheckoutFinalizePurchaseViewKt.lambda-3.<anonymous> (CheckoutFinalizePurchaseView.kt:54)")
            }
            Spacer(padding(modifierCompanion, dp(8)), composer, 6)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.M()
        }
    })

    /**
     * Differs from the other Spacer items only in its larger dp value.
     */
    internal val lambda_4: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(-1897242118, false, {
            itemScope: LazyItemScope, composer: Composer, changed: Int ->
        if (changed and 0b101_0001 != 0b001_0000 || !composer.j()) {
            if (isTraceInProgress()) {
                traceEventStart(-1897242118, changed, -1, "com.elvavik.library.ticketing.third_party.view.ComposableSingletons\$CheckoutFinalizePurchaseViewKt.lambda-4.<anonymous> (CheckoutFinalizePurchaseView.kt:63)")
            }
            // dp(24) here against dp(8) in lambda_1, lambda_3, lambda_6 and lambda_7, so this gap
            // is three times as tall.
            Spacer(padding(modifierCompanion, dp(24)), composer, 6)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.M()
        }
    })

    internal val lambda_5: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(1006242489, false, {
            itemScope: LazyItemScope, composer: Composer, changed: Int ->
        if (changed and 0b101_0001 != 0b001_0000 || !composer.j()) {
            if (isTraceInProgress()) {
                traceEventStart(1006242489, changed, -1, "com.elvavik.library.ticketing.third_party.view.ComposableSingletons\$CheckoutFinalizePurchaseViewKt.lambda-5.<anonymous> (CheckoutFinalizePurchaseView.kt:66)")
            }
            // The title string is resolved through stringResource with this composer on every run,
            // then handed to CheckoutReceiptTitleText.
            CheckoutFinalizePurchaseViewKt.CheckoutReceiptTitleText(stringResource(R.string.payment_method, composer, 0), composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.M()
        }
    })

    internal val lambda_6: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(-399796007, false, {
            itemScope: LazyItemScope, composer: Composer, changed: Int ->
        if (changed and 0b101_0001 != 0b001_0000 || !composer.j()) {
            if (isTraceInProgress()) {
                traceEventStart(-399796007, changed, -1, "com.elvavik.library.ticketing.third_party.view.ComposableSingletons\$CheckoutFinalizePurchaseViewKt.lambda-6.<anonymous> (CheckoutFinalizePurchaseView.kt:75)")
            }
            Spacer(padding(modifierCompanion, dp(8)), composer, 6)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.M()
        }
    })

    internal val lambda_7: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(-1699871081, false, {
            itemScope: LazyItemScope, composer: Composer, changed: Int ->
        if (changed and 0b101_0001 != 0b001_0000 || !composer.j()) {
            if (isTraceInProgress()) {
                traceEventStart(-1699871081, changed, -1, "com.elvavik.library.ticketing.third_party.view.ComposableSingletons\$CheckoutFinalizePurchaseViewKt.lambda-7.<anonymous> (CheckoutFinalizePurchaseView.kt:77)")
            }
            Spacer(padding(modifierCompanion, dp(8)), composer, 6)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.M()
        }
    })

    /**
     * Takes a ButtonScope instead of a LazyItemScope but uses the same mask test; the scope is not
     * read.
     */
    internal val lambda_8: Function3<ButtonScope, Composer, Int, Unit> = composableLambdaInstance(-1791357050, false, {
            buttonScope: ButtonScope, composer: Composer, changed: Int ->
        if (changed and 0b101_0001 != 0b001_0000 || !composer.j()) {
            if (isTraceInProgress()) {
                traceEventStart(-1791357050, changed, -1, "com.elvavik.library.ticketing.third_party.view.ComposableSingletons\$CheckoutFinalizePurchaseViewKt.lambda-8.<anonymous> (CheckoutFinalizePurchaseView.kt:84)")
            }
            // Only the first argument carries a value, the resolved R.string.continu text. Every
            // argument after it up to the composer is null, 0, 0L or false.
            Text(stringResource(R.string.continu, composer, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.M()
        }
    })
}

// Skips its body (composer.M()) when nothing changed and the composer can skip (composer.j()).
internal object `ComposableSingletons$CheckoutEventBannerKt` {
    /**
     * Banner sample with fixed strings for its first five arguments and a color computed at call
     * time.
     */
    internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(-1589018051, false, {
            composer: Composer, changed: Int ->
        if (changed and 0b1011 != 0b0010 || !composer.j()) {
            if (isTraceInProgress()) {
                traceEventStart(-1589018051, changed, -1, "com.elvavik.library.ticketing.third_party.view.ComposableSingletons\$CheckoutEventBannerKt.lambda-1.<anonymous> (CheckoutEventBanner.kt:195)")
            }
            // Color.b.c() is evaluated on each run of the body, and null is passed in the slot
            // before the composer.
            CheckoutEventBannerKt.CheckoutEventBanner_V_9fs2A("www.google.com", "The Best Event Ever", "Taylor Swift, Someone Else", "San Diego, CA", "MMM dd - h:mm pm", Color.b.c(), null, composer, 1797558)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.M()
        }
    })
}
