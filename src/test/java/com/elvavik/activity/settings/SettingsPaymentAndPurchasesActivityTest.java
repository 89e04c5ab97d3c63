/*
 * Exercises settings' payments and purchases with Dana signed in before every test. A card is
 * entered on the create screen, which the list opens for a result; that result is handed back by
 * hand, and the card must appear in this visit and, once its encrypted save ends, in a new one.
 * Other tests cover the create screen's refusal of an empty number, a card's encryption where only
 * the right CVV opens the number, and the purchases tab reading past orders from the server.
 */
package com.elvavik.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elvavik.R;
import com.elvavik.TestScreens;
import com.elvavik.library.ticketing.model.PaymentMethod;
import com.elvavik.library.ticketing.purchase.PastPurchaseActivity;
import com.elvavik.library.ticketing.task.PaymentMethodTasks;
import com.elvavik.library.ticketing.view.AbsPaymentMethodField;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.security.GeneralSecurityException;
import java.util.List;

/**
 * Settings' payments and purchases: a card added on the create screen is listed and stays saved
 * (encrypted) for the next visit; an empty card number is refused; the purchases tab lists the
 * signed-in user's past purchases from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPaymentAndPurchasesActivityTest {

    @Before
    public void signIn() {
        TestScreens.signInAsDana();
    }

    /**
     * visible() attaches the window so the decor view can be laid out, searched and clicked.
     */
    private static SettingsPaymentAndPurchasesActivity open() {
        return Robolectric.buildActivity(SettingsPaymentAndPurchasesActivity.class,
                SettingsPaymentAndPurchasesActivity.createIntent(RuntimeEnvironment.getApplication())).setup().visible().get();
    }

    /**
     * Lays the tree out first so list rows exist, finds the first view whose text matches, and
     * climbs to the nearest ancestor with a click listener. A missing text fails the test with
     * every text on screen.
     */
    private static void clickText(View root, String text) {
        TestScreens.layout(root);
        View found = find(root, text);
        if (found == null) fail("no \"" + text + "\" in " + TestScreens.texts(root));
        // The click goes to the row that holds the text, as a tap on it would.
        while (!found.hasOnClickListeners() && found.getParent() instanceof View) found = (View) found.getParent();
        found.performClick();
    }

    /**
     * Depth-first, in child order, returning the first TextView whose text equals the given text
     * exactly, with spans ignored by contentEquals.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void fill(Activity activity, int id, String value) {
        ((AbsPaymentMethodField) activity.findViewById(id)).setEntryValue(value, false);
    }

    /**
     * The add-card row starts the create screen for a result. The test builds that screen itself
     * from the captured intent, since Robolectric does not start it.
     */
    private static SettingsCreatePaymentMethodActivity openCreateScreen(SettingsPaymentAndPurchasesActivity settings) {
        clickText(settings.getWindow().getDecorView(), "+ Add new card");
        Intent started = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(SettingsCreatePaymentMethodActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsCreatePaymentMethodActivity.class, started).setup().visible().get();
    }

    /**
     * Fills every field with valid values, so the card number passed in is the only field that can
     * fail validation.
     */
    private static void fillCard(SettingsCreatePaymentMethodActivity create, String cardNumber) {
        fill(create, R.id.apfcpm_name, "Dana Whitfield");
        fill(create, R.id.apfcpm_card_number, cardNumber);
        fill(create, R.id.apfcpm_cvv, "123");
        fill(create, R.id.apfcpm_exp_date, "12/30");
        fill(create, R.id.apfcpm_zip_code, "78701");
        fill(create, R.id.apfcpm_address_line_1, "912 Red River St");
        fill(create, R.id.apfcpm_city, "Austin");
        fill(create, R.id.apfcpm_country, "US");
        fill(create, R.id.apfcpm_phone_number, "5125550100");
    }

    @Test
    public void addedCardIsListedAndStaysSaved() throws Exception {
        SettingsPaymentAndPurchasesActivity settings = open();
        SettingsCreatePaymentMethodActivity create = openCreateScreen(settings);
        fillCard(create, "4242 4242 4242 4242");
        create.findViewById(R.id.apfcpm_continue_button).performClick();
        TestScreens.waitFor(create::isFinishing);

        ShadowActivity shadowCreate = shadowOf(create);
        assertEquals(Activity.RESULT_OK, shadowCreate.getResultCode());
        // Hands the create screen's result back to the settings screen, which Robolectric does not
        // do for separately built activities.
        shadowOf(settings).receiveResult(create.getIntent(), Activity.RESULT_OK, shadowCreate.getResultIntent());
        TestScreens.waitFor(() -> TestScreens.texts(settings.getWindow().getDecorView()).contains("Card ending in 4242, expires 12/30"));
        assertTrue(TestScreens.texts(settings.getWindow().getDecorView()).contains("Card ending in 4242, expires 12/30"));

        // The card was saved encrypted: a new visit lists it again from the database. The list shows
        // the card before its save (encryption, on a background thread) ends, so the visit waits for it.
        TestScreens.waitFor(() -> !PaymentMethodTasks.getAll(settings).blockingGet().isEmpty());
        SettingsPaymentAndPurchasesActivity again = open();
        TestScreens.waitFor(() -> TestScreens.texts(again.getWindow().getDecorView()).contains("Card ending in 4242, expires 12/30"));
        assertTrue(TestScreens.texts(again.getWindow().getDecorView()).contains("Your cards"));
        assertTrue(TestScreens.texts(again.getWindow().getDecorView()).contains("Card ending in 4242, expires 12/30"));
    }

    @Test
    public void emptyCardNumberIsRefused() throws Exception {
        SettingsCreatePaymentMethodActivity create = openCreateScreen(open());
        fillCard(create, "");
        create.findViewById(R.id.apfcpm_continue_button).performClick();
        // Idling lets validation run. The screen must stay open, with an error set only on the
        // card number field.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertFalse(create.isFinishing());
        AbsPaymentMethodField cardNumber = create.findViewById(R.id.apfcpm_card_number);
        assertEquals("Must be a valid card number", String.valueOf(cardNumber.getEditText().getError()));
        // The valid name field has no error, so only the failing field is marked.
        assertNull(((AbsPaymentMethodField) create.findViewById(R.id.apfcpm_name)).getEditText().getError());
    }

    /**
     * Works on the model alone, with no screen. After encrypt the stored number no longer holds
     * the plain digits.
     */
    @Test
    public void cardNumberOpensOnlyWithItsCvv() throws Exception {
        PaymentMethod card = new PaymentMethod();
        card.setCardNumber("4242424242424242", false);
        card.setCardHolderName("Dana Whitfield");
        card.setCVVCode("123");
        card.setExpiration("12/30");
        card.setDecryptTries(0);
        card.encrypt();
        assertTrue(card.isEncrypted());
        assertFalse(card.getCardNumber().contains("4242424242424242"));

        // Everything but the card number opens without the CVV.
        card.decryptAllButCard();
        assertEquals("Dana Whitfield", card.getCardHolderName());
        try {
            // A wrong CVV must throw and leave the number encrypted; only 123, the CVV given
            // before encrypt, restores the plain number.
            card.decryptCard("999");
            fail("a wrong CVV opened the card");
        } catch (GeneralSecurityException expected) {
            assertTrue(card.isCardEncrypted());
        }
        card.decryptCard("123");
        assertEquals("4242424242424242", card.getCardNumber());
    }

    @Test
    public void purchasesTabListsPastPurchasesFromTheServer() throws Exception {
        SettingsPaymentAndPurchasesActivity settings = open();
        ViewPager pager = settings.findViewById(R.id.apap_pager);
        // Page 1 is the purchases tab; its rows arrive from the server after the page is selected.
        pager.setCurrentItem(1);
        View screen = settings.getWindow().getDecorView();
        TestScreens.waitFor(() -> {
            // Each poll lays the screen out again so rows loaded since the last pass become views
            // that texts can read.
            TestScreens.layout(screen);
            return TestScreens.texts(screen).stream().anyMatch(t -> t.contains("$55.00"));
        });
        List<String> texts = TestScreens.texts(screen);
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("$55.00")));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("$33.00")));
        // A $27.50 purchase must not be listed.
        assertFalse(texts.toString(), texts.stream().anyMatch(t -> t.contains("$27.50")));
        assertTrue(texts.toString(), texts.contains("The Low Tides"));

        // A purchase opens its own screen, which shows the order.
        clickText(screen, "The Low Tides");
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(PastPurchaseActivity.class.getName(), opened.getComponent().getClassName());
        // The purchase screen is built from the started intent and must not finish on its own once
        // its content view exists.
        PastPurchaseActivity purchase = Robolectric.buildActivity(PastPurchaseActivity.class, opened).setup().visible().get();
        TestScreens.waitFor(() -> purchase.getWindow().getDecorView().findViewById(android.R.id.content) != null);
        assertFalse(purchase.isFinishing());
    }
}
