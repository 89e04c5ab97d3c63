/*
 * Click listener bound to one item: onClick forwards the owner, the item and the clicked index to
 * ActionListOwner.onItemClick, and openWebView uses the shared default handling.
 */
package unnamed;

public final class ActionItemClickListener implements ActionClickListener {
    public final ActionListOwner owner;
    public final ActionModels.Item item;

    public ActionItemClickListener(ActionListOwner owner, ActionModels.Item item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(int i) {
        ActionListOwner.onItemClick(owner, item, i);
    }

    @Override
    public void openWebView(WebLink webLink) {
        ActionClickListenerDefaults.openWebView(this, webLink);
    }
}
