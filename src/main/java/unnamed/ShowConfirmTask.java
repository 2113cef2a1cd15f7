/*
 * Runnable that showDialogByCode posts to the UI thread to call showConfirmDialog.
 */
package unnamed;

class ShowConfirmTask
  implements Runnable
{
  final AppropriateManagerDialog owner;

  ShowConfirmTask(AppropriateManagerDialog dialog)
  {
    this.owner = dialog;
  }

  public void run()
  {
    this.owner.showConfirmDialog();
  }
}
