/*
 * Builds the ticketing object graph from a core component and a TicketingConfig: factory() returns
 * a Factory whose create constructs the component, and the constructor wires every provider once
 * in initialize. Three view-model injector factories come out of it, for the checkout flow, ticket
 * selection and past purchases. They are fed by one shared checkout-API provider and by adapters
 * that call into the core component on demand.
 */
package com.elvavik.library.ticketing.di;

import android.content.Context;

import com.elvavik.library.core.c_2;
import com.elvavik.library.core.l_2;
import com.elvavik.library.ticketing.TicketingConfig;
import com.elvavik.library.ticketing.purchase.PastPurchasesViewModel;
import com.elvavik.library.ticketing.purchase.PastPurchasesViewModel_Factory;
import com.elvavik.library.ticketing.purchase.PastPurchasesViewModel_InjectorFactory_Impl;
import com.elvavik.library.ticketing.third_party.fragment.CheckoutFlowViewModel;
import com.elvavik.library.ticketing.third_party.fragment.CheckoutFlowViewModel_Factory;
import com.elvavik.library.ticketing.third_party.fragment.CheckoutFlowViewModel_InjectorFactory_Impl;
import com.elvavik.library.ticketing.third_party.net.BitCheckoutApi;
import com.elvavik.library.ticketing.third_party.screen.tickets.CheckoutTicketSelectionViewModel;
import com.elvavik.library.ticketing.third_party.screen.tickets.CheckoutTicketSelectionViewModel_Factory;
import com.elvavik.library.ticketing.third_party.screen.tickets.CheckoutTicketSelectionViewModel_InjectorFactory_Impl;

