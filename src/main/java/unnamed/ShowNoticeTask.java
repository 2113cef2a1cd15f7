/*
 * Runnable posted by showDialogByCode to run showNoticeDialog on the UI thread.
 */
package unnamed;

class ShowNoticeTask
  implements Runnable
{
  final AppropriateManagerDialog owner;

  ShowNoticeTask(AppropriateManagerDialog dialog)
  {
    this.owner = dialog;
  }

  public void run()
  {
    this.owner.showNoticeDialog();
  }
}
