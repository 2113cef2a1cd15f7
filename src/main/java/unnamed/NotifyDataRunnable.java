/*
 * Runnable that calls notifyDataSetChanged on a SearchLogAdapter, so the refresh can be posted to
 * a Handler.
 */
package unnamed;

class NotifyDataRunnable implements Runnable {
    final SearchLogAdapter adapter;

    NotifyDataRunnable(SearchLogAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