import u9.e_2;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerTicketingComponent implements TicketingComponent {
  // Set once through u9.b_2.b and then passed to both the checkout-flow and ticket-selection
  // view-model factories, so both receive this same provider object.
  private la.a_2<BitCheckoutApi> provideCheckoutApiProvider;

  private CheckoutFlowViewModel_Factory checkoutFlowViewModelProvider;

  private la.a_2<CheckoutFlowViewModel.InjectorFactory> injectorFactoryProvider;

  // The three core-backed providers are adapters that call coreContextComponent on each get(). All
  // three feed the past-purchases factory, and the c_2 one also feeds the ticket-selection
  // factory.
  private la.a_2<Context> getApplicationContextProvider;

  private la.a_2<c_2> getAppDispatchersProvider;

  private la.a_2<l_2> getRemoteConfigProvider;

  private PastPurchasesViewModel_Factory pastPurchasesViewModelProvider;

  private la.a_2<PastPurchasesViewModel.InjectorFactory> injectorFactoryProvider2;

  private CheckoutTicketSelectionViewModel_Factory checkoutTicketSelectionViewModelProvider;

  private la.a_2<CheckoutTicketSelectionViewModel.InjectorFactory> injectorFactoryProvider3;

  // Private, so instances come only through factory() and its create method.
  private DaggerTicketingComponent(com.elvavik.library.core.di.a_2 coreContextComponent,
      TicketingConfig configParam) {

    initialize(coreContextComponent, configParam);

  }

  public static TicketingComponent.Factory factory() {
    return new Factory();
  }

  // Order matters because fields are passed by value. provideCheckoutApiProvider must be assigned
  // before the checkout-flow and ticket-selection factories are created, and the three core
  // adapters before the past-purchases factory, or those factories would receive null.
  @SuppressWarnings("unchecked")
  private void initialize(final com.elvavik.library.core.di.a_2 coreContextComponent,
      final TicketingConfig configParam) {
    this.provideCheckoutApiProvider = u9.b_2.b(CheckoutModule_ProvideCheckoutApiFactory.create());
    this.checkoutFlowViewModelProvider = CheckoutFlowViewModel_Factory.create(provideCheckoutApiProvider);
    this.injectorFactoryProvider = CheckoutFlowViewModel_InjectorFactory_Impl.create(checkoutFlowViewModelProvider);
    this.getApplicationContextProvider = new com_elvavik_library_core_di_CoreContextComponent_getApplicationContext(coreContextComponent);
    this.getAppDispatchersProvider = new com_elvavik_library_core_di_CoreContextComponent_getAppDispatchers(coreContextComponent);
    this.getRemoteConfigProvider = new com_elvavik_library_core_di_CoreContextComponent_getRemoteConfig(coreContextComponent);
    this.pastPurchasesViewModelProvider = PastPurchasesViewModel_Factory.create(getApplicationContextProvider, getAppDispatchersProvider, getRemoteConfigProvider);
    this.injectorFactoryProvider2 = PastPurchasesViewModel_InjectorFactory_Impl.create(pastPurchasesViewModelProvider);
    this.checkoutTicketSelectionViewModelProvider = CheckoutTicketSelectionViewModel_Factory.create(provideCheckoutApiProvider, getAppDispatchersProvider);
    this.injectorFactoryProvider3 = CheckoutTicketSelectionViewModel_InjectorFactory_Impl.create(checkoutTicketSelectionViewModelProvider);
  }

  // Delegates to the provider built in initialize on every call; this class caches nothing itself.
  @Override
  public CheckoutFlowViewModel.InjectorFactory getCheckoutFlowViewModelFactory() {
    return injectorFactoryProvider.get();
  }

  // Backed by injectorFactoryProvider3, which wraps the ticket-selection factory built from the
  // checkout-API and c_2 providers.
  @Override
  public CheckoutTicketSelectionViewModel.InjectorFactory getCheckoutTicketSelectionViewModelFactory() {
    return injectorFactoryProvider3.get();
  }

  // Backed by injectorFactoryProvider2, built from the application-context, c_2 and l_2 adapters.
  @Override
  public PastPurchasesViewModel.InjectorFactory getPastPurchaseViewModelFactory() {
    return injectorFactoryProvider2.get();
  }

  // create passes coreContextComponent and configParam to e_2.a before running the private
  // constructor.
  private static final class Factory implements TicketingComponent.Factory {
    @Override
    public TicketingComponent create(com.elvavik.library.core.di.a_2 coreContextComponent,
        TicketingConfig configParam) {
      e_2.a(coreContextComponent);
      e_2.a(configParam);
      return new DaggerTicketingComponent(coreContextComponent, configParam);
    }
  }

  // Calls coreContextComponent.o() anew on every get() and passes the value through e_2.c.
  private static class com_elvavik_library_core_di_CoreContextComponent_getRemoteConfig implements la.a_2<l_2> {
    private final com.elvavik.library.core.di.a_2 coreContextComponent;

    com_elvavik_library_core_di_CoreContextComponent_getRemoteConfig(
        com.elvavik.library.core.di.a_2 coreContextComponent) {
      this.coreContextComponent = coreContextComponent;
    }

    @Override
    public l_2 get() {
      return e_2.c(coreContextComponent.o());
    }
  }

  // Same adapter pattern, calling k() and typed as Context.
  private static class com_elvavik_library_core_di_CoreContextComponent_getApplicationContext implements la.a_2<Context> {
    private final com.elvavik.library.core.di.a_2 coreContextComponent;

    com_elvavik_library_core_di_CoreContextComponent_getApplicationContext(
        com.elvavik.library.core.di.a_2 coreContextComponent) {
      this.coreContextComponent = coreContextComponent;
    }

    @Override
    public Context get() {
      return e_2.c(coreContextComponent.k());
    }
  }

  // Same adapter pattern, calling q() and typed as c_2.
  private static class com_elvavik_library_core_di_CoreContextComponent_getAppDispatchers implements la.a_2<c_2> {
    private final com.elvavik.library.core.di.a_2 coreContextComponent;

    com_elvavik_library_core_di_CoreContextComponent_getAppDispatchers(
        com.elvavik.library.core.di.a_2 coreContextComponent) {
      this.coreContextComponent = coreContextComponent;
    }

    @Override
    public c_2 get() {
      return e_2.c(coreContextComponent.q());
    }
  }
}
