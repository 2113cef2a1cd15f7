package unnamed;

/**
 * A page that shows the leave-page dialog whose OK and cancel both go back one step
 * (ExitActionOkListener, ExitActionCancelListener); the listeners keep it as their owner.
 */
interface TradeDialogHost {
}
