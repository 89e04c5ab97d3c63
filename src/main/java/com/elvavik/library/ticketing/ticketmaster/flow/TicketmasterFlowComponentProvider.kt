/*
 * Gives each key a new component, ignoring the key's value. Cleanup resets the component,
 * cancelling any pending expiry timer.
 */
package com.elvavik.library.ticketing.ticketmaster.flow

import com.elvavik.library.core.interfaces.ParameterizedProvider

class TicketmasterFlowComponentProvider : ParameterizedProvider<String, TicketmasterFlowComponent>() {

    override fun create(dependency: String): TicketmasterFlowComponent = TicketmasterFlowComponent()

    override fun cleanup(out: TicketmasterFlowComponent) {
        super.cleanup(out)
        out.reset()
    }
}
