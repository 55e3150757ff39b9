/*
 * Starts a new SyncTask on its DataSyncer when run, passing the request's current source and
 * params.
 */
package unnamed;

class AsyncTaskRunner implements Runnable {
    final DataSyncer owner;

    AsyncTaskRunner(DataSyncer dataSyncer) {
        this.owner = dataSyncer;
    }

    public void run() {
        this.owner.new SyncTask(0, owner.request.source.get(), owner.request.params).execute(owner.request.source.get(), owner.request.params);
    }
}
