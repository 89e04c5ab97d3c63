package unnamed;

import com.elvavik.library.core.model.Ticket;

/**
 * Told that the user long-pressed a ticket; returns whether it handled the press.
 */
public interface OnTicketLongClickListener {
    boolean onLongClick(Ticket ticket);
}
