package com.elvavik.library.ticketing.ticketmaster.flow

import com.elvavik.library.core.interfaces.r0_2

class TicketmasterFlowComponentProvider : r0_2<String, TicketmasterFlowComponent>() {

    override fun create(dependency: String): TicketmasterFlowComponent = TicketmasterFlowComponent()

    /**
     * Runs the base cleanup, then cancels the timer and clears the stored expiration.
     */
    override fun cleanup(out: TicketmasterFlowComponent) {
        super.cleanup(out)
        out.reset()
    }
}
