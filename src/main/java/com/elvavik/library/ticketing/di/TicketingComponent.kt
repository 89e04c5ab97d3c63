/*
 * Declares a Dagger component that exposes the injector factories for the checkout flow, ticket
 * selection and past purchases view models. It depends on an a_2 component and installs
 * TicketmasterModule, and its factory binds the given TicketingConfig as an instance, which that
 * module reads to supply the Ticketmaster API.
 */
package com.elvavik.library.ticketing.di

import com.elvavik.library.core.di.a_2
import com.elvavik.library.ticketing.TicketingConfig
import com.elvavik.library.ticketing.purchase.PastPurchasesViewModel
import com.elvavik.library.ticketing.third_party.fragment.CheckoutFlowViewModel
import com.elvavik.library.ticketing.third_party.screen.tickets.CheckoutTicketSelectionViewModel
import dagger.BindsInstance
import dagger.Component

@Component(
    dependencies = [a_2::class],
    modules = [
        TicketmasterModule::class,
    ]
)
interface TicketingComponent {

    val checkoutFlowViewModelFactory: CheckoutFlowViewModel.InjectorFactory
    val checkoutTicketSelectionViewModelFactory: CheckoutTicketSelectionViewModel.InjectorFactory
    val pastPurchaseViewModelFactory: PastPurchasesViewModel.InjectorFactory

    @Component.Factory
    interface Factory {
        fun create(
            coreContextComponent: a_2,
            @BindsInstance config: TicketingConfig,
        ): TicketingComponent
    }
}
